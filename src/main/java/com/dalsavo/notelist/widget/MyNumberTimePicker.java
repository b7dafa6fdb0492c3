/*
 * NumberPicker variant that keeps its embedded text field from taking focus and restyles it in the
 * accent colour and subhead size as each child is added. The divider setters write NumberPicker's
 * private fields by reflection, so they take effect only where those field names exist.
 */
package com.dalsavo.notelist.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.dalsavo.notelist.GApplication;
import com.dalsavo.notelist.R;

import java.lang.reflect.Field;

public class MyNumberTimePicker extends NumberPicker {

    public MyNumberTimePicker(Context context) {
        super(context);
        initPicker();
    }

    public MyNumberTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPicker();
    }

    public MyNumberTimePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPicker();
    }

    public MyNumberTimePicker(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPicker();
    }

    private void initPicker() {
        // Blocking descendant focus stops the inner EditText from taking focus, so tapping the
        // value does not start text editing.
        setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
    }

    /**
     * Styling happens as each child is added, which covers children added while the superclass
     * constructor runs as well as later ones.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        styleEditText(child);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        super.addView(child, params);
        styleEditText(child);
    }

    public void styleEditText(View child) {

        // Children that are not EditText are left alone. The colour comes from the application
        // context, and the size is applied in raw pixels from the dimension resource.
        if (child instanceof EditText) {

            ((EditText) child).setTextColor(ContextCompat.getColor(GApplication.appContext, R.color.colorAccent));
            ((EditText) child).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.sp_subhead));

        }

    }

    /**
     * If the field is missing, the exception is caught and printed and the divider stays
     * unchanged.
     */
    public void setDividerColor(int color) {


        try {
            Field field = NumberPicker.class.getDeclaredField("mSelectionDivider");

            if (field != null) {

                field.setAccessible(true);

                field.set(this, new ColorDrawable(color));

            }


        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

    }

    /**
     * Searches the declared fields by name, so a missing field just ends the loop with no change
     * and no exception.
     */
    public void setDividerHeight(int height) {
        try {
            Field[] fields = NumberPicker.class.getDeclaredFields();
            for (Field field : fields) {
                if (field.getName().equals("mSelectionDividerHeight")) {
                    field.setAccessible(true);
                    field.set(this, height);
                    break;
                }
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }


    private static int noteTheme;
    
    public static void setNoteTheme(int theme) {
        noteTheme = theme;
    }
}

/*
 * TextView that draws its text in a shared Georgia typeface and, when a background colour is set,
 * paints a filled rectangle behind each laid-out line before drawing the text. Each rectangle
 * follows its line's left and right extent, widened by margin times scale. Tops and bottoms are
 * trimmed by the line spacing so adjacent lines read as separate bars. The spacing values are
 * static and are reset by every instance's init.
 */
package com.dalsavo.notelist.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dalsavo.notelist.GApplication;
import com.dalsavo.notelist.R;

public class MyTextView extends TextView {

    /**
     * Zero turns the line backgrounds off, and onDraw then falls straight through to TextView.
     */
    private int textBackGroundColor = 0;
    private Paint paint;
    private Rect bounds;
    /**
     * These are static, so every instance shares the values loaded by the most recent init.
     */
    public static int margin;
    public static int lineThickness;
    public static int lineOffset;
    /**
     * Loaded once from assets and shared by all instances and by getTheTypeface.
     */
    private static Typeface typeface;


    private float scale = 1f;

    public MyTextView(Context context) {
        super(context);
        init(context);
    }

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public MyTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        paint = new Paint();
        bounds = new Rect();
        margin = context.getResources().getDimensionPixelSize(R.dimen.dp_view_margin_micro);
        lineThickness = getResources().getDimensionPixelSize(R.dimen.dp_line);
        lineOffset = -getResources().getDimensionPixelSize(R.dimen.dp_1);
        if (typeface == null)
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Georgia.ttf");
        setTypeface(typeface);
    }

    public static Typeface getTheTypeface() {
        if (typeface == null) {
            typeface = Typeface.createFromAsset(GApplication.appContext.getAssets(), "fonts/Georgia.ttf");
        }

        return typeface;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        if (textBackGroundColor == 0) {
            super.onDraw(canvas);
            return;
        }

        final int totalLine = getLayout().getLineCount();

        paint.setColor(textBackGroundColor);

        // The rectangles are drawn before super.onDraw so the text lands on top of them.
        for (int i = 0; i < totalLine; i++) {

            int baseLine = getLayout().getLineTop(i);

            // The first line starts a quarter of the extra spacing below its top. Later lines
            // start at lineOffset, the negated dp_1 dimension, so they reach slightly above the
            // line top.
            bounds.top = (int) (baseLine + (i == 0 ? getLineSpacingExtra() / 4 : lineOffset));

            bounds.left = (int) (getLayout().getLineLeft(i) + getPaddingStart() - margin * scale);
            bounds.right = (int) (getLayout().getLineRight(i) + getPaddingStart() + margin * scale);
            // The bottom loses the full extra spacing, or only a quarter of it on the last line,
            // and a single line gains lineThickness. With 8 px extra spacing, the first line's top
            // moves down 2 px and a middle line's bottom moves up 8 px.
            bounds.bottom = (int) (getLayout().getLineBottom(i) - (i + 1 == totalLine ? getLineSpacingExtra() / 4 : getLineSpacingExtra()) + (totalLine == 1 ? lineThickness : 0));

            canvas.drawRect(bounds, paint);
        }

        super.onDraw(canvas);
    }

    public int getTextBackGroundColor() {
        return textBackGroundColor;
    }

    public void setTextBackGroundColor(int textBackGroundColor) {
        this.textBackGroundColor = textBackGroundColor;
        invalidate();
    }

    public float getScale() {
        return scale;
    }

    /**
     * Scale only widens the horizontal margin, and no redraw is requested here.
     */
    public void setScale(float scale) {
        this.scale = scale;
    }
}

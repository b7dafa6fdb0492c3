/*
 * Binds notes to a RecyclerView list with three row kinds, chosen by position: an inline edit row
 * with a collapsible reminder line, ordinary note rows, and a trailing background-color row. A
 * display mode of 1, 2 or 3 picks the text sizes and a scale factor that shrinks paddings and line
 * spacing. Outside mode 1, rows are first bound parked off to the side. Each parked row's first
 * layout pass reposts a delayed message to the Handler, which then slides all visible rows in once
 * and marks the adapter animated. Focus on the edit field opens the reminder line with an
 * animation. Losing focus collapses it and clears the typed text and the pending alert time,
 * unless keepOpen is set.
 */
package com.dalsavo.notelist.adapter;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalsavo.notelist.R;
import com.dalsavo.notelist.entity.Note;
import com.dalsavo.notelist.theme.ThemeManager;
import com.dalsavo.notelist.util.ViewUtil;
import com.dalsavo.notelist.widget.MyTextView;

import java.util.HashMap;

public class NoteAdapter extends SwipeItemAdapter<Note>
{
    private final int type = 1;
    /**
     * Bound to the looper of the thread that builds the adapter. It carries message 1, the delayed
     * trigger for slideInRows, and the delayed reset after the reminder line collapses.
     */
    private Handler handler;
    public NoteAdapter(Context context,int mode,Note note,RecyclerView recyclerView)
    {
        super(context);
        this.mode = mode;
        this.note = note;
        this.recyclerView = recyclerView;
        spanCache = new HashMap<>();
        // Scale multiplies paddings and line spacing: mode 1 and any other value keep 1, mode 2
        // gives 0.75 and mode 3 gives 0.5. For example, a 12 px margin becomes 9 px of row padding
        // in mode 2 and 6 px in mode 3.
        scale = 1;
        if(mode == 2)
        {
            scale = 0.75f;
        }
        else if(mode == 3)
        {
            scale = 0.5f;
        }
        margin = context.getResources().getDimensionPixelSize(R.dimen.dp_view_margin_medium_s);
        // A pixel offset truncates the dimension; this is the full height the reminder line grows
        // to when the edit field gains focus.
        reminderHeight = context.getResources().getDimensionPixelOffset(R.dimen.dp_view_margin_x4large);
        handler = new Handler()
        {
            @Override
            public void dispatchMessage(Message msg)
            {
                super.dispatchMessage(msg);
                // Only message 1 triggers the slide-in. Setting animated first means rows bound
                // from here on sit at x = 0 instead of being parked again.
                if(1 == msg.what)
                {
                    animated = true;
                    slideInRows();
                }
            }
        };
    }
    private HashMap<String, SpannableString> spanCache;
    /**
     * The note whose theme supplies every color through ThemeManager; the rows themselves are the
     * list items.
     */
    private Note note;
    private int mode;
    private RecyclerView recyclerView;
    private int margin;
    /**
     * Read only during bind, so a change through setDimmed shows once rows are bound again; dimmed
     * rows are drawn at 30% opacity.
     */
    private boolean dimmed = false;
    /**
     * False until the first slide-in runs or the edit field first gains focus; nothing in this
     * class sets it back to false.
     */
    private boolean animated;
    @Override
    protected int getItemLayoutId(int type)
    {
        // Type 4 and any unlisted type keep item_note; types 2 and 3 use the edit layout, and type
        // 1 uses the child layout.
        int layoutId = R.layout.item_note;
        if(type == 2  || type == 3)
        {
            layoutId = R.layout.item_note_edit;
        }
        else if(type == 4)
        {

        }
        else if(type == 1)
        {
            layoutId = R.layout.item_note_child;
        }
        return layoutId;
    }
    private float scale;

    @Override
    protected void bindItem(SwipeItemHolder holder, final int position, final Note item)
    {
        // Type 0 is an ordinary note row; the edit row and the background-color row are handled in
        // the later branches.
        if(getItemViewType(position) == 0)
        {
            final MyTextView textView = findChildView(holder,R.id.tv_item_note,MyTextView.class);
            MyTextView timeTextView = findChildView(holder,R.id.tv_item_note_time,MyTextView.class);
            // Both branches set alpha, so a reused holder does not keep the previous row's
            // opacity.
            if(dimmed)
            {
                findChildView(holder,R.id.ly_item_note,View.class).setAlpha(0.3f);
            }
            else
            {
                findChildView(holder,R.id.ly_item_note,View.class).setAlpha(1);
            }
            // In COMPLEX_UNIT_PX the pixel size from getDimensionPixelSize is not scaled again.
            // Mode 3 keeps the layout's size.
            if(mode == 1)
            {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,context.getResources().getDimensionPixelSize(R.dimen.sp_large_x));
            }
            else if(mode == 2)
            {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,context.getResources().getDimensionPixelSize(R.dimen.sp_title));
            }
            // Only a positive alert time shows the time line, prefixed by two spaces in mode 2;
            // zero or negative hides it with GONE so it takes no space.
            if(item.getAlertTime() > 0)
            {
                timeTextView.setVisibility(View.VISIBLE);
                if(mode == 2)
                {
                    timeTextView.setText("  " + item.getAlertText());
                }
                else
                {
                    timeTextView.setText(item.getAlertText());
                }
            }
            else
            {
                timeTextView.setVisibility(View.GONE);
            }
            // Childless notes draw as plain text, and mode 2 prefixes a bullet. Spacing, padding
            // and background are reset here because the holder may last have shown a note with
            // children, whose boxed look sets all three.
            if(item.getChildNotes().size() == 0)
            {
                if(mode == 2)
                {
                    textView.setText("\u2022 " + item.getText());
                }
                else
                {
                    textView.setText(item.getText());
                }
                textView.setLineSpacing(0,1.0f);
                textView.setPadding(0,0,0,0);

                textView.setTextBackGroundColor(Color.TRANSPARENT);
            }
            else
            {
                // Notes with children get a boxed look with extra line spacing of
                // dp_view_margin_small_m times scale in mode 1, or times scale + 0.1 otherwise. So
                // mode 2 uses 0.85 and mode 3 uses 0.6 of the dimension.
                float padding;
                if(mode == 1)
                {
                    padding = context.getResources().getDimensionPixelSize(R.dimen.dp_view_margin_small_m);
                    textView.setLineSpacing(padding * scale,1.0f);
                }
                else
                {
                    padding = context.getResources().getDimensionPixelSize(R.dimen.dp_view_margin_small_m);
                    textView.setLineSpacing(padding * (scale + 0.1f),1.0f);
                }
                // Padding uses MyTextView's static margin on both sides, lineOffset on top and
                // lineThickness at the bottom, each scaled and then truncated to whole pixels.
                textView.setPadding((int) (MyTextView.margin * scale),(int)(MyTextView.lineOffset * scale),
                        (int)(MyTextView.margin * scale),(int)(MyTextView.lineThickness * scale));
                // The box background follows completion status, while text inside a box always
                // uses the has-background color.
                if(item.getStatus() == Note.STATUS_COMPLETE)
                {
                    textView.setTextBackGroundColor(ThemeManager.getTextBgCompleteColor(note));
                }
                else
                {
                    textView.setTextBackGroundColor(ThemeManager.getTextBgColor(note));
                }
                textView.setText(item.getText());
            }
            // setFlags replaces the whole flag set, so switching strike-through on or off also
            // drops anti-aliasing; that is why anti-aliasing is turned back on below for both
            // views.
            if(item.getStatus() == Note.STATUS_COMPLETE)
            {
                timeTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                textView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                if(item.getChildNotes().size() > 0)
                {
                    textView.setTextColor(ThemeManager.getTextHasBgColor(note));
                }
                else
                {
                    textView.setTextColor(ThemeManager.getTextCompleteColor(note));
                }
                // The time line never has a box, so its color depends on status alone: the
                // complete color or the no-background color.
                timeTextView.setTextColor(ThemeManager.getTextCompleteColor(note));
            }
            else
            {
                timeTextView.getPaint().setFlags(0);
                textView.getPaint().setFlags(0);
                if(item.getChildNotes().size() > 0)
                {
                    textView.setTextColor(ThemeManager.getTextHasBgColor(note));
                }
                else
                {
                    textView.setTextColor(ThemeManager.getTextNoBgColor(note));
                }
                timeTextView.setTextColor(ThemeManager.getTextNoBgColor(note));
            }
            timeTextView.getPaint().setAntiAlias(true);
            textView.getPaint().setAntiAlias(true);
            // Both the text and the time view report clicks and long clicks for this position.
            attachClickListener(position, textView);
            attachLongClickListener(position,textView);
            attachClickListener(position, timeTextView);
            attachLongClickListener(position,timeTextView);
            // Keeps the current start padding, sets no top or bottom padding, and sets the end
            // padding to a quarter of the screen's short side, e.g. 270 px on a 1080 px short
            // side.
            findChildView(holder,R.id.ly_tv_item_note,View.class).setPaddingRelative(
                    findChildView(holder,R.id.ly_tv_item_note,View.class).getPaddingStart()
                    , 0, ViewUtil.getScreenShortSide(context) / 4,0);
            log("test",  "position:" + position + ":" + textView.getX() + ":" + timeTextView.getX());
            // Outside mode 1, until the first slide-in has run, the text and time containers are
            // parked at x = screen short side. The listener removes itself, so it fires once per
            // bind. After that, a bind puts them back at x = 0, since the holder may have been
            // parked while out of view when the slide-in ran.
            if(mode != 1 && !animated)
            {
                findChildView(holder,R.id.ly_tv_item_note,View.class).setX(ViewUtil.getScreenShortSide(context));
                findChildView(holder,R.id.ly_tv_item_note_time,View.class).setX(ViewUtil.getScreenShortSide(context));
                textView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
                {
                    @Override
                    public void onGlobalLayout()
                    {
                        log("test","onGlobalLayout");
                        textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        // Removing the pending message before the 100 ms delayed send merges the
                        // layout passes of all parked rows: each new pass pushes the trigger back,
                        // so a single slide-in runs 100 ms after the last.
                        handler.removeMessages(1);
                        handler.sendEmptyMessageDelayed(1,100);
                    }
                });
            }
            else
            {
                findChildView(holder,R.id.ly_tv_item_note,View.class).setX(0);
                findChildView(holder,R.id.ly_tv_item_note_time,View.class).setX(0);
            }
            // Vertical row padding is margin times scale, truncated to whole pixels.
            findChildView(holder,R.id.ly_item_note_con,ViewGroup.class).setPadding(0,(int) (margin * scale),0,(int) (margin * scale));
        }
        else if(getItemViewType(position) == 2)
        {
            // The edit row's views are captured whenever a holder other than the cached one binds
            // it, so the views recolored here and handed out are the ones shown. The focus listener
            // and typeface are attached once per captured view.
            if(editText != findChildView(holder,R.id.ed_item_note,EditText.class))
            {
                editText = findChildView(holder,R.id.ed_item_note,EditText.class);
                reminderView = findChildView(holder,R.id.tv_item_note_reminders,TextView.class);
                editText.setOnFocusChangeListener(focusListener);
                editText.setTypeface(MyTextView.getTheTypeface());
            }
            // Colors and the editor action listener are set on every bind rather than only on
            // capture, so values changed since the last bind, such as a listener passed to
            // setEditorActionListener, reach the view.
            editText.setTextColor(ThemeManager.getTextNoBgColor(note));
            editText.setHintTextColor(ThemeManager.getTextNoBgColor(note));
            reminderView.setTextColor(ThemeManager.getTextNoBgColor(note));
            editText.setOnEditorActionListener(editorActionListener);
            // A null reminderText means no alert time is pending, so the placeholder string shows
            // instead.
            if(reminderText == null)
            {
                reminderView.setText(R.string.addreminders);
            }
            else
            {
                reminderView.setText(reminderText);
            }
            findChildView(holder,R.id.line_item_note_bottom,ImageView.class).setBackgroundColor(ThemeManager.getTextNoBgColor(note));
            // The reminder line, its container and the field itself all report clicks for this
            // position.
            attachClickListener(position, reminderView);
            attachClickListener(position, findChildView(holder,R.id.ly_item_note_ed,View.class));
            attachClickListener(position, findChildView(holder,R.id.ed_item_note,View.class));
        }
        else
        {
            // The remaining row kind is the trailing background-color row: a single boxed label in
            // theme colors with its time line hidden, parked and slid in the same way as note
            // rows.
            final MyTextView titleTextView = findChildView(holder,R.id.tv_item_note,MyTextView.class);
            MyTextView timeTextView = findChildView(holder,R.id.tv_item_note_time,MyTextView.class);
            timeTextView.setVisibility(View.GONE);
            if(dimmed)
            {
                findChildView(holder,R.id.ly_item_note,View.class).setAlpha(0.3f);
            }
            else
            {
                findChildView(holder,R.id.ly_item_note,View.class).setAlpha(1);
            }
            // Modes 1 and 2 both use sp_title; mode 3 keeps the layout's size.
            if(mode == 1)
            {
                titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,context.getResources().getDimensionPixelSize(R.dimen.sp_title));
            }
            else if(mode == 2)
            {
                titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,context.getResources().getDimensionPixelSize(R.dimen.sp_title));
            }
            titleTextView.setText(R.string.backgroundcolor);
            float padding;
            // Line spacing is dp_view_margin_medium_l times scale, plus 0.1 outside mode 1; in
            // mode 2 that is 0.85 of the dimension.
            padding = context.getResources().getDimensionPixelSize(R.dimen.dp_view_margin_medium_l);
            titleTextView.setLineSpacing(padding * (scale + (mode==1?0:0.1f)),1.0f);

            titleTextView.setPadding((int) (MyTextView.margin * scale),(int)(MyTextView.lineOffset * scale),
                    (int)(MyTextView.margin * scale),(int)(MyTextView.lineThickness * scale));
            titleTextView.setTextBackGroundColor(ThemeManager.getTextBgColor(note));
            titleTextView.setTextColor(ThemeManager.getTextHasBgColor(note));
            findChildView(holder,R.id.ly_item_note_con,ViewGroup.class).setPadding(0,(int) (margin * scale),0,(int) (margin * scale));
            // Only a click listener is attached; this row gets no long-click listener.
            attachClickListener(position,titleTextView);
            // Uses the same parking and merged delayed trigger as note rows, keyed on the title
            // view's first layout pass.
            if(mode != 1 && !animated)
            {
                findChildView(holder,R.id.ly_tv_item_note,View.class).setX(ViewUtil.getScreenShortSide(context));
                findChildView(holder,R.id.ly_tv_item_note_time,View.class).setX(ViewUtil.getScreenShortSide(context));
                titleTextView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
                {
                    @Override
                    public void onGlobalLayout()
                    {
                        log("test","onGlobalLayout");
                        titleTextView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        handler.removeMessages(1);
                        handler.sendEmptyMessageDelayed(1,100);
                    }
                });
            }
            else
            {
                findChildView(holder,R.id.ly_tv_item_note,View.class).setX(0);
                findChildView(holder,R.id.ly_tv_item_note_time,View.class).setX(0);
            }
        }
    }
    /**
     * Shared by the show and hide animators, it writes to whichever reminderView is captured at
     * that moment. Each frame sets the reminder line's height to the animated value and fades the
     * line in over the upper half of that range only.
     */
    private ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener()
    {
        @Override
        public void onAnimationUpdate(ValueAnimator animation)
        {
            int value = (Integer) animation.getAnimatedValue();
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) reminderView.getLayoutParams();
            layoutParams.height = value;
            reminderView.setLayoutParams(layoutParams);
            // With a reminderHeight of 100, a value of 75 gives alpha (75 - 50) / 50 = 0.5, and
            // any value at or below 50 gives 0; the halving is integer division, so an odd height
            // rounds the midpoint down.
            if (value > reminderHeight / 2)
            {
                reminderView.setAlpha(((float) value - reminderHeight / 2) / (reminderHeight / 2));
            }
            else
            {
                reminderView.setAlpha(0f);
            }
            reminderView.getParent().requestLayout();
            reminderView.requestLayout();
        }
    };
    /**
     * Label for the pending alert time, null when none is set. setAlertTime keeps it in step with
     * alertTime, and it is cleared after the reminder line collapses.
     */
    private String reminderText;
    /**
     * When true, losing focus leaves the reminder line open and keeps the typed text and the alert
     * time.
     */
    private boolean keepOpen = false;
    /**
     * Shows or hides the keyboard with focus, then opens or collapses the reminder line.
     */
    private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener()
    {
        @Override
        public void onFocusChange(View v, boolean hasFocus)
        {
            if(hasFocus)
            {
                showKeyboard();
            }
            else
            {
                hideKeyboard();
            }
            if(hasFocus)
            {
                // Gaining focus marks the adapter animated, so rows bound afterwards are placed at
                // x = 0 rather than parked for a slide-in.
                animated = true;
                // Each animator is built on first use and then reused. The height is forced to 0
                // before each start, so the line begins closed even before the first animation
                // frame.
                if(null == showAnimator)
                {
                    showAnimator = ValueAnimator.ofInt(0, reminderHeight).setDuration(350);
                    showAnimator.addUpdateListener(updateListener);
                }
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) reminderView.getLayoutParams();
                layoutParams.height = 0;
                reminderView.setLayoutParams(layoutParams);
                showAnimator.start();
            }
            else if(!keepOpen)
            {
                if (null == hideAnimator)
                {
                    // Collapsing takes 250 ms. The reset below is posted with the same delay, so
                    // the label switches only once the line has closed, while the typed text is
                    // cleared at once.
                    hideAnimator = ValueAnimator.ofInt(reminderHeight, 0).setDuration(250);
                    hideAnimator.addUpdateListener(updateListener);
                }
                hideAnimator.start();
                editText.setText("");
                handler.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Resets the alert state just as setAlertTime(0) would, and puts the
                        // placeholder text back on the line.
                        alertTime = 0;
                        reminderText = null;
                        reminderView.setText(R.string.addreminders);
                    }
                },250);
            }
        }
    };
    private ValueAnimator showAnimator;
    private ValueAnimator hideAnimator;
    /**
     * Null until the edit row is first bound; getEditText and getReminderView return these, and
     * the animators' update listener reads reminderView.
     */
    private EditText editText;
    private TextView reminderView;
    private int reminderHeight;
    /**
     * Zero means no reminder is pending.
     */
    private long alertTime = 0;
    /**
     * Applied to the edit field on each bind of the edit row; it is null until
     * setEditorActionListener is called.
     */
    private TextView.OnEditorActionListener editorActionListener;
    @Override
    public int getItemViewType(int position)
    {
        // placeholder items (negative id): the first is the edit row, the last the background-color row
        if(getItems().get(position).getId() < 0)
        {
            // Position 0 is tested first, so a one-item list whose item has a negative id gets the
            // edit row. A negative-id item at any other position except the last falls through to
            // type 0.
            if(position == 0)
            {
                return 2;
            }
            else if(position == getItems().size() - 1)
            {
                return 4;
            }
        }
        return 0;
    }
    public void setKeepOpen(boolean keepOpen)
    {
        this.keepOpen = keepOpen;
    }
    public long getAlertTime()
    {
        return alertTime;
    }
    /**
     * Stores the time and either rebuilds reminderText through Note.getAlertText or clears it for
     * 0. The reminder line shows the new text only once the edit row binds again.
     */
    public void setAlertTime(long alertTime)
    {
        this.alertTime = alertTime;
        if(this.alertTime == 0)
        {
            reminderText = null;
        }
        else
        {
            reminderText = Note.getAlertText(this.alertTime);
        }
    }
    public void setEditorActionListener(TextView.OnEditorActionListener editorActionListener)
    {
        this.editorActionListener = editorActionListener;
    }
    public EditText getEditText()
    {
        return editText;
    }
    public TextView getReminderView()
    {
        return reminderView;
    }
    public void setDimmed(boolean dimmed)
    {
        this.dimmed = dimmed;
    }
    public int getMode()
    {
        return mode;
    }
    public void clearSpanCache()
    {
        spanCache.clear();
    }
    /**
     * Slides the text and time containers of note and background-color rows, for the first
     * through the last visible position inclusive, back to x = 0 over 450 ms.
     */
    private void slideInRows()
    {
        // Both casts require a LinearLayoutManager. Every position from the first to the last
        // visible one is handled, including partly visible rows.
        int headViewPos = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        int lastViewPos = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
        for(int i = headViewPos; i <= lastViewPos; i++)
        {
            // Only note rows and the background-color row slide; the edit row is left in place.
            if(getItemViewType(i) == 0 || getItemViewType(i) == 4)
            {
                View itemView = ((LinearLayoutManager) recyclerView.getLayoutManager()).findViewByPosition(i);
                MyTextView titleTextView = (MyTextView) itemView.findViewById(R.id.tv_item_note);
                MyTextView timeTextView = (MyTextView) itemView.findViewById(R.id.tv_item_note_time);
                // Each container animates its x from 2 × short side − view width − margin down to
                // 0, whatever x the bind parked it at. For example, short side 1080, text width
                // 400 and margin 16 give a start of 1744 px; the time container uses the time
                // view's width the same way.
                ObjectAnimator animator = ObjectAnimator.ofFloat(itemView.findViewById(R.id.ly_tv_item_note),
                        "x", ViewUtil.getScreenShortSide(context) * 2 - titleTextView.getWidth() - margin , 0).setDuration(450);
                animator.setInterpolator(new DecelerateInterpolator());
                animator.start();
                ObjectAnimator animator2 = ObjectAnimator.ofFloat(itemView.findViewById(R.id.ly_tv_item_note_time),
                        "x", ViewUtil.getScreenShortSide(context) * 2 - timeTextView.getWidth() - margin, 0).setDuration(450);
                animator2.setInterpolator(new DecelerateInterpolator());
                animator2.start();
            }
            else if(getItemViewType(i) == 2)
                log("test","edit row");
        }
    }
}

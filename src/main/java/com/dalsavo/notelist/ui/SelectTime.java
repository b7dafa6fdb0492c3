/*
 * Lets the user pick a future date and time for a note and returns it to the calling activity as
 * epoch milliseconds. A two-page ViewPager holds two pages: a seven-column grid of days that
 * starts on the Sunday of the current week and spans about six years, and a time page with wheels
 * for day, hour, minute and AM/PM. The grid adapter's selected position is the shared state.
 * Tapping a day, pressing done or turning the day wheel changes it, and switching pages turns it
 * into selectedYear/Month/Day through the reused calendar field. Done on the time page builds the
 * final time, rejects one already past, and back() returns resultTime and the note id.
 */
package com.dalsavo.notelist.ui;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.dalsavo.notelist.BaseActivity;
import com.dalsavo.notelist.R;
import com.dalsavo.notelist.adapter.DateAdapter;
import com.dalsavo.notelist.adapter.ItemClickListener;
import com.dalsavo.notelist.adapter.ViewPageAdapter;
import com.dalsavo.notelist.util.SoundPlayer;
import com.dalsavo.notelist.widget.MyNumberTimePicker;
import com.dalsavo.notelist.widget.MyTextView;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Registers itself as the listener for pager, button, wheel and grid-cell events, so every handler
 * below writes the same selection fields.
 */
public class SelectTime extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, NumberPicker.OnValueChangeListener, ItemClickListener<Integer> {
    //纯色
    private View selectTimeLayout;
    //分页
    private ViewPager viewPager;
    //导航栏圆点
    private ImageView dot0, dot1;
    //分割线
    private ImageView lineHorizontal, lineVertical;
    //撤销、完成
    private TextView removeText, doneText;
    //日期分页
    private TextView monthText;
    /**
     * Divider under the weekday header on the date page; it only receives the accent colour here.
     */
    private ImageView dateLine;
    /**
     * Seven-column day grid; its first visible cell drives the month label through scrollListener.
     */
    private RecyclerView dateRecycler;
    //时间分页
    private MyNumberTimePicker datePicker, hourPicker, minutePicker, apmPicker;
    /**
     * Shows no value set by this class; only its colour is set here.
     */
    private MyTextView timeText;
    //圆点的位置
    private float dot0StartX = 0f, dot1StartX;
    //星期标签
    private TextView[] weekdayViews = new TextView[7];

    //日期
    private Calendar calendar;
    //日历
    private DateAdapter calendarAdapter;
    //起始日期
    private int baseYear, baseMonth, baseDay;
    //时间
    private int selectedYear, selectedMonth, selectedDay;//结果时间：年-原始，月-原始，日-原始
    /**
     * The hour holds the 1 to 12 picker value, and selectedApm is 0 for AM and 1 for PM. 12 counts
     * as 0, so 12 AM is midnight and 12 PM is noon.
     */
    private int selectedHour = 8, selectedMinute = 0, selectedApm = 0;//选择时间：时0-12，分，时间点

    /**
     * Stays -1 unless remove sets it to 0 or done sets it to the chosen epoch milliseconds, and is
     * returned under key "003".
     */
    private long resultTime = -1;//最终结果
    /**
     * 0 means no id was passed in; a nonzero id is echoed back unchanged in back().
     */
    private long noteId = 0;
    /**
     * Read from the "001" extra and passed to the wheels and to the DateAdapter constructor.
     */
    private int noteTheme = 0;//主题

    //位置
    private int lastDayOffset = -1;//上次选择的日期
    /**
     * Grid index of today, equal to today's weekday index (Sunday 0). It is also the lowest cell
     * onItemClick accepts.
     */
    private int todayPosition;//今日位置

    @Override
    public int getLayoutId() {
        return R.layout.activity_selecttime;
    }

    @Override
    public void initData() {
        // The casts assume the extras hold an int theme and a long note id. The note id is
        // optional.
        noteTheme = (int) getExtra("001");
        if (hasExtra("004")) {
            noteId = (long) getExtra("004");
        }

        // These calls need the wheel fields already filled by createTimePage, which initWidget
        // reaches.
        datePicker.setNoteTheme(noteTheme);
        hourPicker.setNoteTheme(noteTheme);
        minutePicker.setNoteTheme(noteTheme);
        apmPicker.setNoteTheme(noteTheme);
    }

    @Override
    public void initView() {
        selectTimeLayout = findView(R.id.ly_selecttime);
        viewPager = (ViewPager) findView(R.id.vp_selecttime);
        dot0 = (ImageView) findView(R.id.dot0);
        dot1 = (ImageView) findView(R.id.dot1);
        lineHorizontal = (ImageView) findView(R.id.line_selecttime_h);
        lineVertical = (ImageView) findView(R.id.line_selecttime_v);
        removeText = (TextView) findView(R.id.tv_selecttime_remove);
        doneText = (TextView) findView(R.id.tv_selecttime_done);
    }

    @Override
    public void initListener() {
        // Both buttons share onClick, which tells them apart by view id.
        viewPager.addOnPageChangeListener(this);
        doneText.setOnClickListener(this);
        removeText.setOnClickListener(this);
    }

    @Override
    public void initWidget() {
        contentLayout.setBackgroundColor(Color.TRANSPARENT);
        toolbarLayout.setBackgroundColor(Color.TRANSPARENT);
        //ViewPage
        ArrayList<View> list = new ArrayList<>();
        // Page order matters: onPageSelected and onClick treat index 0 as the date grid and 1 as
        // the time wheels.
        list.add(createDatePage());
        list.add(createTimePage());
        viewPager.setAdapter(new ViewPageAdapter(list));
        //颜色
        setColor();
        //日历
        initCalendar();
        //滚轮音效
        SoundPlayer.load(context, R.raw.calendar);
        //起始导航点位置
        viewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Runs on the first layout pass and then unregisters, so the size change and dot
            // offsets below are applied once.
            @Override
            public void onGlobalLayout() {
                //只设置一次
                viewPager.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                //initViewPager
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewPager.getLayoutParams();
                // Makes the pager square by copying its measured width into its height.
                layoutParams.height = viewPager.getWidth();
                viewPager.setLayoutParams(layoutParams);

                // Pushes the two dots apart by the small margin, dot0 left and dot1 right, before
                // their start positions are recorded.
                dot0.setX(dot0.getX() - getResources().getDimensionPixelSize(R.dimen.dp_view_margin_small));
                dot1.setX(dot1.getX() + getResources().getDimensionPixelSize(R.dimen.dp_view_margin_small));
                //记录导航点初始位置，Pager滚动时再次用到
                dot0StartX = dot0.getX();
                // From here dot0StartX is nonzero, which lets onPageScrolled start moving the
                // dots.
                dot1StartX = dot1.getX();

            }
        });
    }

    @Override
    public void afterInit() {

    }

    /**
     * 生成第一页
     */
    private View createDatePage() {
        // Inflated with no parent; ViewPageAdapter receives the view and places it in the pager.
        View view = getLayoutInflater().inflate(R.layout.pager_date, null);
        monthText = (TextView) view.findViewById(R.id.tv_selecttime_datemonth);
        weekdayViews[0] = (TextView) view.findViewById(R.id.tv_selecttime_sun);
        weekdayViews[1] = (TextView) view.findViewById(R.id.tv_selecttime_mon);
        weekdayViews[2] = (TextView) view.findViewById(R.id.tv_selecttime_tue);
        weekdayViews[3] = (TextView) view.findViewById(R.id.tv_selecttime_wen);
        weekdayViews[4] = (TextView) view.findViewById(R.id.tv_selecttime_thu);
        weekdayViews[5] = (TextView) view.findViewById(R.id.tv_selecttime_fri);
        weekdayViews[6] = (TextView) view.findViewById(R.id.tv_selecttime_sat);
        dateLine = (ImageView) view.findViewById(R.id.line_selecttime_date);
        dateRecycler = (RecyclerView) view.findViewById(R.id.rcy_selecttime_date);
        // Scrolling the grid moves the month label and range through selectDayOffset.
        dateRecycler.addOnScrollListener(scrollListener);
        return view;
    }

    /**
     * 生成选择时间界面
     */
    private View createTimePage() {
        // Wheel ranges and labels are set later in initCalendar, once the number of days is known.
        View view = getLayoutInflater().inflate(R.layout.pager_time, null);
        datePicker = (MyNumberTimePicker) view.findViewById(R.id.np_selecttime_date);
        hourPicker = (MyNumberTimePicker) view.findViewById(R.id.np_selecttime_hour);
        minutePicker = (MyNumberTimePicker) view.findViewById(R.id.np_selecttime_min);
        apmPicker = (MyNumberTimePicker) view.findViewById(R.id.np_selecttime_apm);
        timeText = (MyTextView) view.findViewById(R.id.c_selcettime_time);

        // All four wheels share onValueChange, which tells them apart by view id.
        datePicker.setOnValueChangedListener(this);
        hourPicker.setOnValueChangedListener(this);
        minutePicker.setOnValueChangedListener(this);
        apmPicker.setOnValueChangedListener(this);

        datePicker.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.dp_line));
        hourPicker.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.dp_line));
        minutePicker.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.dp_line));
        apmPicker.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.dp_line));

        return view;
    }

    /**
     * 主色、次级色
     */
    private void setColor() {
        // Every tint uses colorAccent. The inactive dot and both divider lines are dimmed to alpha
        // 0.3.
        selectTimeLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary));
        dot0.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.colorAccent)));
        dot1.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.colorAccent)));
        // dot1 starts dimmed because page 0 is shown first; scrolling swaps the dots' positions,
        // not their alpha.
        dot1.setAlpha(0.3f);
        lineHorizontal.setBackgroundColor(ContextCompat.getColor(context, R.color.colorAccent));
        lineHorizontal.setAlpha(0.3f);
        lineVertical.setBackgroundColor(ContextCompat.getColor(context, R.color.colorAccent));
        lineVertical.setAlpha(0.3f);
        removeText.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
        doneText.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
        monthText.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
        // Needs weekdayViews filled by createDatePage, which initWidget calls before setColor.
        for (int i = 0; i < 7; i++)
            weekdayViews[i].setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
        dateLine.setBackgroundColor(ContextCompat.getColor(context, R.color.colorAccent));
        datePicker.setDividerColor(ContextCompat.getColor(context, R.color.colorAccent));
        hourPicker.setDividerColor(ContextCompat.getColor(context, R.color.colorAccent));
        minutePicker.setDividerColor(ContextCompat.getColor(context, R.color.colorAccent));
        apmPicker.setDividerColor(ContextCompat.getColor(context, R.color.colorAccent));
        timeText.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
    }

    /**
     * 初始化日历
     */
    private void initCalendar() {
        //起始日期为今日
        calendar = Calendar.getInstance();
        // Clears the time of day so day differences in milliseconds divide into whole days.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        //记录今日的年份、月份和日期
        baseYear = calendar.get(Calendar.YEAR);
        baseMonth = calendar.get(Calendar.MONTH);
        baseDay = calendar.get(Calendar.DAY_OF_MONTH);
        //起始为：周日
        if (calendar.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY)
            calendar.add(Calendar.DAY_OF_MONTH, 1 - calendar.get(Calendar.DAY_OF_WEEK));
        // 结束日期
        Calendar endCalendar = Calendar.getInstance();
        // Above, the grid start was moved back to Sunday: a Wednesday (DAY_OF_WEEK 4) adds 1 - 4 =
        // -3 days. The end date is the day before the same date six years later; its milliseconds
        // are not cleared, and the integer division below drops them.
        endCalendar.set(baseYear + 6, baseMonth, baseDay, 0, 0, 0);
        endCalendar.add(Calendar.DAY_OF_MONTH, -1);

        //生成Adapter
        dateRecycler.setLayoutManager(new GridLayoutManager(this, 7));
        // The item count is the whole days from grid start to end date, plus one so both ends are
        // included.
        calendarAdapter = new DateAdapter(
                this,
                (int) ((endCalendar.getTimeInMillis() - calendar.getTimeInMillis()) / (24 * 60 * 60 * 1000)) + 1,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH),
                noteTheme
        );
        // Grid taps reach onItemClick, which ignores cells before today.
        calendarAdapter.setOnItemClickListener(this);


        // set(y, m, d) keeps hour, minute and milliseconds at zero, so calendar becomes today at
        // midnight again.
        calendar.set(baseYear, baseMonth, baseDay);
        // Today's position is its day distance from the grid start, floored, plus one: the grid
        // start carries the time of day, so the distance falls short of whole days and is below
        // zero on a Sunday. On a Wednesday it is 3, on a Sunday 0.
        todayPosition = (int) Math.floor((calendar.getTimeInMillis() - calendarAdapter.getStartTimeMillis()) / (24 * 60 * 60 * 1000.0)) + 1;
        //设置今日Position
        calendarAdapter.setSelectedPosition(todayPosition);

        // The selected position is set before the adapter is attached, so the first bind already
        // shows today selected.
        dateRecycler.setAdapter(calendarAdapter);

        //初始显示
        selectDayOffset(calendarAdapter.getSelectedPosition());

        //时间分页的日期列表：从今日开始
        calendar.set(baseYear, baseMonth, baseDay);
        // The day wheel starts at today, so the grid cells before today are left out. DAY_OF_WEEK
        // - 1 is today's index, for example 3 cells dropped on a Wednesday.
        String[] datetextArray = new String[calendarAdapter.getItemCount() - (calendar.get(Calendar.DAY_OF_WEEK) - 1)];
        for (int i = 0; i < datetextArray.length; i++) {
            // Entry 0 is always today's label. Later entries are month/day, 1-based.
            if (i == 0) {
                datetextArray[i] = getString(R.string.today);
            } else {
                if (calendar.get(Calendar.YEAR) == baseYear) {
                    datetextArray[i] = (calendar.get(Calendar.MONTH) + 1) + "/" + calendar.get(Calendar.DAY_OF_MONTH);
                } else {
                    // Dates in a later year than today add a two-digit year, for example 1/5/26.
                    datetextArray[i] = (calendar.get(Calendar.MONTH) + 1) + "/" + calendar.get(Calendar.DAY_OF_MONTH) + "/" + calendar.get(Calendar.YEAR) % 100;
                }
            }
            // Steps one day per entry, so entry i is today plus i days.
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        //create min date
        datePicker.setMinValue(0);
        //create max date
        datePicker.setMaxValue(datetextArray.length - 1);
        // The wheel value is a day offset from today. Grid position = value + today's index, which
        // is itemCount - maxValue + value - 1 in onValueChange.
        datePicker.setDisplayedValues(datetextArray);

        //时间起始
        hourPicker.setMinValue(1);
        hourPicker.setMaxValue(12);
        // The hour wheel runs 1..12 and opens at 8 AM.
        hourPicker.setValue(selectedHour);
        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(59);
        minutePicker.setValue(selectedMinute);
        apmPicker.setMinValue(0);
        apmPicker.setMaxValue(1);
        apmPicker.setValue(selectedApm);
        // Wheel value 0 is AM and 1 is PM, matching selectedApm.
        apmPicker.setDisplayedValues(new String[]{getString(R.string.am), getString(R.string.pm)});
    }

    /**
     * 日历滚动监听
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        // First visible grid position at the last refresh; -1 makes the first scroll event always
        // refresh.
        private int lastPosition = -1;

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            //日历滚动有变化
            if (lastPosition != ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition()) {
                // The cast works because GridLayoutManager extends LinearLayoutManager. The value
                // is the index of the first visible cell, counted from the grid start.
                lastPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                //刷新
                selectDayOffset(lastPosition);
                //滚动声音
                SoundPlayer.play(R.raw.calendar);
            }
        }
    };

    /**
     * 日期滚动
     */
    private void selectDayOffset(int dayOffset) {
        if (lastDayOffset == dayOffset)
            return;
        else {
            //选择的日期
            calendar.set(calendarAdapter.getStartYear(), calendarAdapter.getStartMonth(), calendarAdapter.getStartDay());
            log("test", "a:" + calendar.get(Calendar.YEAR) + ":" + calendar.get(Calendar.MONTH) + ":" + calendar.get(Calendar.DAY_OF_MONTH));
            // calendar becomes the date of the first visible cell. If that date is after the 15th,
            // the visible rows mostly belong to the next month, so the month moves on: a first
            // cell of 28 March gives April.
            calendar.add(Calendar.DAY_OF_MONTH, dayOffset);
            //新的一月
            if (calendar.get(Calendar.DAY_OF_MONTH) > 15 && dayOffset != 0)
                calendar.add(Calendar.MONTH, 1);
            log("test", "b:" + calendar.get(Calendar.YEAR) + ":" + calendar.get(Calendar.MONTH) + ":" + calendar.get(Calendar.DAY_OF_MONTH));
            // Any month up to and including today's is clamped to today's month and day, so the
            // label never names a past month.
            selectedYear = calendar.get(Calendar.YEAR);
            selectedMonth = calendar.get(Calendar.MONTH);
            //年月不小于当前
            if (selectedYear > baseYear || (selectedYear == baseYear && selectedMonth > baseMonth)) {//当前月之后
                //从该月1日开始
                calendar.set(Calendar.YEAR, selectedYear);
                // For a later month the range starts on its 1st.
                calendar.set(Calendar.MONTH, selectedMonth);
                calendar.set(Calendar.DATE, 1);
            } else {
                selectedYear = baseYear;
                selectedMonth = baseMonth;
                calendar.set(Calendar.YEAR, selectedYear);
                calendar.set(Calendar.MONTH, selectedMonth);
                calendar.set(Calendar.DAY_OF_MONTH, baseDay);
            }
            log("test", "c:" + calendar.get(Calendar.YEAR) + ":" + calendar.get(Calendar.MONTH) + ":" + calendar.get(Calendar.DAY_OF_MONTH));

            //比较新日期与启动日期是否为同一月
            Calendar compareCalendar = Calendar.getInstance();
            // The grid start's month decides whether the range begins at cell 0.
            compareCalendar.setTimeInMillis(calendarAdapter.getStartTimeMillis());
            log("test", "d1:" + calendar.get(Calendar.YEAR) + ":" + calendar.get(Calendar.MONTH) + ":" + calendar.get(Calendar.DAY_OF_MONTH));
            log("test", "d2:" + compareCalendar.get(Calendar.YEAR) + ":" + compareCalendar.get(Calendar.MONTH) + ":" + compareCalendar.get(Calendar.DAY_OF_MONTH));

            // Reached when the grid is at its top and today is still in the month the grid starts
            // in. The range then covers cell 0 up to the cell before today's computed position.
            if (dayOffset == 0 && calendar.get(Calendar.MONTH) == compareCalendar.get(Calendar.MONTH)) {
                //同月
                //选择了新的日期：Position+1
                int newMonthBeginPosition = (int) ((calendar.getTimeInMillis() - calendarAdapter.getStartTimeMillis()) / (24 * 60 * 60 * 1000) + 1);
                //设定范围：从0到今日之前
                calendarAdapter.setRangeStart(0);
                // The adapter is refreshed right after the range changes so the cells redraw with
                // it.
                calendarAdapter.setRangeEnd(newMonthBeginPosition - 1);
                calendarAdapter.notifyDataSetChanged();
                //更新月份标签
                updateMonthLabel();
            } else {
                //新的一月
                //选择了新的日期：Position+1
                int newMonthBeginPosition = (int) ((calendar.getTimeInMillis() - calendarAdapter.getStartTimeMillis()) / (24 * 60 * 60 * 1000)) + 1;
                //新的一月的结束日期
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                // roll keeps the month, so stepping back from the 1st wraps to that month's last
                // day, for example 1 April to 30 April.
                calendar.roll(Calendar.DAY_OF_MONTH, -1);
                // The end position uses the same start-relative day count as the begin position.
                int newMonthEndPosition = (int) ((calendar.getTimeInMillis() - calendarAdapter.getStartTimeMillis()) / (24 * 60 * 60 * 1000) + 1);
                //设定当前月的起止位置：从新Positon开始到月底
                calendarAdapter.setRangeStart(newMonthBeginPosition);
                calendarAdapter.setRangeEnd(newMonthEndPosition);
                calendarAdapter.notifyDataSetChanged();
                //更新月份标签
                updateMonthLabel();
            }
        }
    }

    /**
     * 设置当前月份数据
     */
    private void updateMonthLabel() {
        // Maps the zero-based Calendar month in selectedMonth to its name, then appends
        // selectedYear, for example "March 2025" style. A value outside 0..11 leaves the name
        // empty.
        String label = "";
        switch (selectedMonth) {
            case 0:
                label = getString(R.string.january);
                break;
            case 1:
                label = getString(R.string.february);
                break;
            case 2:
                label = getString(R.string.march);
                break;
            case 3:
                label = getString(R.string.apri);
                break;
            case 4:
                label = getString(R.string.may);
                break;
            case 5:
                label = getString(R.string.june);
                break;
            case 6:
                label = getString(R.string.july);
                break;
            case 7:
                label = getString(R.string.august);
                break;
            case 8:
                label = getString(R.string.september);
                break;
            case 9:
                label = getString(R.string.october);
                break;
            case 10:
                label = getString(R.string.november);
                break;
            case 11:
                label = getString(R.string.december);
                break;
        }
        // Uses selectedYear, which selectDayOffset or onPageSelected must have set just before.
        label = label + " " + selectedYear;
        monthText.setText(label);
    }

    @Override
    public void back() {
        // Builds the result from the current fields and closes the screen with a fade-out slide.
        Intent resultIntent = new Intent();
        resultIntent.putExtra("003", resultTime);
        // The id extra is omitted when no id came in, so the caller can tell the cases apart.
        if (noteId != 0)
            resultIntent.putExtra("004", noteId);
        setResult(RESULT_OK, resultIntent);
        finish();
        overridePendingTransition(0, R.anim.slide_out_fade);
    }

    /**
     * As position + offset goes from 0 to 1, the two dots trade places. At 0.5 both are at the
     * midpoint.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        //导航圆点的移动
        if (dot0StartX != 0) {
            //两个圆点互换位置
            dot0.setX(dot0StartX + (dot1StartX - dot0StartX) * (position + positionOffset));
            dot1.setX(dot1StartX - (dot1StartX - dot0StartX) * (position + positionOffset));
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Page 0 shows the grid again at the selected cell. Page 1 turns that cell into a date for
        // the wheels.
        log("test", "onPageSelected:" + calendarAdapter.getSelectedPosition());
        //文字做对应的显示
        if (position == 0 && calendarAdapter != null) {
            // Redraws the grid so a selection changed on the time page shows, then resets the
            // month label and scrolls to the cell.
            calendarAdapter.notifyDataSetChanged();
            selectDayOffset(calendarAdapter.getSelectedPosition());
            dateRecycler.scrollToPosition(calendarAdapter.getSelectedPosition());
        } else if (position == 1) {
            //初始化选择日期
            calendar.set(calendarAdapter.getStartYear(), calendarAdapter.getStartMonth(), calendarAdapter.getStartDay());
            // calendar becomes the grid start plus the selected position, that is the selected
            // date.
            calendar.add(Calendar.DAY_OF_MONTH, calendarAdapter.getSelectedPosition());
            // Inverse of the wheel mapping: value = position - today's index. Today gives 0, the
            // "today" entry.
            datePicker.setValue(calendarAdapter.getSelectedPosition() - (calendarAdapter.getItemCount() - datePicker.getMaxValue()) + 1);
            // These fields feed the final time in onClick.
            selectedDay = calendar.get(Calendar.DAY_OF_MONTH);
            selectedMonth = calendar.get(Calendar.MONTH);
            selectedYear = calendar.get(Calendar.YEAR);
            //判断是否是今天，设定Value
            Calendar today = Calendar.getInstance();
            // When the chosen day is today, the pickers are preset to the current time. From noon
            // on the PM flag is set, and the hour wheel shows 12 for the hours 0 and 12.
            if (today.get(Calendar.YEAR) == selectedYear && today.get(Calendar.MONTH) == selectedMonth && today.get(Calendar.DAY_OF_MONTH) == selectedDay) {
                //结果时间
                hourPicker.setValue((today.get(Calendar.HOUR_OF_DAY) + 11) % 12 + 1);
                // PM from 12:00. hourPicker got 12 for hours 0 and 12, for example 13 becomes 1, 0
                // becomes 12.
                if (today.get(Calendar.HOUR_OF_DAY) >= 12) {
                    apmPicker.setValue(1);
                } else {
                    apmPicker.setValue(0);
                }
                minutePicker.setValue(today.get(Calendar.MINUTE));
                //最终用到的时间
                calendar.set(selectedYear, selectedMonth, selectedDay, today.get(Calendar.HOUR_OF_DAY), today.get(Calendar.MINUTE));
                // selectedHour may hold 0 here for 12 o'clock, while the wheel shows 12. onClick's
                // % 12 treats both the same.
                selectedHour = calendar.get(Calendar.HOUR_OF_DAY);
                if (selectedHour >= 12) {
                    selectedHour -= 12;
                    selectedApm = 1;
                } else {
                    selectedApm = 0;
                }
                // On any other day the wheels and selected time keep their previous values.
                selectedMinute = calendar.get(Calendar.MINUTE);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {
        // Remove returns 0 as the time. Done depends on the visible page.
        switch (v.getId()) {
            case R.id.tv_selecttime_remove:
                // 0 is the value back() returns for a removed time.
                resultTime = 0;
                back();
                break;
            case R.id.tv_selecttime_done:
                // On the date page, done only moves to the time page for the selected cell.
                if (viewPager.getCurrentItem() == 0) {
                    //to time
                    showTimeForDay(calendarAdapter.getSelectedPosition());
                } else {
                    //return
                    calendar.set(selectedYear, selectedMonth, selectedDay, selectedHour % 12 + selectedApm * 12, selectedMinute);
                    // Converts to 24 hours as hour % 12 + 12 * apm: 12 AM gives 0, 12 PM gives 12,
                    // 8 PM gives 20. A time earlier than now shows an error and keeps the screen
                    // open.
                    if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
                        Snackbar.make(contentLayout, R.string.timeerror, Snackbar.LENGTH_SHORT).show();
                    } else {
                        resultTime = calendar.getTimeInMillis();
                        back();
                    }
                }
                break;
        }
    }

    /**
     * 日期被选中
     */
    @Override
    public void onItemClick(View v, Integer position, int pos) {
        //当天以后的可选
        if (pos >= todayPosition) {
            // Cells before today are ignored, so a past day cannot be chosen from the grid.
            showTimeForDay(pos);
        }
    }

    /**
     * 切换到指定Position得日期
     */
    private void showTimeForDay(int pos) {
        // Marks the cell, redraws the grid and shows page 1. If the page changes,
        // onPageSelected(1) fills the wheels.
        log("test", "toTimeView:" + calendarAdapter.getSelectedPosition());
        //选择某一日期，并显示时间
        calendarAdapter.setSelectedPosition(pos);
        calendarAdapter.notifyDataSetChanged();
        // The pager calls onPageSelected only when the page actually changes.
        viewPager.setCurrentItem(1);
    }

    /**
     * 时间切换
     * 音效
     */
    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // Every wheel change plays the sound loaded in initWidget.
        SoundPlayer.play(R.raw.calendar);
        if (picker.getId() == R.id.np_selecttime_date) {
            // Maps wheel value to grid position: itemCount - maxValue equals today's DAY_OF_WEEK,
            // so value 0 gives today's index.
            calendarAdapter.setSelectedPosition(calendarAdapter.getItemCount() - datePicker.getMaxValue() + newVal - 1);
            //选择的日期
            calendar.set(calendarAdapter.getStartYear(), calendarAdapter.getStartMonth(), calendarAdapter.getStartDay());
            calendar.add(Calendar.DAY_OF_MONTH, calendarAdapter.getSelectedPosition());
            selectedDay = calendar.get(Calendar.DAY_OF_MONTH);
            selectedMonth = calendar.get(Calendar.MONTH);
            selectedYear = calendar.get(Calendar.YEAR);
        } else if (picker.getId() == R.id.np_selecttime_hour)
            selectedHour = newVal;
        else if (picker.getId() == R.id.np_selecttime_min)
            selectedMinute = newVal;
        else if (picker.getId() == R.id.np_selecttime_apm)
            selectedApm = newVal;
    }
}

/*
 * Grid adapter for a calendar in which each cell shows one day, counted forward from a start date
 * by the cell's position. The constructor records today's date and the start time, and works out a
 * square cell size from the screen's short side. onBindViewHolder moves a shared Calendar to the
 * start plus the position and styles the cell: today gets the circle background, the selected
 * position circle_stroke, and cells outside rangeStart..rangeEnd are faded. Clicks report the
 * tapped position through the ItemClickListener set with setOnItemClickListener.
 */
package com.dalsavo.notelist.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalsavo.notelist.R;
import com.dalsavo.notelist.util.ViewUtil;

import java.util.Calendar;

public class DateAdapter extends RecyclerView.Adapter{

    private Context context;
    private int itemCount;
    private int year;
    private int month;
    private int day;
    private Calendar calendar;
    /**
     * Start date in milliseconds; set(year, month, day) keeps the hour, minute and second from
     * getInstance, so it carries the time of day at which the adapter was built.
     */
    private long timeMillis;

    private int rowCount;
    private RelativeLayout.LayoutParams itemLayoutParams;
    private int selectedPosition;
    /**
     * Inclusive bounds of full-opacity positions; both start at zero, so until they are set only
     * position 0 is drawn unfaded.
     */
    private int rangeStart, rangeEnd;
    /**
     * Today's date, read once when the adapter is built and not refreshed afterwards.
     */
    private int todayYear, todayMonth, todayDay;
    private ColorStateList selectedTint;

    public DateAdapter(Context context, int itemCount, int year, int month, int day, int rowCount){
        this.context = context;
        this.itemCount = itemCount;
        this.year = year;
        this.month = month;
        this.day = day;
        this.rowCount = rowCount;
        calendar = Calendar.getInstance();
        todayYear = calendar.get(Calendar.YEAR);
        todayMonth = calendar.get(Calendar.MONTH);
        todayDay = calendar.get(Calendar.DAY_OF_MONTH);
        // month goes straight to Calendar, so it must be zero-based.
        calendar.set(year, month, day);
        timeMillis = calendar.getTimeInMillis();

        // Square cell size: usable width split into seven columns, minus the cell margins
        int size = ViewUtil.getScreenShortSide(context) - (context.getResources().getDimensionPixelSize(R.dimen.dp_horizontal_margin) + context.getResources().getDimensionPixelSize(R.dimen.dp_margin))*2;
        // For example, a 1080 px short side with 32 and 16 px margins leaves 1080 - 96 = 984; 984
        // / 7 = 140, and a 4 px small margin gives 140 - 8 = 132 px per side.
        size = size/7 - context.getResources().getDimensionPixelSize(R.dimen.dp_view_margin_small_m)*2;
        itemLayoutParams = new RelativeLayout.LayoutParams(size, size);
        itemLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        selectedTint = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.colorAccent));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reuses BaseItemAdapter.ItemHolder so the date TextView lookup is cached per holder.
        return new BaseItemAdapter.ItemHolder(LayoutInflater.from(context).inflate(R.layout.item_date, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The square size from the constructor is applied to the date view on every bind.
        findChildView((BaseItemAdapter.ItemHolder)holder, R.id.tv_item_date, TextView.class).setLayoutParams(itemLayoutParams);
        attachClickTag(position, findChildView((BaseItemAdapter.ItemHolder)holder, R.id.tv_item_date, TextView.class));
        // The Calendar is shared and each bind moves it, so it is reset to the start date before
        // the offset is added; for example, a start of 30 January plus position 3 gives 2
        // February, and the cell shows 2.
        calendar.set(year, month, day);
        calendar.add(Calendar.DAY_OF_MONTH, position);
        findChildView((BaseItemAdapter.ItemHolder)holder, R.id.tv_item_date, TextView.class).setText(calendar.get(Calendar.DAY_OF_MONTH) + "");
        // Positions below rangeStart or above rangeEnd are drawn at 30 percent opacity.
        if(position < rangeStart || position > rangeEnd){
            findChildView((BaseItemAdapter.ItemHolder)holder, R.id.tv_item_date, TextView.class).setAlpha(0.3f);
        }else{
            findChildView((BaseItemAdapter.ItemHolder)holder, R.id.tv_item_date, TextView.class).setAlpha(1f);
        }
        // Today is tested before the selection, so a selected today keeps the circle style, and
        // its alpha is forced to 1 even outside the range.
        if(calendar.get(Calendar.DAY_OF_MONTH) == todayDay && calendar.get(Calendar.MONTH) == todayMonth && calendar.get(Calendar.YEAR) == todayYear){
            findChildView((BaseItemAdapter.ItemHolder)holder, R.id.tv_item_date, TextView.class).setBackgroundResource(R.drawable.circle);
            findChildView((BaseItemAdapter.ItemHolder)holder, R.id.tv_item_date, TextView.class).setBackgroundTintList(selectedTint);
            findChildView((BaseItemAdapter.ItemHolder)holder, R.id.tv_item_date, TextView.class).setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
            findChildView((BaseItemAdapter.ItemHolder)holder, R.id.tv_item_date, TextView.class).setAlpha(1f);
        }else{
            if(position == selectedPosition){
                findChildView((BaseItemAdapter.ItemHolder)holder, R.id.tv_item_date, TextView.class).setBackgroundResource(R.drawable.circle_stroke);
                findChildView((BaseItemAdapter.ItemHolder)holder, R.id.tv_item_date, TextView.class).setBackgroundTintList(selectedTint);
                findChildView((BaseItemAdapter.ItemHolder)holder, R.id.tv_item_date, TextView.class).setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                findChildView((BaseItemAdapter.ItemHolder)holder, R.id.tv_item_date, TextView.class).setAlpha(1f);
            }else{
                // Plain cells keep the alpha chosen by the range check above.
                findChildView((BaseItemAdapter.ItemHolder)holder, R.id.tv_item_date, TextView.class).setBackground(null);
                findChildView((BaseItemAdapter.ItemHolder)holder, R.id.tv_item_date, TextView.class).setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
            }
        }
    }

    protected <T extends View> T findChildView(BaseItemAdapter.ItemHolder holder, int res, Class<T> clazz){
        return holder.findView(res, clazz);
    }

    // The position tag is passed both as the item and as its position
    private View.OnClickListener viewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(clickListener != null){
                clickListener.onItemClick(v, ((Integer)v.getTag()), ((Integer)v.getTag()));
            }
        }
    };

    @Override
    public int getItemCount() {
        return itemCount;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        // Only stores the position; cells restyle when rebound, so the adapter has to be notified
        // for the change to show.
        this.selectedPosition = selectedPosition;
    }

    public void setRangeStart(int rangeStart) {
        this.rangeStart = rangeStart;
    }

    public void setRangeEnd(int rangeEnd) {
        this.rangeEnd = rangeEnd;
    }

    public int getStartYear() {
        return year;
    }

    public int getStartMonth() {
        return month;
    }

    public int getStartDay() {
        return day;
    }

    public long getStartTimeMillis() {
        return timeMillis;
    }

    private ItemClickListener<Integer> clickListener;

    public void setOnItemClickListener(ItemClickListener<Integer> clickListener) {
        this.clickListener = clickListener;
    }

    public void attachClickTag(int position, View v){
        v.setTag(position);
        v.setOnClickListener(viewClickListener);
    }
}

/*
 * Lays the row content at x 0 and each menu just outside it, then reveals a menu by scrolling the
 * whole view instead of moving the children. onInterceptTouchEvent decides when a gesture is a
 * horizontal drag and takes it from the list. onTouchEvent then follows the finger within the
 * menus' widths and, on release, snaps open or shut through a ValueAnimator. startDrag resets the
 * shared touch state at each press.
 */
package com.dalsavo.notelist.widget.swipeRecyclerViewLib;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalsavo.notelist.widget.swipeRecyclerViewLib.listener.OnSwipeMenuClickListener;

/**
 * A row with a menu past each edge. A horizontal drag scrolls the row; let go past half a menu's
 * width that menu stays open, else it closes. Scrolled left of 0 shows the left menu.
 */
public class SwipeMenuLayout extends ViewGroup {
    private View contentView;
    private LinearLayout leftMenuView;
    private LinearLayout rightMenuView;
    private RecyclerView.ViewHolder holder;
    private OnSwipeMenuClickListener listener;
    /**
     * The snap animation in flight, if any. It is cancelled whenever a new press or scroll starts.
     */
    private ValueAnimator scrollAnimator;
    private int touchSlop;
    private float downX, downY;
    private int downScrollX;
    private boolean dragging;

    public SwipeMenuLayout(Context context, View contentView, SwipeMenu left, SwipeMenu right) {
        super(context);
        this.contentView = contentView;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Direction 1 marks the left menu and -1 the right one in tap reports.
        leftMenuView = createMenuView(left, 1);
        rightMenuView = createMenuView(right, -1);
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(leftMenuView);
        addView(rightMenuView);
        // RecyclerView params let this layout stand as a list item in place of the content view.
        setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    void bind(RecyclerView.ViewHolder holder, OnSwipeMenuClickListener listener) {
        this.holder = holder;
        this.listener = listener;
    }

    private LinearLayout createMenuView(SwipeMenu menu, final int direction) {
        LinearLayout menuView = new LinearLayout(getContext());
        for (SwipeMenuItem item : menu.getMenuItems()) {
            ImageView itemView = new ImageView(item.getContext());
            itemView.setId(item.getId());
            itemView.setBackground(item.getBackground());
            if (item.getIcon() != 0) {
                itemView.setImageResource(item.getIcon());
                itemView.setScaleType(ImageView.ScaleType.CENTER);
            }
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // holder and listener are read at tap time, so bind() may come after the menus
                    // are built.
                    if (listener != null) {
                        listener.onSwipeMenuClick(SwipeMenuLayout.this, holder.getAdapterPosition(), direction);
                    }
                }
            });
            menuView.addView(itemView, new LinearLayout.LayoutParams(item.getWidth(), item.getHeight()));
        }
        return menuView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChild(contentView, widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = contentView.getMeasuredHeight();
        int exactHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        // Width is unspecified, so each menu is as wide as its buttons together; height is exactly
        // the content's height.
        leftMenuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), exactHeight);
        rightMenuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), exactHeight);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        contentView.layout(0, 0, width, height);
        // The left menu sits at negative x and the right one past the right edge, both hidden at
        // scroll 0. For example, scrollX -120 fully shows a 120 px left menu.
        leftMenuView.layout(-leftMenuView.getMeasuredWidth(), 0, 0, height);
        rightMenuView.layout(width, 0, width + rightMenuView.getMeasuredWidth(), height);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            startDrag(ev);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !dragging) {
            float dx = Math.abs(ev.getX() - downX);
            // A move counts as a drag only once it passes the touch slop and is more horizontal
            // than vertical. With slop 8, dx 20 and dy 5 qualifies.
            dragging = dx > touchSlop && dx > Math.abs(ev.getY() - downY);
            if (dragging) {
                // Keeps the RecyclerView from taking the rest of the gesture for vertical
                // scrolling.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startDrag(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Scroll follows the finger from where the press began. Starting at 0, a 50 px
                // move right gives -50; with a 120 px left menu, a 150 px move is clamped to -120.
                int x = downScrollX - (int) (ev.getX() - downX);
                scrollTo(Math.max(-leftMenuView.getWidth(), Math.min(rightMenuView.getWidth(), x)), 0);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // The halves use integer division. A 120 px left menu scrolled to -70 is past 60,
                // so it snaps fully open.
                if (-getScrollX() > leftMenuView.getWidth() / 2) {
                    smoothScrollTo(-leftMenuView.getWidth(), 200);
                } else if (getScrollX() > rightMenuView.getWidth() / 2) {
                    smoothScrollTo(rightMenuView.getWidth(), 200);
                } else {
                    smoothCloseMenu(200);
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void startDrag(MotionEvent ev) {
        // Cancelling the animation and recording the current scroll lets a press catch a menu
        // mid-snap or already open and drag on from there.
        stopScrolling();
        downX = ev.getX();
        downY = ev.getY();
        downScrollX = getScrollX();
        dragging = false;
    }

    private void stopScrolling() {
        if (scrollAnimator != null) {
            scrollAnimator.cancel();
        }
    }

    public void closeMenu() {
        stopScrolling();
        scrollTo(0, 0);
    }

    public void smoothCloseMenu(int duration) {
        smoothScrollTo(0, duration);
    }

    private void smoothScrollTo(int x, int duration) {
        stopScrolling();
        // Each new animation replaces the last one and runs from the current scroll to x over
        // duration milliseconds.
        scrollAnimator = ValueAnimator.ofInt(getScrollX(), x).setDuration(duration);
        scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo((Integer) animation.getAnimatedValue(), 0);
            }
        });
        scrollAnimator.start();
    }
}

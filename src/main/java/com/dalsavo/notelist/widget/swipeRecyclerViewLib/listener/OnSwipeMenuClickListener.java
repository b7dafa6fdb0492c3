package com.dalsavo.notelist.widget.swipeRecyclerViewLib.listener;

import com.dalsavo.notelist.widget.swipeRecyclerViewLib.SwipeMenuLayout;

/**
 * A tap on a swipe menu item: direction 1 for the left menu, -1 for the right one.
 */
public interface OnSwipeMenuClickListener {
    void onSwipeMenuClick(SwipeMenuLayout menuLayout, int position, int direction);
}

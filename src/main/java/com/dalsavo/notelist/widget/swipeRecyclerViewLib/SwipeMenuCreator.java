package com.dalsavo.notelist.widget.swipeRecyclerViewLib;

/**
 * Fills the two menus of each row the adapter creates, by the row's view type.
 */
public interface SwipeMenuCreator {
    void createMenu(SwipeMenu left, SwipeMenu right, int viewType);
}

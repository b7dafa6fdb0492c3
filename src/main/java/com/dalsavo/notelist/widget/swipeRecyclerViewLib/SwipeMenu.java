package com.dalsavo.notelist.widget.swipeRecyclerViewLib;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of one side's menu, in order from the outer edge to the row.
 */
public class SwipeMenu {
    private List<SwipeMenuItem> menuItems = new ArrayList<>();

    public void addMenuItem(SwipeMenuItem item) {
        menuItems.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return menuItems;
    }
}

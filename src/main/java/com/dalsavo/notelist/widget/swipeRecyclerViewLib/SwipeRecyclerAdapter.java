/*
 * Lets subclasses build plain row views and holders, and decides for each view type whether to
 * wrap the row in a SwipeMenuLayout that reports menu taps to the listener.
 */
package com.dalsavo.notelist.widget.swipeRecyclerViewLib;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.dalsavo.notelist.widget.swipeRecyclerViewLib.listener.OnSwipeMenuClickListener;

/**
 * Wraps each row whose view type gets menu items from the creator in a SwipeMenuLayout.
 */
public abstract class SwipeRecyclerAdapter extends RecyclerView.Adapter {
    private SwipeMenuCreator swipeMenuCreator;
    private OnSwipeMenuClickListener swipeMenuListener;

    void setSwipeMenuCreator(SwipeMenuCreator swipeMenuCreator) {
        this.swipeMenuCreator = swipeMenuCreator;
    }

    public void setSwipeMenuListener(OnSwipeMenuClickListener swipeMenuListener) {
        this.swipeMenuListener = swipeMenuListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = onCreateItemView(parent, viewType);
        SwipeMenuLayout menuLayout = null;
        if (swipeMenuCreator != null) {
            SwipeMenu left = new SwipeMenu();
            SwipeMenu right = new SwipeMenu();
            // Fresh menus are built for each holder created, so the creator runs once per new row,
            // not once per bind.
            swipeMenuCreator.createMenu(left, right, viewType);
            // A view type that gets no items on either side stays unwrapped.
            if (!left.getMenuItems().isEmpty() || !right.getMenuItems().isEmpty()) {
                menuLayout = new SwipeMenuLayout(parent.getContext(), view, left, right);
                view = menuLayout;
            }
        }
        // The holder gets the wrapper as its item view. bind follows because taps need the
        // holder's adapter position, and it keeps the listener set at this moment.
        RecyclerView.ViewHolder holder = onCreateItemViewHolder(view, viewType);
        if (menuLayout != null) {
            menuLayout.bind(holder, swipeMenuListener);
        }
        return holder;
    }

    public abstract View onCreateItemView(ViewGroup parent, int viewType);

    public abstract RecyclerView.ViewHolder onCreateItemViewHolder(View view, int viewType);
}

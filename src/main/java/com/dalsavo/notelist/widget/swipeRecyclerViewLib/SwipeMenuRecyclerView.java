/*
 * Passes its SwipeMenuCreator to a SwipeRecyclerAdapter only when that adapter is set. The creator
 * must therefore be set first; one set later does not reach an adapter already in place.
 */
package com.dalsavo.notelist.widget.swipeRecyclerViewLib;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A RecyclerView that hands its SwipeMenuCreator to the SwipeRecyclerAdapter it is given.
 */
public class SwipeMenuRecyclerView extends RecyclerView {
    private SwipeMenuCreator swipeMenuCreator;

    public SwipeMenuRecyclerView(Context context) {
        super(context);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setSwipeMenuCreator(SwipeMenuCreator swipeMenuCreator) {
        this.swipeMenuCreator = swipeMenuCreator;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Any other adapter is set as it is, with no swipe menus.
        if (adapter instanceof SwipeRecyclerAdapter) {
            ((SwipeRecyclerAdapter) adapter).setSwipeMenuCreator(swipeMenuCreator);
        }
        super.setAdapter(adapter);
    }
}

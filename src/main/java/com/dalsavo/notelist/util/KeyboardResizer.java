/*
 * Keeps a content view's height equal to the part of the window still visible when something
 * covers more than a quarter of the screen, and sets it back to full screen height otherwise.
 * attach picks the view, either by id or as the first child of android.R.id.content, and registers
 * a global-layout listener. Each layout pass measures the visible frame and resizes the view only
 * when that height has changed.
 */
package com.dalsavo.notelist.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class KeyboardResizer {
    private View contentView;
    private ViewGroup.MarginLayoutParams contentParams;
    private int previousVisibleHeight;
    private boolean removeOnLayout = false;

    public static KeyboardResizer attach(Activity activity, int resizeId) {
        return new KeyboardResizer(activity, resizeId);
    }

    private KeyboardResizer(Activity activity, int resizeId) {
        this.removeOnLayout = false;
        FrameLayout rootView = (FrameLayout) activity.findViewById(android.R.id.content);
        // An id of zero or less selects the first child of the content frame.
        if(resizeId<=0){
            contentView = rootView.getChildAt(0);
        }else {
            contentView = rootView.findViewById(resizeId);
        }
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        contentParams = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
    }

    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            adjustContentHeight();
            if(removeOnLayout){
                contentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        }
    };



    private void adjustContentHeight() {
        int visibleHeight = getVisibleHeight();
        if(visibleHeight != previousVisibleHeight) {
            int screenHeight = contentView.getRootView().getHeight();
            int heightChange = screenHeight - visibleHeight;
            // Example: with a screen of 2000 and a visible height of 1200, the change is 800,
            // which is over 500, so the height becomes 1200; with 1900 visible, the change is 100,
            // so the height stays 2000.
            if (heightChange > screenHeight/4) {
                contentParams.height = screenHeight - heightChange;
            } else {
                contentParams.height = screenHeight;
            }
            contentView.requestLayout();
            // Recording the height stops the layout pass that requestLayout triggers from resizing
            // the view again.
            previousVisibleHeight = visibleHeight;
        }
    }

    private int getVisibleHeight() {
        Rect rect = new Rect();
        contentView.getWindowVisibleDisplayFrame(rect);
        return rect.bottom - rect.top;
    }
}

/*
 * Touch callback that receives the touched view and its motion event; returns a boolean.
 */
package com.dalsavo.notelist.adapter;

import android.view.MotionEvent;
import android.view.View;

public interface ItemTouchListener<T>
{
    boolean onItemTouch(View view, MotionEvent event);
}

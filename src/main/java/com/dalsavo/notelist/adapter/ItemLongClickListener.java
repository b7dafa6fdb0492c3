/*
 * Long-click callback for a list row, given its item and position; returns a boolean.
 */
package com.dalsavo.notelist.adapter;

import android.view.View;

public interface ItemLongClickListener<T>
{
    boolean onItemLongClick(View view, T item, int position);
}

/*
 * Callback for a click on a list row, given its item and position.
 */
package com.dalsavo.notelist.adapter;

import android.view.View;

public interface ItemClickListener<T>
{
    void onItemClick(View view, T item, int position);
}

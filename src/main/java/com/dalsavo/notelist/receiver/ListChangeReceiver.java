package com.dalsavo.notelist.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hands each broadcast it is registered for on to its listener.
 */
public class ListChangeReceiver extends BroadcastReceiver {
    private ListChangeListener listener;

    public ListChangeReceiver(ListChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        listener.onReceive(context, intent);
    }
}

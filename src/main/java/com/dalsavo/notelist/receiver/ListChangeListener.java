package com.dalsavo.notelist.receiver;

import android.content.Context;
import android.content.Intent;

/**
 * Told of each list-change broadcast that a ListChangeReceiver gets.
 */
public interface ListChangeListener {
    void onReceive(Context context, Intent intent);
}

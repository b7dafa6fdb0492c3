/*
 * Writes info-level logcat messages only while AppConstants.debugEnabled is true.
 */
package com.dalsavo.notelist.util;

import android.util.Log;

public class Logger {
    public static void log(String tag, String message){
        if(AppConstants.debugEnabled){
            Log.i(tag, message);
        }
    }
}

/*
 * Small view helpers: a TextView's trimmed text, and the shorter screen side in pixels, read from
 * DisplayMetrics that stay cached until a context of another class is passed.
 */
package com.dalsavo.notelist.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.widget.TextView;

public class ViewUtil {
    private static DisplayMetrics displayMetrics = null;
    private static Class lastContextClass;

    public static String getTrimmedText(TextView textView) {
        return textView.getText().toString().trim();
    }

    /**
     * 获取屏幕短边的长度
     */
    public static int getScreenShortSide(Context context) {
        // The short-circuit keeps lastContextClass from being read while it is still null on the
        // first call.
        if(displayMetrics == null || !lastContextClass.equals(context.getClass())) {
            displayMetrics = context.getResources().getDisplayMetrics();
            lastContextClass = context.getClass();
        }

        // Example: a 1080 by 1920 pixel screen gives 1080 in either orientation.
        return displayMetrics.widthPixels > displayMetrics.heightPixels ? displayMetrics.heightPixels : displayMetrics.widthPixels;
    }

}

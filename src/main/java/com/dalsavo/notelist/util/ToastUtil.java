package com.dalsavo.notelist.util;

import android.content.Context;
import android.widget.Toast;

import com.dalsavo.notelist.GApplication;

/**
 * One Toast is reused so a new message replaces the text instead of queueing; init must run before
 * any show.
 */
public class ToastUtil {
    private static Toast toast = null;
    private static String lastMessage = "";
    private static long lastShowTime = 0;
    private static long lastDuration = 0;

    public static void init(Context context) {
        if (toast == null) {
            toast = Toast.makeText(context, null, Toast.LENGTH_SHORT);
        }
    }

    public static void show(int resid) {
        show(GApplication.app.getString(resid));
    }

    public static void show(String msg) {
        int duration = Toast.LENGTH_LONG;
        show(msg, duration);
    }

    /**
     * 显示Toast
     *
     * @param msg 信息内容
     * @param duration 显示时长
     */
    private static void show(String msg, int duration) {
        if (msg != null) {
            // A different message is dropped while the previous one's duration has not elapsed;
            // the same message can always be shown again. The duration is kept in milliseconds,
            // as long as the system shows a long (3.5 s) or short (2 s) Toast.
            if ((System.currentTimeMillis() - lastShowTime) >= lastDuration || lastMessage.equals(msg)) {
                toast.setText(msg);
                toast.setDuration(duration);
                toast.show();

                lastMessage = msg;
                lastShowTime = System.currentTimeMillis();
                lastDuration = duration == Toast.LENGTH_LONG ? 3500 : 2000;
            }
        }
    }
}

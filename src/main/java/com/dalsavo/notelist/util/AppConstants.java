/*
 * Holds app-wide static settings: the debug flag that Logger checks and two arrays of timing
 * values.
 */
package com.dalsavo.notelist.util;

public class AppConstants {
    /**
     * 为 true 时输出调试日志
     */
    public static boolean debugEnabled = false;

    public static long[] alarmPattern = {100, 400, 100, 400, 200, 400, 200, 400, 200, 400, 200, 400};

    public static long[] reminderPattern = {100, 300, 100, 300};

}

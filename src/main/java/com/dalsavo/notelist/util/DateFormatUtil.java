/*
 * Formats a timestamp with a SimpleDateFormat pattern in the default locale and time zone. It
 * returns the literal "error params" for a negative time or for a null or blank pattern. When
 * isSeconds is set, the time is scaled from seconds to milliseconds after the check, so 90 becomes
 * 90000.
 */
package com.dalsavo.notelist.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormatUtil {
    public static String format(long millis, String pattern){
        return format(millis, pattern, false);
    }

    public static String format(long millis, String pattern, boolean isSeconds){
        String result;
        if( (millis < 0) ||
            pattern == null ||
            pattern.trim().equals("") ) {
            result = "error params";
        } else {
            if( isSeconds ) {
                millis = millis * 1000;
            }

            result = new SimpleDateFormat(pattern).format(new Date(millis));
        }
        return result;
    }
}

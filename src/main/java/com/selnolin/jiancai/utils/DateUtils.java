/*
 * Formats the current time as yyyy-MM-dd HH:mm:ss, with a new SimpleDateFormat on each call.
 */
package com.selnolin.jiancai.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /** 当前时间，yyyy-MM-dd HH:mm:ss */
    public static String getStringDate() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }
}

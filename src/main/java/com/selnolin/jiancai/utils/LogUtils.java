/*
 * Error-level logging under one tag; null messages log as "null".
 */
package com.selnolin.jiancai.utils;

import android.util.Log;

public class LogUtils {

    private static final String TAG = "jiancai";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}

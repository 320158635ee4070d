/*
 * Converts dp to pixels and reads the status bar height from the system dimension resource.
 */
package com.selnolin.jiancai.utils;

import android.content.Context;

public class ScreenUtil {

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to nearest: 10dp at density 2.75 gives 28.
        return (int) (dpValue * scale + 0.5f);
    }

    /** 状态栏高度（px） */
    public static int getStatusHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}

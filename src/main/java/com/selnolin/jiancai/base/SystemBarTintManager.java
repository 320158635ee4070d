/*
 * Sets the window's status-bar colour on API 21 and above, choosing between a fixed tint and
 * transparent.
 */
package com.selnolin.jiancai.base;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;

/** Status-bar tint for a (translucent-status) activity: enabled = the tint colour, disabled = transparent. */
public class SystemBarTintManager {

    private static final int DEFAULT_TINT = 0x99000000;
    private final Activity activity;

    public SystemBarTintManager(Activity activity) {
        this.activity = activity;
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        // setStatusBarColor exists only from API 21, so on older versions this method does
        // nothing.
        if (Build.VERSION.SDK_INT >= 21) {
            activity.getWindow().setStatusBarColor(enabled ? DEFAULT_TINT : Color.TRANSPARENT);
        }
    }
}

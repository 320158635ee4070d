/*
 * Shows a short toast, and silently skips it when the context is null or the message is null or
 * empty.
 */
package com.selnolin.jiancai.nohttp;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public class ToastUtil {

    public static void showToast(Context context, String msg) {
        if (context != null && !TextUtils.isEmpty(msg)) {
            // The application context is used so the toast holds no reference to an Activity that
            // may finish while the toast is still showing.
            Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }
}

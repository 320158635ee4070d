/*
 * Guesses whether the soft keyboard is open from how much of the window it covers, and hides it
 * using a window token.
 */
package com.selnolin.jiancai.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class SoftKeyboardUtils {

    /** 软键盘是否弹出：可见区域比窗口矮了四分之一以上 */
    public static boolean isSoftShowing(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        int screenHeight = decorView.getHeight();
        Rect rect = new Rect();
        decorView.getWindowVisibleDisplayFrame(rect);
        // Height 1920 with visible bottom 1100 hides 820, more than 480, so true; a window not yet
        // laid out has height 0 and gives false.
        return screenHeight > 0 && screenHeight - rect.bottom > screenHeight / 4;
    }

    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view == null) {
            // With nothing focused, the decor view's token still identifies the window.
            view = activity.getWindow().getDecorView();
        }
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}

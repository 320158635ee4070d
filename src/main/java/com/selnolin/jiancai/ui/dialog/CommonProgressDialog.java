/*
 * Makes the bar determinate and passes null as the number format, which removes the progress/max
 * counter text under the bar.
 */
package com.selnolin.jiancai.ui.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 下载更新包时的进度框：只显示百分比（总大小按字节给出）；setMax/setProgress 可在下载线程里调用
 */
public class CommonProgressDialog extends ProgressDialog {

    public CommonProgressDialog(Context context) {
        super(context);
        setIndeterminate(false);
        setProgressNumberFormat(null);
    }
}

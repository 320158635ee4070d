/*
 * Shows a version string with an update button and a dismiss icon, and routes both clicks to the
 * caller's listener. initView makes the icon visible only when isUpdate is not 1; with 1 the icon
 * keeps whatever visibility the layout gives it. Neither click closes the dialog here, so the
 * listener decides what happens.
 */
package com.selnolin.jiancai.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnolin.jiancai.R;

public class UpdateDialog extends Dialog {
    private Activity activity;
    private ImageView ivDismiss;
    private TextView tvVersion, tvUpdate;

    private int isUpdate; // 是否强制更新，1为是
    private String url;
    private String version;
    private View.OnClickListener mClickListener;

    public UpdateDialog(Context context, int themeResId, int isUpdate, String url, String version, View.OnClickListener mClickListener) {
        super(context, themeResId);
        // The cast throws ClassCastException when the context is not an Activity, for example an
        // application context.
        this.activity = (Activity) context;
        this.isUpdate = isUpdate;
        this.url = url;
        this.version = version;
        this.mClickListener = mClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update);

        initView();
    }

    private void initView() {
        tvVersion = (TextView) findViewById(R.id.tv_version);
        ivDismiss = (ImageView) findViewById(R.id.iv_dismiss);
        tvUpdate = (TextView) findViewById(R.id.tv_update);

        tvVersion.setText(version);
        if (isUpdate != 1) {
            ivDismiss.setVisibility(View.VISIBLE);
        }

        ivDismiss.setOnClickListener(mClickListener);
        tvUpdate.setOnClickListener(mClickListener);
    }
}

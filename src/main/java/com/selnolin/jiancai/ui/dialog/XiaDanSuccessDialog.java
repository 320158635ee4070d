package com.selnolin.jiancai.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.selnolin.jiancai.R;

/**
 * Shows only a close icon. The caller's listener receives that click and must dismiss the dialog,
 * since nothing here does.
 */
public class XiaDanSuccessDialog extends Dialog {
    private Activity mContext;

    private ImageView ivClose;
    private View.OnClickListener mClickListener;

    public XiaDanSuccessDialog(Activity mContext, int themeResId, View.OnClickListener mClickListener) {
        super(mContext, themeResId);
        this.mContext = mContext;
        this.mClickListener = mClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_xiadan_success);
        initView();
    }

    private void initView() {
        ivClose = (ImageView) findViewById(R.id.iv_close);

        ivClose.setOnClickListener(mClickListener);
    }
}

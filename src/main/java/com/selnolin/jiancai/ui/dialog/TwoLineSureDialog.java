/*
 * Shows two lines of text above a single confirm button. When the second constructor supplies a
 * listener, that listener handles the button, and the dialog stays open unless the listener
 * dismisses it. With the first constructor the button only dismisses the dialog. onCreate inflates
 * dialog_two_line_sure, and initView then applies the text and the click handler.
 */
package com.selnolin.jiancai.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.selnolin.jiancai.R;

public class TwoLineSureDialog extends Dialog {
    private Activity mContext;

    private TextView tvText1, tvText2, tvSure;
    private String text1, text2;
    private String textSure;
    /**
     * Left null by the first constructor, which makes initView fall back to a handler that only
     * dismisses.
     */
    private View.OnClickListener mClickListener;

    public TwoLineSureDialog(Activity mContext, int themeResId, String text1, String text2, String textSure) {
        super(mContext, themeResId);
        this.mContext = mContext;
        this.text1 = text1;
        this.text2 = text2;
        this.textSure = textSure;
    }

    public TwoLineSureDialog(Activity mContext, int themeResId, String text1, String text2, String textSure, View.OnClickListener mClickListener) {
        super(mContext, themeResId);
        this.mContext = mContext;
        this.text1 = text1;
        this.text2 = text2;
        this.textSure = textSure;
        this.mClickListener = mClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_two_line_sure);
        initView();
    }

    private void initView() {
        tvText1 = (TextView) findViewById(R.id.tv_text1);
        tvText2 = (TextView) findViewById(R.id.tv_text2);
        tvSure = (TextView) findViewById(R.id.tv_sure);

        tvText1.setText(text1);
        tvText2.setText(text2);

        // A null or empty label keeps the button text defined in the layout, so callers can pass
        // "" to accept the default wording.
        if (!TextUtils.isEmpty(textSure)) {
            tvSure.setText(textSure);
        }

        if (mClickListener != null) {
            tvSure.setOnClickListener(mClickListener);
        } else {
            tvSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }
}

/*
 * Two-button confirm dialog with one line of content. Button labels come from the layout unless
 * the six-argument constructor passes non-empty ones. Both buttons call the same caller-supplied
 * listener, which must check the clicked view and dismiss the dialog, since nothing in the dialog
 * dismisses it.
 */
package com.selnolin.jiancai.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.selnolin.jiancai.R;

public class OneLineDialog extends Dialog {
    private Activity mContext;

    private TextView tvContent, tvDialogCancel, tvDialogSure;
    private String content;
    private String textCancel, textSure;
    private View.OnClickListener mClickListener;

    public OneLineDialog(Activity mContext, int themeResId, String content, View.OnClickListener mClickListener) {
        super(mContext, themeResId);
        this.mContext = mContext;
        this.content = content;
        this.mClickListener = mClickListener;
    }

    public OneLineDialog(Activity mContext, int themeResId, String content, String textCancel, String textSure,
                         View.OnClickListener mClickListener) {
        super(mContext, themeResId);
        this.mContext = mContext;
        this.content = content;
        this.textCancel = textCancel;
        this.textSure = textSure;
        this.mClickListener = mClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_one_line);
        initView();
    }

    private void initView() {
        tvContent = (TextView) findViewById(R.id.tv_content);
        tvDialogCancel = (TextView) findViewById(R.id.tv_dialog_cancel);
        tvDialogSure = (TextView) findViewById(R.id.tv_dialog_sure);

        tvContent.setText(content);
        // Empty or null labels keep the layout's text, so the four-argument constructor, which
        // sets no labels, shows the layout's text on both buttons.
        if (!TextUtils.isEmpty(textCancel)) {
            tvDialogCancel.setText(textCancel);
        }
        if (!TextUtils.isEmpty(textSure)) {
            tvDialogSure.setText(textSure);
        }
        // The same listener goes on both buttons; a null listener leaves them with no click action
        // from this class.
        tvDialogCancel.setOnClickListener(mClickListener);
        tvDialogSure.setOnClickListener(mClickListener);
    }
}

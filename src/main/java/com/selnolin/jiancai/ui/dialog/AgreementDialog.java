/*
 * Shows the user and privacy agreement as HTML in a dialog that back and outside taps cannot
 * close, so the user must press one of the two buttons. Declining closes the dialog and finishes
 * the host activity. Agreeing hands control to the registered listener, or simply closes the
 * dialog when none is set.
 */
package com.selnolin.jiancai.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.selnolin.jiancai.R;

/**
 * 首次启动时的用户及隐私协议弹窗：同意后由调用方记下 IS_LOGIN_AGREEMENT，不同意则退出当前页面
 */
public class AgreementDialog extends Dialog {
    private Activity mContext;

    private TextView tvDialogTitle, tvContent, tvDialogCancel, tvDialogSure;
    private String content;
    private OnLickListener onLickListener;

    public AgreementDialog(Activity mContext, int themeResId, String content) {
        super(mContext, themeResId);
        this.mContext = mContext;
        this.content = content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_agreement);
        // Both flags are needed: setCancelable(false) blocks the back key and
        // setCanceledOnTouchOutside(false) blocks taps outside, leaving the buttons as the only
        // exits.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        tvDialogTitle = (TextView) findViewById(R.id.tv_dialog_title);
        tvContent = (TextView) findViewById(R.id.tv_content);
        tvDialogCancel = (TextView) findViewById(R.id.tv_dialog_cancel);
        tvDialogSure = (TextView) findViewById(R.id.tv_dialog_sure);

        tvDialogTitle.setText("用户及隐私协议");
        // Null content is shown as empty text instead of being passed to Html.fromHtml.
        tvContent.setText(Html.fromHtml(content == null ? "" : content));
        tvDialogCancel.setText("不同意");
        tvDialogSure.setText("同意");

        tvDialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                mContext.finish();
            }
        });
        tvDialogSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When a listener is set, the dialog stays open and closing it is left to the
                // listener.
                if (onLickListener != null) {
                    onLickListener.sureClick();
                } else {
                    dismiss();
                }
            }
        });
    }

    public void setOnLickListener(OnLickListener onLickListener) {
        this.onLickListener = onLickListener;
    }

    public interface OnLickListener {
        void sureClick();
    }
}

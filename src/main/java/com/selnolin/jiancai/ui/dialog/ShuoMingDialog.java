/*
 * Shows a modal with a title and body text taken from the constructor, plus a close icon that
 * dismisses it. The strings are only stored at construction and are applied in initView, which
 * onCreate runs right after inflating dialog_shuoming, so that layout must contain all three ids
 * looked up there.
 */
package com.selnolin.jiancai.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnolin.jiancai.R;

public class ShuoMingDialog extends Dialog {
    private Activity mContext;

    private TextView tvDialogTitle, tvDialogContent;
    private ImageView ivShuxingClose;
    /**
     * text1 becomes the title and text2 the body; nothing else writes them, so they cannot change
     * after construction.
     */
    private String text1, text2;

    public ShuoMingDialog(Activity mContext, int themeResId, String text1, String text2) {
        super(mContext, themeResId);
        this.mContext = mContext;
        this.text1 = text1;
        this.text2 = text2;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_shuoming);
        initView();
    }

    private void initView() {
        tvDialogTitle = (TextView) findViewById(R.id.tv_dialog_title);
        ivShuxingClose = (ImageView) findViewById(R.id.iv_shuxing_close);
        tvDialogContent = (TextView) findViewById(R.id.tv_dialog_content);

        tvDialogTitle.setText(text1);
        tvDialogContent.setText(text2);

        ivShuxingClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}

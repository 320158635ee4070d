/*
 * Single-button notice dialog: shows one line of content and a confirm button whose label comes
 * from the layout unless textSure is non-empty.
 */
package com.selnolin.jiancai.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.selnolin.jiancai.R;

public class OneLineSureDialog extends Dialog {
    private Activity mContext;

    private TextView tvContent, tvSure;
    private String content;
    private String textSure;
    private View.OnClickListener mClickListener;

    public OneLineSureDialog(Activity mContext, int themeResId, String content, String textSure,
                             View.OnClickListener mClickListener) {
        super(mContext, themeResId);
        this.mContext = mContext;
        this.content = content;
        this.textSure = textSure;
        this.mClickListener = mClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_one_line_sure);
        initView();
    }

    private void initView() {
        tvContent = (TextView) findViewById(R.id.tv_content);
        tvSure = (TextView) findViewById(R.id.tv_sure);

        tvContent.setText(content);
        if (!TextUtils.isEmpty(textSure)) {
            tvSure.setText(textSure);
        }

        // With a caller listener, the button does only what that listener does, so the caller must
        // dismiss the dialog. With null, the button simply dismisses, giving a plain acknowledge
        // dialog.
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

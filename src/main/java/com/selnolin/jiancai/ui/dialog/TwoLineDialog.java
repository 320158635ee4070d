/*
 * Shows two lines of text above cancel and confirm buttons, and both buttons share one
 * caller-supplied listener. That listener receives the clicked view and must tell the buttons
 * apart itself; nothing in this class dismisses the dialog. The three constructors differ only in
 * how many options they set: button labels change only when non-empty text is given, and type
 * picks an accent color. onCreate inflates dialog_two_line, then initView applies the stored
 * values.
 */
package com.selnolin.jiancai.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.selnolin.jiancai.R;

public class TwoLineDialog extends Dialog {
    private Activity mContext;

    private TextView tvText1, tvText2, tvDialogCancel, tvDialogSure;
    private String text1, text2;
    private String textCancel, textSure;
    /**
     * 0 by default, which leaves both colors as the layout sets them; 1 tints the second line and
     * 2 tints the confirm button with matching_color1, while any other value acts like 0.
     */
    private int type = 0;
    private View.OnClickListener mClickListener;

    public TwoLineDialog(Activity mContext, int themeResId, String text1, String text2, View.OnClickListener mClickListener) {
        super(mContext, themeResId);
        this.mContext = mContext;
        this.text1 = text1;
        this.text2 = text2;
        this.mClickListener = mClickListener;
    }

    public TwoLineDialog(Activity mContext, int themeResId, String text1, String text2, String textCancel, String textSure, View.OnClickListener mClickListener) {
        super(mContext, themeResId);
        this.mContext = mContext;
        this.text1 = text1;
        this.text2 = text2;
        this.textCancel = textCancel;
        this.textSure = textSure;
        this.mClickListener = mClickListener;
    }

    public TwoLineDialog(Activity mContext, int themeResId, String text1, String text2, String textCancel, String textSure, int type, View.OnClickListener mClickListener) {
        super(mContext, themeResId);
        this.mContext = mContext;
        this.text1 = text1;
        this.text2 = text2;
        this.textCancel = textCancel;
        this.textSure = textSure;
        this.type = type;
        this.mClickListener = mClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_two_line);
        initView();
    }

    private void initView() {
        tvText1 = (TextView) findViewById(R.id.tv_text1);
        tvText2 = (TextView) findViewById(R.id.tv_text2);
        tvDialogCancel = (TextView) findViewById(R.id.tv_dialog_cancel);
        tvDialogSure = (TextView) findViewById(R.id.tv_dialog_sure);

        tvText1.setText(text1);
        tvText2.setText(text2);

        if (type == 1) {
            tvText2.setTextColor(mContext.getResources().getColor(R.color.matching_color1));
        } else if (type == 2) {
            tvDialogSure.setTextColor(mContext.getResources().getColor(R.color.matching_color1));
        }

        // TextUtils.isEmpty treats null and "" the same way. So the two-text constructor, which
        // leaves both label fields null, keeps the layout's default button labels, and so does
        // passing "".
        if (!TextUtils.isEmpty(textCancel)) {
            tvDialogCancel.setText(textCancel);
        }
        if (!TextUtils.isEmpty(textSure)) {
            tvDialogSure.setText(textSure);
        }
        tvDialogCancel.setOnClickListener(mClickListener);
        tvDialogSure.setOnClickListener(mClickListener);
    }
}

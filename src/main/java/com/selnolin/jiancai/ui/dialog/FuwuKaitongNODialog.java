/*
 * A themed dialog with a cancel button that closes it and a confirm button whose click goes to a
 * caller-supplied listener; the dialog does not close itself on confirm.
 */
package com.selnolin.jiancai.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selnolin.jiancai.R;

public class FuwuKaitongNODialog extends Dialog {
    private Activity mContext;
    private View.OnClickListener mClickListener;

    private TextView tvText1;
    private TextView tvDialogCancel;
    private TextView tvDialogSure;

    /**
     * The Activity is kept to resolve the colour resource in initView; a null listener leaves the
     * confirm button without an action.
     */
    public FuwuKaitongNODialog(Activity context, int theme, View.OnClickListener listener) {
        super(context, theme);
        this.mContext = context;
        this.mClickListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_fuwu_no_kaitong);
        // Views exist only after setContentView, so lookups before it would return null.
        initView();
    }

    private void initView() {


        tvText1 = (TextView) findViewById(R.id.tv_text1);
        tvDialogCancel = (TextView) findViewById(R.id.tv_dialog_cancel);
        tvDialogSure = (TextView) findViewById(R.id.tv_dialog_sure);
        // Label and colour set here override whatever the layout defines.
        tvDialogSure.setText("立即开通");
        tvDialogSure.setTextColor(mContext.getResources().getColor(R.color.matching_color1));

        tvDialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });

        tvDialogSure.setOnClickListener(mClickListener);
    }
}

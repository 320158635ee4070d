/*
 * Tells a user their shop application was rejected and why, showing a null or empty reason as 无.
 * Cancel only closes the dialog. Reapply closes it, then starts the shop-opening activity with the
 * FUNCTION extra set, using the host activity as the context.
 */
package com.selnolin.jiancai.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.selnolin.jiancai.R;
import com.selnolin.jiancai.ui.activity.pintuan.KaiDianActivity;

/**
 * 开店申请被拒：显示拒绝原因，"重新申请"打开开店页（FUNCTION=1 走再次申请）
 */
public class KaiDianFailDialog extends Dialog {
    private Activity mContext;

    private TextView tvText1, tvText2, tvDialogCancel, tvDialogSure;
    private String reason;

    public KaiDianFailDialog(Activity mContext, int themeResId, String reason) {
        super(mContext, themeResId);
        this.mContext = mContext;
        this.reason = reason;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_kaidian_fail);
        initView();
    }

    private void initView() {
        tvText1 = (TextView) findViewById(R.id.tv_text1);
        tvText2 = (TextView) findViewById(R.id.tv_text2);
        tvDialogCancel = (TextView) findViewById(R.id.tv_dialog_cancel);
        tvDialogSure = (TextView) findViewById(R.id.tv_dialog_sure);

        tvText1.setText("您的开店申请未通过");
        // For example, a null or empty reason gives 原因：无, and reason "ABC" gives 原因：ABC.
        tvText2.setText("原因：" + (TextUtils.isEmpty(reason) ? "无" : reason));
        tvDialogCancel.setText("取消");
        tvDialogSure.setText("重新申请");
        // The reapply button uses matching_color1 from resources, the same colour FuWuDialog gives
        // its buy prompt.
        tvDialogSure.setTextColor(mContext.getResources().getColor(R.color.matching_color1));

        tvDialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tvDialogSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                Bundle bundle = new Bundle();
                bundle.putInt("FUNCTION", 1);
                Intent intent = new Intent(mContext, KaiDianActivity.class);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
    }
}

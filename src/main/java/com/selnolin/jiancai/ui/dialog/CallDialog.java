/*
 * Asks the user to confirm a phone call, showing a title (拨打电话 unless the four-argument
 * constructor supplies another) and the number. Confirming closes the dialog, then opens the
 * dialer with the number filled in, or shows a toast when the number is empty or no app can handle
 * dialing. Cancelling only closes the dialog.
 */
package com.selnolin.jiancai.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.selnolin.jiancai.R;

/**
 * 拨打电话确认框：确定后打开拨号界面并填好号码
 */
public class CallDialog extends Dialog {
    private Activity mContext;

    private TextView tvDialogTitle, tvPhone, tvDialogCancel, tvDialogSure;
    private String title = "拨打电话";
    private String phone;

    public CallDialog(Activity mContext, int themeResId, String phone) {
        super(mContext, themeResId);
        this.mContext = mContext;
        this.phone = phone;
    }

    public CallDialog(Activity mContext, int themeResId, String title, String phone) {
        super(mContext, themeResId);
        this.mContext = mContext;
        this.title = title;
        this.phone = phone;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_call);
        initView();
    }

    private void initView() {
        tvDialogTitle = (TextView) findViewById(R.id.tv_dialog_title);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        tvDialogCancel = (TextView) findViewById(R.id.tv_dialog_cancel);
        tvDialogSure = (TextView) findViewById(R.id.tv_dialog_sure);

        tvDialogTitle.setText(title);
        tvPhone.setText(phone);
        tvDialogSure.setText("呼叫");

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
                if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(mContext, "暂无联系电话", Toast.LENGTH_SHORT).show();
                    return;
                }
                // ACTION_DIAL with a tel: URI only opens the dialer with the number prefilled and
                // does not place the call; for example, phone 12345 becomes tel:12345.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                // resolveActivity returns null when no installed activity handles the intent.
                // Checking first avoids the ActivityNotFoundException that startActivity would
                // throw on such a device.
                if (intent.resolveActivity(mContext.getPackageManager()) != null) {
                    mContext.startActivity(intent);
                } else {
                    Toast.makeText(mContext, "无法拨打电话", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}

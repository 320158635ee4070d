/*
 * Shows a payment-success screen with the title "支付成功" and loads no data. Both the back icon and
 * the tv_pintuan text simply finish the activity, returning the user to whichever screen started
 * it.
 */
package com.selnolin.jiancai.ui.activity.pintuan;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnolin.jiancai.R;
import com.selnolin.jiancai.base.BaseActivity;

public class PinTuanSuccessActivity extends BaseActivity {

    private ImageView ivBack;
    private TextView tvPintuan;

    @Override
    public int getLayoutId() {
        return R.layout.activity_pintuan_success;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvPintuan = (TextView) findViewById(R.id.tv_pintuan);

        changeTitle("支付成功");

        ivBack.setOnClickListener(this);
        tvPintuan.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // Same effect as the back icon: nothing is passed back to the caller.
            case R.id.tv_pintuan:
                finish();
                break;
        }
    }
    
}

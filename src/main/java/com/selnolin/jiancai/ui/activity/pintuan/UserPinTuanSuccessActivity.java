/*
 * Shows a payment-success screen whose one action depends on the TYPE string in the launch bundle.
 * With "6" it is labelled 查看拼团 and opens MyPinTuanActivity; with any other value it is labelled
 * 继续拼团 and only closes the screen.
 */
package com.selnolin.jiancai.ui.activity.pintuan;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnolin.jiancai.R;
import com.selnolin.jiancai.base.BaseActivity;

/**
 * 用户拼团或参团成功页面
 */
public class UserPinTuanSuccessActivity extends BaseActivity {
    private ImageView ivBack;
    private TextView tvPintuan;

    private Bundle bundle;

    private String type;

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_pintuan_success;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvPintuan = (TextView) findViewById(R.id.tv_pintuan);

        bundle = getBundle();
        // TYPE must be present, because initView and onClick both call equals on it.
        type = bundle.getString("TYPE");

        changeTitle("支付成功");
        if (type.equals("6")) {
            tvPintuan.setText("查看拼团");
        } else {
            tvPintuan.setText("继续拼团");
        }

        ivBack.setOnClickListener(this);
        tvPintuan.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_pintuan:
                // The screen finishes in both branches. With TYPE "6" it is replaced by
                // MyPinTuanActivity; otherwise the user returns to the previous screen.
                if (type.equals("6")) {
                    startActivity(MyPinTuanActivity.class);
                }
                finish();
                break;
        }
    }

}

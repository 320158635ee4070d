/*
 * Shows the result screen after a payment or an order, reading TYPE, ID, PRICE and an optional
 * PAY_TYPE from the launching bundle in initView and using TYPE to pick the title, amount label
 * and buttons. onClick uses the same type and orderId fields to route. The first button opens
 * either the promotion-service screen or the order detail for orderId, and the second returns to
 * MainActivity. Every route finishes this screen.
 */
package com.selnolin.jiancai.ui.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnolin.jiancai.R;
import com.selnolin.jiancai.base.BaseActivity;
import com.selnolin.jiancai.common.Consts;
import com.selnolin.jiancai.ui.activity.main.MainActivity;
import com.selnolin.jiancai.ui.activity.my.MyTuiGuangFuWuActivity;

public class PaySuccessActivity extends BaseActivity {
    private ImageView ivBack;
    private TextView tvText;
    private TextView tvMoney;
    private LinearLayout llText;
    private TextView tvText1;
    private TextView tvText2;

    private TextView tvFunction1;
    private TextView tvFunction2;

    private Bundle bundle;
    private String type;
    private String orderId;
    private String price;
    /**
     * Defaults to "0" and is replaced only when the bundle carries a non-null PAY_TYPE.
     */
    private String pay_type = "0";

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay_success;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvText = (TextView) findViewById(R.id.tv_text);
        tvMoney = (TextView) findViewById(R.id.tv_money);
        llText = (LinearLayout) findViewById(R.id.ll_text);
        tvText1 = (TextView) findViewById(R.id.tv_text1);
        tvText2 = (TextView) findViewById(R.id.tv_text2);
        tvFunction1 = (TextView) findViewById(R.id.tv_function_1);
        tvFunction2 = (TextView) findViewById(R.id.tv_function_2);

        changeTitle("支付成功");

        bundle = getBundle();
        // TYPE must be present, because every branch below calls equals on it, and that throws
        // NullPointerException when the key is missing.
        type = bundle.getString("TYPE");
        orderId = bundle.getString("ID");
        price = bundle.getString("PRICE");
        if (bundle.getString("PAY_TYPE") != null)
            pay_type = bundle.getString("PAY_TYPE");

        // Type "5" labels the price as coins with no currency sign, and type "2" turns the screen
        // into an order-placed notice with the price shown as still due. Any other type shows it
        // as the amount paid, so PRICE "99.00" gives "实付金额 : ¥99.00".
        if (!type.equals("5")) {
            if (type.equals("2")) {
                changeTitle("下单成功");
                tvText.setText("下单成功");
                tvMoney.setText("待付金额 : ¥" + price);
            } else {
                tvMoney.setText("实付金额 : ¥" + price);
            }
        } else {
            tvMoney.setText("实付金币 : " + price);
        }

        // Types 4 and 5 reveal the extra text block and hide the second button, leaving only the
        // first one to tap.
        if (type.equals("4") || type.equals("5")) {
            llText.setVisibility(View.VISIBLE);
            tvText1.setText("您已开通推广服务");
            tvText2.setText("请去使用服务");

            tvFunction1.setText("我的推广服务");
            tvFunction2.setVisibility(View.GONE);
        }

        ivBack.setOnClickListener(this);
        tvFunction1.setOnClickListener(this);
        tvFunction2.setOnClickListener(this);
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
            case R.id.tv_function_1:
                // Only type 5 goes to the promotion-service list; every other type, including 4,
                // opens the order detail with the ID that came in.
                if (type.equals("5")) {
                    startActivity(MyTuiGuangFuWuActivity.class);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("ID", orderId);
                    startBundleActivity(UserOrderInfoActivity.class, bundle);
                }
                finish();
                break;
            case R.id.tv_function_2:
                // Sets the shared static Consts.Index before launching. With
                // FLAG_ACTIVITY_CLEAR_TOP, an existing MainActivity in the task has the activities
                // above it cleared rather than a new one being stacked on top.
                Consts.Index = 1;
                Intent intent = new Intent(mContext, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                break;
        }
    }
}

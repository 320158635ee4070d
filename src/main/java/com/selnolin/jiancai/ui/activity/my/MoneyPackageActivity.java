/*
 * Shows the wallet balance, opens the transaction list, and lets the user reach the withdrawal
 * screen only with a positive balance. initData shows the "money" string from the intent at once.
 * Every onResume then requests W_User_center with the same timestamp-keyed, encoded uid scheme and
 * overwrites money and the displayed text with the server value. The withdraw button parses
 * whatever money holds at that moment.
 */
package com.selnolin.jiancai.ui.activity.my;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnolin.jiancai.DESUtils.DESUtil;
import com.selnolin.jiancai.DESUtils.JiaMiUtils;
import com.selnolin.jiancai.R;
import com.selnolin.jiancai.base.BaseActivity;
import com.selnolin.jiancai.bean.UserInfoBean;
import com.selnolin.jiancai.common.Consts;
import com.selnolin.jiancai.common.HttpIP;
import com.selnolin.jiancai.common.SpParam;
import com.selnolin.jiancai.nohttp.CallServer;
import com.selnolin.jiancai.nohttp.CustomHttpListener;
import com.selnolin.jiancai.utils.PreferencesUtils;
import com.yanzhenjie.nohttp.NoHttp;

import java.util.Date;

import org.json.JSONObject;

public class MoneyPackageActivity extends BaseActivity {
    private ImageView ivBack;
    private TextView tvHeadTitle;
    private TextView tvMoney;
    private LinearLayout llMingxi;
    private Button btnSure;
    private TextView tvTixianShuoming;

    /**
     * Balance as text: first taken from the intent, then replaced by each successful user-info
     * reply; btn_sure parses it as a double.
     */
    private String money;

    @Override
    public int getLayoutId() {
        return R.layout.activity_money_package;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvHeadTitle = (TextView) findViewById(R.id.tv_head_title);
        tvMoney = (TextView) findViewById(R.id.tv_money);
        llMingxi = (LinearLayout) findViewById(R.id.ll_mingxi);
        btnSure = (Button) findViewById(R.id.btn_sure);
        tvTixianShuoming = (TextView) findViewById(R.id.tv_tixian_shuoming);

        changeTitle("我的钱包");
        ivBack.setOnClickListener(this);
        llMingxi.setOnClickListener(this);
        btnSure.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Shown straight away, before the onResume request answers.
        money = getIntent().getStringExtra("money");
        tvMoney.setText(money);

        tvTixianShuoming.setText(Consts.S_Tixian);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_mingxi:
                startActivity(MoneyDetailActivity.class);
                break;
            case R.id.btn_sure:
                // money has to hold numeric text here, because Double.parseDouble throws on null
                // or non-numbers. For example, "0.00" fails the > 0 test and shows the toast,
                // while "12.5" opens TiXianActivity.
                if (Double.parseDouble(money) > 0) {
                    startActivity(TiXianActivity.class);
                } else {
                    showToast("钱包余额为0，不能提现");
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The balance is fetched again each time the screen returns to view, including after
        // TiXianActivity or MoneyDetailActivity closes.
        getUserInfo();
    }

    // 获取用户信息
    private void getUserInfo() {
        try {
            // One seconds timestamp feeds the key, the static DESIV and the timestamp parameter,
            // the same way the transaction list builds its request.
            long time = new Date().getTime() / 1000;
            String key = JiaMiUtils.getkey(String.valueOf(time), PreferencesUtils.getString(mContext, SpParam.APPID));
            JiaMiUtils.DESIV = JiaMiUtils.getiv(String.valueOf(time), PreferencesUtils.getString(mContext, SpParam.APPSECRET));

            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "W_User_center");
            mRequest.add("uid", DESUtil.encode2(key, PreferencesUtils.getString(mContext, SpParam.USER_ID)));
            mRequest.add("timestamp", String.valueOf(time));
            mRequest.addHeader("appid", PreferencesUtils.getString(mContext, SpParam.APPID));
            mRequest.addHeader("appsecret", PreferencesUtils.getString(mContext, SpParam.APPSECRET));
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<UserInfoBean>(mContext, true, UserInfoBean.class) {
                @Override
                public void doWork(UserInfoBean bean, String result) {
                    UserInfoBean.DataBean dataBean = bean.getData();

                    // Only a successful reply updates money; on failure the previous value stays
                    // in place.
                    money = dataBean.getMoney();
                    tvMoney.setText(money);
                }

                @Override
                public void onFinally(JSONObject jo, String result, boolean isSuccess) {
                    super.onFinally(jo, result, isSuccess);
                }
            }, true, false);
        } catch (Exception e) {
        }
    }
}

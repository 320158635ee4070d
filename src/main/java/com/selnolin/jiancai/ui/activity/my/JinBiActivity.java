/*
 * Shows the user's gold-coin balance and links to the transaction details, the recharge screen and
 * the recharge agreement page. initData first fills the balance from the value cached in
 * preferences; then, each time the screen resumes, a "W_User_center" request is sent and its
 * returned balance overwrites the text. That request follows the same pattern as ordering a
 * package: a seconds timestamp derives a key and the shared static IV, and the uid is encrypted
 * before sending.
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
import com.selnolin.jiancai.ui.activity.main.WebAboutUsActivity;
import com.selnolin.jiancai.utils.PreferencesUtils;
import com.yanzhenjie.nohttp.NoHttp;

import java.util.Date;

import org.json.JSONObject;

/**
 * 金币
 */

public class JinBiActivity extends BaseActivity {

    private ImageView ivBack;
    private TextView tvHeadTitle;
    private TextView tvMoney;
    private LinearLayout llMingxi;
    private Button btnSure;
    private TextView tvXieyi;

    /**
     * Latest balance returned by the server; it is written here but not read anywhere in this
     * class.
     */
    private String jinbi;

    @Override
    public int getLayoutId() {
        return R.layout.activity_jinbi;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvHeadTitle = (TextView) findViewById(R.id.tv_head_title);
        tvMoney = (TextView) findViewById(R.id.tv_money);
        llMingxi = (LinearLayout) findViewById(R.id.ll_mingxi);
        btnSure = (Button) findViewById(R.id.btn_sure);
        tvXieyi = (TextView) findViewById(R.id.tv_xieyi);

        changeTitle("我的金币");
        ivBack.setOnClickListener(this);
        llMingxi.setOnClickListener(this);
        btnSure.setOnClickListener(this);
        tvXieyi.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Shows the cached balance at once, so the amount is visible before the server reply
        // arrives.
        tvMoney.setText(PreferencesUtils.getString(mContext, SpParam.JINBI));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back://返回
                finish();
                break;
            case R.id.ll_mingxi://交易明细
                startActivity(JinBiDetailActivity.class);
                break;
            case R.id.btn_sure://充值
                startActivity(ChongZhiActivity.class);
                break;
            case R.id.tv_xieyi://金币充值协议
                Bundle bundle = new Bundle();
                // Opens the web page with type 9 and the recharge description title.
                bundle.putInt("type", 9);
                bundle.putString("title", "金币充值说明");
                startBundleActivity(WebAboutUsActivity.class, bundle);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching again on every resume means the amount is refreshed after returning from
        // recharge or details.
        getUserInfo();
    }

    private void getUserInfo() {
        try {
            // The key and IV below are both derived from this one timestamp, which is also sent as
            // a parameter.
            long timeStamp = new Date().getTime() / 1000;
            String appID = PreferencesUtils.getString(mContext, SpParam.APPID);
            String appSecret = PreferencesUtils.getString(mContext, SpParam.APPSECRET);
            String Skey = JiaMiUtils.getkey(String.valueOf(timeStamp), appID);
            // Sets the static IV before encode2 runs; other screens overwrite the same field.
            JiaMiUtils.DESIV = JiaMiUtils.getiv(String.valueOf(timeStamp), appSecret);
            String uID = PreferencesUtils.getString(mContext, SpParam.USER_ID);

            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "W_User_center");
            mRequest.add("uid", DESUtil.encode2(Skey, uID));
            mRequest.add("timestamp", String.valueOf(timeStamp));

            mRequest.addHeader("appid", PreferencesUtils.getString(mContext, SpParam.APPID));
            mRequest.addHeader("appsecret", PreferencesUtils.getString(mContext, SpParam.APPSECRET));
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<UserInfoBean>(mContext, true, UserInfoBean.class) {
                @Override
                public void doWork(UserInfoBean bean, String msg) {
                    UserInfoBean.DataBean dataBean = bean.getData();
                    // Only the text view is updated; the cached preference value stays as it was.
                    jinbi = dataBean.getJinBi();
                    tvMoney.setText(jinbi);
                }

                @Override
                public void onFinally(JSONObject json, String Msg, boolean isSuccess) {
                    super.onFinally(json, Msg, isSuccess);
                }
            }, true, false);
        } catch (Exception e) {
        }
    }
}

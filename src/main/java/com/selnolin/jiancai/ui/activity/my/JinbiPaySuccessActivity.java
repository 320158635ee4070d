/*
 * Shows a payment-success screen whose button reloads the user's data with action "W_User_center".
 * The returned coin balance is saved to preferences under SpParam.JINBI, then JinBiActivity is
 * started and this screen closes. initData does nothing, so no request is made until the button is
 * pressed, and the back icon simply finishes the activity.
 */
package com.selnolin.jiancai.ui.activity.my;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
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

public class JinbiPaySuccessActivity extends BaseActivity {
    private LinearLayout llText;
    private TextView tvText1, tvText2, tvFunction1;
    private ImageView ivBack;
    private TextView tvHeadTitle;
    private LinearLayout llTitleRight;
    private ImageView ivTitleRight;
    private TextView tvTitleRight;
    private View viewHead;

    @Override
    public int getLayoutId() {
        return R.layout.activity_jinbi_pay_success;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvHeadTitle = (TextView) findViewById(R.id.tv_head_title);
        llTitleRight = (LinearLayout) findViewById(R.id.ll_title_right);
        ivTitleRight = (ImageView) findViewById(R.id.iv_title_right);
        tvTitleRight = (TextView) findViewById(R.id.tv_title_right);
        viewHead = (View) findViewById(R.id.view_head);
        llText = (LinearLayout) findViewById(R.id.ll_text);
        tvText1 = (TextView) findViewById(R.id.tv_text1);
        tvText2 = (TextView) findViewById(R.id.tv_text2);
        tvFunction1 = (TextView) findViewById(R.id.tv_function_1);

        // Sets the header title through the base class.
        changeTitle("支付成功");

        ivBack.setOnClickListener(this);
        // The function button is the only path that sends a request from this screen.
        tvFunction1.setOnClickListener(this);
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
                getUserInfo();
                break;
        }
    }

    private void getUserInfo() {
        try {
            // Same request scheme as elsewhere: one seconds value drives the key, the static
            // JiaMiUtils.DESIV and the timestamp parameter.
            long time = new Date().getTime() / 1000;
            String key = JiaMiUtils.getkey(String.valueOf(time), PreferencesUtils.getString(mContext, SpParam.APPID));
            JiaMiUtils.DESIV = JiaMiUtils.getiv(String.valueOf(time), PreferencesUtils.getString(mContext, SpParam.APPSECRET));

            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "W_User_center");
            // The user id is encrypted with the key derived from the timestamp and APPID.
            mRequest.add("uid", DESUtil.encode2(key, PreferencesUtils.getString(mContext, SpParam.USER_ID)));
            mRequest.add("timestamp", String.valueOf(time));
            mRequest.addHeader("appid", PreferencesUtils.getString(mContext, SpParam.APPID));
            mRequest.addHeader("appsecret", PreferencesUtils.getString(mContext, SpParam.APPSECRET));

            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<UserInfoBean>(mContext, true, UserInfoBean.class) {
                @Override
                public void doWork(UserInfoBean bean, String info) {
                    // The balance is stored before JinBiActivity starts, so the saved value is
                    // already updated when the next screen opens.
                    PreferencesUtils.putString(mContext, SpParam.JINBI, bean.getData().getJinBi());

                    startActivity(JinBiActivity.class);
                    // Finishing removes this success screen from the back stack, so Back from
                    // JinBiActivity does not return here.
                    finish();
                }

                @Override
                public void onFinally(JSONObject object, String info, boolean isSuccess) {
                    // Nothing extra is done after the request. If it fails, the screen stays open
                    // and the button can be pressed again.
                    super.onFinally(object, info, isSuccess);

                }
            }, true, true);
        } catch (Exception e) {

        }

    }

}

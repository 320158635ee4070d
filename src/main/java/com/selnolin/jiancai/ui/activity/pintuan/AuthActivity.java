/*
 * Collects a real name and an ID card number, and posts them to the server as a real-name
 * certification request once both are non-empty. The click handler validates the input and calls
 * auth(). auth() derives a per-request key from the current Unix time in seconds and the stored
 * app credentials, encodes the user id with that key, and sends the request. On a success response
 * the returned certification flag is saved to preferences and the screen closes.
 */
package com.selnolin.jiancai.ui.activity.pintuan;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.selnolin.jiancai.DESUtils.DESUtil;
import com.selnolin.jiancai.DESUtils.JiaMiUtils;
import com.selnolin.jiancai.R;
import com.selnolin.jiancai.base.BaseActivity;
import com.selnolin.jiancai.bean.AuthBean;
import com.selnolin.jiancai.common.Consts;
import com.selnolin.jiancai.common.HttpIP;
import com.selnolin.jiancai.common.SpParam;
import com.selnolin.jiancai.nohttp.CallServer;
import com.selnolin.jiancai.nohttp.CustomHttpListener;
import com.selnolin.jiancai.utils.PreferencesUtils;
import com.yanzhenjie.nohttp.NoHttp;

import java.util.Date;

import org.json.JSONObject;

// 实名认证
public class AuthActivity extends BaseActivity {

    private ImageView ivBack;
    private EditText etName, etCardNum;
    private Button btnSure;

    /**
     * Trimmed copies of the two inputs, refreshed on every tap of the confirm button and read
     * later by auth() when it builds the request.
     */
    private String name, cardNum;

    @Override
    public int getLayoutId() {
        return R.layout.activity_auth;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        etName = (EditText) findViewById(R.id.et_name);
        etCardNum = (EditText) findViewById(R.id.et_card_num);
        btnSure = (Button) findViewById(R.id.btn_sure);

        changeTitle("实名认证");
        ivBack.setOnClickListener(this);
        btnSure.setOnClickListener(this);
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

            case R.id.btn_sure:
                // Trimming first means input made only of spaces counts as empty and is rejected
                // by the checks below. The name is checked before the card number, so only one
                // toast shows at a time.
                name = etName.getText().toString().trim();
                cardNum = etCardNum.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    showToast("请输入姓名");
                    return;
                }

                if (TextUtils.isEmpty(cardNum)) {
                    showToast("请输入身份证号");
                    return;
                }

                auth();

                break;
        }
    }

    /**
     * 实名认证
     */
    private void auth() {
        try {
            // Milliseconds divided by 1000 gives whole seconds. The same value feeds the key and
            // IV derivation and is sent as the timestamp parameter, so all three match within one
            // request.
            long timestamp = new Date().getTime() / 1000;
            String temp = JiaMiUtils.getkey(timestamp + "", PreferencesUtils.getString(mContext, SpParam.APPID));
            // Assigns a static field on JiaMiUtils, so this value is shared across the whole
            // process. It is set here before encode2 runs on the uid below.
            JiaMiUtils.DESIV = JiaMiUtils.getiv(timestamp + "", PreferencesUtils.getString(mContext, SpParam.APPSECRET));

            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "UserTrueNameCertification");
            mRequest.add("uid", DESUtil.encode2(temp, PreferencesUtils.getString(mContext, SpParam.USER_ID)));  // 加密uid
            mRequest.add("timestamp", timestamp + "");
            mRequest.add("TrueName", name);
            mRequest.add("IdCart", cardNum);

            mRequest.addHeader("appid", PreferencesUtils.getString(mContext, SpParam.APPID));
            mRequest.addHeader("appsecret", PreferencesUtils.getString(mContext, SpParam.APPSECRET));

            CallServer.getRequestInstance().add(mContext, 0,  mRequest, new CustomHttpListener<AuthBean>(mContext, true, AuthBean.class) {
                @Override
                public void doWork(AuthBean bean, String json) {
                    try {
                        showToast(bean.getMsg());
                        // Saves the certification state the server reports, so code that reads
                        // IS_SHIMING sees it after this activity finishes.
                        PreferencesUtils.putInt(mContext, SpParam.IS_SHIMING, bean.getData().getIsShiming());

                        finish();

                    } catch (Exception e) {

                    }
                }

                @Override
                public void onFinally(JSONObject jo, String json, boolean isSuccess) {
                    super.onFinally(jo, json, isSuccess);

                }

            }, true, true);
        } catch (Exception e) {

        }
    }
}

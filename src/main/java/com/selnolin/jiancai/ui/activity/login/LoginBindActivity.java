/*
 * Binds a third-party sign-in, identified by the openid and type passed in the launching bundle,
 * to a phone number that has been verified by SMS code. Tapping the get-code view checks the
 * number and posts a code request. The confirm button checks phone and code and posts a bind
 * request that carries openid and type. A successful bind fills loginData, which loginSuccess
 * turns into a push alias and stored preferences before it clears the login screens and opens the
 * main screen. The phone and count fields are shared across these steps.
 */
package com.selnolin.jiancai.ui.activity.login;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnolin.jiancai.DESUtils.DESUtil;
import com.selnolin.jiancai.R;
import com.selnolin.jiancai.base.ActivityStack;
import com.selnolin.jiancai.base.BaseActivity;
import com.selnolin.jiancai.bean.Event;
import com.selnolin.jiancai.bean.GetCodeBean;
import com.selnolin.jiancai.bean.LoginBean;
import com.selnolin.jiancai.common.Consts;
import com.selnolin.jiancai.common.HttpIP;
import com.selnolin.jiancai.common.Params;
import com.selnolin.jiancai.common.SpParam;
import com.selnolin.jiancai.jpush.TagAliasOperatorHelper;
import com.selnolin.jiancai.nohttp.CallServer;
import com.selnolin.jiancai.nohttp.CustomHttpListener;
import com.selnolin.jiancai.ui.activity.main.MainActivity;
import com.selnolin.jiancai.utils.EventBusUtil;
import com.selnolin.jiancai.utils.PreferencesUtils;
import com.selnolin.jiancai.views.TimeCount;
import com.yanzhenjie.nohttp.NoHttp;

import org.json.JSONObject;

public class LoginBindActivity extends BaseActivity {

    private ImageView ivBack;
    private EditText etPhone;
    private ImageView ivDelPhone;
    private EditText etCode;
    private TextView tvGetCode;
    private Button btnSure;
    private TextView tvFindPwd;

    /**
     * Countdown on the get-code view; it is replaced on each successful code request and cancelled
     * in onDestroy.
     */
    private TimeCount count;
    /**
     * Trimmed phone text, rewritten both when a code is requested and when binding; loginSuccess
     * stores the value last read by httpBindPhone.
     */
    private String phone;
    private String code;
    /**
     * Sign-in kind from the launching bundle; it goes into both the code request and the bind
     * request.
     */
    private String type;
    /**
     * External id from the launching bundle, sent only with the bind request.
     */
    private String openid;
    /**
     * Server user record from a successful bind, read later by loginSuccess.
     */
    private LoginBean.DataBean loginData;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login_bind;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        etPhone = (EditText) findViewById(R.id.et_phone);
        ivDelPhone = (ImageView) findViewById(R.id.iv_del_phone);
        etCode = (EditText) findViewById(R.id.et_code);
        tvGetCode = (TextView) findViewById(R.id.tv_get_code);
        btnSure = (Button) findViewById(R.id.btn_sure);
        tvFindPwd = (TextView) findViewById(R.id.tv_find_pwd);

        ivBack.setOnClickListener(this);
        ivDelPhone.setOnClickListener(this);
        tvGetCode.setOnClickListener(this);
        btnSure.setOnClickListener(this);
        tvFindPwd.setOnClickListener(this);

        // Both bundle values are captured once here and reused by every later request from this
        // screen.
        openid = getBundle().getString("openid");
        type = getBundle().getString("type");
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
            case R.id.iv_del_phone:
                etPhone.setText("");
                break;
            case R.id.tv_get_code:
                phone = etPhone.getText().toString().trim();
                // Only the length is checked: after trim, exactly 11 characters passes, so "138
                // 0013 8000" (13 characters) is rejected while any 11-character text goes through.
                if (phone.length() != 11) {
                    showToast("手机号不合法");
                    return;
                }
                getCode();
                break;
            case R.id.btn_sure:
                httpBindPhone();
                break;
            case R.id.tv_find_pwd:
                startActivity(FindPwdActivity.class);
                break;
        }
    }

    private void getCode() {
        try {
            // The phone is DES-encoded with Params.DESKEY before sending, and the what field is
            // fixed at 0.
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "user_other_code");
            mRequest.add("tel", DESUtil.encode(Params.DESKEY, phone));
            mRequest.add("type", type);
            mRequest.add("what", 0);

            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<GetCodeBean>(mContext, true, GetCodeBean.class) {
                @Override
                public void doWork(GetCodeBean entity, String json) {
                    try {
                        // Cancel any earlier countdown so two timers never drive tvGetCode at
                        // once, for example when a second code is requested.
                        if (count != null) {
                            count.cancel();
                        }
                        // 60 * 1000 gives a 60 000 ms span with 1 000 ms steps, which is 60 ticks.
                        count = new TimeCount(tvGetCode, 60 * 1000, 1000);
                        count.start();

                        showToast("请注意接收验证码");
                    } catch (Exception e) {

                    }
                }

                @Override
                public void onFinally(JSONObject object, String msg, boolean isSuccess) {
                    super.onFinally(object, msg, isSuccess);
                }
            },
                    true, true);
        } catch (Exception e) {

        }
    }

    private void httpBindPhone() {
        phone = etPhone.getText().toString().trim();
        code = etCode.getText().toString().trim();

        // The number is checked again here because confirm can be pressed without first requesting
        // a code.
        if (phone.length() != 11) {
            showToast("手机号不合法");
            return;
        }

        // The code only has to be non-empty here; whether it matches is decided by the server's
        // reply.
        if (TextUtils.isEmpty(code)) {
            showToast("验证码不能为空");
            return;
        }

        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "other_login_bind");
            // Unlike the code request, the phone is sent as typed and trimmed, not DES-encoded.
            mRequest.add("tel", phone);
            mRequest.add("code", code);
            mRequest.add("type", type);
            mRequest.add("openid", openid);

            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<LoginBean>(mContext, true, LoginBean.class) {
                @Override
                public void doWork(LoginBean entity, String json) {
                    // The data is stored first because loginSuccess reads loginData instead of
                    // taking it as an argument.
                    loginData = entity.getData();
                    loginSuccess();
                }

                @Override
                public void onFinally(JSONObject object, String msg, boolean isSuccess) {
                    super.onFinally(object, msg, isSuccess);
                }
            },
                    true, true);
        } catch (Exception e) {

        }
    }

    private void loginSuccess() {
        try {
            // 设置jpush别名
            TagAliasOperatorHelper.TagAliasBean alias = new TagAliasOperatorHelper.TagAliasBean();
            // The alias is "U_" plus the user id, so id 42 gives "U_42"; action 2 and the alias
            // flag are handed to the helper as they are.
            alias.action = 2;
            alias.alias = "U_" + loginData.getId();
            alias.isAliasAction = true;
            TagAliasOperatorHelper.getInstance().handleAction(getApplicationContext(), 0, alias);

            // These keys, with IS_LOGIN set to 1, make up the stored session that other screens
            // read.
            PreferencesUtils.putString(mContext, SpParam.USER_PHONE, phone);
            PreferencesUtils.putString(mContext, SpParam.USER_ID, loginData.getId());
            PreferencesUtils.putString(mContext, SpParam.NICK_NAME, loginData.getU_nick());
            PreferencesUtils.putString(mContext, SpParam.APPID, loginData.getAppid());
            PreferencesUtils.putString(mContext, SpParam.APPSECRET, loginData.getAppsecret());
            PreferencesUtils.putString(mContext, SpParam.RONGYUN_TOKEN, loginData.getU_token());
            PreferencesUtils.putInt(mContext, SpParam.IS_LOGIN, 1);
            PreferencesUtils.putString(mContext, SpParam.HEAD_PIC, loginData.getU_head());
            PreferencesUtils.putString(mContext, SpParam.U_ROLE, loginData.getU_role());

            // Clear the activity stack, open the main screen, send event 0 through the event bus,
            // then pop the login and register-bind screens and finish this one.
            ActivityStack.getScreenManager().popAllActivitys();
            startActivity(MainActivity.class);
            EventBusUtil.sendEvent(new Event<>(0));
            ActivityStack.getScreenManager().popOneActivity(LoginActivity.class);
            ActivityStack.getScreenManager().popOneActivity(RegisterBindActivity.class);
            finish();
        } catch (Exception e) {

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancel the countdown so it stops updating tvGetCode once the screen is gone.
        if (count != null) {
            count.cancel();
        }
    }
}

/*
 * Registers a new account tied to a third-party sign-in and logs the user in with it. The openid
 * and type handed in by the launching screen go out with both server calls. Tapping the code view
 * checks the phone number and asks the server for a code, then starts a countdown on that view.
 * The confirm button checks all four fields, posts the registration, and on success passes the
 * returned user data to loginSuccess. loginSuccess registers a push alias, saves the session in
 * preferences and swaps the activity stack for MainActivity.
 */
package com.selnolin.jiancai.ui.activity.login;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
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

public class RegisterBindActivity extends BaseActivity {

    private ImageView ivBack;
    private EditText etPhone;
    private ImageView ivDelPhone;
    private EditText etCode;
    private TextView tvGetCode;
    private EditText etPwd;
    private ImageView ivShowPwd;
    private EditText etPwdAgain;
    private ImageView ivShowPwdAgain;
    private Button btnSure;
    private TextView tvLogin;

    @Override
    public void initData() {

    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        etPhone = (EditText) findViewById(R.id.et_phone);
        ivDelPhone = (ImageView) findViewById(R.id.iv_del_phone);
        etCode = (EditText) findViewById(R.id.et_code);
        tvGetCode = (TextView) findViewById(R.id.tv_get_code);
        etPwd = (EditText) findViewById(R.id.et_pwd);
        ivShowPwd = (ImageView) findViewById(R.id.iv_show_pwd);
        etPwdAgain = (EditText) findViewById(R.id.et_pwd_again);
        ivShowPwdAgain = (ImageView) findViewById(R.id.iv_show_pwd_again);
        btnSure = (Button) findViewById(R.id.btn_sure);
        tvLogin = (TextView) findViewById(R.id.tv_login);

        ivBack.setOnClickListener(this);
        ivDelPhone.setOnClickListener(this);
        ivShowPwd.setOnClickListener(this);
        ivShowPwdAgain.setOnClickListener(this);
        tvGetCode.setOnClickListener(this);
        btnSure.setOnClickListener(this);
        tvLogin.setOnClickListener(this);

        // Both values are read from the launching bundle once, when the views are built, and are
        // later sent with each request and passed on to LoginBindActivity. A bundle without these
        // keys leaves them null.
        openid = getBundle().getString("openid");
        type = getBundle().getString("type");

    }

    /**
     * Each flag tracks whether its password field currently shows plain text. Both start false, so
     * both fields start masked.
     */
    private boolean isShowPwd = false;
    private boolean isShowPwdAgain = false;

    private String openid;
    private String type;

    private String phone;
    private String code;
    private String pwd;
    private String pwdAgain;
    /**
     * The countdown from the most recent successful code request. It stays null until the first
     * one succeeds.
     */
    private TimeCount count;

    @Override
    public int getLayoutId() {
        return R.layout.activity_register_bind;
    }

    @Override
    public void onClick(View v) {
        // Every clickable view registered in initView uses this activity as its listener, so the
        // view id picks the action.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.iv_del_phone:
                etPhone.setText("");
                break;

            case R.id.iv_show_pwd:
                // Flipping the flag first means the branch below applies the new state. The first
                // tap sets it to true and reveals the text.
                isShowPwd = !isShowPwd;
                if (isShowPwd) {
                    ivShowPwd.setImageResource(R.mipmap.xianshi);
                    etPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    ivShowPwd.setImageResource(R.mipmap.buxianshi);
                    etPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Changing the transformation method can move the caret. Setting the selection to
                // the text length puts it back after the last character.
                etPwd.setSelection(etPwd.length());
                break;

            case R.id.iv_show_pwd_again:
                isShowPwdAgain = !isShowPwdAgain;
                if (isShowPwdAgain) {
                    ivShowPwdAgain.setImageResource(R.mipmap.xianshi);
                    etPwdAgain.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    ivShowPwdAgain.setImageResource(R.mipmap.buxianshi);
                    etPwdAgain.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                etPwdAgain.setSelection(etPwdAgain.length());
                break;

            case R.id.tv_get_code:
                phone = etPhone.getText().toString().trim();
                // Only the trimmed length is checked. Spaces inside the number stay, so "138 0000
                // 0000" is 13 characters and is rejected, while any 11 characters pass.
                if (phone.length() != 11) {
                    showToast("手机号不合法");
                    return;
                }
                getCode();
                break;

            case R.id.btn_sure:
                httpBindNerPhone();
                break;

            case R.id.tv_login:
                // The same openid and type are forwarded so the bind-by-login screen can finish
                // the same third-party binding.
                Bundle bundle = new Bundle();
                bundle.putString("openid", openid);
                bundle.putString("type", type);
                startBundleActivity(LoginBindActivity.class, bundle);
                break;
        }
    }

    private void getCode() {
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "user_other_code");
            // The phone number is encoded with DESUtil.encode and Params.DESKEY before it is added
            // to this request.
            mRequest.add("tel", DESUtil.encode(Params.DESKEY, phone));
            mRequest.add("type", type);
            mRequest.add("what", 1);

            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<GetCodeBean>(mContext, true, GetCodeBean.class) {
                @Override
                public void doWork(GetCodeBean code, String info) {
                    try {
                        // A repeated successful request first cancels the running countdown, so
                        // only one countdown drives tvGetCode at a time.
                        if (count != null)
                            count.cancel();
                        // 60 * 1000 = 60000 ms in total with a 1000 ms step, which is sixty
                        // one-second ticks.
                        count = new TimeCount(tvGetCode, 60 * 1000, 1000);
                        count.start();
                        showToast("请注意接收验证码");
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onFinally(JSONObject jo, String info, boolean isSuccess) {
                    super.onFinally(jo, info, isSuccess);
                }
            }, true, true);
        } catch (Exception e) {
        }
    }

    private void httpBindNerPhone() {
        // All four fields are re-read from the views on each press and stored in fields.
        // loginSuccess later saves the phone value kept here.
        phone = etPhone.getText().toString().trim();
        code = etCode.getText().toString().trim();
        pwd = etPwd.getText().toString().trim();
        pwdAgain = etPwdAgain.getText().toString().trim();

        // The checks run in order and stop at the first failure with a toast: phone length, then
        // an empty code, then password length, then whether the two passwords match.
        if (phone.length() != 11) {
            showToast("手机号不合法");
            return;
        }

        if (TextUtils.isEmpty(code)) {
            showToast("验证码不能为空");
            return;
        }

        // Both entries must be at least 8 characters after trimming. "abc1234" (7) fails and
        // "abc12345" (8) passes. No upper length is enforced here.
        if (pwd.length() < 8 || pwdAgain.length() < 8) {
            showToast("请输入8-20位密码");
            return;
        }

        // This is reached only when both passwords are long enough, so it compares two non-empty
        // strings.
        if (!pwdAgain.equals(pwd)) {
            showToast("两次密码输入不一致");
            return;
        }

        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);

            // The registration request sends tel, pwd and code as typed, together with the type
            // and openid received from the launching screen.
            mRequest.add("action", "user_other_reg");
            mRequest.add("tel", phone);
            mRequest.add("pwd", pwd);
            mRequest.add("code", code);
            mRequest.add("type", type);
            mRequest.add("openid", openid);

            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<LoginBean>(mContext, true, LoginBean.class) {
                @Override
                public void doWork(LoginBean loginBean, String info) {
                    // loginData has to be set before loginSuccess runs, because loginSuccess reads
                    // every stored value from it.
                    loginData = loginBean.getData();
                    loginSuccess();
                }

                @Override
                public void onFinally(JSONObject jo, String info, boolean isSuccess) {
                    super.onFinally(jo, info, isSuccess);
                }
            }, true, true);
        } catch (Exception e) {
        }
    }

    /**
     * Holds the user data from the latest successful registration response. It is only read in
     * loginSuccess.
     */
    private LoginBean.DataBean loginData;

    private void loginSuccess() {
        try {
            TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
            tagAliasBean.action = 2;
            // The push alias is the user id with a "U_" prefix, so id "42" becomes "U_42".
            tagAliasBean.alias = "U_" + loginData.getId();
            tagAliasBean.isAliasAction = true;
            TagAliasOperatorHelper.getInstance().handleAction(getApplicationContext(), 0, tagAliasBean);

            // These preferences make up the saved session. IS_LOGIN is set to 1, and U_ROLE is
            // always set to "1" here, whatever the response contains.
            PreferencesUtils.putString(mContext, SpParam.USER_PHONE, phone);
            PreferencesUtils.putString(mContext, SpParam.USER_ID, loginData.getId());
            PreferencesUtils.putString(mContext, SpParam.NICK_NAME, loginData.getU_nick());
            PreferencesUtils.putString(mContext, SpParam.APPID, loginData.getAppid());
            PreferencesUtils.putString(mContext, SpParam.APPSECRET, loginData.getAppsecret());
            PreferencesUtils.putString(mContext, SpParam.RONGYUN_TOKEN, loginData.getU_token());
            PreferencesUtils.putInt(mContext, SpParam.IS_LOGIN, 1);
            PreferencesUtils.putString(mContext, SpParam.HEAD_PIC, loginData.getU_head());
            PreferencesUtils.putString(mContext, SpParam.U_ROLE, "1");

            // popAllActivitys runs before MainActivity is started, so the new screen is launched
            // after the stack call. Only then is the event sent, LoginActivity popped and this
            // activity finished.
            ActivityStack.getScreenManager().popAllActivitys();
            startActivity(MainActivity.class);

            EventBusUtil.sendEvent(new Event<>(0));
            ActivityStack.getScreenManager().popOneActivity(LoginActivity.class);
            finish();
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any countdown still running from getCode, so it stops when the screen goes away.
        // It stays null if no code was ever requested.
        if (count != null)
            count.cancel();
    }
}

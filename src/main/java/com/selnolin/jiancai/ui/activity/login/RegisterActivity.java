/*
 * Registers a new account from a phone number, an SMS code, a password typed twice and an optional
 * invitation code. The get-code view checks the phone and posts an encoded code request, and a
 * successful reply starts a 60-second countdown on that view. The confirm button reads every input
 * and runs the checks in a fixed order. It stops at the first failure with a toast; otherwise it
 * posts the registration. On success the returned user record is written to preferences as a
 * logged-in session, and the main screen replaces this one.
 */
package com.selnolin.jiancai.ui.activity.login;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnolin.jiancai.DESUtils.DESUtil;
import com.selnolin.jiancai.R;
import com.selnolin.jiancai.base.BaseActivity;
import com.selnolin.jiancai.bean.GetCodeBean;
import com.selnolin.jiancai.bean.LoginBean;
import com.selnolin.jiancai.common.Consts;
import com.selnolin.jiancai.common.HttpIP;
import com.selnolin.jiancai.common.Params;
import com.selnolin.jiancai.common.SpParam;
import com.selnolin.jiancai.nohttp.CallServer;
import com.selnolin.jiancai.nohttp.CustomHttpListener;
import com.selnolin.jiancai.ui.activity.main.MainActivity;
import com.selnolin.jiancai.ui.activity.main.WebAboutUsActivity;
import com.selnolin.jiancai.utils.PreferencesUtils;
import com.selnolin.jiancai.views.TimeCount;
import com.yanzhenjie.nohttp.NoHttp;

import org.json.JSONObject;

public class RegisterActivity extends BaseActivity {

    private ImageView ivBack;
    private EditText etPhone;
    private ImageView ivDelPhone;
    private EditText etCode;
    private TextView tvGetCode;
    private EditText etPwd;
    private ImageView ivShowPwd;
    private EditText etPwdAgain;
    private ImageView ivShowPwdAgain;
    private EditText etYaoqingCode;
    private ImageView ivDelYaoqing;
    private CheckBox cbChoose;
    private TextView tvXieyi;
    private Button btnSure;

    /**
     * Set on each confirm tap; the get-code tap also writes it, and getCode sends the value read
     * there.
     */
    private String phone;
    private String code;
    private String yaoqingCode;
    private String pwd;
    private String pwdAgain;
    /**
     * Countdown on the get-code view; it is replaced on each successful code request and cancelled
     * in onDestroy.
     */
    private TimeCount count;
    /**
     * Whether each password field currently shows plain text; both start false, so the first tap
     * on an eye icon reveals that field.
     */
    private boolean isShowPwd;
    private boolean isShowPwdAgain;

    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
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
        etYaoqingCode = (EditText) findViewById(R.id.et_yaoqing_code);
        ivDelYaoqing = (ImageView) findViewById(R.id.iv_del_yaoqing);
        cbChoose = (CheckBox) findViewById(R.id.cb_choose);
        tvXieyi = (TextView) findViewById(R.id.tv_xieyi);
        btnSure = (Button) findViewById(R.id.btn_sure);

        ivBack.setOnClickListener(this);
        ivDelPhone.setOnClickListener(this);
        tvGetCode.setOnClickListener(this);
        ivShowPwd.setOnClickListener(this);
        ivShowPwdAgain.setOnClickListener(this);
        ivDelYaoqing.setOnClickListener(this);
        tvXieyi.setOnClickListener(this);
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
            case R.id.iv_del_phone:
                etPhone.setText("");
                break;
            case R.id.tv_get_code:
                phone = etPhone.getText().toString().trim();
                // Only the length is checked: after trim, exactly 11 characters passes, so "138
                // 0013 8000" (13 characters) is rejected.
                if (phone.length() != 11) {
                    showToast("手机号不合法");
                    return;
                }
                getCode();
                break;
            case R.id.iv_show_pwd:
                // Flip the flag, then swap the icon and the transformation: plain text when true,
                // masked when false.
                isShowPwd = !isShowPwd;
                if (isShowPwd) {
                    ivShowPwd.setImageResource(R.mipmap.xianshi);
                    etPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    ivShowPwd.setImageResource(R.mipmap.buxianshi);
                    etPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Changing the transformation can move the cursor, so it is put back at the end
                // and typing continues after the last character.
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
                // Same cursor repositioning for the confirmation field.
                etPwdAgain.setSelection(etPwdAgain.length());
                break;
            case R.id.iv_del_yaoqing:
                etYaoqingCode.setText("");
                break;
            case R.id.tv_xieyi:
                // The terms page receives type 1 and its title through the bundle.
                Bundle bundle = new Bundle();
                bundle.putInt("type", 1);
                bundle.putString("title", "用户及隐私协议");
                startBundleActivity(WebAboutUsActivity.class, bundle);
                break;
            case R.id.btn_sure:
                phone = etPhone.getText().toString().trim();
                code = etCode.getText().toString().trim();
                pwd = etPwd.getText().toString().trim();
                pwdAgain = etPwdAgain.getText().toString().trim();
                yaoqingCode = etYaoqingCode.getText().toString().trim();

                // Each check shows its toast and returns on failure, so a bad phone is reported
                // before an empty code, and so on down the list.
                if (phone.length() != 11) {
                    showToast("手机号不合法");
                    return;
                }

                if (TextUtils.isEmpty(code)) {
                    showToast("验证码不能为空");
                    return;
                }

                // Both passwords must be at least 8 characters after trim; "abcdefg" (7
                // characters) fails here even when both fields match.
                if (pwd.length() < 8 || pwdAgain.length() < 8) {
                    showToast("请输入8-20位密码");
                    return;
                }

                // This runs only after the length check, so two entries of 8 or more characters
                // that differ get this message.
                if (!pwdAgain.equals(pwd)) {
                    showToast("两次密码输入不一致");
                    return;
                }

                // The agreement box is checked last, so every field error appears before the
                // consent reminder.
                if (!cbChoose.isChecked()) {
                    showToast("请先同意用户及隐私协议");
                    return;
                }

                // register sends the field values just read above.
                register();
                break;
        }
    }

    private void getCode() {
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "user_verify_smscode");
            // The phone is DES-encoded with Params.DESKEY, and type is fixed to "0" for this
            // request.
            mRequest.add("tel", DESUtil.encode(Params.DESKEY, phone));
            mRequest.add("type", "0");

            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<GetCodeBean>(mContext, true, GetCodeBean.class) {
                        @Override
                        public void doWork(GetCodeBean entity, String json) {
                            try {
                                // Cancel any earlier countdown so a repeated request never leaves
                                // two timers driving tvGetCode.
                                if (count != null) {
                                    count.cancel();
                                }
                                // 60 * 1000 gives a 60 000 ms span with 1 000 ms steps, which is
                                // 60 ticks.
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

    private void register() {
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "user_reg");
            // Phone, password and code go out as typed and trimmed; an empty invitation code is
            // still sent as an empty YQM value.
            mRequest.add("tel", phone);
            mRequest.add("pwd", pwd);
            mRequest.add("code", code);
            mRequest.add("YQM", yaoqingCode);

            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<LoginBean>(mContext, true, LoginBean.class) {
                        @Override
                        public void doWork(LoginBean entity, String json) {
                            try {
                                // The returned user fields become the stored session, with
                                // IS_LOGIN set to 1; the role is written as the fixed "1" rather
                                // than taken from the reply.
                                PreferencesUtils.putString(mContext, SpParam.USER_PHONE, phone);
                                PreferencesUtils.putString(mContext, SpParam.USER_ID, entity.getData().getId());
                                PreferencesUtils.putString(mContext, SpParam.NICK_NAME, entity.getData().getU_nick());
                                PreferencesUtils.putString(mContext, SpParam.APPID, entity.getData().getAppid());
                                PreferencesUtils.putString(mContext, SpParam.APPSECRET, entity.getData().getAppsecret());
                                PreferencesUtils.putString(mContext, SpParam.RONGYUN_TOKEN, entity.getData().getU_token());
                                PreferencesUtils.putInt(mContext, SpParam.IS_LOGIN, 1);
                                PreferencesUtils.putString(mContext, SpParam.HEAD_PIC, entity.getData().getU_head());
                                PreferencesUtils.putString(mContext, SpParam.U_ROLE, "1");

                                // Only this screen is finished here; unlike the bind flow, no
                                // other activities are popped and no event is sent.
                                startActivity(MainActivity.class);
                                finish();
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancel the countdown so it stops updating tvGetCode once the screen is gone.
        if (count != null) {
            count.cancel();
        }
    }
}

/*
 * Collects a password typed twice plus an invitation code and checks them when the confirm button
 * is pressed. All wired clicks go to one onClick switch, where two flags toggle plain-text display
 * of the two password fields. Confirm reads the three fields trimmed, refuses passwords shorter
 * than 8 characters or not matching and reports each case with a toast; the invitation code is
 * read but not checked.
 */
package com.selnolin.jiancai.ui.activity.login;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnolin.jiancai.R;
import com.selnolin.jiancai.base.BaseActivity;

public class SetPwdActivity extends BaseActivity {

    private ImageView ivBack;                   //返回按钮
    private EditText etPwd;                     //用户密码
    private ImageView ivShowPwd;                //是否显示密码
    private EditText etPwdAgain;                //再次输入密码
    private ImageView ivShowPwdAgain;           //是否显示密码
    private EditText etCode;                    //邀请码
    private CheckBox cbChoose;                  //是否同意注册协议
    private TextView tvXieyi;                   //协议
    private Button btnSure;                     //确定

    @Override
    public void initData() {
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        // Each id must exist in activity_set_pwd or the listener calls below throw; cbChoose is
        // looked up but gets no listener.
        ivBack = (ImageView) findViewById(R.id.iv_back);
        etPwd = (EditText) findViewById(R.id.et_pwd);
        ivShowPwd = (ImageView) findViewById(R.id.iv_show_pwd);
        etPwdAgain = (EditText) findViewById(R.id.et_pwd_again);
        ivShowPwdAgain = (ImageView) findViewById(R.id.iv_show_pwd_again);
        etCode = (EditText) findViewById(R.id.et_code);
        cbChoose = (CheckBox) findViewById(R.id.cb_choose);
        tvXieyi = (TextView) findViewById(R.id.tv_xieyi);
        btnSure = (Button) findViewById(R.id.btn_sure);

        // Each registered view is handled by the onClick switch below, keyed on the view id.
        ivBack.setOnClickListener(this);
        ivShowPwd.setOnClickListener(this);
        ivShowPwdAgain.setOnClickListener(this);
        tvXieyi.setOnClickListener(this);
        btnSure.setOnClickListener(this);
    }

    private boolean isShowPwd = false;             //默认登录密码不可见
    private boolean isShowPwdAgain = false;        //默认再次输入密码不可见

    /**
     * Trimmed field values captured on each confirm click and overwritten by the next one.
     */
    private String yaoqingCode;
    private String pwd;
    private String pwdAgain;

    @Override
    public int getLayoutId() {
        return R.layout.activity_set_pwd;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.iv_show_pwd:
                // Only the transformation method changes here; the eye icon is left as it is.
                isShowPwd = !isShowPwd;
                if (isShowPwd) {
                    etPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    etPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Moves the cursor to the end after the transformation swap so typing continues
                // after the last character.
                etPwd.setSelection(etPwd.length());
                break;

            case R.id.iv_show_pwd_again:
                isShowPwdAgain = !isShowPwdAgain;
                if (isShowPwdAgain) {
                    etPwdAgain.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    etPwdAgain.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                etPwdAgain.setSelection(etPwdAgain.length());
                break;

            case R.id.btn_sure:
                // Trimming means surrounding spaces are ignored in all three values; an empty
                // invitation code is accepted.
                yaoqingCode = etCode.getText().toString().trim();
                pwd = etPwd.getText().toString().trim();
                pwdAgain = etPwdAgain.getText().toString().trim();

                // Both entries must reach 8 characters: a 7-character pair is refused even when
                // the two match.
                if (pwd.length() < 8 || pwdAgain.length() < 8) {
                    showToast("请输入8-20位密码");
                    return;
                }

                // Runs only after both lengths pass, comparing the trimmed values, so "password1 "
                // matches "password1".
                if (!pwdAgain.equals(pwd)) {
                    showToast("两次密码输入不一致");
                    return;
                }

                break;

        }
    }
}

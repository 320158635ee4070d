/*
 * Edits an existing sub-account whose id, name and phone arrive as intent extras and fill the
 * form. On confirm the name must be non-empty and the phone exactly 11 characters. It then posts
 * an edit request signed with a seconds timestamp, headers and an encrypted uid. When the response
 * json equals "1", it shows the server message, returns result code 2 and closes.
 */
package com.selnolin.jiancai.ui.activity.my;

import android.content.Intent;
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
import com.selnolin.jiancai.bean.EmptyBean;
import com.selnolin.jiancai.common.Consts;
import com.selnolin.jiancai.common.HttpIP;
import com.selnolin.jiancai.common.SpParam;
import com.selnolin.jiancai.nohttp.CallServer;
import com.selnolin.jiancai.nohttp.CustomHttpListener;
import com.selnolin.jiancai.utils.PreferencesUtils;
import com.yanzhenjie.nohttp.NoHttp;

import java.util.Date;

import org.json.JSONObject;

public class EditAccountActivity extends BaseActivity {

    private ImageView ivBack;
    private EditText etAccount, etPhone;
    private Button btnSure;

    private String account, phone;

    private String Edituid;

    @Override
    public int getLayoutId() {
        return R.layout.activity_create_account;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        etAccount = (EditText) findViewById(R.id.et_account);
        etPhone = (EditText) findViewById(R.id.et_phone);
        btnSure = (Button) findViewById(R.id.btn_sure);

        // The id of the account being edited is never shown or changed; it is sent back unchanged
        // as Edituid.
        Edituid = getIntent().getStringExtra("EDIT_ID");

        account = getIntent().getStringExtra("ACCOUNT");
        etAccount.setText(account);
        phone = getIntent().getStringExtra("PHONE");
        etPhone.setText(phone);

        changeTitle("编辑子账号");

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

                // The fields are read again here, which overwrites the extras loaded in initView
                // with whatever the user typed.
                account = etAccount.getText().toString().trim();
                phone = etPhone.getText().toString().trim();

                if (TextUtils.isEmpty(account)) {
                    showToast("请输入账户名称");
                    return;
                }

                // Only the length is tested, so any 11 characters pass, while an empty or 10-digit
                // entry shows the invalid-number toast.
                if (phone.length() != 11) {
                    showToast("请输入合法的手机号码");
                    return;
                }

                commit();
                break;
        }
    }

    private void commit() {
        try {
            // The seconds value seeds both the key and the IV, and it is also sent as timestamp,
            // so the request carries the value they were built from.
            long time = (new Date()).getTime() / 1000;
            String key = JiaMiUtils.getkey(String.valueOf(time), PreferencesUtils.getString(mContext, SpParam.APPID));
            JiaMiUtils.DESIV = JiaMiUtils.getiv(String.valueOf(time), PreferencesUtils.getString(mContext, SpParam.APPSECRET));

            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "EditMyChildAccount");
            // The stored user id is sent encrypted with the key derived from this timestamp; the
            // account being edited goes as plain Edituid.
            mRequest.add("uid", DESUtil.encode2(key, PreferencesUtils.getString(mContext, SpParam.USER_ID)));
            mRequest.add("timestamp", String.valueOf(time));
            mRequest.add("Edituid", Edituid);
            mRequest.add("Name", account);
            mRequest.add("Tel", phone);
            mRequest.addHeader("appid", PreferencesUtils.getString(mContext, SpParam.APPID));
            mRequest.addHeader("appsecret", PreferencesUtils.getString(mContext, SpParam.APPSECRET));

            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(mContext, true, EmptyBean.class) {
                @Override
                public void doWork(EmptyBean result, String json) {
                    try {
                        // The callback acts only when the json argument equals "1"; any other
                        // value leaves the screen open and shows nothing here.
                        if (TextUtils.equals("1", json)) {
                            showToast(result.getMsg());
                            Intent intent = new Intent();
                            // Result code 2 with an empty intent tells the caller that the edit
                            // went through.
                            setResult(2, intent);
                            finish();
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onFinally(JSONObject request, String json, boolean isSuccess) {
                    super.onFinally(request, json, isSuccess);
                }
            }, true, true);
        } catch (Exception e) {
        }
    }
}

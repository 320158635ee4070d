/*
 * Adds or changes an Alipay account made of a real name and an account string, using action
 * MyZhiFuBao. The original account arrives under the bundle key "myWeixinBean" as a
 * MyWeixinBean.DataBean. Its name and brankNum prefill the form, and its id is sent in edit mode.
 * onClick only requires both fields to be non-empty after trimming and then calls save, which
 * closes the screen after a successful reply.
 */
package com.selnolin.jiancai.ui.activity.my;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.selnolin.jiancai.R;
import com.selnolin.jiancai.base.BaseActivity;
import com.selnolin.jiancai.bean.EmptyBean;
import com.selnolin.jiancai.bean.MyWeixinBean;
import com.selnolin.jiancai.common.Consts;
import com.selnolin.jiancai.common.HttpIP;
import com.selnolin.jiancai.common.SpParam;
import com.selnolin.jiancai.nohttp.CallServer;
import com.selnolin.jiancai.nohttp.CustomHttpListener;
import com.selnolin.jiancai.utils.PreferencesUtils;
import com.yanzhenjie.nohttp.NoHttp;

import org.json.JSONObject;

// 绑定/修改支付宝：type 1 添加，2 修改（myWeixinBean 为原账号）
public class BindZfbActivity extends BaseActivity {

    private ImageView ivBack;
    private EditText etName;
    private EditText etAccount;
    private Button btnSure;

    /**
     * Mode: 2 means edit, and any other value means add.
     */
    private int type = 1;
    /**
     * Uses the WeChat bean type for the Alipay record; its brankNum field holds the account.
     */
    private MyWeixinBean.DataBean myWeixinBean;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bind_zfb;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        etName = (EditText) findViewById(R.id.et_name);
        etAccount = (EditText) findViewById(R.id.et_account);
        btnSure = (Button) findViewById(R.id.btn_sure);

        type = getBundle().getInt("type", 1);
        myWeixinBean = (MyWeixinBean.DataBean) getBundle().getSerializable("myWeixinBean");

        // A type 2 launch without the bean falls back to the add title and empty fields.
        if (type == 2 && myWeixinBean != null) {
            changeTitle("修改支付宝");
            etName.setText(myWeixinBean.getName());
            etAccount.setText(myWeixinBean.getBrankNum());
        } else {
            changeTitle("添加支付宝");
        }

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
                String name = etName.getText().toString().trim();
                // Unlike the bank card number, the account has no format check, so any non-empty
                // trimmed text is accepted.
                String account = etAccount.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    showToast("请输入真实姓名");
                    return;
                }
                if (TextUtils.isEmpty(account)) {
                    showToast("请输入支付宝账号");
                    return;
                }
                save(name, account);
                break;
        }
    }

    private void save(String name, String account) {
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "MyZhiFuBao");
            mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID, "0"));
            // Only edit mode sends the original record's id.
            if (type == 2 && myWeixinBean != null) {
                mRequest.add("id", myWeixinBean.getId());
            }
            mRequest.add("name", name);
            // The account is sent under the key brankNum, the same key the bank card screen uses.
            mRequest.add("brankNum", account);

            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(mContext, true, EmptyBean.class) {
                @Override
                public void doWork(EmptyBean bean, String code) {
                    // The message depends on type alone, not on whether the bean was present.
                    showToast(type == 2 ? "修改成功" : "绑定成功");
                    finish();
                }

                @Override
                public void onFinally(JSONObject jsonObject, String code, boolean isSuccess) {
                    super.onFinally(jsonObject, code, isSuccess);
                }
            }, true, true);
        } catch (Exception e) {
        }
    }
}

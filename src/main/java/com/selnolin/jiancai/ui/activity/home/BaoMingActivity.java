/*
 * Collects a company name, attendee count, contact name and phone for a sign-up form, checks them
 * when the confirm button is tapped and sends them to the server in one "ZhaoShangHuiBaoMing"
 * request. initView reads the "ID" value from the launching bundle and routes both buttons to
 * onClick. onClick copies the trimmed inputs into fields that baoming then reads, so those fields
 * are always filled just before the request is built. After a successful reply the screen shows
 * the server message, posts event code 19 and closes.
 */
package com.selnolin.jiancai.ui.activity.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.selnolin.jiancai.R;
import com.selnolin.jiancai.base.BaseActivity;
import com.selnolin.jiancai.bean.Event;
import com.selnolin.jiancai.bean.ZhaoShangInfoBean;
import com.selnolin.jiancai.common.Consts;
import com.selnolin.jiancai.common.HttpIP;
import com.selnolin.jiancai.common.SpParam;
import com.selnolin.jiancai.nohttp.CallServer;
import com.selnolin.jiancai.nohttp.CustomHttpListener;
import com.selnolin.jiancai.utils.EventBusUtil;
import com.selnolin.jiancai.utils.LogUtils;
import com.selnolin.jiancai.utils.PreferencesUtils;
import com.yanzhenjie.nohttp.NoHttp;

import org.json.JSONObject;

public class BaoMingActivity extends BaseActivity {

    private ImageView ivBack;
    private EditText etCompanyName, etNum, etName, etPhone;
    private Button btnSure;
    /**
     * Trimmed copies of the four inputs, written by onClick on each confirm tap and read by
     * baoming when it builds the request parameters.
     */
    private String companyName, num, name, phone;
    private String id;
    private Bundle bundle;

    @Override
    public int getLayoutId() {
        return R.layout.activity_baoming;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        etCompanyName = (EditText) findViewById(R.id.et_company_name);
        etNum = (EditText) findViewById(R.id.et_num);
        etName = (EditText) findViewById(R.id.et_name);
        etPhone = (EditText) findViewById(R.id.et_phone);
        btnSure = (Button) findViewById(R.id.btn_sure);

        bundle = getBundle();
        // The launching screen must pass a bundle; its "ID" string becomes the request's id, and
        // getString yields null when the key is absent.
        id = bundle.getString("ID");

        changeTitle("报名参会");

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
                // Checks run in form order and return at the first failure, so one tap shows at
                // most one toast; an empty company name is reported even when every other field is
                // empty too.
                companyName = etCompanyName.getText().toString().trim();
                num = etNum.getText().toString().trim();
                name = etName.getText().toString().trim();
                phone = etPhone.getText().toString().trim();
                if (TextUtils.isEmpty(companyName)) {
                    showToast("请输入企业名称");
                    return;
                }
                if (TextUtils.isEmpty(num)) {
                    showToast("请输入参会人数");
                    return;
                }
                if (TextUtils.isEmpty(name)) {
                    showToast("请输入联系人");
                    return;
                }
                // The phone rule checks length only, so any 11-character trimmed text passes; an
                // empty field fails here with the same message because its length is 0.
                if (phone.length() != 11) {
                    showToast("请输入正确的手机号");
                    return;
                }

                baoming();

                break;
        }
    }

    /**
     * "action": "ZhaoShangHuiBaoMing",  //接口标识
     * "id": "3", //id
     * "uid": "10", //用户id
     * "companyName ": "1", //企业名称
     * "PerSonCount ": "1", //参会人数
     * "PerSon ": "1", //联系人
     * "Tel ": "1", //电话
     */
    private void baoming() {

        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "ZhaoShangHuiBaoMing");
            mRequest.add("id", id);
            // Sends "0" as the user id when no id is stored in preferences; the log line below
            // repeats the same lookup.
            mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID, "0"));
            mRequest.add("companyName", companyName);
            mRequest.add("PerSonCount", num);
            mRequest.add("PerSon", name);
            mRequest.add("Tel", phone);
            LogUtils.e(id + "==" + PreferencesUtils.getString(mContext, SpParam.USER_ID, "0") + "==" + companyName + "==" + num + "==" + name + "==" + phone);

            // The request is queued with what 0. doWork receives the reply parsed as
            // ZhaoShangInfoBean, shows its message, posts event code 19 to subscribers and then
            // closes the screen.
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<ZhaoShangInfoBean>(mContext, true, ZhaoShangInfoBean.class) {
                @Override
                public void doWork(ZhaoShangInfoBean bean, String msg) {
                    showToast(bean.getMsg());
                    EventBusUtil.sendEvent(new Event<>(19));
                    finish();
                }

                @Override
                public void onFinally(JSONObject jsonObject, String s, boolean isSuccess) {
                    super.onFinally(jsonObject, s, isSuccess);

                }
            }, true, true);
        } catch (Exception e) {
        }

    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }
}

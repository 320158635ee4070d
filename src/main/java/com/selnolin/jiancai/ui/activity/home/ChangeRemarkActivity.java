/*
 * Edits a remark name that is prefilled from the launching bundle and saves it with one
 * "EditRemark" request. initView reads "ID" and "REMARK" from the bundle, shows the remark in the
 * edit box and turns the title bar's right-hand text into the confirm button. onClick validates
 * the text and stores it in the name field, which changeRemark sends and the success handler later
 * returns to the caller. After a successful reply the screen posts event code 25, sets result 2
 * and closes.
 */
package com.selnolin.jiancai.ui.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnolin.jiancai.R;
import com.selnolin.jiancai.base.BaseActivity;
import com.selnolin.jiancai.bean.EmptyBean;
import com.selnolin.jiancai.bean.Event;
import com.selnolin.jiancai.common.Consts;
import com.selnolin.jiancai.common.HttpIP;
import com.selnolin.jiancai.common.SpParam;
import com.selnolin.jiancai.nohttp.CallServer;
import com.selnolin.jiancai.nohttp.CustomHttpListener;
import com.selnolin.jiancai.utils.EventBusUtil;
import com.selnolin.jiancai.utils.PreferencesUtils;
import com.yanzhenjie.nohttp.NoHttp;

import org.json.JSONObject;

public class ChangeRemarkActivity extends BaseActivity {

    private ImageView ivBack;
    private TextView tvTitleRight;
    private EditText etRemark;

    private Bundle bundle;
    private String id, remark, name;

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_remark;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTitleRight = (TextView) findViewById(R.id.tv_title_right);
        etRemark = (EditText) findViewById(R.id.et_remark);

        bundle = getBundle();
        id = bundle.getString("ID");
        // When the bundle has no "REMARK", the edit box starts empty, because TextView treats null
        // text as an empty string.
        remark = bundle.getString("REMARK");

        changeTitle("修改备注名");
        tvTitleRight.setText("确定");

        etRemark.setText(remark);

        ivBack.setOnClickListener(this);
        tvTitleRight.setOnClickListener(this);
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
            case R.id.tv_title_right:
                // The trimmed text is kept in name, which is both the value sent as "remark" and
                // the value returned to the caller; blank or whitespace-only input stops here with
                // a toast.
                name = etRemark.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    showToast("请输入备注名");
                    return;
                }
                changeRemark();
                break;
        }
    }

    /**
     * "action": "EditRemark",  //接口标识
     * "uid": "33801",  //会员id
     * "touid": "4",  //按钮传递的id
     * "remark": "501",  //备注名
     */
    private void changeRemark() {

        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "EditRemark");
            // Sends "0" as uid when no user id is stored in preferences; touid carries the
            // bundle's "ID" value unchanged.
            mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID, "0"));
            mRequest.add("touid", id);
            mRequest.add("remark", name);

            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(mContext, true, EmptyBean.class) {
                @Override
                public void doWork(EmptyBean bean, String msg) {
                    EventBusUtil.sendEvent(new Event<>(25));
                    // The caller receives result code 2 with a "name" extra holding the saved
                    // text, and the event posted just before lets other subscribers react too.
                    Intent i = new Intent();
                    i.putExtra("name", name);
                    setResult(2, i);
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

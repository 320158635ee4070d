/*
 * Sends the user's complaint or suggestion text to the server as a W_Fankui action with the stored
 * uid. Empty text is rejected with a toast. On success the screen closes and a confirmation toast
 * is shown.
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
import com.selnolin.jiancai.common.Consts;
import com.selnolin.jiancai.common.HttpIP;
import com.selnolin.jiancai.common.SpParam;
import com.selnolin.jiancai.nohttp.CallServer;
import com.selnolin.jiancai.nohttp.CustomHttpListener;
import com.selnolin.jiancai.nohttp.ToastUtil;
import com.selnolin.jiancai.utils.PreferencesUtils;
import com.yanzhenjie.nohttp.NoHttp;

import org.json.JSONObject;

public class FeedBackActivity extends BaseActivity {

    private ImageView ivBack;
    private EditText etContent;
    private Button btnCommit;

    private String feedback;

    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        etContent = (EditText) findViewById(R.id.et_content);
        btnCommit = (Button) findViewById(R.id.btn_commit);

        changeTitle("投诉建议");

        ivBack.setOnClickListener(this);
        btnCommit.setOnClickListener(this);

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

            case R.id.btn_commit:
                // Trimming means text made only of spaces counts as empty and is rejected.
                feedback = etContent.getText().toString().trim();
                if (!TextUtils.isEmpty(feedback))
                    feedback();
                else
                    showToast("建议不能为空");
                break;
        }
    }

    private void feedback() {

        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            // The uid is sent in plain form with no timestamp or headers, and "0" if no user id is
            // stored.
            mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID, "0"));
            mRequest.add("action", "W_Fankui");
            mRequest.add("info", feedback);

            CallServer.getRequestInstance().add(mContext, 0, mRequest,
                    new CustomHttpListener<EmptyBean>(mContext, true, EmptyBean.class) {
                        @Override
                        public void doWork(EmptyBean result, String json) {
                            try {
                                // finish() only schedules the close, so the toast call after it
                                // still runs within this callback.
                                finish();
                                ToastUtil.showToast(FeedBackActivity.this.mContext, "提交成功");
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

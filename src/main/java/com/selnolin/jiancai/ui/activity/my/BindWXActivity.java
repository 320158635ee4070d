/*
 * Binds or changes a WeChat account record using the result of an earlier WeChat authorization
 * passed in the launch bundle. The openid from that result is sent together with a typed real
 * name, using action MyWeChat. initView reads the mode, the authorization result and the optional
 * original record. onClick refuses to submit without an openid or a name. save adds the original
 * record's id only in edit mode and closes the screen after a successful reply.
 */
package com.selnolin.jiancai.ui.activity.my;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnolin.jiancai.R;
import com.selnolin.jiancai.base.BaseActivity;
import com.selnolin.jiancai.bean.EmptyBean;
import com.selnolin.jiancai.bean.MyWeixinBean;
import com.selnolin.jiancai.bean.WXAuthorizationBean;
import com.selnolin.jiancai.common.Consts;
import com.selnolin.jiancai.common.HttpIP;
import com.selnolin.jiancai.common.SpParam;
import com.selnolin.jiancai.nohttp.CallServer;
import com.selnolin.jiancai.nohttp.CustomHttpListener;
import com.selnolin.jiancai.utils.PreferencesUtils;
import com.yanzhenjie.nohttp.NoHttp;

import org.json.JSONObject;

// 绑定/修改微信：微信授权后进入，type 1 绑定，2 修改（myWeixinBean 为原账号）
public class BindWXActivity extends BaseActivity {

    private ImageView ivBack;
    private TextView tvOpenid;
    private EditText etName;
    private Button btnSure;

    private int type = 1;
    /**
     * Authorization result; its openid is the only WeChat identity sent, and when it is null the
     * form cannot be submitted.
     */
    private WXAuthorizationBean wxAuthorizationBean;
    /**
     * Original record when editing; only its name and id are used.
     */
    private MyWeixinBean.DataBean myWeixinBean;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bind_wx;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvOpenid = (TextView) findViewById(R.id.tv_openid);
        etName = (EditText) findViewById(R.id.et_name);
        btnSure = (Button) findViewById(R.id.btn_sure);

        type = getBundle().getInt("type", 1);
        wxAuthorizationBean = (WXAuthorizationBean) getBundle().getSerializable("wxAuthorizationBean");
        myWeixinBean = (MyWeixinBean.DataBean) getBundle().getSerializable("myWeixinBean");

        // The title follows type alone, while the name prefill below also needs the original
        // record.
        changeTitle(type == 2 ? "修改微信" : "绑定微信");
        if (wxAuthorizationBean != null) {
            // Shows a fixed success text, not the openid itself, and leaves the view untouched
            // when no result was passed.
            tvOpenid.setText("微信授权成功");
        }
        if (type == 2 && myWeixinBean != null) {
            etName.setText(myWeixinBean.getName());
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
                // Checked before the name, so a missing authorization is reported even when a name
                // is filled in. This check also makes sure the getOpenid call in save never runs
                // on a null bean.
                if (wxAuthorizationBean == null || TextUtils.isEmpty(wxAuthorizationBean.getOpenid())) {
                    showToast("微信授权失败，请重试");
                    return;
                }
                if (TextUtils.isEmpty(name)) {
                    showToast("请输入真实姓名");
                    return;
                }
                save(name);
                break;
        }
    }

    private void save(String name) {
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "MyWeChat");
            mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID, "0"));
            // The id is sent only in edit mode, matching the condition used for the prefill.
            if (type == 2 && myWeixinBean != null) {
                mRequest.add("id", myWeixinBean.getId());
            }
            mRequest.add("name", name);
            // Relies on the openid check in onClick having passed.
            mRequest.add("openId", wxAuthorizationBean.getOpenid());

            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(mContext, true, EmptyBean.class) {
                @Override
                public void doWork(EmptyBean bean, String code) {
                    // The message depends on type alone.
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

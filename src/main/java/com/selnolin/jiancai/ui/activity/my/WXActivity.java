/*
 * Shows whether the user has a WeChat account bound and lets them bind one or rebind it. Every
 * onResume asks the server: a returned binding fills tvWxAccount and shows its row, while a "0"
 * result shows the add button instead. Either button records the mode in type and starts WeChat
 * login through LoginWxUtils. The authorization comes back as an event with code 14, which opens
 * BindWXActivity with the mode, the authorization and, when rebinding, the current binding.
 */
package com.selnolin.jiancai.ui.activity.my;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnolin.jiancai.R;
import com.selnolin.jiancai.base.BaseActivity;
import com.selnolin.jiancai.bean.Event;
import com.selnolin.jiancai.bean.MyWeixinBean;
import com.selnolin.jiancai.bean.WXAuthorizationBean;
import com.selnolin.jiancai.common.Consts;
import com.selnolin.jiancai.common.HttpIP;
import com.selnolin.jiancai.common.SpParam;
import com.selnolin.jiancai.nohttp.CallServer;
import com.selnolin.jiancai.nohttp.CustomHttpListener;
import com.selnolin.jiancai.utils.LoginWxUtils;
import com.selnolin.jiancai.utils.PreferencesUtils;
import com.yanzhenjie.nohttp.NoHttp;

import org.json.JSONObject;

public class WXActivity extends BaseActivity {

    private ImageView ivBack;
    private ImageView ivAddWx;
    private RelativeLayout rlBindWx;
    private TextView tvWxAccount;
    private TextView tvUpdateWx;
    LoginWxUtils loginWxUtils; // 微信登录工具类
    WXAuthorizationBean wxAuthorizationBean;
    /**
     * Last binding returned by the server; it is forwarded only when rebinding.
     */
    private MyWeixinBean.DataBean myWeixinBean;
    private int type = 1;  // 1  绑定微信  2 修改微信

    @Override
    public int getLayoutId() {
        return R.layout.activity_wx;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivAddWx = (ImageView) findViewById(R.id.iv_add_wx);
        rlBindWx = (RelativeLayout) findViewById(R.id.rl_bind_wx);
        tvWxAccount = (TextView) findViewById(R.id.tv_wx_account);
        tvUpdateWx = (TextView) findViewById(R.id.tv_update_wx);

        changeTitle("绑定微信");
        ivBack.setOnClickListener(this);
        ivAddWx.setOnClickListener(this);
        tvUpdateWx.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Created in initData, before any click can reach onClick and call wxLogin.
        loginWxUtils = new LoginWxUtils(); // 微信登录

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_update_wx:
                // The mode is recorded before login because the later event callback reads type to
                // decide what to forward.
                type = 2;
                loginWxUtils.wxLogin();
                break;
            case R.id.iv_add_wx: // 点击添加  绑定微信
                type = 1;
                loginWxUtils.wxLogin();
                break;
        }
    }

    private void toWieixnBindActivity() {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putSerializable("wxAuthorizationBean", wxAuthorizationBean);
        // Only a rebind passes along the existing binding.
        if (type == 2) {
            bundle.putSerializable("myWeixinBean", myWeixinBean);
        }
        startBundleActivity(BindWXActivity.class, bundle);
    }

    private void httpMyWeixin() {
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "MyWeChat");
            // Falls back to "0" when no user id is stored, and the id is sent as is.
            mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID, "0"));

            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<MyWeixinBean>(mContext, true, MyWeixinBean.class, false) {
                @Override
                public void doWork(MyWeixinBean building, String responseStr) {
                    // A successful lookup keeps the binding for a later rebind, shows the account
                    // row and hides the add button.
                    myWeixinBean = building.getData();
                    tvWxAccount.setText(building.getData().getName());
                    rlBindWx.setVisibility(View.VISIBLE);
                    ivAddWx.setVisibility(View.GONE);
                }

                @Override
                public void onFinally(JSONObject jo, String results, boolean isSuccess) {
                    super.onFinally(jo, results, isSuccess);
                    // A "0" result is treated as having no binding, which switches the views back
                    // to the add button.
                    if (results.equals("0")) {
                        rlBindWx.setVisibility(View.GONE);
                        ivAddWx.setVisibility(View.VISIBLE);
                    }
                }
            }, true, false);
        } catch (Exception e) {

        }

    }

    @Override
    public void onEventBusCome(Event event) {
        super.onEventBusCome(event);
        // Code 14 carries the WeChat authorization as its data, which is cast and forwarded to the
        // binding screen.
        if (event.getCode() == 14) {  // 微信授权回调回来
            wxAuthorizationBean = (WXAuthorizationBean) event.getData();
            toWieixnBindActivity();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes on every return to the screen, so a binding made in BindWXActivity is shown
        // once the user comes back.
        httpMyWeixin(); // 获取我的绑定微信
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }
}

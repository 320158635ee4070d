/*
 * Pays with the user's gold-coin balance, either to buy a service or to extend a sub-account,
 * depending on the TYPE passed in. initView shows the amount and the balance stored in
 * preferences, and confirm sends one signed request whose action and fields depend on type. On
 * success it either opens PaySuccessActivity or posts event code 7, then closes this screen. The
 * recharge link opens ChongZhiActivity, and a bus event with code 10 refetches the user data and
 * refreshes the shown balance.
 */
package com.selnolin.jiancai.ui.activity.order;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnolin.jiancai.DESUtils.DESUtil;
import com.selnolin.jiancai.DESUtils.JiaMiUtils;
import com.selnolin.jiancai.R;
import com.selnolin.jiancai.base.BaseActivity;
import com.selnolin.jiancai.bean.Event;
import com.selnolin.jiancai.bean.PayJinBiBean;
import com.selnolin.jiancai.bean.UserInfoBean;
import com.selnolin.jiancai.common.Consts;
import com.selnolin.jiancai.common.HttpIP;
import com.selnolin.jiancai.common.SpParam;
import com.selnolin.jiancai.nohttp.CallServer;
import com.selnolin.jiancai.nohttp.CustomHttpListener;
import com.selnolin.jiancai.ui.activity.my.ChongZhiActivity;
import com.selnolin.jiancai.utils.EventBusUtil;
import com.selnolin.jiancai.utils.PreferencesUtils;
import com.yanzhenjie.nohttp.NoHttp;

import java.util.Date;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 金币支付
 */

public class PayJinBiActivity extends BaseActivity {

    private ImageView ivBack;
    private View viewHead;
    private TextView tvJinbi;
    private TextView tvJinbiYue;
    private TextView tvChongzhi;
    private Button btnSure;

    private String jinbi;   // 使用金币
    private String type;    // 1:点击使用金币支付  ；2:支付子账户费用
    private String service_id; // 服务id
    private Bundle bundle;

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay_jinbi;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        viewHead = findViewById(R.id.view_head);
        tvJinbi = (TextView) findViewById(R.id.tv_jinbi);
        tvJinbiYue = (TextView) findViewById(R.id.tv_jinbi_yue);
        tvChongzhi = (TextView) findViewById(R.id.tv_chongzhi);
        btnSure = (Button) findViewById(R.id.btn_sure);

        bundle = getBundle();
        type = bundle.getString("TYPE");
        jinbi = bundle.getString("JINBI");
        service_id = bundle.getString("SERVICE_ID");

        changeTitle("支付金币");
        viewHead.setVisibility(View.GONE);
        // Shows whatever balance was last saved under SpParam.JINBI without fetching it. The value
        // is refreshed only by getUserInfo or overwritten after a type "1" purchase.
        tvJinbiYue.setText("金币余额：" + PreferencesUtils.getString(mContext, SpParam.JINBI));
        tvJinbi.setText(jinbi);

        ivBack.setOnClickListener(this);
        tvChongzhi.setOnClickListener(this);
        btnSure.setOnClickListener(this);
    }

    /**
     * Nothing is loaded at start because everything shown comes from the bundle and preferences.
     */
    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_chongzhi:
                // This local bundle shadows the field, so opening the recharge screen leaves the
                // field untouched.
                Bundle bundle = new Bundle();
                bundle.putString("TYPE", "1");
                startBundleActivity(ChongZhiActivity.class, bundle);
                break;
            case R.id.btn_sure:
                pay();
                break;
        }
    }

    /**
     * 确认支付
     */
    private void pay() {
        try {
            Date date = new Date();
            // Whole seconds since the epoch, so 1700000000123 ms becomes 1700000000. The key uses
            // APPID and the static JiaMiUtils.DESIV uses APPSECRET, and both must be set before
            // encode2 encrypts the user id.
            long timestamp = date.getTime() / 1000;
            String key = JiaMiUtils.getkey(String.valueOf(timestamp), PreferencesUtils.getString(mContext, SpParam.APPID));
            JiaMiUtils.DESIV = JiaMiUtils.getiv(String.valueOf(timestamp), PreferencesUtils.getString(mContext, SpParam.APPSECRET));

            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            //加密
            mRequest.add("uid", DESUtil.encode2(key, PreferencesUtils.getString(mContext, SpParam.USER_ID)));
            mRequest.add("timestamp", String.valueOf(timestamp));

            //业务逻辑接口请求参数
            mRequest.add("serverId", service_id);
            // Type "1" buys the service with action BuyServer_Android. Every other type, not only
            // "2", extends the sub-account with AddTimeMyChildAccount and also sends the coin
            // amount as price.
            if (type.equals("1")) {
                mRequest.add("action", "BuyServer_Android");
            } else {
                mRequest.add("action", "AddTimeMyChildAccount");
                mRequest.add("price", jinbi);
            }
            mRequest.addHeader("appid", PreferencesUtils.getString(mContext, SpParam.APPID));
            mRequest.addHeader("appsecret", PreferencesUtils.getString(mContext, SpParam.APPSECRET));

            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<PayJinBiBean>(mContext, true, PayJinBiBean.class) {
                @Override
                public void doWork(PayJinBiBean bean, String code) {
                    // On success, a type "1" purchase saves the new balance from the reply and
                    // opens PaySuccessActivity as TYPE "5" with an empty ID. Other types only post
                    // event code 7, and both paths then close this screen.
                    if (type.equals("1")) {
                        bundle = new Bundle();
                        bundle.putString("ID", "");
                        bundle.putString("PRICE", jinbi);
                        bundle.putString("TYPE", "5");
                        PreferencesUtils.putString(mContext, SpParam.JINBI, bean.getData().getJinBi());
                        startBundleActivity(PaySuccessActivity.class, bundle);
                    } else {
                        EventBusUtil.sendEvent(new Event<String>(7));
                    }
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

    /**
     * Only code 10 triggers a balance refresh; other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(Event event) {
        if (event.getCode() == 10) {
            getUserInfo();
        }
    }

    /**
     * 获取用户信息
     */
    private void getUserInfo() {
        // Uses the same timestamp signing as pay, with action W_User_center and no business
        // fields. The reply's coin balance is saved to preferences first, and the label is then
        // read back from them.
        try {
            Date date = new Date();
            long timestamp = date.getTime() / 1000;
            String key = JiaMiUtils.getkey(String.valueOf(timestamp), PreferencesUtils.getString(mContext, SpParam.APPID));
            JiaMiUtils.DESIV = JiaMiUtils.getiv(String.valueOf(timestamp), PreferencesUtils.getString(mContext, SpParam.APPSECRET));

            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "W_User_center");
            //加密
            mRequest.add("uid", DESUtil.encode2(key, PreferencesUtils.getString(mContext, SpParam.USER_ID)));
            mRequest.add("timestamp", String.valueOf(timestamp));

            mRequest.addHeader("appid", PreferencesUtils.getString(mContext, SpParam.APPID));
            mRequest.addHeader("appsecret", PreferencesUtils.getString(mContext, SpParam.APPSECRET));

            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<UserInfoBean>(mContext, true, UserInfoBean.class) {
                @Override
                public void doWork(UserInfoBean bean, String code) {
                    PreferencesUtils.putString(mContext, SpParam.JINBI, bean.getData().getJinBi());
                    tvJinbiYue.setText("金币余额：" + PreferencesUtils.getString(mContext, SpParam.JINBI));
                }

                @Override
                public void onFinally(JSONObject jsonObject, String code, boolean isSuccess) {
                    super.onFinally(jsonObject, code, isSuccess);
                }

            }, true, false);
        } catch (Exception e) {
        }
    }

}

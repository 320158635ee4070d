/*
 * Pays an existing order: TYPE, PRICE and ORDER_SN come from the launch bundle, and the price and
 * order number are shown. A radio group picks between Alipay and WeChat, and the confirm button
 * asks the server for payment parameters for the order. For Alipay, the returned sign string goes
 * to PayTask on a background thread, and its result is posted back to mHandler. For WeChat, the
 * returned fields build a PayReq, and the outcome arrives later as an event-bus event. Both paths
 * end in paySuccess, which either posts event 10 or opens JinbiPaySuccessActivity, and then
 * finishes.
 */
package com.selnolin.jiancai.ui.activity.my;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.selnolin.jiancai.DESUtils.DESUtil;
import com.selnolin.jiancai.DESUtils.JiaMiUtils;
import com.selnolin.jiancai.R;
import com.selnolin.jiancai.base.BaseActivity;
import com.selnolin.jiancai.bean.Event;
import com.selnolin.jiancai.bean.PayResult;
import com.selnolin.jiancai.bean.PayWeiBean;
import com.selnolin.jiancai.bean.PayZhiBean;
import com.selnolin.jiancai.common.Consts;
import com.selnolin.jiancai.common.HttpIP;
import com.selnolin.jiancai.common.SpParam;
import com.selnolin.jiancai.nohttp.CallServer;
import com.selnolin.jiancai.nohttp.CustomHttpListener;
import com.selnolin.jiancai.utils.EventBusUtil;
import com.selnolin.jiancai.utils.PreferencesUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yanzhenjie.nohttp.NoHttp;

import java.util.Date;
import java.util.Map;

import org.json.JSONObject;

/**
 * 金币充值页面
 */
public class JinbiRechargeActivity extends BaseActivity {
    private static final String TAG = "JinbiRechargeActivity";
    private View viewHead;
    private Button btnSure;
    private ImageView ivBack;
    private TextView tvMoney;
    private TextView tvOrderNum;
    private RadioGroup rgGroup;
    private RadioButton rb1;
    private View viewLine1;
    private RadioButton rb2;
    /**
     * "0" selects Alipay and "1" selects WeChat, kept in step by the radio group listener. It
     * starts as "0", so confirming before any change uses Alipay.
     */
    private String pay_type = "0";
    private Bundle bundle;
    /**
     * Read from the launch bundle. It only decides what paySuccess does once payment completes.
     */
    private String type;
    private String price;
    /**
     * Order number sent to the server as "oid" for both payment methods.
     */
    private String order_sn;

    @Override
    public int getLayoutId() {
        return R.layout.activity_jinbi_recharge;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        viewHead = (View) findViewById(R.id.view_head);
        tvMoney = (TextView) findViewById(R.id.tv_money);
        tvOrderNum = (TextView) findViewById(R.id.tv_order_num);
        rgGroup = (RadioGroup) findViewById(R.id.rg_group);
        rb1 = (RadioButton) findViewById(R.id.rb_1);
        viewLine1 = (View) findViewById(R.id.view_line1);
        rb2 = (RadioButton) findViewById(R.id.rb_2);
        btnSure = (Button) findViewById(R.id.btn_sure);

        viewHead.setVisibility(View.GONE);
        changeTitle("支付");

        // The launch bundle must carry TYPE, PRICE and ORDER_SN, because all three are read from
        // it unconditionally.
        bundle = getBundle();
        type = bundle.getString("TYPE");

        price = bundle.getString("PRICE");
        order_sn = bundle.getString("ORDER_SN");

        tvMoney.setText(price);
        tvOrderNum.setText("订单编号： " + order_sn);

        rgGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Reads the checked id from the group itself. Any id other than the two buttons
                // leaves pay_type unchanged.
                switch (group.getCheckedRadioButtonId()) {
                    case R.id.rb_1:
                        pay_type = "0";
                        break;
                    case R.id.rb_2:
                        pay_type = "1";
                        break;
                }
            }
        });

        ivBack.setOnClickListener(this);
        btnSure.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.btn_sure:
                // Any other pay_type value makes the confirm button do nothing.
                if (pay_type.equals("0")) {
                    zhifubaoPay();
                } else if (pay_type.equals("1")) {
                    weixinPay();
                }
                break;
        }
    }

    /**
     * 支付宝支付
     */
    private void zhifubaoPay() {
        try {
            // One seconds value drives the key, the static JiaMiUtils.DESIV and the timestamp
            // parameter, so all three must be derived from it.
            long time = new Date().getTime() / 1000;
            String key = JiaMiUtils.getkey(String.valueOf(time), PreferencesUtils.getString(mContext, SpParam.APPID));
            JiaMiUtils.DESIV = JiaMiUtils.getiv(String.valueOf(time), PreferencesUtils.getString(mContext, SpParam.APPSECRET));

            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.addHeader("appid", PreferencesUtils.getString(mContext, SpParam.APPID));
            mRequest.addHeader("appsecret", PreferencesUtils.getString(mContext, SpParam.APPSECRET));
            mRequest.add("timestamp", String.valueOf(time));
            mRequest.add("uid", DESUtil.encode2(key, PreferencesUtils.getString(mContext, SpParam.USER_ID)));
            mRequest.add("action", "ali_pay");
            mRequest.add("oid", order_sn);


            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<PayZhiBean>(mContext, true, PayZhiBean.class) {
                @Override
                public void doWork(PayZhiBean bean, String info) {
                    // Only the server's signed order string is passed on. It is handed to PayTask
                    // unchanged.
                    zfbPay(bean.getData().getMySign());
                }

                @Override
                public void onFinally(JSONObject object, String info, boolean isSuccess) {
                    super.onFinally(object, info, isSuccess);

                }
            }, true, true);
        } catch (Exception e) {

        }
    }

    /**
     * 微信支付
     */
    private void weixinPay() {
        try {
            // Same timestamp, key and IV scheme as the Alipay request.
            long time = new Date().getTime() / 1000;
            String key = JiaMiUtils.getkey(String.valueOf(time), PreferencesUtils.getString(mContext, SpParam.APPID));
            JiaMiUtils.DESIV = JiaMiUtils.getiv(String.valueOf(time), PreferencesUtils.getString(mContext, SpParam.APPSECRET));

            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.addHeader("appid", PreferencesUtils.getString(mContext, SpParam.APPID));
            mRequest.addHeader("appsecret", PreferencesUtils.getString(mContext, SpParam.APPSECRET));
            mRequest.add("timestamp", String.valueOf(time));
            mRequest.add("uid", DESUtil.encode2(key, PreferencesUtils.getString(mContext, SpParam.USER_ID)));
            mRequest.add("action", "weixin_pay");
            mRequest.add("oid", order_sn);

            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<PayWeiBean>(mContext, true, PayWeiBean.class) {
                @Override
                public void doWork(PayWeiBean bean, String info) {
                    // The whole data object is passed on, because every PayReq field except
                    // packageValue comes from it.
                    wxPay(bean.getData());
                }

                @Override
                public void onFinally(JSONObject object, String info, boolean isSuccess) {
                    super.onFinally(object, info, isSuccess);

                }
            }, true, true);

        } catch (Exception e) {

        }
    }

    /**
     * 微信支付
     */
    private void wxPay(PayWeiBean.DataBean dataBean) {

        // The API object is created without an app id and then registered with the app id returned
        // by the server for this order.
        IWXAPI api = WXAPIFactory.createWXAPI(mContext, null);
        api.registerApp(dataBean.getAppid());

        PayReq request = new PayReq();
        request.appId = dataBean.getAppid();
        request.partnerId = dataBean.getPartnerid();
        request.prepayId = dataBean.getPrepayid();
        // The only field that is a fixed literal rather than a value from the server.
        request.packageValue = "Sign=WXPay";
        request.nonceStr = dataBean.getNoncestr();
        request.timeStamp = dataBean.getTimestamp();
        request.sign = dataBean.getSign();
        // The call returns without a payment result. Completion is reported through
        // onEventBusCome.
        api.sendReq(request);
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    public void onEventBusCome(Event event) {
        // Base-class handling runs first. After that, only code 12 leads to paySuccess here.
        super.onEventBusCome(event);

        // 12: WeChat payment succeeded
        switch (event.getCode()) {
            case 12:
                paySuccess();
                break;
        }
    }

    private void zfbPay(final String data) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(mContext);
                // payV2 blocks until the payment flow returns, which is why this runs on a
                // separate thread. It returns the result as a string map.
                Map<String, String> result = alipay.payV2(data, true);
                Log.i("msp", result.toString());

                // The result is handed back through mHandler, so the toast and finish in the
                // success path run on the handler's thread rather than the payment thread.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Message code that tags PayTask results. handleMessage ignores every other code.
     */
    public final int SDK_PAY_FLAG = 100;
    /**
     * The no-argument Handler binds to the looper of the thread that creates it, which is the
     * thread constructing this activity.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResultStatus();
                    Log.e(TAG, "handleMessage: " + resultInfo);
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultInfo, "9000")) {
                        showToast("支付成功");
                        paySuccess();
                    } else {
                        // On any other status the screen stays open, so the user can confirm
                        // again.
                        showToast("支付失败");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Shared end point for both payment methods, reached from the Alipay handler and from the
     * WeChat event.
     */
    private void paySuccess() {
        if (type.equals("1")) {
            // When TYPE is "1", event code 10 is posted instead of opening the success screen.
            EventBusUtil.sendEvent(new Event<>(10));
        } else {
            startActivity(JinbiPaySuccessActivity.class);
        }
        // The activity finishes on both branches, so it leaves the back stack after a successful
        // payment.
        finish();
    }
}

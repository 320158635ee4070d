/*
 * Lets the user pay an order by Alipay, WeChat Pay or an offline route, chosen with a radio group.
 * initView reads the price, order type, order number and pay id from the launch bundle, and keeps
 * the chosen method in pay_type. The confirm button then does one of three things: it shows the
 * order-placed dialog, asks the server for a WeChat prepay order, or asks the server for a signed
 * Alipay order string. Alipay runs on a worker thread and reports back through mHandler, while the
 * WeChat path is finished by a bus event with code 12. Both paths open a success screen picked by
 * type and then close this one.
 */
package com.selnolin.jiancai.ui.activity.order;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.selnolin.jiancai.DESUtils.DESUtil;
import com.selnolin.jiancai.DESUtils.JiaMiUtils;
import com.selnolin.jiancai.R;
import com.selnolin.jiancai.application.MyApp;
import com.selnolin.jiancai.base.BaseActivity;
import com.selnolin.jiancai.bean.CommonBean;
import com.selnolin.jiancai.bean.Event;
import com.selnolin.jiancai.bean.PayResult;
import com.selnolin.jiancai.bean.WXPayBean;
import com.selnolin.jiancai.bean.ZfbPayBean;
import com.selnolin.jiancai.common.Consts;
import com.selnolin.jiancai.common.HttpIP;
import com.selnolin.jiancai.common.SpParam;
import com.selnolin.jiancai.nohttp.CallServer;
import com.selnolin.jiancai.nohttp.CustomHttpListener;
import com.selnolin.jiancai.ui.activity.pintuan.UserPinTuanSuccessActivity;
import com.selnolin.jiancai.ui.dialog.XiaDanSuccessDialog;
import com.selnolin.jiancai.utils.EventBusUtil;
import com.selnolin.jiancai.utils.PreferencesUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.yanzhenjie.nohttp.NoHttp;

import java.util.Date;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 支付
 */

public class PayActivity extends BaseActivity {

    private ImageView ivBack;
    private View viewHead;
    private TextView tvMoney;
    private TextView tvOrderNum;
    private RadioGroup rgGroup;
    private RadioButton rb1;
    private View viewLine1;
    private RadioButton rb2;
    private View viewLine2;
    private RadioButton rb3;
    private View viewLine3;
    private LinearLayout llAccount;
    private TextView tvHuming;
    private TextView tvKaihuhang;
    private TextView tvAccount;
    private LinearLayout llTishi;
    private Button btnSure;

    private Bundle bundle;
    /**
     * All four come from the launch bundle. type decides both the account lookup in initData and
     * which success screen follows. pay_id is sent as the order id, and its first character is
     * dropped when it is passed on as ID.
     */
    private String price, type, order_sn, pay_id;
    /**
     * Defaults to "0", so when the bundle has no IsOnlinPay key the online choices stay visible.
     */
    private String isOnlinPay = "0";

    private XiaDanSuccessDialog xiaDanSuccessDialog;
    /**
     * Selected method: "0" is Alipay, "1" is WeChat and "2" is the dialog path. It starts at "0"
     * because no radio change has happened yet, and the confirm button falls back to Alipay for
     * any value other than "1" or "2".
     */
    private String pay_type = "0";


    @Override
    public int getLayoutId() {
        return R.layout.activity_pay;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        viewHead = findViewById(R.id.view_head);
        tvMoney = (TextView) findViewById(R.id.tv_money);
        tvOrderNum = (TextView) findViewById(R.id.tv_order_num);
        rgGroup = (RadioGroup) findViewById(R.id.rg_group);
        rb1 = (RadioButton) findViewById(R.id.rb_1);
        viewLine1 = (View) findViewById(R.id.view_line1);
        rb2 = (RadioButton) findViewById(R.id.rb_2);
        viewLine2 = (View) findViewById(R.id.view_line2);
        rb3 = (RadioButton) findViewById(R.id.rb_3);
        viewLine3 = (View) findViewById(R.id.view_line3);
        llAccount = (LinearLayout) findViewById(R.id.ll_account);
        tvHuming = (TextView) findViewById(R.id.tv_huming);
        tvKaihuhang = (TextView) findViewById(R.id.tv_kaihuhang);
        tvAccount = (TextView) findViewById(R.id.tv_account);
        llTishi = (LinearLayout) findViewById(R.id.ll_tishi);
        btnSure = (Button) findViewById(R.id.btn_sure);

        viewHead.setVisibility(View.GONE);
        changeTitle("支付");

        bundle = getBundle();
        price = bundle.getString("PRICE");
        type = bundle.getString("TYPE");
        order_sn = bundle.getString("ORDER_SN");
        pay_id = bundle.getString("PAY_ID");

        // Any IsOnlinPay other than "1" (for example "0") hides the Alipay and WeChat buttons and
        // preselects rb3. A press of confirm then goes to the dialog path without the user
        // choosing anything.
        if (bundle.getString("IsOnlinPay") != null) {
            isOnlinPay = bundle.getString("IsOnlinPay");
            if (!isOnlinPay.equals("1")) {
                rb1.setVisibility(View.GONE);
                viewLine1.setVisibility(View.GONE);
                rb2.setVisibility(View.GONE);
                viewLine2.setVisibility(View.GONE);
                rgGroup.check(R.id.rb_3);
                pay_type = "2";
            }
        }

        // These run after the flag check and regardless of it, so the account block and rb3 are
        // hidden in every case. rb3 can still be the checked button if it was set above.
        llAccount.setVisibility(View.GONE);
        rb3.setVisibility(View.GONE);
        viewLine3.setVisibility(View.GONE);

        tvMoney.setText(price);
        tvOrderNum.setText("订单编号： " + order_sn);

        // Maps the checked button to pay_type. It reads the group's checked id instead of the i
        // argument, which holds the same id.
        rgGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (radioGroup.getCheckedRadioButtonId()) {
                    case R.id.rb_1:
                        pay_type = "0";
                        break;
                    case R.id.rb_2:
                        pay_type = "1";
                        break;
                    case R.id.rb_3:
                        pay_type = "2";
                        break;
                }
            }
        });


        ivBack.setOnClickListener(this);
        btnSure.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Only order type "1" loads the payee account (holder, bank and number) through the W_Set
        // action; other types make no request here. Any exception while building the request is
        // swallowed, and the labels stay as laid out.
        if (type.equals("1")) {
            try {
                mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
                mRequest.add("action", "W_Set");

                CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<CommonBean>(mContext, true, CommonBean.class) {
                    @Override
                    public void doWork(CommonBean bean, String code) {
                        tvHuming.setText("户    名： " + bean.getData().getInfo().getS_BrakPerson());
                        tvKaihuhang.setText("开户行： " + bean.getData().getInfo().getS_BrakName());
                        tvAccount.setText("账    号： " + bean.getData().getInfo().getS_BrakNum());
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

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_sure:
                // Dispatches on pay_type: "2" shows the dialog with no network call, "1" starts
                // WeChat, and anything else, including the default "0", starts Alipay.
                if (pay_type.equals("2")) {
                    initXiaDanSuccessDialog();
                } else if (pay_type.equals("1")) {
                    wxPay();
                } else {
                    zfbPay();
                }
                break;

        }
    }


    /**
     * Runs on the main thread for each bus event while the activity is registered, but only code
     * 12 acts. Type "1" opens PaySuccessActivity with the trimmed pay id, types "2", "3", "5" and
     * "6" open the group-buy success screen, and any other type just closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(Event event) {
        if (event.getCode() == 12) {
            if (type.equals("1")) {
                bundle = new Bundle();
                // substring(1) drops the first character, so a pay_id of "a42" is passed on as
                // "42".
                bundle.putString("ID", pay_id.substring(1));
                bundle.putString("PRICE", price);
                bundle.putString("TYPE", type);
                startBundleActivity(PaySuccessActivity.class, bundle);
            } else if (type.equals("2") || type.equals("3") || type.equals("5") || type.equals("6")) {
                Bundle bundle = new Bundle();
                bundle.putString("TYPE", type);
                startBundleActivity(UserPinTuanSuccessActivity.class, bundle);
            }
            finish();
        }
    }

    /**
     * Creates the dialog on the first press and reuses it on later presses. Outside taps do not
     * close it, so the close icon handled by xiadanListener is the way out.
     */
    private void initXiaDanSuccessDialog() {
        if (xiaDanSuccessDialog == null) {
            xiaDanSuccessDialog = new XiaDanSuccessDialog(mContext, R.style.Dialog, xiadanListener);
            xiaDanSuccessDialog.setCanceledOnTouchOutside(false);
        }
        xiaDanSuccessDialog.show();
    }

    /**
     * 点击监听
     */
    private View.OnClickListener xiadanListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.iv_close:
                    if (xiaDanSuccessDialog != null) xiaDanSuccessDialog.dismiss();

                    bundle = new Bundle();
                    bundle.putString("ID", pay_id.substring(1));
                    bundle.putString("PRICE", price);
                    bundle.putString("TYPE", type);
                    bundle.putString("PAY_TYPE", pay_type);
                    startBundleActivity(PaySuccessActivity.class, bundle);
                    finish();
                    break;

            }
        }
    };


    /**
     * 微信支付
     */
    private void wxPay() {
        // The timestamp is in whole seconds: 1700000000123 ms divided by 1000 gives 1700000000.
        // The DES key comes from it and the stored APPID, and the IV, kept in the static
        // JiaMiUtils.DESIV, comes from it and APPSECRET. The IV must be set before encode2 runs,
        // and the same timestamp is sent with the request.
        try {
            Date date = new Date();
            long timestamp = date.getTime() / 1000;
            String key = JiaMiUtils.getkey(String.valueOf(timestamp), PreferencesUtils.getString(mContext, SpParam.APPID));
            JiaMiUtils.DESIV = JiaMiUtils.getiv(String.valueOf(timestamp), PreferencesUtils.getString(mContext, SpParam.APPSECRET));

            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "weixin_pay");
            //加密
            mRequest.add("uid", DESUtil.encode2(key, PreferencesUtils.getString(mContext, SpParam.USER_ID)));
            mRequest.add("timestamp", String.valueOf(timestamp));

            //业务逻辑接口请求参数
            mRequest.add("oid", pay_id);
            mRequest.addHeader("appid", PreferencesUtils.getString(mContext, SpParam.APPID));
            mRequest.addHeader("appsecret", PreferencesUtils.getString(mContext, SpParam.APPSECRET));

            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<WXPayBean>(mContext, true, WXPayBean.class) {
                @Override
                public void doWork(WXPayBean bean, String code) {
                    try {
                        // Only a response code of "1" leads to a payment request. Any other code,
                        // or an exception while reading the bean, ends silently here.
                        if (TextUtils.equals("1", code)) {
                            PayReq request = new PayReq();
                            request.appId = bean.getData().getAppid();
                            request.partnerId = bean.getData().getPartnerid();
                            request.prepayId = bean.getData().getPrepayid();
                            // This is the fixed package value the WeChat SDK expects for app
                            // payments; every other field is copied from the server reply.
                            request.packageValue = "Sign=WXPay";
                            request.nonceStr = bean.getData().getNoncestr();
                            request.timeStamp = bean.getData().getTimestamp();
                            request.sign = bean.getData().getSign();

                            // Without the WeChat app installed, nothing is sent and only a toast
                            // appears. This callback does not wait for a payment result.
                            if (MyApp.mWxApi.isWXAppInstalled()) {
                                MyApp.mWxApi.sendReq(request);
                            } else {
                                showToast("没有安装微信");
                            }
                        }
                    } catch (Exception e) {
                    }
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
     * 支付宝支付
     */
    private void zfbPay() {
        // Same signing steps as wxPay but with action ali_pay. The reply carries the signed order
        // string that is handed to zfbPayMoney.
        try {
            Date date = new Date();
            long timestamp = date.getTime() / 1000;
            String key = JiaMiUtils.getkey(String.valueOf(timestamp), PreferencesUtils.getString(mContext, SpParam.APPID));
            JiaMiUtils.DESIV = JiaMiUtils.getiv(String.valueOf(timestamp), PreferencesUtils.getString(mContext, SpParam.APPSECRET));

            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "ali_pay");
            //加密
            mRequest.add("uid", DESUtil.encode2(key, PreferencesUtils.getString(mContext, SpParam.USER_ID)));
            mRequest.add("timestamp", String.valueOf(timestamp));
            //业务逻辑接口请求参数
            mRequest.add("oid", pay_id);
            mRequest.addHeader("appid", PreferencesUtils.getString(mContext, SpParam.APPID));
            mRequest.addHeader("appsecret", PreferencesUtils.getString(mContext, SpParam.APPSECRET));

            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<ZfbPayBean>(mContext, true, ZfbPayBean.class) {
                @Override
                public void doWork(ZfbPayBean bean, String code) {
                    zfbPayMoney(bean.getData().getMySign());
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
     * Message code that marks Alipay results so mHandler can tell them apart from other messages.
     */
    public final int SDK_PAY_FLAG = 100;

    /**
     * 支付宝支付
     *
     * @param data
     */
    private void zfbPayMoney(final String data) {
        // payV2 blocks until the Alipay flow ends, so it runs on a new thread; passing true asks
        // the SDK to show its loading indicator. The result map is posted to mHandler so the
        // screen changes happen on the main thread.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(mContext);
                Map<String, String> result = alipay.payV2(data, true);
                Log.i("msp", result.toString());
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Created while the activity object is built, so it binds to the main thread's looper and
     * handleMessage runs there.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // resultStatus "9000" is the only success case. Any other status shows a
                    // failure toast and leaves the screen open for another try.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);

                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // For type "1", event code 11 is posted before navigation. Types "2", "3"
                        // and "5" open the group-buy success screen, and other types, "6"
                        // included, just close this screen.
                        if (type.equals("1")) {
                            EventBusUtil.sendEvent(new Event<String>(11));
                            bundle = new Bundle();
                            bundle.putString("ID", pay_id.substring(1));
                            bundle.putString("PRICE", price);
                            bundle.putString("TYPE", type);
                            startBundleActivity(PaySuccessActivity.class, bundle);
                        } else if (type.equals("2") || type.equals("3") || type.equals("5")) {
                            Bundle bundle = new Bundle();
                            bundle.putString("TYPE", type);
                            startBundleActivity(UserPinTuanSuccessActivity.class, bundle);
                        }
                        finish();
                    } else {
                        showToast("支付失败");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
}

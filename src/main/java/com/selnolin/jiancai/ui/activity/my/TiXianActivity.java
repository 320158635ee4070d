/*
 * Runs a withdrawal screen: the user types an amount, picks one of three payout targets (zfb, wx
 * or bank card) and submits it. Each onResume sends three lookups whose callbacks store each
 * target's id and show its label. Clicking a checkbox copies that target's id into CartId and sets
 * type, so only a target whose id has loaded can be chosen. httpTixian checks the amount and
 * CartId, then posts the request, with uid encoded through DESUtil using a key built from the
 * current timestamp. Tapping a row opens its binding screen, and coming back reloads all three
 * targets.
 */
package com.selnolin.jiancai.ui.activity.my;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnolin.jiancai.DESUtils.DESUtil;
import com.selnolin.jiancai.DESUtils.JiaMiUtils;
import com.selnolin.jiancai.R;
import com.selnolin.jiancai.base.BaseActivity;
import com.selnolin.jiancai.bean.MyBankCardBean;
import com.selnolin.jiancai.bean.MyWeixinBean;
import com.selnolin.jiancai.common.Consts;
import com.selnolin.jiancai.common.HttpIP;
import com.selnolin.jiancai.common.SpParam;
import com.selnolin.jiancai.nohttp.CallServer;
import com.selnolin.jiancai.nohttp.CustomHttpListener;
import com.selnolin.jiancai.nohttp.ToastUtil;
import com.selnolin.jiancai.utils.PreferencesUtils;
import com.selnolin.jiancai.views.EditInputFilter;
import com.yanzhenjie.nohttp.NoHttp;

import java.util.Date;

import org.json.JSONObject;

public class TiXianActivity extends BaseActivity {
    private ImageView ivBack;
    private TextView tvHeadTitle;
    private LinearLayout llTitleRight;
    private ImageView ivTitleRight;
    private TextView tvTitleRight;
    private View viewHead;
    private EditText etMoney;
    private LinearLayout llZfb;
    private ImageView cbZfb;
    private TextView tvBindZfb;
    private LinearLayout llWx;
    private ImageView cbWx;
    private TextView tvBindWx;
    private LinearLayout llBankCard;
    private ImageView cbBankCard;
    private TextView tvBankName;
    private TextView tvBankStatues;
    private TextView tvTixianShuoming;
    private Button btnSure;
    /**
     * Raw text from etMoney, read again on each submit and sent unchanged as the price parameter.
     */
    private String money;
    /**
     * Method code sent to the server: 1 for zfb, 2 for wx, 0 for bank card. It starts at 1 to
     * match the default zfb selection.
     */
    private int type = 1;
    /**
     * Stays empty until a target is chosen, and httpTixian refuses to submit while it is empty.
     */
    private String CartId = "";//支付宝 微信 或 银行卡 id
    private String zfbNumberId = "";//支付宝 账号 id
    private String wxNumberId = "";//微信 关联 id
    private String BankNumberId = "";//银行卡 账号 id

    /**
     * Cleared after the first successful zfb lookup, so later onResume reloads do not override a
     * choice the user made by hand.
     */
    private boolean isFirst = true;//首次加载到支付宝账号时默认选中支付宝

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvHeadTitle = (TextView) findViewById(R.id.tv_head_title);
        llTitleRight = (LinearLayout) findViewById(R.id.ll_title_right);
        ivTitleRight = (ImageView) findViewById(R.id.iv_title_right);
        tvTitleRight = (TextView) findViewById(R.id.tv_title_right);
        viewHead = (View) findViewById(R.id.view_head);
        etMoney = (EditText) findViewById(R.id.et_money);
        llZfb = (LinearLayout) findViewById(R.id.ll_zfb);
        cbZfb = (ImageView) findViewById(R.id.cb_zfb);
        tvBindZfb = (TextView) findViewById(R.id.tv_bind_zfb);
        llWx = (LinearLayout) findViewById(R.id.ll_wx);
        cbWx = (ImageView) findViewById(R.id.cb_wx);
        tvBindWx = (TextView) findViewById(R.id.tv_bind_wx);
        llBankCard = (LinearLayout) findViewById(R.id.ll_bank_card);
        cbBankCard = (ImageView) findViewById(R.id.cb_bank_card);
        tvBankName = (TextView) findViewById(R.id.tv_bank_name);
        tvBankStatues = (TextView) findViewById(R.id.tv_bank_statues);
        tvTixianShuoming = (TextView) findViewById(R.id.tv_tixian_shuoming);
        btnSure = (Button) findViewById(R.id.btn_sure);

        changeTitle("申请提现");

        // EditInputFilter replaces any filters the layout declared for etMoney, because setFilters
        // overwrites the whole array.
        InputFilter[] filters = new InputFilter[1];
        filters[0] = new EditInputFilter();
        etMoney.setFilters(filters);

        ivBack.setOnClickListener(this);
        llZfb.setOnClickListener(this);
        llWx.setOnClickListener(this);
        llBankCard.setOnClickListener(this);
        btnSure.setOnClickListener(this);

        //选中框：未绑定时跳转绑定界面，已绑定时切换提现方式
        cbZfb.setOnClickListener(this);
        cbWx.setOnClickListener(this);
        cbBankCard.setOnClickListener(this);
    }

    @Override
    public void initData() {
        tvTixianShuoming.setText(Consts.S_Tixian);
    }

    /**
     * Rows always open the binding screens. Checkboxes open them only when that target's id is
     * still empty, and otherwise switch the selection.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sure:
                httpTixian();
                break;
            case R.id.ll_zfb:
                startActivity(ZfbActivity.class);
                break;
            case R.id.ll_wx:
                startActivity(WXActivity.class);
                break;
            case R.id.ll_bank_card:
                startActivity(BankCardActivity.class);
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.cb_zfb:
                // An empty id means the lookup gave no account yet, so the user is sent to bind
                // one, and type and CartId stay as they were.
                if (TextUtils.isEmpty(zfbNumberId)) {
                    startActivity(ZfbActivity.class);
                    return;
                }
                type = 1;
                // All three icons are reset to unselected first, so exactly one checkbox shows as
                // selected afterwards.
                initStatuesView();
                cbZfb.setImageResource(R.mipmap.xuanzhong);
                CartId = zfbNumberId;
                break;
            case R.id.cb_wx:
                if (TextUtils.isEmpty(wxNumberId)) {
                    startActivity(WXActivity.class);
                    return;
                }
                type = 2;
                initStatuesView();
                cbWx.setImageResource(R.mipmap.xuanzhong);
                CartId = wxNumberId;
                break;
            case R.id.cb_bank_card:
                if (TextUtils.isEmpty(BankNumberId)) {
                    startActivity(BankCardActivity.class);
                    return;
                }
                type = 0;
                initStatuesView();
                cbBankCard.setImageResource(R.mipmap.xuanzhong);
                CartId = BankNumberId;
                break;
        }
    }

    /**
     * Sets all three checkboxes to the unselected image. Callers then mark the chosen one.
     */
    private void initStatuesView() {
        cbZfb.setImageResource(R.mipmap.weixuan2);
        cbWx.setImageResource(R.mipmap.weixuan2);
        cbBankCard.setImageResource(R.mipmap.weixuan2);
    }

    /**
     * Sends the zfb lookup. It reassigns the shared mRequest field, which is safe here because
     * each request is handed to CallServer before the next method replaces it.
     */
    private void httpMyZhifubao() {
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "MyZhiFuBao");
            // Falls back to "0" when no user id is stored. The wx and bank card lookups pass no
            // default.
            mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID, "0"));
            CallServer.getRequestInstance().add(mContext, 0, mRequest , new CustomHttpListener<MyWeixinBean>(mContext, true , MyWeixinBean.class ,false) {
                @Override
                public void doWork(MyWeixinBean bean, String Msg) {
                    // The numeric id becomes a string through concatenation. For example, id 12
                    // becomes "12", which is what CartId and the emptiness checks expect.
                    zfbNumberId = bean.getData().getId()+"";
                    tvBindZfb.setText(bean.getData().getBrankNum());

                    // On the first successful load, zfb is selected automatically: CartId gets its
                    // id and type becomes 1, just as a checkbox click would do.
                    if (isFirst) {
                        CartId = zfbNumberId;
                        type = 1;
                        initStatuesView();
                        cbZfb.setImageResource(R.mipmap.xuanzhong);
                        isFirst = false;
                    }
                }
                @Override
                public void onFinally(JSONObject jsonObject, String resultCode, boolean isSuccess) {
                    super.onFinally(jsonObject, resultCode, isSuccess);
                    // A result code of "0" restores the placeholder label, which covers an account
                    // that is not bound.
                    if (resultCode.equals("0")){
                        tvBindZfb.setText("支付宝");
                    }
                }
            },true,false);
        } catch (Exception ignored) {}
    }

    /**
     * Same flow as the zfb lookup, but it never auto-selects, so wx becomes the target only when
     * its checkbox is clicked.
     */
    private void httpMyWeixin() {
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "MyWeChat");
            mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID));
            CallServer.getRequestInstance().add(mContext, 0, mRequest , new CustomHttpListener<MyWeixinBean>(mContext, true , MyWeixinBean.class,false) {
                @Override
                public void doWork(MyWeixinBean bean, String Msg) {
                    wxNumberId = bean.getData().getId() + "";
                    tvBindWx.setText(bean.getData().getOpenId());
                }
                @Override
                public void onFinally(JSONObject jsonObject, String resultCode, boolean isSuccess) {
                    super.onFinally(jsonObject, resultCode, isSuccess);
                    if (resultCode.equals("0")){
                        tvBindWx.setText("微信");
                    }
                }
            },true,false);
        } catch (Exception ignored) {}
    }

    /**
     * Loads the bound bank card and shows its bank name followed by the card number's last six
     * characters.
     */
    private void httpMyBankcard() {
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "MyBrank");
            mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID));
            CallServer.getRequestInstance().add(mContext, 0, mRequest , new CustomHttpListener<MyBankCardBean>(mContext, true , MyBankCardBean.class ,false) {
                @Override
                public void doWork(MyBankCardBean bean, String Msg) {
                    BankNumberId = bean.getData().getId() + "";

                    // Takes the last six characters. For a 16-character number, that is the
                    // substring from index 10 to 16.
                    String last6 = bean.getData().getBrankNum().substring(bean.getData().getBrankNum().length() - 6, bean.getData().getBrankNum().length());
                    tvBankName.setText(bean.getData().getBrankName() + "(" + last6 + ")");
                    // Clears the status text that tells the user to bind an account, because a
                    // card is bound.
                    tvBankStatues.setText("");
                }
                @Override
                public void onFinally(JSONObject jsonObject, String resultCode, boolean isSuccess) {
                    super.onFinally(jsonObject, resultCode, isSuccess);
                    // A result code of "0" resets both texts to the unbound state: a generic label
                    // plus a prompt to bind an account.
                    if (resultCode.equals("0")){
                        tvBankName.setText("银行卡");
                        tvBankStatues.setText("绑定账号");
                    }
                }
            },true,true);
        } catch (Exception ignored) {}
    }

    /**
     * Checks run in order: empty amount, then an amount not above zero, then no method chosen. The
     * first one that fails shows a toast and stops the submit.
     */
    private void httpTixian() {
        money = etMoney.getText().toString();

        if (TextUtils.isEmpty(money)) {
            ToastUtil.showToast(mContext,"请输入提现金额");
            return;
        }else if (Double.parseDouble(money) <= 0) {
            ToastUtil.showToast(mContext,"提现金额必须大于0");
            return;
        } else if (TextUtils.isEmpty(CartId)){
            ToastUtil.showToast(mContext,"请选择提现方式");
            return;
        }

        try {
            // Seconds since the epoch. The same value feeds the key, DESIV and the timestamp
            // parameter, so all three match within one request.
            long time = new Date().getTime() / 1000L;
            String key = JiaMiUtils.getkey(String.valueOf(time), PreferencesUtils.getString(mContext, SpParam.APPID));
            // DESIV is a static field, so each submit overwrites it before the uid is encoded
            // below.
            JiaMiUtils.DESIV = JiaMiUtils.getiv(String.valueOf(time), PreferencesUtils.getString(mContext, SpParam.APPSECRET));

            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            // The app id and secret go in headers, while the request body carries the encoded uid
            // and the withdrawal fields.
            mRequest.addHeader("appid",PreferencesUtils.getString(mContext,SpParam.APPID));
            mRequest.addHeader("appsecret", PreferencesUtils.getString(mContext,SpParam.APPSECRET));
            mRequest.add("timestamp", String.valueOf(time));
            mRequest.add("uid", DESUtil.encode2(key, PreferencesUtils.getString(mContext, SpParam.USER_ID)));
            mRequest.add("action", "W_TiXian");
            mRequest.add("price", money);
            // Sends the code set by the last checkbox click or by the first zfb auto-select.
            mRequest.add("method", type);
            mRequest.add("CartId", CartId);

            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<MyBankCardBean>(mContext, true, MyBankCardBean.class) {
                @Override
                public void doWork(MyBankCardBean bean, String Msg) {
                    // On success, shows the server's message and closes the screen. Failures leave
                    // the user on the form.
                    showToast(bean.getMsg());
                    finish();
                }

                @Override
                public void onFinally(JSONObject jsonObject, String resultCode, boolean isSuccess) {
                    super.onFinally(jsonObject, resultCode, isSuccess);
                }
            }, true, true);
        } catch (Exception ignored) {}
    }

    /**
     * Reloads all three targets each time the screen becomes visible, so accounts bound on
     * ZfbActivity, WXActivity or BankCardActivity appear on return.
     */
    @Override
    protected void onResume() {
        super.onResume();
        httpMyZhifubao();
        httpMyWeixin();
        httpMyBankcard();
    }

    /**
     * The layout must contain every view id that initView looks up.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_tixian;
    }

}

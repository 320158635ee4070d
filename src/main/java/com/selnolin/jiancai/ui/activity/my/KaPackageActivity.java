/*
 * Shows the user's card wallet: three rows for Alipay, WeChat and bank card, and tapping a row
 * opens that row's own binding screen. Each time the screen resumes, it sends three POST requests
 * tagged with the stored user id. Each reply fills its row with the bound account, or with a
 * prompt to bind when the result text is "0". All three requests go through the inherited mRequest
 * field, so each method builds and enqueues its request before the next one replaces it.
 */
package com.selnolin.jiancai.ui.activity.my;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnolin.jiancai.R;
import com.selnolin.jiancai.base.BaseActivity;
import com.selnolin.jiancai.bean.MyBankCardBean;
import com.selnolin.jiancai.bean.MyWeixinBean;
import com.selnolin.jiancai.common.Consts;
import com.selnolin.jiancai.common.HttpIP;
import com.selnolin.jiancai.common.SpParam;
import com.selnolin.jiancai.nohttp.CallServer;
import com.selnolin.jiancai.nohttp.CustomHttpListener;
import com.selnolin.jiancai.utils.PreferencesUtils;
import com.yanzhenjie.nohttp.NoHttp;

import org.json.JSONObject;

/**
 * Holds only view references; account data is never cached and is fetched again from the server on
 * every resume.
 */
public class KaPackageActivity extends BaseActivity {

    private ImageView ivBack;
    private TextView tvHeadTitle;
    private LinearLayout llTitleRight;
    private ImageView ivTitleRight;
    private TextView tvTitleRight;
    private View viewHead;
    private LinearLayout llZfb;
    private TextView tvBindZfb;
    private LinearLayout llWx;
    private TextView tvBindWx;
    private LinearLayout llBankCard;
    private TextView tvBankName;
    private TextView tvBankStatues;


    /**
     * Looks up every header and row view, sets the title, and routes clicks on the back arrow and
     * the three rows to onClick below.
     */
    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvHeadTitle = (TextView) findViewById(R.id.tv_head_title);
        llTitleRight = (LinearLayout) findViewById(R.id.ll_title_right);
        ivTitleRight = (ImageView) findViewById(R.id.iv_title_right);
        tvTitleRight = (TextView) findViewById(R.id.tv_title_right);
        viewHead = (View) findViewById(R.id.view_head);
        llZfb = (LinearLayout) findViewById(R.id.ll_zfb);
        tvBindZfb = (TextView) findViewById(R.id.tv_bind_zfb);
        llWx = (LinearLayout) findViewById(R.id.ll_wx);
        tvBindWx = (TextView) findViewById(R.id.tv_bind_wx);
        llBankCard = (LinearLayout) findViewById(R.id.ll_bank_card);
        tvBankName = (TextView) findViewById(R.id.tv_bank_name);
        tvBankStatues = (TextView) findViewById(R.id.tv_bank_statues);

        changeTitle("我的卡包");

        ivBack.setOnClickListener(this);
        llZfb.setOnClickListener(this);
        llWx.setOnClickListener(this);
        llBankCard.setOnClickListener(this);
    }

    /**
     * Left empty because loading happens in onResume, which also runs after returning from a
     * binding screen, so a new binding shows up without extra code.
     */
    @Override
    public void initData() {

    }

    @Override
    public void onClick(View view) {
        // Views not listed here, such as the title-right area, fall through with no action.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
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
        }
    }

    //我的支付宝
    private void httpMyZhifubao() {
        try {
            // Builds a fresh POST to the shared endpoint; the action parameter picks the server
            // operation.
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "MyZhiFuBao");
            mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID));

            CallServer.getRequestInstance().add(mContext, 0, mRequest,
                    new CustomHttpListener<MyWeixinBean>(mContext, true, MyWeixinBean.class, false) {
                        @Override
                        public void doWork(MyWeixinBean javabean, String resulttext) {
                            // The Alipay row shows the account number field of the reply's data.
                            tvBindZfb.setText(javabean.getData().getBrankNum());
                        }

                        @Override
                        public void onFinally(JSONObject jsonObject, String resulttext, boolean isSuccess) {
                            super.onFinally(jsonObject, resulttext, isSuccess);
                            // A result text of "0" means nothing is bound, so the row goes back to
                            // the bind prompt instead of keeping stale text.
                            if (resulttext.equals("0")) {
                                tvBindZfb.setText("绑定账号");
                            }
                        }
                    }, true, false);
        } catch (Exception e) {
        }
    }


    // 我的微信
    private void httpMyWeixin() {
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "MyWeChat");
            mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID));

            CallServer.getRequestInstance().add(mContext, 0, mRequest,
                    new CustomHttpListener<MyWeixinBean>(mContext, true, MyWeixinBean.class, false) {
                        @Override
                        public void doWork(MyWeixinBean javabean, String resulttext) {
                            // The WeChat row shows the bound account's name rather than a number.
                            tvBindWx.setText(javabean.getData().getName());
                        }

                        @Override
                        public void onFinally(JSONObject jsonObject, String resulttext, boolean isSuccess) {
                            super.onFinally(jsonObject, resulttext, isSuccess);
                            // Same rule as the Alipay row: "0" restores the bind prompt.
                            if (resulttext.equals("0")) {
                                tvBindWx.setText("绑定账号");
                            }
                        }
                    }, true, false);
        } catch (Exception e) {
        }
    }


    // 我的银行卡
    private void httpMyBankcard() {
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "MyBrank");
            mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID));

            CallServer.getRequestInstance().add(mContext, 0, mRequest,
                    new CustomHttpListener<MyBankCardBean>(mContext, true, MyBankCardBean.class, false) {
                        @Override
                        public void doWork(MyBankCardBean javabean, String resulttext) {
                            // Keeps only the last six characters of the card number. For
                            // "6222021234567890123" (length 19), this is substring(13, 19), which
                            // gives "890123".
                            String substring = javabean.getData().getBrankNum().substring(javabean.getData().getBrankNum().length() - 6,javabean.getData().getBrankNum().length());
                            // Produces a label such as "BankName(890123)".
                            tvBankName.setText(javabean.getData().getBrankName()+ "("+substring+")");
                            // Clears the status line so the bind prompt vanishes once a card is
                            // shown.
                            tvBankStatues.setText("");
                        }

                        @Override
                        public void onFinally(JSONObject jsonObject, String resulttext, boolean isSuccess) {
                            super.onFinally(jsonObject, resulttext, isSuccess);
                            // With no card bound, both the name and the status are reset, because
                            // a previous success may have overwritten them.
                            if (resulttext.equals("0")) {
                                tvBankName.setText("银行卡");
                                tvBankStatues.setText("绑定账号");
                            }
                        }
                    }, true, true);
        } catch (Exception e) {
        }
    }

        /**
         * Runs every time the screen comes to the front, including on return from ZfbActivity,
         * WXActivity or BankCardActivity. All three rows therefore reflect any binding just made.
         */
        @Override
        protected void onResume() {
            super.onResume();
            httpMyZhifubao();
            httpMyWeixin();
            httpMyBankcard();
        }

        @Override
        public int getLayoutId() {
            return R.layout.activity_ka_package;
        }
}

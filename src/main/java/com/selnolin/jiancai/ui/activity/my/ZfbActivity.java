/*
 * Displays whether an Alipay account is bound and routes to BindZfbActivity to add or change it.
 * Every onResume queries the MyZhiFuBao action, so the view refreshes after returning from the
 * bind screen. A successful response stores the account data and shows the bound row; a status of
 * "0" shows the add button instead. initData does nothing, so the query in onResume is the only
 * data load.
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
 * 作 用：用于展示支付宝 绑定
 */
public class ZfbActivity extends BaseActivity {
    private ImageView ivBack;
    private ImageView ivAddZfb;
    private RelativeLayout rlBindZfb;
    private TextView tvZfbAccount;
    private TextView tvUpdateZfb;

    /**
     * Null until a query succeeds; handed to BindZfbActivity when updating so it can show the
     * current account.
     */
    private MyWeixinBean.DataBean myWeixinBean;

    @Override
    public int getLayoutId() {
        return R.layout.activity_zfb;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivAddZfb = (ImageView) findViewById(R.id.iv_add_zfb);
        rlBindZfb = (RelativeLayout) findViewById(R.id.rl_bind_zfb);
        tvZfbAccount = (TextView) findViewById(R.id.tv_zfb_account);
        tvUpdateZfb = (TextView) findViewById(R.id.tv_update_zfb);

        changeTitle("绑定支付宝");

        ivBack.setOnClickListener(this);
        ivAddZfb.setOnClickListener(this);
        tvUpdateZfb.setOnClickListener(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View view) {
        // A fresh bundle each click; back and unknown views simply leave it unused.
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.tv_update_zfb:
                // Type 2 marks an update and carries the current account data, which is still null
                // if no query has succeeded yet.
                bundle.putInt("type", 2);
                bundle.putSerializable("myWeixinBean", myWeixinBean);
                startBundleActivity(BindZfbActivity.class, bundle);
                break;
            case R.id.iv_add_zfb:
                // Type 1 marks adding a new account, with no existing data attached.
                bundle.putInt("type", 1);
                startBundleActivity(BindZfbActivity.class, bundle);
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }


    /**查询支付宝**/
    private void httpMyZhifubao() {
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "MyZhiFuBao");
            // Unlike the invite list request, the user id is sent unencoded here, defaulting to
            // "0" when none is stored.
            mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID, "0"));
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<MyWeixinBean>
                    (mContext, true, MyWeixinBean.class, false) {
                @Override
                public void doWork(MyWeixinBean info, String code) {
                    myWeixinBean = info.getData();
                    // The bound account number is read from the brankNum field of the response
                    // data.
                    tvZfbAccount.setText(info.getData().getBrankNum());
                    rlBindZfb.setVisibility(View.VISIBLE);
                    ivAddZfb.setVisibility(View.GONE);
                }

                @Override
                public void onFinally(JSONObject jsonObject, String status, boolean isSuccess) {
                    super.onFinally(jsonObject, status, isSuccess);
                    // Status "0" hides the bound row and shows the add button, undoing what doWork
                    // shows.
                    if (status.equals("0")) {
                        rlBindZfb.setVisibility(View.GONE);
                        ivAddZfb.setVisibility(View.VISIBLE);
                    }
                }
            }, true, true);
        } catch (Exception e) {

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Querying here rather than in initData re-reads the binding every time the screen returns
        // to the foreground.
        httpMyZhifubao();
    }
}

/*
 * Lists service packages loaded with the "ServerTC_List" action and lets the user pick one, which
 * marks that package and every one of its child items as checked and clears all the others.
 * Confirming sends the chosen package id to "BuyServerTc_Android", with the user id encrypted
 * under a key derived from the current timestamp, and then opens PayActivity with the returned id
 * and price. choosePos links the selection made in the list to the order request. As on the
 * single-service screen, the time of entry and the time of leaving are reported through upTime,
 * here with Page "1".
 */
package com.selnolin.jiancai.ui.activity.my;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnolin.jiancai.DESUtils.DESUtil;
import com.selnolin.jiancai.DESUtils.JiaMiUtils;
import com.selnolin.jiancai.R;
import com.selnolin.jiancai.base.BaseActivity;
import com.selnolin.jiancai.bean.BuyTaoCanBean;
import com.selnolin.jiancai.bean.EmptyBean;
import com.selnolin.jiancai.bean.TaoCanListBean;
import com.selnolin.jiancai.common.Consts;
import com.selnolin.jiancai.common.HttpIP;
import com.selnolin.jiancai.common.SpParam;
import com.selnolin.jiancai.nohttp.CallServer;
import com.selnolin.jiancai.nohttp.CustomHttpListener;
import com.selnolin.jiancai.ui.activity.main.WebAboutUsActivity;
import com.selnolin.jiancai.ui.activity.order.PayActivity;
import com.selnolin.jiancai.ui.adapter.FuWuTaoCanAdapter;
import com.selnolin.jiancai.ui.dialog.TwoLineDialog;
import com.selnolin.jiancai.utils.DateUtils;
import com.selnolin.jiancai.utils.LogUtils;
import com.selnolin.jiancai.utils.PreferencesUtils;
import com.yanzhenjie.nohttp.NoHttp;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

/**
 * 服务套餐界面
 */

public class FuWuTaoCanActivity extends BaseActivity {
    private ImageView ivBack;
    private TextView tvFuwuShuoming;
    private RecyclerView rvTaocan;
    private LinearLayout llNo;
    private Button btnSure;

    private ArrayList<TaoCanListBean.DataBean> mList;
    private FuWuTaoCanAdapter fuWuTaoCanAdapter;
    /**
     * Index of the selected package in mList; -1 means nothing is chosen, and the confirm button
     * refuses to order in that state.
     */
    private int choosePos = -1;
    /**
     * Created on first use by initYuEBuZuDialog and reused afterwards.
     */
    private TwoLineDialog yueBuZuDialog;
    private String starTime = "";
    private String endTime = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_fuwu_taocan;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        starTime = DateUtils.getStringDate();
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvFuwuShuoming = (TextView) findViewById(R.id.tv_fuwu_shuoming);
        rvTaocan = (RecyclerView) findViewById(R.id.rv_taocan);
        llNo = (LinearLayout) findViewById(R.id.ll_no);
        btnSure = (Button) findViewById(R.id.btn_sure);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvTaocan.setLayoutManager(linearLayoutManager);
        mList = new ArrayList<>();
        fuWuTaoCanAdapter = new FuWuTaoCanAdapter(mContext, R.layout.item_taocan, mList);
        rvTaocan.setAdapter(fuWuTaoCanAdapter);
        fuWuTaoCanAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Stored so xiadan can later read the TcId of this row from mList.
                choosePos = position;
                // Everything is unchecked first so only one package stays selected; for example,
                // tapping row 2 after row 0 clears row 0 and all of its children.
                for (int i = 0; i < mList.size(); i++) {
                    mList.get(i).setCheck(false);
                    for (int j = 0; j < mList.get(i).getEachChild().size(); j++) {
                        mList.get(i).getEachChild().get(j).setCheck(false);
                    }
                }
                // The chosen package and each of its children are marked, so the whole group shows
                // as selected.
                mList.get(position).setCheck(true);
                for (int j = 0; j < mList.get(position).getEachChild().size(); j++) {
                    mList.get(position).getEachChild().get(j).setCheck(true);
                }
                // A full refresh redraws both the old and the new selection.
                fuWuTaoCanAdapter.notifyDataSetChanged();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        ivBack.setOnClickListener(this);
        btnSure.setOnClickListener(this);
        tvFuwuShuoming.setOnClickListener(this);
    }

    @Override
    public void initData() {
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "ServerTC_List");
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<TaoCanListBean>(mContext, true, TaoCanListBean.class) {
                @Override
                public void doWork(TaoCanListBean bean, String msg) {
                    // Replaces rather than appends on reload.
                    mList.clear();
                    mList.addAll(bean.getData());
                    fuWuTaoCanAdapter.setData(mList);
                    fuWuTaoCanAdapter.notifyDataSetChanged();
                }

                @Override
                public void onFinally(JSONObject json, String Msg, boolean isSuccess) {
                    super.onFinally(json, Msg, isSuccess);
                    // Decided in onFinally, which receives isSuccess, so the empty placeholder is
                    // set whatever the outcome; if nothing has loaded, mList is still empty and
                    // the placeholder shows.
                    if (mList.size() < 1) {
                        llNo.setVisibility(View.VISIBLE);
                    } else {
                        llNo.setVisibility(View.GONE);
                    }
                }
            }, true, true);
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back://返回
                endTime = DateUtils.getStringDate();
                upTime();
                finish();
                break;
            case R.id.tv_fuwu_shuoming://服务说明
                Bundle bundle = new Bundle();
                // Opens the service description page with type 4 and only a title, with no info
                // text.
                bundle.putInt("type", 4);
                bundle.putString("title", "说明");
                startBundleActivity(WebAboutUsActivity.class, bundle);
                break;
            case R.id.btn_sure://确认下单
                // Without a selection, choosePos would be -1 and mList.get(choosePos) in xiadan
                // would fail, so the user is asked to choose first.
                if (choosePos == -1) {
                    showToast("请选择套餐");
                    return;
                }
                xiadan();
                break;
        }
    }

    private void xiadan() {
        try {
            // Seconds since the epoch; for example 1500000000123 ms becomes 1500000000. The same
            // value feeds the key, the IV and the timestamp parameter, so all three must come from
            // this one reading.
            long timeStamp = new Date().getTime() / 1000;
            String appID = PreferencesUtils.getString(mContext, SpParam.APPID);
            String appSecret = PreferencesUtils.getString(mContext, SpParam.APPSECRET);
            String Skey = JiaMiUtils.getkey(String.valueOf(timeStamp), appID);
            // DESIV is a static field, so it is shared by every request that sets it, and it is
            // assigned here before encode2 runs.
            JiaMiUtils.DESIV = JiaMiUtils.getiv(String.valueOf(timeStamp), appSecret);
            String uID = PreferencesUtils.getString(mContext, SpParam.USER_ID);

            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "BuyServerTc_Android"
            );
            // Only the uid is encrypted; the timestamp and TcId are sent as plain values.
            mRequest.add("uid", DESUtil.encode2(Skey, uID));
            mRequest.add("timestamp", String.valueOf(timeStamp));
            mRequest.add("TcId", mList.get(choosePos).getTcId());

            // The appid and appsecret are read again from preferences and also sent as headers.
            mRequest.addHeader("appid", PreferencesUtils.getString(mContext, SpParam.APPID));
            mRequest.addHeader("appsecret", PreferencesUtils.getString(mContext, SpParam.APPSECRET));
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<BuyTaoCanBean>(mContext, true, BuyTaoCanBean.class) {
                @Override
                public void doWork(BuyTaoCanBean bean, String msg) {
                    Bundle bundle = new Bundle();
                    // TYPE "4" selects package payment; the returned FWid is passed as both PAY_ID
                    // and ORDER_SN, together with the price from the response.
                    bundle.putString("TYPE", "4");
                    bundle.putString("PAY_ID", bean.getData().getFWid());
                    bundle.putString("ORDER_SN", bean.getData().getFWid());
                    bundle.putString("PRICE", bean.getData().getPrice());
                    startBundleActivity(PayActivity.class, bundle);
                }

                @Override
                public void onFinally(JSONObject json, String Msg, boolean isSuccess) {
                    super.onFinally(json, Msg, isSuccess);
                }
            }, true, true);
        } catch (Exception e) {
        }
    }

    /**
     * Builds the insufficient-balance dialog only once, with a tap outside closing it, and shows
     * it on every call.
     */
    private void initYuEBuZuDialog() {
        if (yueBuZuDialog == null) {
            yueBuZuDialog = new TwoLineDialog(mContext, R.style.Dialog, "您的金币余额不足，", "充值后才能购买推广服务", "再等等", "去充值", 2, buzuListener);
            yueBuZuDialog.setCanceledOnTouchOutside(true);
        }
        yueBuZuDialog.show();
    }

    /**
     * Confirm opens the recharge screen without dismissing the dialog; cancel dismisses it if it
     * exists.
     */
    private View.OnClickListener buzuListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_dialog_sure:
                    startActivity(ChongZhiActivity.class);
                    break;
                case R.id.tv_dialog_cancel:
                    if (yueBuZuDialog != null) yueBuZuDialog.dismiss();
                    break;
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Same leave sequence as the back arrow: set endTime, report it, then finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            endTime = DateUtils.getStringDate();
            upTime();
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Page "1" tags this visit report as coming from the package screen.
     */
    private void upTime() {
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "ServerLooksTime");
            mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID));
            mRequest.add("Page", "1");
            mRequest.add("starTime", starTime);
            mRequest.add("endTime", endTime);
            LogUtils.e("套餐界面进入时间：" + starTime + "==结束时间：" + endTime);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(mContext, true, EmptyBean.class) {
                @Override
                public void onFinally(JSONObject json, String Msg, boolean isSuccess) {
                    super.onFinally(json, Msg, isSuccess);
                }

                @Override
                public void doWork(EmptyBean bean, String msg) {}
            }, true, false);
        } catch (Exception e) {
        }
    }
}

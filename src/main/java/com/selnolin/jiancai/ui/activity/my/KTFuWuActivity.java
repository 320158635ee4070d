/*
 * Lists service packages from the server, lets the user pick one, and places an order for it
 * before handing off to the payment screen. initView wires the RecyclerView to TaoCanAdapter over
 * mList, which initData then fills in place from the ServerTC_List request. A tap on a package
 * stores its index in choosePos and sets check flags so the adapter redraws the selection. The
 * confirm button needs that index and calls xiadan, which posts BuyServerTc_Android and opens
 * PayActivity with the returned order data.
 */
package com.selnolin.jiancai.ui.activity.my;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.selnolin.jiancai.bean.TaoCanListBean;
import com.selnolin.jiancai.common.Consts;
import com.selnolin.jiancai.common.HttpIP;
import com.selnolin.jiancai.common.SpParam;
import com.selnolin.jiancai.nohttp.CallServer;
import com.selnolin.jiancai.nohttp.CustomHttpListener;
import com.selnolin.jiancai.ui.activity.main.WebAboutUsActivity;
import com.selnolin.jiancai.ui.activity.order.PayActivity;
import com.selnolin.jiancai.ui.adapter.TaoCanAdapter;
import com.selnolin.jiancai.ui.dialog.TwoLineDialog;
import com.selnolin.jiancai.utils.PreferencesUtils;
import com.yanzhenjie.nohttp.NoHttp;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

public class KTFuWuActivity extends BaseActivity{
    private ImageView ivBack;
    private TextView tvFuwuShuoming;
    private RecyclerView rvTaocan;
    private LinearLayout llNo;
    private Button btnSure;

    /**
     * The same list instance is handed to TaoCanAdapter, so clearing and refilling it here changes
     * what the adapter draws; its order matches adapter positions, which choosePos indexes.
     */
    private ArrayList<TaoCanListBean.DataBean> mList;
    /**
     * Index into mList of the chosen package; -1 means none is chosen and blocks the confirm
     * button.
     */
    private int choosePos = -1;
    private TaoCanAdapter taoCanAdapter;
    private TwoLineDialog yueBuZuDialog;  // 余额不足提示框

    @Override
    public int getLayoutId() {
        return R.layout.activity_kaitong_fuwu;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvFuwuShuoming = (TextView) findViewById(R.id.tv_fuwu_shuoming);
        rvTaocan = (RecyclerView) findViewById(R.id.rv_taocan);
        llNo = (LinearLayout) findViewById(R.id.ll_no);
        btnSure = (Button) findViewById(R.id.btn_sure);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvTaocan.setLayoutManager(layoutManager);

        mList = new ArrayList<>();
        taoCanAdapter = new TaoCanAdapter(mContext, R.layout.item_taocan, mList);
        rvTaocan.setAdapter(taoCanAdapter);
        //设置点击事件
        taoCanAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Selection is single: every package and every child item is cleared first, then
                // only the tapped package and all of its children are flagged. Example: with three
                // packages and position 1 tapped, packages 0 and 2 end unchecked, and package 1
                // and each of its children end checked.
                choosePos = position;
                for (int i = 0; i < mList.size(); i++) {
                    mList.get(i).setCheck(false);
                    for (int j = 0; j < mList.get(i).getEachChild().size(); j++) {
                        mList.get(i).getEachChild().get(j).setCheck(false);
                    }
                }

                mList.get(position).setCheck(true);
                for (int i = 0; i < mList.get(position).getEachChild().size(); i++) {
                    mList.get(position).getEachChild().get(i).setCheck(true);
                }
                // A full refresh makes convert re-run for every row, so the backgrounds of both
                // the old and the new selection are redrawn.
                taoCanAdapter.notifyDataSetChanged();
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
            // An unsigned request: only the action name is sent, with no user id or headers.
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "ServerTC_List");
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<TaoCanListBean>(mContext, true, TaoCanListBean.class) {
                @Override
                public void doWork(TaoCanListBean data, String code) {
                    // Refills the shared list in place rather than replacing it, so the adapter
                    // and choosePos keep pointing at the same list.
                    mList.clear();
                    mList.addAll(data.getData());
                    taoCanAdapter.setData(mList);
                    taoCanAdapter.notifyDataSetChanged();
                }

                @Override
                public void onFinally(JSONObject obj, String code, boolean isSuccess) {
                    super.onFinally(obj, code, isSuccess);

                    // Ignores isSuccess and checks only mList, so the empty-state view shows
                    // whenever no packages are held, including when the list was never filled.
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
            case R.id.btn_sure:
                // Guard: xiadan indexes mList with choosePos, so it must not run before a package
                // is tapped.
                if (choosePos == -1) {
                    showToast("请选择套餐");
                    return;
                }
                xiadan();
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_fuwu_shuoming:
                Bundle bundle = new Bundle();
                bundle.putInt("type", 4);
                bundle.putString("title", "说明");
                startBundleActivity(WebAboutUsActivity.class, bundle);
                break;
        }
    }

    private void xiadan() {
        try {
            Date date = new Date();
            // Seconds since the epoch, e.g. 5999 ms becomes 5. The same string feeds the key, the
            // IV and the timestamp parameter, so all three agree.
            long timestamp = date.getTime() / 1000;
            final String jiami = JiaMiUtils.getkey(String.valueOf(timestamp), PreferencesUtils.getString(mContext, SpParam.APPID));
            // The IV goes into a static field on JiaMiUtils, which makes it shared state; it is
            // assigned before encode2 runs below.
            JiaMiUtils.DESIV = JiaMiUtils.getiv(String.valueOf(timestamp), PreferencesUtils.getString(mContext, SpParam.APPSECRET));

            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "BuyServerTc_Android");
            // The user id is sent encrypted with the derived key rather than as plain text, and
            // appid and appsecret also travel as headers.
            mRequest.add("uid", DESUtil.encode2(jiami, PreferencesUtils.getString(mContext, SpParam.USER_ID)));
            mRequest.add("timestamp", String.valueOf(timestamp));
            // Package id is taken from the selected row.
            mRequest.add("TcId", mList.get(choosePos).getTcId());
            mRequest.addHeader("appid", PreferencesUtils.getString(mContext, SpParam.APPID));
            mRequest.addHeader("appsecret", PreferencesUtils.getString(mContext, SpParam.APPSECRET));
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<BuyTaoCanBean>(mContext, true, BuyTaoCanBean.class) {
                @Override
                public void doWork(BuyTaoCanBean data, String code) {
                    Bundle bundle = new Bundle();
                    bundle.putString("TYPE", "4");
                    // The returned FWid is used as both the payment id and the order number; TYPE
                    // 4 and PRICE go along to PayActivity.
                    bundle.putString("PAY_ID", data.getData().getFWid());
                    bundle.putString("ORDER_SN", data.getData().getFWid());
                    bundle.putString("PRICE", data.getData().getPrice());
                    startBundleActivity(PayActivity.class, bundle);
                }

                @Override
                public void onFinally(JSONObject obj, String code, boolean isSuccess) {
                    super.onFinally(obj, code, isSuccess);
                }
            }, true, true);
        } catch (Exception e) {

        }
    }


    /**
     * 余额不足提示
     */
    private void initYuEBuZuDialog() {
        // The dialog is created on the first call and reused afterwards, so its texts and listener
        // are fixed at that point.
        if (yueBuZuDialog == null) {
            yueBuZuDialog = new TwoLineDialog(mContext, R.style.Dialog,
                    "您的金币余额不足，", "充值后才能购买推广服务", "再等等", "去充值",
                    2, buzuListener);
            yueBuZuDialog.setCanceledOnTouchOutside(true);
        }

        yueBuZuDialog.show();
    }

    /**
     * 余额不足提示按钮监听
     */
    private View.OnClickListener buzuListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_dialog_cancel:
                    if (yueBuZuDialog != null)
                        yueBuZuDialog.dismiss();

                    break;
                case R.id.tv_dialog_sure:
                    startActivity(ChongZhiActivity.class);
                    break;
            }
        }
    };
}

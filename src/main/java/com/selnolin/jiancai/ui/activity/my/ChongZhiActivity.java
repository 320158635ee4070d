/*
 * Shows a grid of recharge packages loaded from the server and lets the user pick one, then places
 * a recharge order for the picked package. The item click handler and the confirm button share
 * state through the price and id fields: the click writes them, and the confirm handler reads
 * them. The confirm path sends a signed request with a timestamp, a derived key and an encrypted
 * uid. On success it opens JinbiRechargeActivity with the order's price, its payment order number
 * and the TYPE this screen was started with. An event with code 10 on the event bus closes the
 * screen.
 */
package com.selnolin.jiancai.ui.activity.my;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnolin.jiancai.DESUtils.DESUtil;
import com.selnolin.jiancai.DESUtils.JiaMiUtils;
import com.selnolin.jiancai.R;
import com.selnolin.jiancai.base.BaseActivity;
import com.selnolin.jiancai.bean.Event;
import com.selnolin.jiancai.bean.JinbiChongzhiListBean;
import com.selnolin.jiancai.bean.JinbinOrderBean;
import com.selnolin.jiancai.common.Consts;
import com.selnolin.jiancai.common.HttpIP;
import com.selnolin.jiancai.common.SpParam;
import com.selnolin.jiancai.nohttp.CallServer;
import com.selnolin.jiancai.nohttp.CustomHttpListener;
import com.selnolin.jiancai.ui.activity.main.WebAboutUsActivity;
import com.selnolin.jiancai.ui.adapter.ChongZhiAdapter;
import com.selnolin.jiancai.utils.PreferencesUtils;
import com.yanzhenjie.nohttp.NoHttp;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class ChongZhiActivity extends BaseActivity {

    private ImageView ivBack;
    private RecyclerView rvPrice;
    private EditText etMoney;


    private TextView tvXieyi;
    private Button btnSure;

    /**
     * Backs the adapter as the same list instance, and the list load refills it in place, so the
     * adapter sees new packages after a notify call.
     */
    private List<JinbiChongzhiListBean.DataBean> mList = new ArrayList<>();

    /**
     * Holds the selected package's price and id; price stays the empty string until an item is
     * tapped, and the confirm handler uses that as its "nothing chosen" test.
     */
    private String price = "";
    private String id = "";

    private ChongZhiAdapter chongZhiAdapter;
    /**
     * Defaults to "0" but is overwritten from the start bundle; Bundle.getString returns null when
     * "TYPE" is absent, so type can become null and is passed on that way.
     */
    private String type = "0";

    @Override
    public int getLayoutId() {
        return R.layout.activity_chongzhi;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        rvPrice = (RecyclerView) findViewById(R.id.rv_price);
        etMoney = (EditText) findViewById(R.id.et_money);
        tvXieyi = (TextView) findViewById(R.id.tv_xieyi);
        btnSure = (Button) findViewById(R.id.btn_sure);

        if (getBundle() != null)
            type = getBundle().getString("TYPE");

        changeTitle("充值");

        // Three fixed columns laid out vertically, so for example 7 packages fill rows of 3, 3 and
        // 1.
        GridLayoutManager manager = new GridLayoutManager(ChongZhiActivity.this, 3);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        rvPrice.setLayoutManager(manager);
        chongZhiAdapter = new ChongZhiAdapter(ChongZhiActivity.this, R.layout.item_chongzhi, mList);
        rvPrice.setAdapter(chongZhiAdapter);
        chongZhiAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Single-choice selection: every item is unchecked, the tapped one is checked, and
                // the whole grid is redrawn so the old highlight disappears.
                for (int i = 0; i < mList.size(); i++) {
                    mList.get(i).setChecked(false);
                }
                mList.get(position).setChecked(true);
                chongZhiAdapter.notifyDataSetChanged();

                // The price and id are copied out here so the confirm handler does not have to
                // search the list for the checked item.
                price = mList.get(position).getPrice();
                id = mList.get(position).getId();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });


        ivBack.setOnClickListener(this);
        btnSure.setOnClickListener(this);
        tvXieyi.setOnClickListener(this);
    }

    @Override
    public void initData() {

        httpJibiList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.tv_xieyi:
                Bundle bundle2 = new Bundle();
                bundle2.putInt("type", 3);
                bundle2.putString("title", "充值协议");
                startBundleActivity(WebAboutUsActivity.class, bundle2);

                break;

            case R.id.btn_sure:
                // Only price is checked; id is set from the same tapped item at the same moment,
                // so a non-empty price means a package was chosen.
                if (TextUtils.isEmpty(price)) {
                    showToast("充值金额不能为空");
                    return;
                }
                httpChongzhi();
                break;
        }
    }

    public void httpJibiList() {
        try {
            // The package list request carries only the action, with no uid, timestamp or headers,
            // so it can be made before any signing values are read.
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "Cz_Show");

            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<JinbiChongzhiListBean>(mContext, true, JinbiChongzhiListBean.class) {
                @Override
                public void doWork(JinbiChongzhiListBean result, String json) {

                    // Clearing first makes each load replace the grid instead of appending a
                    // second copy of the packages.
                    mList.clear();
                    mList.addAll(result.getData());

                    chongZhiAdapter.notifyDataSetChanged();

                }

                @Override
                public void onFinally(JSONObject request, String json, boolean isSuccess) {
                    super.onFinally(request, json, isSuccess);
                }
            }, true, false);
        } catch (Exception e) {
        }
    }

    private void httpChongzhi(){
        try {
            // Seconds since the epoch, for example 1700000000123 ms becomes 1700000000; the same
            // value seeds the key, the IV and the timestamp field.
            long time = (new Date()).getTime() / 1000;
            String key = JiaMiUtils.getkey(String.valueOf(time), PreferencesUtils.getString(mContext, SpParam.APPID));
            // The IV is stored in the static JiaMiUtils.DESIV field rather than in a local
            // variable, so it is set before the uid is encoded on the next lines.
            JiaMiUtils.DESIV = JiaMiUtils.getiv(String.valueOf(time), PreferencesUtils.getString(mContext, SpParam.APPSECRET));
            String uid = PreferencesUtils.getString(mContext, SpParam.USER_ID);
            uid = DESUtil.encode2(key, uid);  //加密
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.addHeader("appid", PreferencesUtils.getString(mContext, SpParam.APPID));
            mRequest.addHeader("appsecret", PreferencesUtils.getString(mContext, SpParam.APPSECRET));
            mRequest.add("timestamp", String.valueOf(time));
            mRequest.add("uid", uid);
            mRequest.add("action", "ChongZhi");
            // Only the package id is sent; the price the user sees is not, and the price forwarded
            // later comes back from the server.
            mRequest.add("id", id);


            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<JinbinOrderBean>(mContext, true, JinbinOrderBean.class) {
                @Override
                public void doWork(JinbinOrderBean result, String json) {

                    // The payment screen receives the server's price and pay_oid as ORDER_SN, plus
                    // the TYPE this screen got, so it pays the order that was just created.
                    Bundle bundle = new Bundle();
                    bundle.putString("TYPE", type);
                    bundle.putString("PRICE", result.getData().getPrice());
                    bundle.putString("ORDER_SN", result.getData().getPay_oid());
                    startBundleActivity(JinbiRechargeActivity.class, bundle);
                }

                @Override
                public void onFinally(JSONObject request, String json, boolean isSuccess) {
                    super.onFinally(request, json, isSuccess);
                }
            }, true, false);
        } catch (Exception e) {
        }
    }

    /**
     * Any event with code 10 closes this screen; all other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(Event event) {
        switch (event.getCode()) {
            case 10:
                finish();
                break;
        }
    }
}

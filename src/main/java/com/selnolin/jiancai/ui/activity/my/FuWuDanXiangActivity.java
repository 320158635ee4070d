/*
 * Shows a three-column grid of single services loaded with the "ServerList" action, each card
 * showing a logo, a name and a price per unit, plus buttons that open a description page or the
 * gold-coin payment screen for that service. The activity and its inner adapter share one list:
 * the request callback clears and refills it, then the adapter redraws from it. The time of entry
 * is captured in initView, and on leaving by the back arrow or the back key the leave time is
 * captured and both are reported through upTime with Page "2".
 */
package com.selnolin.jiancai.ui.activity.my;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selnolin.jiancai.R;
import com.selnolin.jiancai.base.BaseActivity;
import com.selnolin.jiancai.bean.EmptyBean;
import com.selnolin.jiancai.bean.MyTuiGuangBean;
import com.selnolin.jiancai.common.Consts;
import com.selnolin.jiancai.common.HttpIP;
import com.selnolin.jiancai.common.SpParam;
import com.selnolin.jiancai.nohttp.CallServer;
import com.selnolin.jiancai.nohttp.CustomHttpListener;
import com.selnolin.jiancai.ui.activity.main.WebAboutUsActivity;
import com.selnolin.jiancai.ui.activity.order.PayJinBiActivity;
import com.selnolin.jiancai.utils.DateUtils;
import com.selnolin.jiancai.utils.GlideUtils;
import com.selnolin.jiancai.utils.LogUtils;
import com.selnolin.jiancai.utils.PreferencesUtils;
import com.yanzhenjie.nohttp.NoHttp;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 单项服务界面
 */

public class FuWuDanXiangActivity extends BaseActivity {

    private ImageView ivBack;
    private RecyclerView rvInfo;
    private LinearLayout llNo;

    /**
     * Single list instance shared with the adapter, so refilling it in place changes what the grid
     * shows without creating a new adapter.
     */
    private ArrayList<MyTuiGuangBean.DataBean> mList;
    private FuWuDanXiangAdapter fuWuDanXiangAdapter;
    /**
     * Entry time, set once in initView; endTime stays empty until the user leaves, and upTime
     * reads both fields.
     */
    private String starTime = "";
    private String endTime = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_fuwu_danxiang;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        // Captured when the view is built so the reported interval covers the whole visit.
        starTime = DateUtils.getStringDate();
        ivBack = (ImageView) findViewById(R.id.iv_back);
        rvInfo = (RecyclerView) findViewById(R.id.rv_info);
        llNo = (LinearLayout) findViewById(R.id.ll_no);

        // Three cards per row; for example 7 services lay out as rows of 3, 3 and 1.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        rvInfo.setLayoutManager(gridLayoutManager);
        mList = new ArrayList<>();
        fuWuDanXiangAdapter = new FuWuDanXiangAdapter(mContext, R.layout.item_fuwu_danxiang, mList);
        rvInfo.setAdapter(fuWuDanXiangAdapter);
        // Tapping a card itself does nothing; the description and buy buttons bound in convert
        // carry the actions.
        fuWuDanXiangAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        ivBack.setOnClickListener(this);
    }

    @Override
    public void initData() {
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "ServerList");
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<MyTuiGuangBean>(mContext, true, MyTuiGuangBean.class) {
                @Override
                public void doWork(MyTuiGuangBean bean, String msg) {
                    // Clearing before addAll makes a repeated load replace the grid instead of
                    // appending duplicates.
                    mList.clear();
                    mList.addAll(bean.getData());
                    // setData only hands the same list reference to the adapter, so
                    // notifyDataSetChanged is what actually redraws the grid.
                    fuWuDanXiangAdapter.setData(mList);
                    fuWuDanXiangAdapter.notifyDataSetChanged();
                }

                @Override
                public void onFinally(JSONObject json, String Msg, boolean isSuccess) {
                    super.onFinally(json, Msg, isSuccess);
                }
            }, true, true);
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // endTime must be set before upTime, because upTime reads it to build the request.
            case R.id.iv_back://返回
                endTime = DateUtils.getStringDate();
                upTime();
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key repeats the back-arrow steps, and the event is still passed on to
        // the superclass afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            endTime = DateUtils.getStringDate();
            upTime();
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Inner (non-static) class, so its click handlers can call the enclosing activity's
     * startBundleActivity.
     */
    class FuWuDanXiangAdapter extends CommonAdapter<MyTuiGuangBean.DataBean> {
        /**
         * These fields shadow the activity's own mContext and mList inside the adapter.
         */
        private Context mContext;
        private List<MyTuiGuangBean.DataBean> mList;

        public FuWuDanXiangAdapter(Context context, int layoutId, List<MyTuiGuangBean.DataBean> datas) {
            super(context, layoutId, datas);
            mContext = context;
            mList = datas;
        }

        /**
         * Only reassigns this adapter's field and triggers no redraw; the caller must call
         * notifyDataSetChanged itself.
         */
        public void setData(List<MyTuiGuangBean.DataBean> data) {
            mList = data;
        }

        @Override
        protected void convert(ViewHolder viewHolder, final MyTuiGuangBean.DataBean dataBean, int position) {
            ImageView ivPic = viewHolder.getView(R.id.iv_pic);
            GlideUtils.loadImageView(mContext, dataBean.getLogo(), ivPic);
            viewHolder.setText(R.id.tv_text, dataBean.getName());
            // Joins the price and unit around the coin label; for example price "10" and unit "次"
            // give "10金币/次".
            viewHolder.setText(R.id.tv_price, dataBean.getPrice() + "金币/" + dataBean.getUnit());

            viewHolder.setOnClickListener(R.id.tv_shuoming, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // Opens the description page with type -1, the service name plus "说明" as the
                    // title, and the service's detile text as info.
                    bundle.putInt("type", -1);
                    bundle.putString("title", dataBean.getName() + "说明");
                    bundle.putString("info", dataBean.getDetile());
                    startBundleActivity(WebAboutUsActivity.class, bundle);
                }
            });

            viewHolder.setOnClickListener(R.id.tv_buy, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // Sends TYPE "1", the service price as JINBI and its id as SERVICE_ID to the
                    // gold-coin payment screen.
                    bundle.putString("TYPE", "1");
                    bundle.putString("JINBI", dataBean.getPrice());
                    bundle.putString("SERVICE_ID", dataBean.getId());
                    startBundleActivity(PayJinBiActivity.class, bundle);
                }
            });
        }
    }

    /**
     * Reports how long this screen was viewed; Page "2" marks this screen, while the package
     * screen sends "1" to the same action. The uid is sent as stored, without encryption.
     */
    private void upTime() {
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "ServerLooksTime");
            mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID));
            mRequest.add("Page", "2");
            mRequest.add("starTime", starTime);
            mRequest.add("endTime", endTime);
            LogUtils.e("单项界面进入时间：" + starTime + "==结束时间：" + endTime);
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

/*
 * Lets the user pick an exhibition province from a three-column grid, then opens the exhibition
 * list for it. initView loads the header image from the "URL" extra and sets up the grid adapter
 * over the shared mList. initData fetches the provinces with action "Zh_Area" and puts a "全国"
 * entry in front of them. A tap marks exactly one entry as checked and records its province id and
 * name. The confirm button forwards them as "ID" and "PRO" to ZhanHuiListActivity, and refuses to
 * continue until a selection exists.
 */
package com.selnolin.jiancai.ui.activity.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.selnolin.jiancai.R;
import com.selnolin.jiancai.base.BaseActivity;
import com.selnolin.jiancai.bean.ZhanHuiCityBean;
import com.selnolin.jiancai.common.Consts;
import com.selnolin.jiancai.common.HttpIP;
import com.selnolin.jiancai.nohttp.CallServer;
import com.selnolin.jiancai.nohttp.CustomHttpListener;
import com.selnolin.jiancai.ui.adapter.ZhaoShangCityAdapter;
import com.selnolin.jiancai.utils.GlideUtils;
import com.yanzhenjie.nohttp.NoHttp;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 展会省份列表
 */
public class ZhanHuiCityActivity extends BaseActivity {

    private ImageView ivBg;
    private ImageView ivBack;
    private Button btnSure;
    private RecyclerView rvInfo;

    private List<ZhanHuiCityBean.DataBean> mList;
    private ZhaoShangCityAdapter zhaoShangCityAdapter;

    private Bundle bundle;
    /**
     * -1 means nothing has been chosen. The confirm button checks this value before leaving the
     * screen.
     */
    private int areaId = -1;
    private String proName;

    @Override
    public int getLayoutId() {
        return R.layout.activity_zhanhui_city;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBg = (ImageView) findViewById(R.id.iv_bg);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        rvInfo = (RecyclerView) findViewById(R.id.rv_info);
        btnSure = (Button) findViewById(R.id.btn_sure);

        String img = getBundle().getString("URL");
        // The mipmap zhanhui image is used when the URL image cannot be shown.
        GlideUtils.loadImageViewError(mContext, img, ivBg, R.mipmap.zhanhui);

        mList = new ArrayList<>();
        // The grid has three columns, so rows fill left to right, three provinces per row.
        GridLayoutManager manager = new GridLayoutManager(mContext, 3);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        rvInfo.setLayoutManager(manager);
        zhaoShangCityAdapter = new ZhaoShangCityAdapter(mContext, R.layout.item_zhanhui_city, mList);
        rvInfo.setAdapter(zhaoShangCityAdapter);
        zhaoShangCityAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Every check flag is cleared first, so at most one entry appears selected after
                // the tap.
                for (int i = 0; i < mList.size(); i++) {
                    mList.get(i).setCheck(false);
                }
                // This guard ignores positions outside the current list before reading the id and
                // name from the tapped entry.
                if (position < mList.size()) {
                    mList.get(position).setCheck(true);
                    areaId = mList.get(position).getProvince_id();
                    proName = mList.get(position).getProvince_name();

                    // A full refresh is needed because both the old and the new selection may have
                    // changed on screen.
                    zhaoShangCityAdapter.setData(mList);
                    zhaoShangCityAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        ivBack.setOnClickListener(this);
        btnSure.setOnClickListener(this);
    }

    @Override
    public void initData() {
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "Zh_Area");
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<ZhanHuiCityBean>(mContext, true, ZhanHuiCityBean.class) {
                @Override
                public void doWork(ZhanHuiCityBean zhanHuiCityBean, String msg) {
                    // Old rows are dropped so repeated loads do not duplicate provinces.
                    mList.clear();
                    // The locally built "全国" entry is placed at position 0, ahead of the server's
                    // provinces. Its province id is not set here.
                    ZhanHuiCityBean.DataBean bean = new ZhanHuiCityBean.DataBean();
                    bean.setProvince_name("全国");
                    bean.setDates("");
                    mList.add(bean);
                    mList.addAll(zhanHuiCityBean.getData());

                    // Every entry starts unchecked, and areaId keeps its previous value until the
                    // user taps again.
                    for (int i = 0; i < mList.size(); i++) {
                        mList.get(i).setCheck(false);
                    }

                    zhaoShangCityAdapter.setData(mList);
                    zhaoShangCityAdapter.notifyDataSetChanged();
                }

                @Override
                public void onFinally(JSONObject result, String msg, boolean isSuccess) {
                    super.onFinally(result, msg, isSuccess);
                }
            }, true, true);
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_sure:
                // Without a tap since the screen opened, areaId is still -1, so the user is asked
                // to choose a region.
                if (areaId == -1) {
                    showToast("请选择地区");
                    return;
                }
                bundle = new Bundle();
                // These keys match what the list screen reads: "ID" for the area and "PRO" for the
                // title prefix.
                bundle.putInt("ID", areaId);
                bundle.putString("PRO", proName);
                startBundleActivity(ZhanHuiListActivity.class, bundle);
                break;
        }
    }
}

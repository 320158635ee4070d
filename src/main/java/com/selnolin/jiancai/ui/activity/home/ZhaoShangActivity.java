/*
 * Lets the user pick one first-level product category from a three-column grid, then opens
 * ZhaoShangListActivity with that category's id. initView loads a header image from the "URL"
 * extra and wires the grid to mList. initData posts action "ProClassFist" and fills mList with a
 * "全部" entry of id 0 followed by the server's categories, all unchecked. Tapping a cell makes it
 * the only checked item and stores its id in typeId, which the confirm button requires before it
 * navigates.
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
import com.selnolin.jiancai.bean.TypeOneListBean;
import com.selnolin.jiancai.common.Consts;
import com.selnolin.jiancai.common.HttpIP;
import com.selnolin.jiancai.nohttp.CallServer;
import com.selnolin.jiancai.nohttp.CustomHttpListener;
import com.selnolin.jiancai.ui.adapter.ZhaoShangTypeAdapter;
import com.selnolin.jiancai.utils.GlideUtils;
import com.yanzhenjie.nohttp.NoHttp;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ZhaoShangActivity extends BaseActivity {

    private ImageView ivBg;
    private ImageView ivBack;
    private RecyclerView rvInfo;
    private Button btnSure;

    private List<TypeOneListBean.DataBean> mList;
    private ZhaoShangTypeAdapter zhaoShangTypeAdapter;

    private Bundle bundle;
    /**
     * -1 means nothing has been chosen yet; 0 is the id given to the "全部" entry.
     */
    private int typeId = -1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_zhaoshang;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBg = (ImageView) findViewById(R.id.iv_bg);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        rvInfo = (RecyclerView) findViewById(R.id.rv_info);
        btnSure = (Button) findViewById(R.id.btn_sure);

        String url = getBundle().getString("URL");
        // R.mipmap.zhaoshanghui is passed as the image to use when loading url fails.
        GlideUtils.loadImageViewError(mContext, url, ivBg, R.mipmap.zhaoshanghui);

        mList = new ArrayList<>();
        // Three cells per row, e.g. 7 categories plus "全部" fill rows of 3, 3 and 2.
        GridLayoutManager manager = new GridLayoutManager(mContext, 3);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        rvInfo.setLayoutManager(manager);
        zhaoShangTypeAdapter = new ZhaoShangTypeAdapter(mContext, R.layout.item_zhuanli, mList);
        rvInfo.setAdapter(zhaoShangTypeAdapter);
        zhaoShangTypeAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Clearing every flag first keeps a single checked cell, so a later tap moves the
                // mark instead of adding a second one.
                for (int i = 0; i < mList.size(); i++) {
                    mList.get(i).setCheck(false);
                }
                mList.get(position).setCheck(true);
                typeId = mList.get(position).getId();
                zhaoShangTypeAdapter.setData(mList);
                zhaoShangTypeAdapter.notifyDataSetChanged();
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
            mRequest.add("action", "ProClassFist");

            CallServer.getRequestInstance().add(mContext, 0, mRequest,
                    new CustomHttpListener<TypeOneListBean>(mContext, true, TypeOneListBean.class) {
                @Override
                public void doWork(TypeOneListBean ret, String info) {
                    // Clearing first keeps a repeated load from duplicating entries.
                    mList.clear();
                    // The local "全部" entry with id 0 is prepended, so it takes the first cell
                    // after every load.
                    TypeOneListBean.DataBean bean = new TypeOneListBean.DataBean();
                    bean.setName("全部");
                    bean.setId(0);
                    mList.add(bean);
                    mList.addAll(ret.getData());
                    // Resets every check flag, so right after a load no cell shows as selected.
                    for (int i = 0; i < mList.size(); i++) {
                        mList.get(i).setCheck(false);
                    }
                    zhaoShangTypeAdapter.setData(mList);
                    zhaoShangTypeAdapter.notifyDataSetChanged();
                }

                @Override
                public void onFinally(JSONObject object, String info, boolean isSuccess) {
                    super.onFinally(object, info, isSuccess);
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
                // Blocks navigation until a cell has been tapped; choosing "全部" sends ID 0.
                if (typeId == -1) {
                    showToast("请选择分类");
                    return;
                }
                bundle = new Bundle();
                // The target screen receives the chosen category id under "ID".
                bundle.putInt("ID", typeId);
                startBundleActivity(ZhaoShangListActivity.class, bundle);
                break;
        }
    }
}

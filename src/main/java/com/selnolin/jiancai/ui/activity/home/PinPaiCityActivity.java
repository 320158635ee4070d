/*
 * Loads a header image from the "URL" bundle value and shows a three-column grid of provinces
 * fetched with action "province". The user checks one province, and the confirm button opens
 * PinPaiMallActivity with that province's id and name. areaId set to -1 means nothing has been
 * chosen yet, and confirm refuses to go on in that state.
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
import com.selnolin.jiancai.bean.GetProListBean;
import com.selnolin.jiancai.common.Consts;
import com.selnolin.jiancai.common.HttpIP;
import com.selnolin.jiancai.nohttp.CallServer;
import com.selnolin.jiancai.nohttp.CustomHttpListener;
import com.selnolin.jiancai.ui.adapter.ShangHuiCityAdapter;
import com.selnolin.jiancai.utils.GlideUtils;
import com.yanzhenjie.nohttp.NoHttp;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PinPaiCityActivity extends BaseActivity {
    private ImageView ivBg;
    private ImageView ivBack;
    private RecyclerView rvInfo;
    private Button btnSure;

    private ShangHuiCityAdapter shangHuiCityAdapter;
    private List<GetProListBean.DataBean> mList;
    /**
     * -1 means no province is selected; onClick checks for it.
     */
    private int areaId = -1;
    private String proName = "";

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBg = (ImageView) findViewById(R.id.iv_bg);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        rvInfo = (RecyclerView) findViewById(R.id.rv_info);
        btnSure = (Button) findViewById(R.id.btn_sure);

        // getBundle comes from BaseActivity; the image address is read under the key "URL".
        String url = getBundle().getString("URL");
        GlideUtils.loadImageViewError(mContext, url, ivBg, R.mipmap.pinpaiguanbj);

        mList = new ArrayList<>();
        GridLayoutManager manager = new GridLayoutManager(mContext, 3);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        rvInfo.setLayoutManager(manager);
        shangHuiCityAdapter = new ShangHuiCityAdapter(mContext, R.layout.item_zhuanli, mList);
        rvInfo.setAdapter(shangHuiCityAdapter);
        shangHuiCityAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Clearing every flag before setting the tapped one keeps at most one province
                // checked.
                for (int i = 0; i < mList.size(); i++){
                    mList.get(i).setCheck(false);
                }

                mList.get(position).setCheck(true);
                // The id and name are copied when the row is tapped, so onClick does not need to
                // search the list again.
                areaId = mList.get(position).getProvince_id();
                proName = mList.get(position).getProvince_name();

                shangHuiCityAdapter.setData(mList);
                shangHuiCityAdapter.notifyDataSetChanged();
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
            mRequest.add("action", "province");

            CallServer.getRequestInstance().add(mContext, 0, mRequest,
                    new CustomHttpListener<GetProListBean>(mContext, true, GetProListBean.class) {
                        @Override
                        public void doWork(GetProListBean response, String result) {
                            // Each reply replaces the whole list.
                            mList.clear();
                            mList.addAll(response.getData());
                            // Flags are reset so that no province shows as checked after a load.
                            for (int i = 0; i < mList.size(); i++){
                                mList.get(i).setCheck(false);
                            }
                            shangHuiCityAdapter.setData(mList);
                            shangHuiCityAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onFinally(JSONObject jsonObject, String result, boolean isSuccess) {
                            super.onFinally(jsonObject, result, isSuccess);

                        }
                    }, true, true);
        } catch (Exception e) {
        }
    }

    private Bundle bundle;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_sure:
                if (areaId == -1){
                    showToast("请选择地区");
                    return;
                }

                // Sends the int "ID" and the string "PRO". This activity does not call finish, so
                // back navigation returns to the grid.
                bundle = new Bundle();
                bundle.putInt("ID", areaId);
                bundle.putString("PRO", proName);
                startBundleActivity(PinPaiMallActivity.class, bundle);

                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pinpai_city;
    }
}

/*
 * Lets the user pick a category in two levels: a vertical list of first-level entries fetched with
 * action ProClassFist, and a three-column grid of second-level entries fetched with ProClassTwo
 * for the chosen first-level id. initData loads the first list, selects its first entry and chains
 * the second-level fetch, and each first-level tap repeats that chain. The FUNCTION extra decides
 * where a second-level tap leads: for "1" or "2" the choice is returned to the caller, otherwise
 * MallListActivity opens. The "all" text opens MallListActivity for the whole first-level
 * category.
 */
package com.selnolin.jiancai.ui.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnolin.jiancai.R;
import com.selnolin.jiancai.base.BaseActivity;
import com.selnolin.jiancai.bean.TypeOneListBean;
import com.selnolin.jiancai.bean.TypeTwoListBean;
import com.selnolin.jiancai.common.Consts;
import com.selnolin.jiancai.common.HttpIP;
import com.selnolin.jiancai.nohttp.CallServer;
import com.selnolin.jiancai.nohttp.CustomHttpListener;
import com.selnolin.jiancai.ui.adapter.TypeOneAdapter;
import com.selnolin.jiancai.ui.adapter.TypeTwoAdapter;
import com.yanzhenjie.nohttp.NoHttp;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ChooseIndexTypeActivity extends BaseActivity {

    private ImageView ivBack;
    private RecyclerView rvType;
    private RecyclerView rvType2;
    private TextView tvTypeAll;
    private TypeOneAdapter typeOneAdapter;
    /**
     * Backing list shared with typeOneAdapter; it is cleared and refilled in place, so the adapter
     * keeps pointing at the same list.
     */
    private List<TypeOneListBean.DataBean> typeOneList;
    private TypeTwoAdapter typeTwoAdapter;
    private List<TypeTwoListBean.DataBean> typeTwoList;
    /**
     * Both ids stay "0" until a selection is made; the "all" button always sends "0" as the
     * second-level id.
     */
    private String typeOneId = "0";
    private String typeTwoId = "0";
    private String typeOneName;
    private String typeTwoName;
    private Bundle bundle;
    /**
     * Empty unless the FUNCTION extra is set; "1" or "2" switches this screen into pick-and-return
     * mode.
     */
    private String function = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_choose_type;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        rvType = (RecyclerView) findViewById(R.id.rv_status);
        tvTypeAll = (TextView) findViewById(R.id.tv_type_all);
        rvType2 = (RecyclerView) findViewById(R.id.rv_type2);
        if (getIntent().getStringExtra("FUNCTION") != null) {
            function = getIntent().getStringExtra("FUNCTION");
            // In pick-and-return mode the "all" shortcut is hidden, because the caller needs a
            // concrete second-level choice.
            if (function.equals("1") || function.equals("2")) {
                tvTypeAll.setVisibility(View.GONE);
            }
        }

        changeTitle("选择分类");

        typeOneList = new ArrayList<>();
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvType.setLayoutManager(manager);
        typeOneAdapter = new TypeOneAdapter(mContext, R.layout.item_type, typeOneList);
        rvType.setAdapter(typeOneAdapter);
        typeOneAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Only one entry carries the check flag: every flag is cleared first, then the
                // tapped one is set, e.g. tapping position 2 after position 0 moves the mark.
                for (int j = 0; j < typeOneList.size(); j++) {
                    typeOneList.get(j).setCheck(false);
                }
                typeOneList.get(position).setCheck(true);
                typeOneId = String.valueOf(typeOneList.get(position).getId());
                typeOneName = typeOneList.get(position).getName();
                typeOneAdapter.setData(typeOneList);
                typeOneAdapter.notifyDataSetChanged();
                // The second-level grid keeps its old entries until this request answers and
                // replaces them.
                getType2(typeOneId);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        typeTwoList = new ArrayList<TypeTwoListBean.DataBean>();
        // Three columns per row, so seven entries fill three rows: 3, 3 and 1.
        GridLayoutManager manager2 = new GridLayoutManager(mContext, 3);
        manager2.setOrientation(LinearLayoutManager.VERTICAL);
        rvType2.setLayoutManager(manager2);
        typeTwoAdapter = new TypeTwoAdapter(mContext, R.layout.item_type2, typeTwoList);
        rvType2.setAdapter(typeTwoAdapter);
        typeTwoAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                typeTwoId = typeTwoList.get(position).getId();
                typeTwoName = typeTwoList.get(position).getName();

                // Result code 2 carries the ids and the name under TypeTwoName; the browse path
                // uses TYPE_NAME instead, so the two callers read different keys.
                if (function.equals("1") || function.equals("2")) {
                    Intent intent = new Intent();
                    intent.putExtra("TypeOneId", typeOneId);
                    intent.putExtra("TypeTwoId", typeTwoId);
                    intent.putExtra("TypeTwoName", typeTwoName);
                    setResult(2, intent);
                    finish();
                } else {
                    bundle = new Bundle();
                    bundle.putString("TypeOneId", typeOneId);
                    bundle.putString("TypeTwoId", typeTwoId);
                    bundle.putString("TYPE_NAME", typeTwoName);
                    startBundleActivity(MallListActivity.class, bundle);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        // Both clicks are handled in onClick below.
        ivBack.setOnClickListener(this);
        tvTypeAll.setOnClickListener(this);
    }

    @Override
    public void initData() {
        getType1();
    }

    // 一级列表
    private void getType1() {
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "ProClassFist");

            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<TypeOneListBean>(mContext, true, TypeOneListBean.class) {

                @Override
                public void doWork(TypeOneListBean t, String json) {
                    // Check flags are reset because freshly parsed beans might not start cleared.
                    typeOneList.clear();
                    typeOneList.addAll(t.getData());
                    for (int i = 0; i < typeOneList.size(); i++) {
                        typeOneList.get(i).setCheck(false);
                    }
                    // With an empty response no entry is selected, typeOneId stays "0" and
                    // typeOneName stays null, which the "all" button then passes on.
                    if (typeOneList.size() > 0) {
                        typeOneList.get(0).setCheck(true);
                        typeOneId = String.valueOf(typeOneList.get(0).getId());
                        typeOneName = typeOneList.get(0).getName();
                        typeOneAdapter.setData(typeOneList);
                        typeOneAdapter.notifyDataSetChanged();
                        // Auto-selecting the first entry means the grid is filled without any tap.
                        getType2(typeOneId);
                    }
                }

                @Override
                public void onFinally(JSONObject response, String json, boolean isSuccess) {
                    super.onFinally(response, json, isSuccess);
                }
            }, true, true);
        } catch (Exception e) {

        }
    }

    // 二级列表
    private void getType2(String fid) {
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "ProClassTwo");
            // Fid is the id of the selected first-level entry.
            mRequest.add("Fid", fid);

            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<TypeTwoListBean>(mContext, true, TypeTwoListBean.class) {

                @Override
                public void doWork(TypeTwoListBean t, String json) {
                    // The list is replaced, not appended, so entries from the previous first-level
                    // choice vanish.
                    typeTwoList.clear();
                    typeTwoList.addAll(t.getData());
                    typeTwoAdapter.setData(typeTwoList);
                    typeTwoAdapter.notifyDataSetChanged();
                }

                @Override
                public void onFinally(JSONObject response, String json, boolean isSuccess) {
                    super.onFinally(response, json, isSuccess);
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
            case R.id.tv_type_all:
                bundle = new Bundle();
                bundle.putString("TypeOneId", typeOneId);
                // "0" as the second-level id, together with the first-level name, asks
                // MallListActivity for the whole first-level category.
                bundle.putString("TypeTwoId", "0");
                bundle.putString("TYPE_NAME", typeOneName);
                startBundleActivity(MallListActivity.class, bundle);
                break;
        }
    }

}

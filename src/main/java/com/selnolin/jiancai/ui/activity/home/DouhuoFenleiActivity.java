/*
 * Shows a two-level category picker: a vertical list of first-level categories fetched from the
 * server, beside a two-column, letter-indexed grid of the second-level categories under whichever
 * first-level entry is checked. initData builds both views first and then requests the first
 * level. That response checks the first entry and requests its children, and each later tap on the
 * first level does the same. Tapping a second-level entry returns both chosen beans to the caller
 * with result code 2 and closes the screen.
 */
package com.selnolin.jiancai.ui.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.github.promeg.pinyinhelper.Pinyin;
import com.github.promeg.tinypinyin.lexicons.android.cncity.CnCityDict;
import com.selnolin.jiancai.R;
import com.selnolin.jiancai.base.BaseActivity;
import com.selnolin.jiancai.bean.TypeEntity;
import com.selnolin.jiancai.bean.TypeOneListBean;
import com.selnolin.jiancai.bean.TypeTwoListBean;
import com.selnolin.jiancai.common.Consts;
import com.selnolin.jiancai.common.HttpIP;
import com.selnolin.jiancai.nohttp.CallServer;
import com.selnolin.jiancai.nohttp.CustomHttpListener;
import com.selnolin.jiancai.ui.adapter.IndexTypeAdapter;
import com.selnolin.jiancai.ui.adapter.TypeOneAdapter;
import com.selnolin.jiancai.utils.ScreenUtil;
import com.yanzhenjie.nohttp.NoHttp;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.indexablerv.EntityWrapper;
import me.yokeyword.indexablerv.IndexableAdapter;
import me.yokeyword.indexablerv.IndexableLayout;

import org.json.JSONObject;

public class DouhuoFenleiActivity extends BaseActivity {

    private ImageView ivBack;
    private LinearLayout llChoose, llChooseType, llChooseAddress;
    private RecyclerView rvType;
    private IndexableLayout indexableLayout;
    private RecyclerView rvPro, rvCity, rvArea;
    private View viewBg;

    /**
     * Backing list shared with typeOneAdapter; at most one entry has its check flag set, marking
     * the first-level category whose children are shown.
     */
    private List<TypeOneListBean.DataBean> typeOneList = new ArrayList<>();
    private TypeOneAdapter typeOneAdapter;
    /**
     * Its order must match typeTwoEntityList, because the grid's click handler looks up entries
     * here by original position.
     */
    private List<TypeTwoListBean.DataBean> typeTwoList = new ArrayList<>(); //二级分类列表数据源
    /**
     * Rebuilt from typeTwoList on each second-level response and handed to the indexed adapter.
     */
    private List<TypeEntity> typeTwoEntityList = new ArrayList<>();
    private IndexTypeAdapter adapter;
    /**
     * Id of the last tapped first-level category; starts at 0, and the automatic selection in
     * getType1 does not set it.
     */
    private int typeOneId = 0;
    /**
     * First-level bean returned to the caller; stays null if the first-level response is empty.
     */
    private TypeOneListBean.DataBean typeOneListBean;
    private TypeTwoListBean.DataBean typeTwoListBean;

    @Override
    public int getLayoutId() {
        return R.layout.activity_douhuo_fenlei;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        llChoose = (LinearLayout) findViewById(R.id.ll_choose);
        llChooseType = (LinearLayout) findViewById(R.id.ll_choose_type);
        rvType = (RecyclerView) findViewById(R.id.rv_status);
        indexableLayout = (IndexableLayout) findViewById(R.id.indexableLayout);
        llChooseAddress = (LinearLayout) findViewById(R.id.ll_choose_address);
        rvPro = (RecyclerView) findViewById(R.id.rv_pro);
        rvCity = (RecyclerView) findViewById(R.id.rv_city);
        rvArea = (RecyclerView) findViewById(R.id.rv_area);
        viewBg = findViewById(R.id.view_bg);

        changeTitle("选择分类");
        ivBack.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The adapters must exist before getType1 runs, because its response writes into
        // typeOneAdapter and, through getType2, into the indexed adapter.
        initFenlei();
        getType1();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    private void initFenlei() {
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(mContext);
        linearLayoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
        rvType.setLayoutManager(linearLayoutManager2);

        typeOneAdapter = new TypeOneAdapter(mContext, R.layout.item_type, typeOneList);
        rvType.setAdapter(typeOneAdapter);
        typeOneAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Clears every check flag so only the tapped row ends up checked; for example,
                // tapping row 2 after row 0 unchecks 0 and checks 2.
                for (int i = 0; i < typeOneList.size(); i++) {
                    typeOneList.get(i).setCheck(false);
                }
                typeOneList.get(position).setCheck(true);
                typeOneId = typeOneList.get(position).getId();
                typeOneAdapter.setData(typeOneList);
                typeOneAdapter.notifyDataSetChanged();

                // The grid keeps showing the previous children until the response for this id
                // arrives and replaces them.
                getType2(typeOneId);

                typeOneListBean = typeOneList.get(position);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {

                return false;
            }
        });

        //设置间距
        RecyclerView recyclerView = indexableLayout.getRecyclerView();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Keeps the indexed list 30dp clear of its right edge, converted to pixels for this
        // screen.
        layoutParams.setMargins(0, 0, ScreenUtil.dip2px(this, 30.0F), 0);
        recyclerView.setLayoutParams(layoutParams);

        // Lays the second-level entries out in two columns.
        indexableLayout.setLayoutManager(new GridLayoutManager(this, 2));

        // 初始化拼音, 这里使用的TinyPinyin dict
        Pinyin.init(Pinyin.newConfig().with(CnCityDict.getInstance(this)));

        indexableLayout.setCompareMode(0);
        indexableLayout.showAllLetter(true);
        adapter = new IndexTypeAdapter(this);
        indexableLayout.setAdapter(adapter);
        indexableLayout.setOverlayStyle_Center();

        adapter.setOnItemContentClickListener(new IndexableAdapter.OnItemContentClickListener<TypeEntity>() {
            @Override
            public void onItemClick(View v, int originalPosition, int currentPosition, TypeEntity entity) {
                // originalPosition is the entry's index in the list passed to setDatas, before the
                // adapter regroups entries by letter. It matches typeTwoList because initDatas
                // adds entities in the same order.
                typeTwoListBean = typeTwoList.get(originalPosition);

                Intent intent = new Intent();
                intent.putExtra("typeOneListBean", typeOneListBean);
                intent.putExtra("typeTwoListBean", typeTwoListBean);
                // Returns both selected beans under these extra keys with result code 2, then
                // closes the picker.
                setResult(2, intent);
                finish();
            }
        });
    }

    /**
     * 一级分类
     */
    private void getType1() {
        try {
            // Builds a fresh POST request in the inherited mRequest field, which getType2 also
            // overwrites; the action parameter selects the first-level list.
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "ProClassFist");
            // The response is parsed into a TypeOneListBean before doWork receives it.
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<TypeOneListBean>(mContext, true, TypeOneListBean.class) {

                @Override
                public void doWork(TypeOneListBean bean, String json) {
                    // Refills the same list object the adapter holds instead of assigning a new
                    // list.
                    typeOneList.clear();
                    typeOneList.addAll(bean.getData());
                    for (int i = 0; i < typeOneList.size(); i++) {
                        typeOneList.get(i).setCheck(false);
                    }
                    // With an empty response nothing is checked, no second-level request is made,
                    // and the grid stays as it was.
                    if (typeOneList.size() > 0) {
                        typeOneList.get(0).setCheck(true);
                        typeOneAdapter.setData(typeOneList);
                        typeOneAdapter.notifyDataSetChanged();

                        // Selects the first category automatically and loads its children, like a
                        // tap on row 0 except that typeOneId is left unchanged.
                        getType2(typeOneList.get(0).getId());
                        typeOneListBean = typeOneList.get(0);
                    }
                }

                @Override
                public void onFinally(JSONObject jo, String msg, boolean isSuccess) {
                    super.onFinally(jo, msg, isSuccess);
                }
            }, true, true);
        } catch (Exception e) {

        }
    }

    /**
     * 二级分类
     */
    private void getType2(int typeOneId) {
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "ProClassTwo");
            // Sends the parent id as a string; for example, id 7 is sent as "7".
            mRequest.add("Fid", String.valueOf(typeOneId));
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<TypeTwoListBean>(mContext, true, TypeTwoListBean.class) {

                @Override
                public void doWork(TypeTwoListBean bean, String json) {
                    typeTwoList.clear();
                    typeTwoList.addAll(bean.getData());

                    // Cleared here so that initDatas appends to an empty list instead of mixing
                    // old and new children.
                    typeTwoEntityList.clear();
                    initDatas();
                }

                @Override
                public void onFinally(JSONObject jo, String msg, boolean isSuccess) {
                    super.onFinally(jo, msg, isSuccess);
                }
            }, true, true);
        } catch (Exception e) {

        }
    }

    private void initDatas() {
        // Copies each bean's name and numeric id (as a string) into a TypeEntity, keeping
        // typeTwoList order.
        for (TypeTwoListBean.DataBean typeTwoBean : typeTwoList) {
            TypeEntity typeEntity = new TypeEntity();
            typeEntity.setName(typeTwoBean.getName());
            typeEntity.setId(String.valueOf(typeTwoBean.getId()));
            typeTwoEntityList.add(typeEntity);
        }

        // The adapter sorts and groups these entries itself; the finished callback adds no extra
        // handling.
        adapter.setDatas(typeTwoEntityList, new IndexableAdapter.IndexCallback<TypeEntity>() {
            @Override
            public void onFinished(List<EntityWrapper<TypeEntity>> data) {
                //数据处理完成后回调
            }
        });
        adapter.notifyDataSetChanged();
    }
}

/*
 * Shows a paged list of group-buy posts filtered by role tab, keyword, a two-level category and a
 * province, city and county cascade, and routes the publish and join buttons through login,
 * real-name and shop-status checks. initData starts the province, first-level category and
 * first-page requests. The province and category responses preselect a default entry and chain
 * into the city, county and second-level requests. Every filter change resets index to 1 and calls
 * getData, whose callback either replaces mList or appends to it depending on isLoadMore, then
 * settles the refresh layout and empty view. Every request, including the inner adapter's follow
 * requests, is built on the inherited mRequest field.
 */
package com.selnolin.jiancai.ui.activity.pintuan;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;
import com.selnolin.jiancai.DESUtils.DESUtil;
import com.selnolin.jiancai.DESUtils.JiaMiUtils;
import com.selnolin.jiancai.R;
import com.selnolin.jiancai.base.BaseActivity;
import com.selnolin.jiancai.bean.AuthBean;
import com.selnolin.jiancai.bean.Event;
import com.selnolin.jiancai.bean.GetAreaListBean;
import com.selnolin.jiancai.bean.GetCityListBean;
import com.selnolin.jiancai.bean.GetProListBean;
import com.selnolin.jiancai.bean.GuanZhuBean;
import com.selnolin.jiancai.bean.MyServiceCountBean;
import com.selnolin.jiancai.bean.PinTuanListBean;
import com.selnolin.jiancai.bean.TypeOneListBean;
import com.selnolin.jiancai.bean.TypeTwoListBean;
import com.selnolin.jiancai.bean.UserInfoBean;
import com.selnolin.jiancai.common.Consts;
import com.selnolin.jiancai.common.HttpIP;
import com.selnolin.jiancai.common.SpParam;
import com.selnolin.jiancai.nohttp.CallServer;
import com.selnolin.jiancai.nohttp.CustomHttpListener;
import com.selnolin.jiancai.ui.activity.home.SearchActivity;
import com.selnolin.jiancai.ui.activity.login.LoginActivity;
import com.selnolin.jiancai.ui.activity.main.WebAboutUsActivity;
import com.selnolin.jiancai.ui.activity.mall.HomeInfoActivity;
import com.selnolin.jiancai.ui.activity.my.MyTuiGuangActivity;
import com.selnolin.jiancai.ui.adapter.GetAreaAdapter;
import com.selnolin.jiancai.ui.adapter.GetCityAdapter;
import com.selnolin.jiancai.ui.adapter.GetProAdapter;
import com.selnolin.jiancai.ui.adapter.HeadAdapter;
import com.selnolin.jiancai.ui.adapter.TypeOneAdapter;
import com.selnolin.jiancai.ui.adapter.TypeTwoAdapter;
import com.selnolin.jiancai.ui.dialog.FuWuDialog;
import com.selnolin.jiancai.ui.dialog.KaiDianFailDialog;
import com.selnolin.jiancai.ui.dialog.TwoLineSureDialog;
import com.selnolin.jiancai.utils.ChatUtils;
import com.selnolin.jiancai.utils.GlideUtils;
import com.selnolin.jiancai.utils.PreferencesUtils;
import com.selnolin.jiancai.views.CircleImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.yanzhenjie.nohttp.NoHttp;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Holds the view references, the filter state that getData sends, and the paging counters shared
 * by the refresh listener and the list callback.
 */
public class ChengPinPinTuanActivity extends BaseActivity {

    /**
     * Request code for the keyword search screen; onActivityResult only reads a result whose
     * request code matches it.
     */
    private final static int SEARCH = 0x01;

    private ImageView ivBack;
    private TextView tvTitleRight;
    private RadioGroup rgRecord;
    private RadioButton rb1;
    private RadioButton rb2;
    private LinearLayout llKeyword;
    private TextView tvKeyword;
    private LinearLayout llType;
    private TextView tvType;
    private ImageView ivType;
    private LinearLayout llAddress;
    private TextView tvAddress;
    private ImageView ivAddress;
    private LinearLayout llData;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView rvInfo;
    private LinearLayout llNo;
    private LinearLayout llChoose;
    private LinearLayout llChooseType;
    private RecyclerView rvType;
    private TextView tvTypeAll;
    private RecyclerView rvType2;
    private RecyclerView rvPrice;
    private LinearLayout llChooseAddress;
    private RecyclerView rvPro;
    private RecyclerView rvCity;
    private RecyclerView rvArea;
    private View viewBg;
    private Button btnSure;

    private List<PinTuanListBean.DataBean> mList;
    private ChengPinAdapter chengPinAdapter;
    /**
     * Sent as Role with every list request and passed on to the detail screen. It starts at 1, the
     * value rb_2 selects, until the radio listener first fires.
     */
    private int role = 1;

    /**
     * Holds the last animator started by rotation; each call replaces it.
     */
    private ObjectAnimator objectAnimator;
    /**
     * Toggle flags for the two drop-down panels, flipped on each tap of ll_type or ll_address.
     */
    private boolean isChooseType;
    private boolean isChooseAddress;
    /**
     * failDialog and shenheDialog are built on first use and reused, while fuWuDialog is rebuilt
     * for every count response.
     */
    private KaiDianFailDialog failDialog;
    private TwoLineSureDialog shenheDialog;
    private FuWuDialog fuWuDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_pintuan_list;
    }

    /**
     * Page number sent as index. 1 is the first page, and every filter change or refresh sets it
     * back to 1.
     */
    private int index = 1;
    /**
     * True only between a load-more gesture and the end of its request. doWork reads it to choose
     * between append and replace, and onFinally clears it.
     */
    private boolean isLoadMore = false;
    /**
     * Cleared when a load-more page comes back empty, which stops onLoadMore from advancing index.
     * A first-page response or a non-empty page sets it again.
     */
    private boolean isHaveMore = true;

    private List<GetProListBean.DataBean> proList;
    private GetProAdapter getProAdapter;

    private List<GetCityListBean.DataBean> cityList;
    private GetCityAdapter getCityAdapter;

    private List<GetAreaListBean.DataBean> areaList;
    private GetAreaAdapter getAreaAdapter;

    /**
     * Address filter values, where an empty string means no restriction at that level. getData
     * sends the names, while proId and cityId are only used to ask for the next level.
     */
    private String proName = "";
    private String proId = "";
    private String cityName = "";
    private String cityId = "";
    private String areaName = "";

    private List<TypeOneListBean.DataBean> typeOneList;
    private TypeOneAdapter typeOneAdapter;

    private List<TypeTwoListBean.DataBean> typeTwoList;
    private TypeTwoAdapter typeTwoAdapter;

    /**
     * "0" is both the starting value and the value getData sends for no category. ll_type refuses
     * to open while typeOneId is still "0".
     */
    private String typeOneId = "0";
    private String typeOneName;
    private String typeTwoId = "0";
    private String typeTwoName;
    /**
     * Set from the search screen's result and empty until the first search.
     */
    private String keyword = "";

    /**
     * Set to 1 by the first tap in the address or category panels. Until then, getData sends blank
     * address fields and "0" categories, even though the loaders have already preselected
     * defaults.
     */
    private int isChooseArea = 0;
    private int isChooseClass = 0;
    /**
     * Remaining service count from getServiceCount, read by pintuanListener to pick the next
     * screen.
     */
    private int pintuanCount = 0;

    /**
     * Binds views and wires the five RecyclerViews, the role tabs, pull refresh and click
     * handlers. Data loading starts later, in initData.
     */
    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTitleRight = (TextView) findViewById(R.id.tv_title_right);
        rgRecord = (RadioGroup) findViewById(R.id.rg_record);
        rb1 = (RadioButton) findViewById(R.id.rb_1);
        rb2 = (RadioButton) findViewById(R.id.rb_2);
        llKeyword = (LinearLayout) findViewById(R.id.ll_keyword);
        tvKeyword = (TextView) findViewById(R.id.tv_keyword);
        llType = (LinearLayout) findViewById(R.id.ll_type);
        tvType = (TextView) findViewById(R.id.tv_type);
        ivType = (ImageView) findViewById(R.id.iv_type);
        llAddress = (LinearLayout) findViewById(R.id.ll_address);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        ivAddress = (ImageView) findViewById(R.id.iv_address);
        llData = (LinearLayout) findViewById(R.id.ll_data);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        rvInfo = (RecyclerView) findViewById(R.id.rv_info);
        llNo = (LinearLayout) findViewById(R.id.ll_no);
        llChoose = (LinearLayout) findViewById(R.id.ll_choose);
        //类型选择界面
        llChooseType = (LinearLayout) findViewById(R.id.ll_choose_type);
        rvType = (RecyclerView) findViewById(R.id.rv_status);
        tvTypeAll = (TextView) findViewById(R.id.tv_type_all);
        rvType2 = (RecyclerView) findViewById(R.id.rv_type2);
        rvPrice = (RecyclerView) findViewById(R.id.rv_price);
        //地址选择界面
        llChooseAddress = (LinearLayout) findViewById(R.id.ll_choose_address);
        rvPro = (RecyclerView) findViewById(R.id.rv_pro);
        rvCity = (RecyclerView) findViewById(R.id.rv_city);
        rvArea = (RecyclerView) findViewById(R.id.rv_area);
        //隐藏背景
        viewBg = (View) findViewById(R.id.view_bg);
        //按钮
        btnSure = (Button) findViewById(R.id.btn_sure);

        changeTitle("定制加工拼团");
        tvTitleRight.setText("拼团规则");
        btnSure.setBackgroundResource(R.drawable.bg_matching1_24);

        //类型选择
        typeOneList = new ArrayList<>();
        // First-level categories are shown as a single vertical column.
        LinearLayoutManager statusManager = new LinearLayoutManager(mContext);
        statusManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvType.setLayoutManager(statusManager);
        typeOneAdapter = new TypeOneAdapter(mContext, R.layout.item_type, typeOneList);
        rvType.setAdapter(typeOneAdapter);
        typeOneAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // A first-level tap checks only that row, remembers its id and name, and loads its
                // second-level items. The post list is not reloaded until a second-level item or
                // the all entry is chosen.
                isChooseClass = 1;
                //第一个重置
                for (int i = 0; i < typeOneList.size(); i++) {
                    typeOneList.get(i).setCheck(false);
                }
                typeOneList.get(position).setCheck(true);
                typeOneId = String.valueOf(typeOneList.get(position).getId());
                typeOneName = typeOneList.get(position).getName();
                typeOneAdapter.setData(typeOneList);
                typeOneAdapter.notifyDataSetChanged();
                getType2(typeOneId);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        //子类型选择
        typeTwoList = new ArrayList<>();
        // Second-level items are laid out three per row.
        GridLayoutManager typeManager = new GridLayoutManager(mContext, 3);
        typeManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvType2.setLayoutManager(typeManager);
        typeTwoAdapter = new TypeTwoAdapter(mContext, R.layout.item_type2, typeTwoList);
        rvType2.setAdapter(typeTwoAdapter);
        typeTwoAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // A second-level choice closes the panel, shows the chosen name in the filter bar
                // and reloads page 1 with both category ids.
                isChooseClass = 1;
                resetView();
                typeTwoId = typeTwoList.get(position).getId();
                typeTwoName = typeTwoList.get(position).getName();
                tvType.setText(typeTwoName);
                index = 1;
                getData();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        //-------------------------------地址联网请求--------------------------------------------
        //单个省份
        proList = new ArrayList<>();
        LinearLayoutManager proManager = new LinearLayoutManager(mContext);
        proManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvPro.setLayoutManager(proManager);
        getProAdapter = new GetProAdapter(mContext, R.layout.item_pro, proList);
        rvPro.setAdapter(getProAdapter);
        getProAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                isChooseArea = 1;
                for (int i = 0; i < proList.size(); i++) {
                    proList.get(i).setCheck(false);
                }
                proList.get(position).setCheck(true);
                getProAdapter.setData(proList);
                getProAdapter.notifyDataSetChanged();
                // Position 0 acts as the whole-country entry: it clears the address names, hides
                // the city and county lists and reloads at once. Any other province keeps the
                // panel open and loads its cities; for example, tapping row 2 sets proName and
                // proId from row 2 and calls getCity.
                if (position > 0) {
                    proName = proList.get(position).getProvince_name();
                    proId = String.valueOf(proList.get(position).getProvince_id());
                    rvCity.setVisibility(View.VISIBLE);
                    rvArea.setVisibility(View.VISIBLE);
                    getCity();
                } else {
                    //清空地址信息
                    proName = "";
                    cityName = "";
                    areaName = "";
                    resetView();
                    rvCity.setVisibility(View.INVISIBLE);
                    rvArea.setVisibility(View.INVISIBLE);
                    tvAddress.setText("全国");
                    llChooseAddress.setVisibility(View.GONE);
                    //触发获取数据
                    index = 1;
                    getData();
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        //单个城市
        cityList = new ArrayList<>();
        LinearLayoutManager cityManager = new LinearLayoutManager(mContext);
        cityManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvCity.setLayoutManager(cityManager);
        getCityAdapter = new GetCityAdapter(mContext, R.layout.item_city, cityList);
        rvCity.setAdapter(getCityAdapter);
        getCityAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                isChooseArea = 1;
                for (int i = 0; i < cityList.size(); i++) {
                    cityList.get(i).setCheck(false);
                }
                cityList.get(position).setCheck(true);
                getCityAdapter.setData(cityList);
                getCityAdapter.notifyDataSetChanged();
                // Row 0 of the city list means the whole province. Names below the province are
                // cleared, the label falls back to proName and page 1 reloads. Other rows load
                // that city's counties.
                if (position > 0) {
                    cityName = cityList.get(position).getCity_name();
                    cityId = String.valueOf(cityList.get(position).getCity_id());
                    rvArea.setVisibility(View.VISIBLE);
                    getArea();
                } else {
                    //清空地址信息
                    cityName = "";
                    areaName = "";
                    resetView();
                    rvArea.setVisibility(View.INVISIBLE);
                    tvAddress.setText(proName);
                    llChooseAddress.setVisibility(View.GONE);
                    //触发获取数据
                    index = 1;
                    getData();
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        //单个区
        areaList = new ArrayList<>();
        LinearLayoutManager areaManager = new LinearLayoutManager(mContext);
        areaManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvArea.setLayoutManager(areaManager);
        getAreaAdapter = new GetAreaAdapter(mContext, R.layout.item_area, areaList);
        rvArea.setAdapter(getAreaAdapter);
        getAreaAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                isChooseArea = 1;
                // Choosing a county, or row 0 for the whole city, ends the cascade. The label
                // shows the county or city name, the panel closes and page 1 reloads with the
                // current names.
                if (position > 0) {
                    areaName = areaList.get(position).getCounty_name();
                    tvAddress.setText(areaName);
                } else {
                    areaName = "";
                    tvAddress.setText(cityName);
                }
                resetView();
                llChooseAddress.setVisibility(View.GONE);
                //触发获取数据
                index = 1;
                getData();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });


        //数据列表
        mList = new ArrayList<>();
        LinearLayoutManager dataManager = new LinearLayoutManager(this);
        dataManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvInfo.setLayoutManager(dataManager);
        // The adapter is built over the same mList object that getData later clears and extends in
        // place.
        chengPinAdapter = new ChengPinAdapter(this, R.layout.item_chengpin_pintuan, mList);
        rvInfo.setAdapter(chengPinAdapter);
        chengPinAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Opens the detail screen with the row's id as a string and the current role tab.
                Bundle bundle = new Bundle();
                bundle.putString("ID", String.valueOf(mList.get(position).getId()));
                bundle.putInt("ROLE", role);
                startBundleActivity(ChengPinPinTuanInfoActivity.class, bundle);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        rgRecord.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Switches on the group's current checked id rather than the checkedId argument.
                // The bold typeface marks the active tab, and either change reloads page 1 for the
                // new role.
                switch (rgRecord.getCheckedRadioButtonId()) {
                    case R.id.rb_1:
                        role = 0;
                        rb1.setTypeface(Typeface.DEFAULT_BOLD);
                        rb2.setTypeface(Typeface.DEFAULT);
                        break;
                    case R.id.rb_2:
                        role = 1;
                        rb2.setTypeface(Typeface.DEFAULT_BOLD);
                        rb1.setTypeface(Typeface.DEFAULT);
                        break;
                }
                index = 1;
                getData();
            }
        });

        setPullRefresher();

        ivBack.setOnClickListener(this);
        tvTitleRight.setOnClickListener(this);
        // The activity itself is the click listener for these eight views, and onClick switches on
        // their ids.
        llKeyword.setOnClickListener(this);
        llType.setOnClickListener(this);
        llAddress.setOnClickListener(this);
        viewBg.setOnClickListener(this);
        tvTypeAll.setOnClickListener(this);
        btnSure.setOnClickListener(this);
    }

    /**
     * Pull-down reloads page 1. Pull-up sets isLoadMore and advances index only while isHaveMore
     * is true, so after an empty page the same index is requested again. For example, if page 3
     * came back empty, index stays 3 and the next pull-up asks for page 3 again.
     */
    private void setPullRefresher() {
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                //加载更多
                isLoadMore = true;
                if (isHaveMore) {
                    index++;
                }
                getData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                //刷新
                index = 1;
                getData();
            }
        });
    }

    /**
     * Starts three independent requests whose responses can arrive in any order. The getData call
     * here goes out with no address or category filter, because both choose flags are still 0.
     */
    @Override
    public void initData() {
        getPro();
        getType1();
        getData();
    }

    /**
     * 获取省份
     **/
    private void getPro() {
        // Loads the province list and keeps row 0 as the whole-country entry. With two or more
        // rows, row 1 is preselected and its cities are requested, which in turn requests that
        // city's counties. With one row or none, no selection or cascade happens.
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "province");
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<GetProListBean>
                    (mContext, true, GetProListBean.class) {

                @Override
                public void doWork(GetProListBean info, String jsonStr) {
                    // The list is replaced, not merged, and every check flag is cleared before the
                    // default is marked, so at most one row shows as checked.
                    proList.clear();
                    proList.addAll(info.getData());

                    for (int i = 0; i < proList.size(); i++) {
                        proList.get(i).setCheck(false);
                    }

                    if (proList.size() > 1) {
                        proList.get(1).setCheck(true);
                        proName = proList.get(1).getProvince_name();
                        proId = String.valueOf(proList.get(1).getProvince_id());
                        getProAdapter.setData(proList);
                        getProAdapter.notifyDataSetChanged();
                        getCity();
                    }
                }

                @Override
                public void onFinally(JSONObject jsonObject, String jsonStr, boolean isSuccess) {
                    super.onFinally(jsonObject, jsonStr, isSuccess);

                }
            }, true, false);
        } catch (Exception e) {

        }
    }

    /**
     * 获取城市
     **/
    private void getCity() {
        // Uses proId, so it must run after a province has been chosen or preselected. Like getPro,
        // it keeps row 0 as the whole-province entry, preselects row 1 and then chains into
        // getArea.
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "city");
            mRequest.add("id", proId);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<GetCityListBean>
                    (mContext, true, GetCityListBean.class) {

                @Override
                public void doWork(GetCityListBean info, String jsonStr) {
                    cityList.clear();
                    cityList.addAll(info.getData());

                    for (int i = 0; i < cityList.size(); i++) {
                        cityList.get(i).setCheck(false);
                    }

                    if (cityList.size() > 1) {
                        cityList.get(1).setCheck(true);
                        cityName = cityList.get(1).getCity_name();
                        cityId = String.valueOf(cityList.get(1).getCity_id());
                        getCityAdapter.setData(cityList);
                        getCityAdapter.notifyDataSetChanged();
                        getArea();
                    }
                }

                @Override
                public void onFinally(JSONObject jsonObject, String jsonStr, boolean isSuccess) {
                    super.onFinally(jsonObject, jsonStr, isSuccess);

                }
            }, true, false);
        } catch (Exception e) {

        }
    }

    /**
     * 获取区县
     **/
    private void getArea() {
        // Requests counties for cityId and only refreshes the list. No county is preselected, so
        // areaName keeps its previous value until a county row is tapped.
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "county");
            mRequest.add("id", cityId);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<GetAreaListBean>
                    (mContext, true, GetAreaListBean.class) {

                @Override
                public void doWork(GetAreaListBean info, String jsonStr) {
                    areaList.clear();
                    areaList.addAll(info.getData());
                    getAreaAdapter.setData(areaList);
                    getAreaAdapter.notifyDataSetChanged();
                }

                @Override
                public void onFinally(JSONObject jsonObject, String jsonStr, boolean isSuccess) {
                    super.onFinally(jsonObject, jsonStr, isSuccess);

                }
            }, true, false);
        } catch (Exception e) {

        }
    }

    /**
     * 获取一级分类
     **/
    private void getType1() {
        // Preselects row 0, since this list has no all entry, and requests its second-level items.
        // This replaces the initial "0" in typeOneId with that row's id.
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "ProClassFist");
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<TypeOneListBean>
                    (mContext, true, TypeOneListBean.class) {

                @Override
                public void doWork(TypeOneListBean info, String jsonStr) {
                    typeOneList.clear();
                    typeOneList.addAll(info.getData());
                    for (int i = 0; i < typeOneList.size(); i++) {
                        typeOneList.get(i).setCheck(false);
                    }
                    if (typeOneList.size() > 0) {
                        typeOneList.get(0).setCheck(true);
                        typeOneId = String.valueOf(typeOneList.get(0).getId());
                        typeOneName = typeOneList.get(0).getName();
                        typeOneAdapter.setData(typeOneList);
                        typeOneAdapter.notifyDataSetChanged();
                        getType2(String.valueOf(typeOneList.get(0).getId()));
                    }
                }

                @Override
                public void onFinally(JSONObject jsonObject, String jsonStr, boolean isSuccess) {
                    super.onFinally(jsonObject, jsonStr, isSuccess);

                }
            }, true, true);
        } catch (Exception e) {

        }
    }

    /**
     * 获取二级分类
     **/
    private void getType2(String id) {
        // Replaces the second-level list for the given parent id. It does not change typeTwoId, so
        // an earlier second-level choice stays in effect until a new one or the all entry is
        // tapped.
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "ProClassTwo");
            mRequest.add("Fid", String.valueOf(id));
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<TypeTwoListBean>
                    (mContext, true, TypeTwoListBean.class) {

                @Override
                public void doWork(TypeTwoListBean info, String jsonStr) {
                    typeTwoList.clear();
                    typeTwoList.addAll(info.getData());
                    typeTwoAdapter.setData(typeTwoList);
                    typeTwoAdapter.notifyDataSetChanged();
                }

                @Override
                public void onFinally(JSONObject jsonObject, String jsonStr, boolean isSuccess) {
                    super.onFinally(jsonObject, jsonStr, isSuccess);

                }
            }, true, true);
        } catch (Exception e) {

        }
    }

    /**
     * Requests one page of posts with the current filters. Type is fixed at "1" for every call,
     * and uid falls back to "0" when no user id is stored.
     */
    private void getData() {
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "PT_List");
            mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID, "0"));
            mRequest.add("index", String.valueOf(index));
            //定制加工
            mRequest.add("Type", "1");
            mRequest.add("keyword", keyword);
            // Address names are sent only after a user choice. Otherwise all three fields are
            // blank, regardless of what the loaders preselected.
            if (isChooseArea == 1) {
                mRequest.add("sheng", proName);
                mRequest.add("city", cityName);
                mRequest.add("xian", areaName);
            } else {
                mRequest.add("sheng", "");
                mRequest.add("city", "");
                mRequest.add("xian", "");
            }
            // Categories follow the same gating: both ids are "0" until a category tap or the all
            // entry sets isChooseClass.
            if (isChooseClass == 1) {
                mRequest.add("ClassId", typeOneId);
                mRequest.add("Childclassid", typeTwoId);
            } else {
                mRequest.add("ClassId", "0");
                mRequest.add("Childclassid", "0");
            }
            mRequest.add("Role", role);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<PinTuanListBean>
                    (mContext, true, PinTuanListBean.class) {

                @Override
                public void doWork(PinTuanListBean info, String jsonStr) {
                    // On load-more, an empty page turns off isHaveMore and shows a toast. A
                    // non-empty page is appended at the old end and only the inserted range is
                    // notified; for example, 10 existing rows plus 10 new ones gives an insert at
                    // position 10 with count 10.
                    if (isLoadMore) {
                        List<PinTuanListBean.DataBean> moreList = new ArrayList();
                        moreList.addAll(info.getData());
                        if (moreList.size() == 0) {
                            isHaveMore = false;
                            showToast("没有更多数据了");
                        } else {
                            isHaveMore = true;
                            int position = mList.size();
                            mList.addAll(position, moreList);
                            chengPinAdapter.setData(mList);
                            chengPinAdapter.notifyItemRangeInserted(position, moreList.size());
                        }
                    } else {
                        // A first-page response replaces the whole list and re-enables paging.
                        isHaveMore = true;
                        if (mList.size() > 0) {
                            mList.clear();
                        }
                        mList.addAll(info.getData());
                        chengPinAdapter.setData(mList);
                        chengPinAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFinally(JSONObject jsonObject, String jsonStr, boolean isSuccess) {
                    super.onFinally(jsonObject, jsonStr, isSuccess);
                    // If a load-more fails, the index that onLoadMore advanced is stepped back, so
                    // the same page is asked for next time. For example, index 2 becomes 3, the
                    // call fails, and index returns to 2. The matching refresh or load-more
                    // animation is finished in either case.
                    if (isLoadMore) {
                        if (!isSuccess && isHaveMore && index > 1) {
                            index--;
                        }
                        refreshLayout.finishLoadMore();
                    } else {
                        refreshLayout.finishRefresh();
                    }
                    isLoadMore = false;
                    // The empty view replaces the refresh layout whenever the list ends up empty,
                    // including after a failed first-page load on an empty list.
                    if (mList.size() < 1) {
                        llNo.setVisibility(View.VISIBLE);
                        refreshLayout.setVisibility(View.GONE);
                    } else {
                        llNo.setVisibility(View.GONE);
                        refreshLayout.setVisibility(View.VISIBLE);
                    }
                }
            }, true, true);
        } catch (Exception e) {

        }
    }

    /**
     * Handles the title bar, filter bar, panel background, all entry and publish button.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_title_right:
                Bundle bundle1 = new Bundle();
                bundle1.putInt("type", 6);
                bundle1.putString("title", "定制加工拼团规则");
                startBundleActivity(WebAboutUsActivity.class, bundle1);
                break;
            case R.id.ll_keyword:
                //搜索
                Intent intent = new Intent(mContext, SearchActivity.class);
                // Hands over the current keyword. The new one comes back through onActivityResult
                // under the lowercase "keyword" extra.
                intent.putExtra("KEYWORD", keyword);
                startActivityForResult(intent, SEARCH);
                break;
            case R.id.ll_type:
                // Blocks the category panel until getType1 has set a first-level id.
                if (typeOneId.equals("0")) {
                    showToast("请先选择一级分类");
                    return;
                }
                // resetView first closes both panels and restores colours and arrows. The toggle
                // then reopens this panel with the theme colour and a rotated arrow, and a second
                // tap leaves it closed.
                resetView();
                isChooseType = !isChooseType;
                if (isChooseType) {
                    llChoose.setVisibility(View.VISIBLE);
                    tvType.setTextColor(getResources().getColor(R.color.theme));
                    rotation(ivType, 1);
                    llChooseType.setVisibility(View.VISIBLE);
                } else {
                    llChooseType.setVisibility(View.GONE);
                }
                break;
            case R.id.ll_address:
                resetView();
                isChooseAddress = !isChooseAddress;
                if (isChooseAddress) {
                    llChoose.setVisibility(View.VISIBLE);
                    tvAddress.setTextColor(getResources().getColor(R.color.theme));
                    rotation(ivAddress, 1);
                    llChooseAddress.setVisibility(View.VISIBLE);
                } else {
                    llChooseAddress.setVisibility(View.GONE);
                }
                break;
            case R.id.view_bg:
                // Tapping the dimmed background closes whichever panel is open and leaves the
                // filter values unchanged.
                resetView();
                break;
            case R.id.tv_type_all:
                // The all entry keeps the first-level id, sets the second-level id to "0", shows
                // the first-level name and reloads page 1.
                isChooseClass = 1;
                resetView();
                typeTwoId = "0";
                typeTwoName = "";
                tvType.setText(typeOneName);
                //触发获取数据
                index = 1;
                getData();
                break;
            case R.id.btn_sure:
                //发布拼团
                if (PreferencesUtils.getInt(mContext, SpParam.IS_LOGIN) == 1) {
                    if (role == 0) {
                        //用户拼团
                        if (PreferencesUtils.getInt(mContext, SpParam.IS_SHIMING, -1) != -1) {
                            authFunction(0, -1);
                        } else {
                            isAuth(0, -1);
                        }
                    } else {
                        //商家拼团
                        if (PreferencesUtils.getInt(mContext, SpParam.SHOP_STATUS) == 3) {
                            //开店通过
                            if (Consts.isOpenFuWu) {
                                //获取剩余拼团次数
                                getServiceCount();
                            } else {
                                startActivity(ShopChengPinPinTuanActivity.class);
                            }
                        } else {
                            //未开店
                            getUserInfo();
                        }
                    }
                } else {
                    startActivity(LoginActivity.class);
                }
                break;
        }
    }

    /**
     * Handles the two buttons of the service-count dialog. Confirming with a remaining count of 2
     * or less opens MyTuiGuangActivity instead of the publish screen; for example, count 3 opens
     * ShopChengPinPinTuanActivity and count 2 does not.
     */
    private View.OnClickListener pintuanListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_dialog_cancel:
                    if (fuWuDialog != null) {
                        fuWuDialog.dismiss();
                    }
                    break;
                case R.id.tv_dialog_sure:
                    if (fuWuDialog != null) {
                        fuWuDialog.dismiss();
                    }
                    if (pintuanCount <= 2) {
                        startActivity(MyTuiGuangActivity.class);
                    } else {
                        startActivity(ShopChengPinPinTuanActivity.class);
                    }
                    break;
            }
        }
    };

    /**
     * 获取剩余拼团服务次数
     **/
    private void getServiceCount() {
        // Signs the request with the current time in seconds. The key comes from that time and
        // APPID, JiaMiUtils.DESIV is set from the same time and APPSECRET before the uid is
        // encoded, and the same time is sent as timestamp.
        try {
            Date d = new Date();
            long time = d.getTime() / 1000;
            String keyStr = JiaMiUtils.getkey(String.valueOf(time), PreferencesUtils.getString(mContext, SpParam.APPID));
            // DESIV is a static field, so this assignment is shared with every other user of
            // JiaMiUtils.
            JiaMiUtils.DESIV = JiaMiUtils.getiv(String.valueOf(time), PreferencesUtils.getString(mContext, SpParam.APPSECRET));

            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.addHeader("appid", PreferencesUtils.getString(mContext, SpParam.APPID));
            mRequest.addHeader("appsecret", PreferencesUtils.getString(mContext, SpParam.APPSECRET));
            mRequest.add("timestamp", String.valueOf(time));
            mRequest.add("uid", DESUtil.encode2(keyStr, PreferencesUtils.getString(mContext, SpParam.USER_ID)));
            mRequest.add("action", "MyServerLastCount");
            mRequest.add("Type", 2);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<MyServiceCountBean>
                    (mContext, true, MyServiceCountBean.class) {

                @Override
                public void doWork(MyServiceCountBean info, String jsonStr) {
                    // Stores the count for pintuanListener and shows a freshly built dialog for
                    // each response.
                    pintuanCount = info.getData().getCount();
                    initPinTuanDialog();
                }

                @Override
                public void onFinally(JSONObject jsonObject, String jsonStr, boolean isSuccess) {
                    super.onFinally(jsonObject, jsonStr, isSuccess);

                }
            }, true, true);
        } catch (Exception e) {

        }
    }

    /**
     * Builds a new dialog each time, with the current pintuanCount and pintuanListener as its
     * button handler; touching outside dismisses it.
     */
    private void initPinTuanDialog() {
        fuWuDialog = new FuWuDialog(mContext, R.style.Dialog, "即将使用", "拼团服务",
                "当前服务次数剩余", pintuanCount, true, pintuanListener);
        fuWuDialog.setCanceledOnTouchOutside(true);
        fuWuDialog.show();
    }

    /**
     * 获取个人信息
     */
    private void getUserInfo() {
        // Uses the same timestamp signing as getServiceCount. On success it caches the profile and
        // shop status in preferences, then branches on the fresh status: 0 opens KaiDianActivity
        // with FUNCTION 0, 1 shows the pending dialog, 2 shows the failure dialog with the
        // returned reason, and 4 shows a toast. Any other status leads to no further action.
        try {
            Date d = new Date();
            long time = d.getTime() / 1000;
            String keyStr = JiaMiUtils.getkey(String.valueOf(time), PreferencesUtils.getString(mContext, SpParam.APPID));
            JiaMiUtils.DESIV = JiaMiUtils.getiv(String.valueOf(time), PreferencesUtils.getString(mContext, SpParam.APPSECRET));

            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "W_User_center");
            mRequest.add("uid", DESUtil.encode2(keyStr, PreferencesUtils.getString(mContext, SpParam.USER_ID)));
            mRequest.add("timestamp", String.valueOf(time));
            mRequest.addHeader("appid", PreferencesUtils.getString(mContext, SpParam.APPID));
            mRequest.addHeader("appsecret", PreferencesUtils.getString(mContext, SpParam.APPSECRET));

            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<UserInfoBean>
                    (mContext, true, UserInfoBean.class) {

                @Override
                public void doWork(UserInfoBean info, String jsonStr) {
                    // The success path also writes IS_LOGIN as 1, so later login checks keep
                    // passing.
                    PreferencesUtils.putInt(mContext, SpParam.IS_LOGIN, 1);
                    PreferencesUtils.putString(mContext, SpParam.NICK_NAME, info.getData().getU_nick());
                    PreferencesUtils.putString(mContext, SpParam.SEX, info.getData().getU_Sex());
                    PreferencesUtils.putString(mContext, SpParam.BIRTHDAY, info.getData().getBirthday());
                    PreferencesUtils.putString(mContext, SpParam.USER_PHONE, info.getData().getU_tel());
                    PreferencesUtils.putString(mContext, SpParam.HEAD_PIC, info.getData().getU_logo());
                    PreferencesUtils.putString(mContext, SpParam.SHOP_ID, info.getData().getShopId());
                    PreferencesUtils.putInt(mContext, SpParam.SHOP_STATUS, info.getData().getShop_status() );
                    //去开店
                    if (PreferencesUtils.getInt(mContext, SpParam.SHOP_STATUS) == 0) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("FUNCTION", 0);
                        startBundleActivity(KaiDianActivity.class, bundle);
                    } else if (PreferencesUtils.getInt(mContext, SpParam.SHOP_STATUS) == 1) {
                        //提示开店审核中
                        initShenHeDialog();
                    } else if (PreferencesUtils.getInt(mContext, SpParam.SHOP_STATUS) == 2) {
                        //提示开店失败
                        initFailDialog(info.getData().getU_back_reason());
                    } else if (PreferencesUtils.getInt(mContext, SpParam.SHOP_STATUS) == 4) {
                        showToast("您的店铺已被禁用,请联系平台解决");
                    }
                }

                @Override
                public void onFinally(JSONObject jsonObject, String jsonStr, boolean isSuccess) {
                    super.onFinally(jsonObject, jsonStr, isSuccess);

                }
            }, true, true);
        } catch (Exception e) {

        }
    }

    /**
     * Created once and then reused, so the dialog keeps the reason from the call that built it;
     * later calls only show it again.
     */
    private void initFailDialog(String reason) {
        if (failDialog == null) {
            failDialog = new KaiDianFailDialog(mContext, R.style.Dialog, reason);
            failDialog.setCanceledOnTouchOutside(true);
        }
        failDialog.show();
    }

    /**
     * Built once with fixed text and reused on later calls.
     */
    private void initShenHeDialog() {
        if (shenheDialog == null) {
            shenheDialog = new TwoLineSureDialog(mContext, R.style.Dialog, "您的开店申请正在审核中，",
                    "敬请期待", "我知道了");
            shenheDialog.setCanceledOnTouchOutside(true);
        }
        shenheDialog.show();
    }

    /**
     * Returns the filter bar to its closed look: hides the panel container and both panels,
     * restores the normal text colour and turns both arrows back to 0 degrees. It does not flip
     * isChooseType or isChooseAddress.
     */
    private void resetView() {
        llChoose.setVisibility(View.GONE);
        tvType.setTextColor(getResources().getColor(R.color.text_333));
        tvAddress.setTextColor(getResources().getColor(R.color.text_333));
        rotation(ivType, 0);
        rotation(ivAddress, 0);
        llChooseType.setVisibility(View.GONE);
        llChooseAddress.setVisibility(View.GONE);
    }

    /**
     * Animates to an absolute angle over 300 ms: 180 for status 1 and 0 otherwise. Repeated calls
     * with the same status therefore leave the arrow where it is.
     */
    private void rotation(ImageView iv, int status) {
        if (status == 1) {
            objectAnimator = ObjectAnimator.ofFloat(iv, "rotation", 180f);
        } else {
            objectAnimator = ObjectAnimator.ofFloat(iv, "rotation", 0f);
        }
        objectAnimator.setDuration(300);
        objectAnimator.start();
    }

    /**
     * Only a result code of 2 from the search screen is used. The returned keyword replaces the
     * old keyword and label, and page 1 is reloaded.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 2) {
            if (requestCode == SEARCH) {
                keyword = data.getStringExtra("keyword");
                tvKeyword.setText(keyword);
                index = 1;
                getData();
            }
        }
    }

    /**
     * Binds one post per row and owns the per-row click handlers. Its own mList starts as a copy
     * of the constructor list and is swapped for the activity's list on each setData call. The
     * follow callbacks walk this mList.
     */
    class ChengPinAdapter extends CommonAdapter<PinTuanListBean.DataBean> {
        private Context mContext;
        private List<PinTuanListBean.DataBean> mList = new ArrayList<>();
        private List<String> mHeadList;

        public ChengPinAdapter(Context context, int layoutId, List<PinTuanListBean.DataBean> datas) {
            super(context, layoutId, datas);
            mContext = context;
            mList.clear();
            mList.addAll(datas);
        }

        /**
         * Stores the reference as given, without copying, so later changes to the activity's mList
         * are seen here.
         */
        public void setData(List<PinTuanListBean.DataBean> data) {
            this.mList = data;
        }

        /**
         * Called for each bound row. Every listener is set again on each bind and captures this
         * row's dataBean and position.
         */
        @Override
        protected void convert(ViewHolder holder, PinTuanListBean.DataBean dataBean, int position) {
            CircleImageView civHead = holder.getView(R.id.civ_head);
            GlideUtils.loadImageViewUser(mContext, dataBean.getU_logo(), civHead);
            //聊聊
            holder.setOnClickListener(R.id.tv_liao, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Chat opens only for logged-in users, with the poster's id, nickname and
                    // avatar; anyone else is sent to login.
                    if (PreferencesUtils.getInt(mContext, SpParam.IS_LOGIN) == 1) {
                        ChatUtils.chatRongIM(mContext, dataBean.getU_id(), dataBean.getU_nick(),dataBean.getU_logo());
                    } else {
                        mContext.startActivity(new Intent(mContext, LoginActivity.class));
                    }
                }
            });
            //主页
            holder.setOnClickListener(R.id.civ_head, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the avatar opens the poster's home page with their id, without a
                    // login check.
                    Bundle bundle = new Bundle();
                    bundle.putString("ID", String.valueOf(dataBean.getU_id()));
                    Intent intent = new Intent(mContext, HomeInfoActivity.class);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            });

            // The chat button is hidden on the user's own posts, by comparing the stored user id
            // (default "0") with the poster id.
            if (PreferencesUtils.getString(mContext, SpParam.USER_ID, "0").equals(dataBean.getU_id())) {
                holder.setVisible(R.id.tv_liao, false);
            } else {
                holder.setVisible(R.id.tv_liao, true);
            }
            holder.setText(R.id.tv_name, dataBean.getU_nick());
            holder.setText(R.id.tv_time, dataBean.getDate());
            // An isGuanZhu of 0 shows the follow button; any other value shows the followed label.
            if (dataBean.getIsGuanZhu() == 0) {
                holder.setVisible(R.id.ll_guanzhu, true);
                holder.setVisible(R.id.tv_yiguanzhu, false);
            } else {
                holder.setVisible(R.id.ll_guanzhu, false);
                holder.setVisible(R.id.tv_yiguanzhu, true);
            }

            TextView tvGro = holder.getView(R.id.tv_pintuan);

            // The button state is decided in this order. A userendtime of "0" means ended;
            // otherwise the user's own posts show in progress and joined posts show joined. Only
            // the remaining case is enabled, with the highlighted background.
            if (dataBean.getUserendtime().equals("0")) {
                //拼团结束
                tvGro.setText("已结束");
                tvGro.setEnabled(false);
                tvGro.setBackgroundResource(R.drawable.bg_6c_4);
            } else {
                //拼团进行中
                if (PreferencesUtils.getString(mContext, SpParam.USER_ID, "0").equals(dataBean.getU_id())) {
                    tvGro.setText("拼团进行中");
                    tvGro.setEnabled(false);
                    tvGro.setBackgroundResource(R.drawable.bg_6c_4);
                } else {
                    //是否参与该拼团
                    if (dataBean.getIsJoin() == 1) {
                        tvGro.setText("已参与拼团");
                        tvGro.setEnabled(false);
                        tvGro.setBackgroundResource(R.drawable.bg_6c_4);
                    } else {
                        tvGro.setText("立即参与拼团");
                        tvGro.setEnabled(true);
                        tvGro.setBackgroundResource(R.drawable.bg_matching1_4);
                    }
                }
            }

            ImageView ivPic = holder.getView(R.id.iv_pic);
            GlideUtils.loadImageView(mContext, dataBean.getLogo(), ivPic);
            holder.setText(R.id.tv_mall_name, dataBean.getTitle());
            holder.setText(R.id.tv_price, "¥ " + dataBean.getPrice());
            holder.setText(R.id.tv_unit, "/" + dataBean.getUnit());
            // The same userendtime string drives both the day count shown here and the ended state
            // above.
            holder.setText(R.id.tv_user_end, dataBean.getUserendtime() + "天");
            holder.setText(R.id.tv_all_count, dataBean.getNowCount());
            holder.setText(R.id.tv_all_danwei, dataBean.getUnit() + "， " + " 拼团总金额");
            holder.setText(R.id.tv_all_price, "¥ " + dataBean.getNowPrice());

            RecyclerView rvHead = holder.getView(R.id.rv_head);
            // A new avatar list and HeadAdapter are built on every bind, and the list is hidden
            // when the post has no avatars.
            mHeadList = new ArrayList<>();
            mHeadList.addAll(dataBean.getPerSonLogos());
            holder.setText(R.id.tv_people_count, dataBean.getPersonCount());
            holder.setVisible(R.id.rv_head, mHeadList.size() > 0);

            LinearLayoutManager manager = new LinearLayoutManager(mContext);
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rvHead.setLayoutManager(manager);
            rvHead.setAdapter(new HeadAdapter(mContext, R.layout.item_head, mHeadList));

            //关注
            holder.setOnClickListener(R.id.ll_guanzhu, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Follow sends AddGuanZhu with ToUid and uid, and the server's isGuan value
                    // decides the new state. Every row by the same poster is updated, because one
                    // user can appear on several rows, and then the whole list is redrawn.
                    if (PreferencesUtils.getInt(mContext, SpParam.IS_LOGIN) == 1) {
                        try {
                            // Reuses the activity's mRequest field, so it replaces whatever
                            // request object was last built there.
                            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
                            mRequest.add("action", "AddGuanZhu");
                            mRequest.add("ToUid", dataBean.getU_id());
                            mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID, "0"));
                            CallServer.getRequestInstance().add(mContext, 0, mRequest,
                                    new CustomHttpListener<GuanZhuBean>(mContext, true, GuanZhuBean.class) {
                                        @Override
                                        public void doWork(GuanZhuBean info, String jsonStr) {
                                            for (int i = 0; i < mList.size(); i++) {
                                                if (mList.get(i).getU_id().equals(dataBean.getU_id())) {
                                                    mList.get(i).setIsGuanZhu(info.getData().getIsGuan());
                                                }
                                            }
                                            chengPinAdapter.setData(mList);
                                            chengPinAdapter.notifyDataSetChanged();
                                        }

                                        @Override
                                        public void onFinally(JSONObject jsonObject, String jsonStr, boolean isSuccess) {
                                            super.onFinally(jsonObject, jsonStr, isSuccess);

                                        }
                                    }, true, true);
                        } catch (Exception e) {

                        }
                    } else {
                        mContext.startActivity(new Intent(mContext, LoginActivity.class));
                    }
                }
            });
            //取消关注
            holder.setOnClickListener(R.id.tv_yiguanzhu, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Unfollow sends the same AddGuanZhu request as the follow button and handles
                    // the reply the same way; the two differ only in which view is visible.
                    if (PreferencesUtils.getInt(mContext, SpParam.IS_LOGIN) == 1) {
                        try {
                            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
                            mRequest.add("action", "AddGuanZhu");
                            mRequest.add("ToUid", dataBean.getU_id());
                            mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID, "0"));
                            CallServer.getRequestInstance().add(mContext, 0, mRequest,
                                    new CustomHttpListener<GuanZhuBean>(mContext, true, GuanZhuBean.class) {
                                        @Override
                                        public void doWork(GuanZhuBean info, String jsonStr) {
                                            for (int i = 0; i < mList.size(); i++) {
                                                if (mList.get(i).getU_id().equals(dataBean.getU_id())) {
                                                    mList.get(i).setIsGuanZhu(info.getData().getIsGuan());
                                                }
                                            }
                                            chengPinAdapter.setData(mList);
                                            chengPinAdapter.notifyDataSetChanged();
                                        }

                                        @Override
                                        public void onFinally(JSONObject jsonObject, String jsonStr, boolean isSuccess) {
                                            super.onFinally(jsonObject, jsonStr, isSuccess);

                                        }
                                    }, true, true);
                        } catch (Exception e) {

                        }
                    } else {
                        mContext.startActivity(new Intent(mContext, LoginActivity.class));
                    }
                }
            });

            //参与拼团
            holder.setOnClickListener(R.id.tv_pintuan, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Joining requires login. The real-name flag comes from the cache when
                    // present, otherwise from isAuth, and authFunction(1, position) opens the join
                    // screen for this row.
                    if (PreferencesUtils.getInt(mContext, SpParam.IS_LOGIN) == 1) {
                        if (PreferencesUtils.getInt(mContext, SpParam.IS_SHIMING, -1) != -1) {
                            authFunction(1, position);
                        } else {
                            isAuth(1, position);
                        }
                    } else {
                        // This startActivity is the activity's helper, unlike the other login
                        // redirects in this adapter, which go through mContext.
                        startActivity(LoginActivity.class);
                    }
                }
            });
        }
    }

    /**
     * role 0个人用户，1商家用户
     * type 0发布拼团，1参与拼团
     */
    private void authFunction(int type, int position) {
        // Real-name status 1 is required on both paths; otherwise AuthActivity opens. Joining
        // passes the id and price of mList at position, and publishing also needs shop status 3,
        // or else a toast is shown. position is read only for type 1, so the publish button's -1
        // is never used as an index.
        if (PreferencesUtils.getInt(mContext, SpParam.IS_SHIMING) == 1) {
            if (type == 1) {
                Bundle bundle = new Bundle();
                bundle.putString("ID", mList.get(position).getId());
                bundle.putString("PRICE", mList.get(position).getPrice());
                startBundleActivity(UserCanTuanActivity.class, bundle);
            } else {
                if (PreferencesUtils.getInt(mContext, SpParam.SHOP_STATUS) == 3) {
                    startActivity(UserChengPinPinTuanActivity.class);
                } else {
                    showToast("您当前身份为普通用户，不能发布拼团。请先开店注册成为商家。");
                }
            }
        } else {
            startActivity(AuthActivity.class);
        }
    }

    /**
     * Fetches the real-name flag and caches it as IS_SHIMING, so later taps skip this request. It
     * then continues with authFunction using the same arguments.
     */
    private void isAuth(int type, int position) {
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "IsTrueNameCertification");
            mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID, "0"));
            CallServer.getRequestInstance().add(mContext, 0, mRequest,
                    new CustomHttpListener<AuthBean>(mContext, true, AuthBean.class) {
                        @Override
                        public void doWork(AuthBean info, String jsonStr) {
                            PreferencesUtils.putInt(mContext, SpParam.IS_SHIMING, info.getData().getIsShiming());
                            authFunction(type, position);
                        }

                        @Override
                        public void onFinally(JSONObject jsonObject, String jsonStr, boolean isSuccess) {
                            super.onFinally(jsonObject, jsonStr, isSuccess);

                        }
                    }, true, true);
        } catch (Exception e) {

        }
    }

    /**
     * 初始化9宫格view
     */
    private void initNineGridView(NineGridView ngv, List<String> pics) {
        // Wraps each URL as both thumbnail and full image; a null list gives an empty grid
        // adapter.
        ArrayList<ImageInfo> imageInfo = new ArrayList<>();
        if (pics != null) {
            for (String url : pics) {
                ImageInfo info = new ImageInfo();
                info.setThumbnailUrl(url);
                info.setBigImageUrl(url);
                imageInfo.add(info);
            }
        }
        ngv.setAdapter(new NineGridViewClickAdapter(mContext, imageInfo));
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    /**
     * Runs on the main thread. Codes 0, 1, 3, 4, 11 and 12 reload page 1 with the current filters,
     * and any other code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(Event event) {
        switch (event.getCode()) {
            case 0:
            case 1:
            case 3:
            case 4:
            case 11:
            case 12:
                index = 1;
                getData();
                break;
        }
    }
}

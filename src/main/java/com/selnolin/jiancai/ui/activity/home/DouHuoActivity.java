/*
 * Shows a two-column, paged list of short-video posts and lets the user filter it by keyword, a
 * two-level category and a province/city/county location. initView wires the RecyclerViews and
 * click listeners, initData loads the province and category pick lists plus page 1, and every
 * filter change resets index to 1 and calls getData. getData reads the shared filter fields, the
 * flags isChooseArea and isChooseClass, and the paging fields index, isLoadMore and isHaveMore,
 * and refreshes mList and the adapter from the response. Event-bus codes, activity results and the
 * pin-to-top flow also update mList in place or trigger a reload.
 */
package com.selnolin.jiancai.ui.activity.home;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnolin.jiancai.DESUtils.DESUtil;
import com.selnolin.jiancai.DESUtils.JiaMiUtils;
import com.selnolin.jiancai.R;
import com.selnolin.jiancai.base.BaseActivity;
import com.selnolin.jiancai.bean.DouHuoListBean;
import com.selnolin.jiancai.bean.EmptyBean;
import com.selnolin.jiancai.bean.Event;
import com.selnolin.jiancai.bean.GetAreaListBean;
import com.selnolin.jiancai.bean.GetCityListBean;
import com.selnolin.jiancai.bean.GetProListBean;
import com.selnolin.jiancai.bean.MyServiceCountBean;
import com.selnolin.jiancai.bean.TypeOneListBean;
import com.selnolin.jiancai.bean.TypeTwoListBean;
import com.selnolin.jiancai.common.Consts;
import com.selnolin.jiancai.common.HttpIP;
import com.selnolin.jiancai.common.SpParam;
import com.selnolin.jiancai.nohttp.CallServer;
import com.selnolin.jiancai.nohttp.CustomHttpListener;
import com.selnolin.jiancai.ui.activity.login.LoginActivity;
import com.selnolin.jiancai.ui.activity.my.MyTuiGuangActivity;
import com.selnolin.jiancai.ui.adapter.DouHuoAdapter;
import com.selnolin.jiancai.ui.adapter.GetAreaAdapter;
import com.selnolin.jiancai.ui.adapter.GetCityAdapter;
import com.selnolin.jiancai.ui.adapter.GetProAdapter;
import com.selnolin.jiancai.ui.adapter.TypeOneAdapter;
import com.selnolin.jiancai.ui.adapter.TypeTwoAdapter;
import com.selnolin.jiancai.ui.dialog.FuWuDialog;
import com.selnolin.jiancai.utils.LogUtils;
import com.selnolin.jiancai.utils.PreferencesUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.yanzhenjie.nohttp.NoHttp;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * 抖货(视频列表展示界面)
 */
public class DouHuoActivity extends BaseActivity {

    private ImageView ivBack;          //返回
    private LinearLayout llKeyword;    //关键字
    private TextView tvKeyword;        //关键字
    private TextView tvFaDouhuo;       //发布抖货
    private LinearLayout llType;       //种类
    private TextView tvType;           //种类
    private ImageView ivType;          //种类
    private LinearLayout llAddress;    //地址
    private TextView tvAddress;        //地址
    private ImageView ivAddress;       //地址

    private LinearLayout llData;       //数据列表
    private SmartRefreshLayout refreshLayout;
    private RecyclerView rvInfo;
    private LinearLayout llNo;

    /**
     * Drop-down panel that holds both the category picker and the location picker; resetView hides
     * it along with both inner panels.
     */
    private LinearLayout llChoose;     //选择
    private LinearLayout llChooseType; //种类
    private RecyclerView rvType;       //一级分类列表
    private TextView tvTypeAll;
    private RecyclerView rvType2;      //二级分类列表
    private LinearLayout llChooseAddress; //地址
    private RecyclerView rvPro;        //省
    private RecyclerView rvCity;       //市
    private RecyclerView rvArea;       //区县
    /**
     * Background view behind the open panel; tapping it only calls resetView, so the panel closes
     * without changing any filter.
     */
    private View viewBg;

    private TypeOneAdapter typeOneAdapter;
    private List<TypeOneListBean.DataBean> typeOneList;
    private TypeTwoAdapter typeTwoAdapter;
    private List<TypeTwoListBean.DataBean> typeTwoList;

    private GetProAdapter getProAdapter;
    private List<GetProListBean.DataBean> proList;
    private GetCityAdapter getCityAdapter;
    private List<GetCityListBean.DataBean> cityList;
    private GetAreaAdapter getAreaAdapter;
    private List<GetAreaListBean.DataBean> areaList;

    /**
     * Location filter values, with empty string meaning no level picked. Names are what getData
     * sends; the ids are only used to fetch the next level of the pick lists.
     */
    private String proName = "";       //省
    private String proId = "";         //省
    private String cityName = "";      //市
    private String cityId = "";        //市
    private String areaName = "";  //区县
    private String areaId = "";    //区县

    /**
     * Flipped by each tap on the category header, and touched nowhere else; the category panel
     * opens only when the flip makes it true.
     */
    private boolean isChooseType;      //是否点击了搜索类别
    /**
     * Both category ids start as "0", the same value getData sends when no category has been
     * chosen.
     */
    private String typeOneId = "0";        //东西类型
    private String typeOneName;        //东西类型
    private String typeTwoId = "0";        //东西类型
    private String typeTwoName;        //东西类型
    /**
     * Flipped by each tap on the location header, and touched nowhere else; the location panel
     * opens only when the flip makes it true.
     */
    private boolean isChooseAddress;   //是否点击了搜索地址
    /**
     * Search text from SearchActivity; it is sent with every list request and passed on to the
     * detail screen.
     */
    private String keyword = "";       //搜索关键字

    private DouHuoAdapter douHuoAdapter;
    private List<DouHuoListBean.DataBean> mList;
    /**
     * Request codes for startActivityForResult. onActivityResult reloads only when the result code
     * is 2.
     */
    private static final int SEARCH = 1;
    private static final int FABU_SUCCESS = 2; //发布成功

    /**
     * 1-based page number sent as "index". Reset to 1 on every refresh or filter change, and
     * increased only by a pull-up while isHaveMore is true.
     */
    private int index = 1;
    /**
     * Set by onLoadMore so the next response is appended instead of replacing the list. onFinally
     * clears it after each list request.
     */
    private boolean isLoadMore = false;
    /**
     * Cleared when a load-more page comes back empty. Later pull-ups then re-request the same
     * index instead of advancing.
     */
    private boolean isHaveMore = true;
    /**
     * Passed as the last flag to CallServer for list requests. It is set before explicit reloads
     * and cleared once a list response is handled, so pull refreshes and load-mores normally pass
     * false.
     */
    private boolean isLoading = true;
    /**
     * Once set to 1 by any location tap, getData sends the stored province, city and county names.
     * While it is 0 it sends empty strings, even after getPro and getCity preselect defaults.
     */
    private int isChooseArea = 0;  //0表示没有选择地区
    /**
     * Once set to 1 by a category tap, getData sends typeOneId and typeTwoId; before that it sends
     * "0" for both.
     */
    private int isChooseClass = 0;  //0表示没有选择东西类型
    /**
     * Row index of the item last acted on, whether pinned or updated by an event; douhuoZhiding
     * and onEventBusCome index mList with it.
     */
    private int choosePos = 0;

    /**
     * Holds only the most recent arrow animation; each rotation call replaces it.
     */
    private ObjectAnimator objectAnimator;

    @Override
    public int getLayoutId() {
        // Layout inflated by BaseActivity; it must contain every view id looked up in initView.
        return R.layout.activity_douhuo;
    }

    @Override
    protected boolean isRegisterEventBus() {
        // Returning true makes onEventBusCome below receive the like, comment, follow and refresh
        // events.
        return true;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = findViewById(R.id.iv_back);
        llKeyword = findViewById(R.id.ll_keyword);
        tvKeyword = findViewById(R.id.tv_keyword);
        tvFaDouhuo = findViewById(R.id.tv_fa_douhuo);
        llType = findViewById(R.id.ll_type);
        tvType = findViewById(R.id.tv_type);
        ivType = findViewById(R.id.iv_type);
        llAddress = findViewById(R.id.ll_address);
        tvAddress = findViewById(R.id.tv_address);
        ivAddress = findViewById(R.id.iv_address);

        llData = findViewById(R.id.ll_data);
        refreshLayout = findViewById(R.id.refreshLayout);
        rvInfo = findViewById(R.id.rv_info);
        llNo = findViewById(R.id.ll_no);

        llChoose = findViewById(R.id.ll_choose);
        llChooseType = findViewById(R.id.ll_choose_type);
        rvType = findViewById(R.id.rv_status);
        tvTypeAll = findViewById(R.id.tv_type_all);
        rvType2 = findViewById(R.id.rv_type2);
        llChooseAddress = findViewById(R.id.ll_choose_address);
        rvPro = findViewById(R.id.rv_pro);
        rvCity = findViewById(R.id.rv_city);
        rvArea = findViewById(R.id.rv_area);
        viewBg = findViewById(R.id.view_bg);

        //一级分类列表
        typeOneList = new ArrayList<>();
        // First-level categories use a vertical list, and second-level ones a three-column grid.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvType.setLayoutManager(layoutManager);
        typeOneAdapter = new TypeOneAdapter(mContext, R.layout.item_type, typeOneList);
        rvType.setAdapter(typeOneAdapter);
        typeOneAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int pos) {
                // Picking a first-level category only marks the category filter as chosen and
                // loads its sub-categories. The post list is reloaded only when a sub-category or
                // "all" is tapped.
                isChooseClass = 1;
                for (int i = 0; i < typeOneList.size(); i++) {
                    typeOneList.get(i).setCheck(false);
                }
                // Single-selection: every check flag is cleared before the tapped row is checked,
                // so exactly one row is highlighted.
                typeOneList.get(pos).setCheck(true);
                typeOneId = String.valueOf(typeOneList.get(pos).getId());
                typeOneName = typeOneList.get(pos).getName();
                typeOneAdapter.setData(typeOneList);
                typeOneAdapter.notifyDataSetChanged();
                // Sub-categories are fetched for the new parent; typeTwoId keeps its previous
                // value until a sub-category or "all" is picked.
                getType2(typeOneId);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        //二级分类列表
        typeTwoList = new ArrayList<>();
        GridLayoutManager layoutManager3 = new GridLayoutManager(mContext, 3);
        layoutManager3.setOrientation(LinearLayoutManager.VERTICAL);
        rvType2.setLayoutManager(layoutManager3);
        typeTwoAdapter = new TypeTwoAdapter(mContext, R.layout.item_type2, typeTwoList);
        rvType2.setAdapter(typeTwoAdapter);
        typeTwoAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int pos) {
                // Choosing a sub-category closes the panel, shows its name in the header and
                // reloads from page 1 with both category ids.
                isChooseClass = 1;
                resetView();
                typeTwoId = typeTwoList.get(pos).getId();
                typeTwoName = typeTwoList.get(pos).getName();
                tvType.setText(typeTwoName);
                index = 1;
                getData();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        //省
        proList = new ArrayList<>();
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(mContext);
        layoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        rvPro.setLayoutManager(layoutManager1);
        getProAdapter = new GetProAdapter(mContext, R.layout.item_pro, proList);
        rvPro.setAdapter(getProAdapter);
        // Province list: row 0 acts as the nationwide entry and rows from 1 are real provinces,
        // matching getPro's default selection of row 1.
        getProAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int pos) {
                // Any location tap marks the location filter as chosen, including row 0. The
                // nationwide case still sends empty names because they are cleared below.
                isChooseArea = 1;
                for (int i = 0; i < proList.size(); i++) {
                    proList.get(i).setCheck(false);
                }
                proList.get(pos).setCheck(true);
                getProAdapter.setData(proList);
                getProAdapter.notifyDataSetChanged();

                // A real province only refreshes the city and county lists without reloading
                // posts. getCity then preselects its row 1 city, whose name getData would send.
                if (pos > 0) {
                    proName = proList.get(pos).getProvince_name();
                    proId = String.valueOf(proList.get(pos).getProvince_id());
                    rvCity.setVisibility(View.VISIBLE);
                    rvArea.setVisibility(View.VISIBLE);
                    isLoading = true;
                    getCity();
                } else {
                    // Nationwide: all six location values are cleared, the lower lists are hidden,
                    // the header shows 全国, and the list reloads from page 1 with empty
                    // sheng/city/xian.
                    proName = "";
                    cityName = "";
                    areaName = "";
                    proId = "";
                    cityId = "";
                    areaId = "";
                    resetView();
                    rvCity.setVisibility(View.INVISIBLE);
                    rvArea.setVisibility(View.INVISIBLE);
                    tvAddress.setText("全国");
                    llChooseAddress.setVisibility(View.GONE);
                    isLoading = true;
                    index = 1;
                    getData();
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        //市
        cityList = new ArrayList<>();
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(mContext);
        layoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
        rvCity.setLayoutManager(layoutManager2);
        getCityAdapter = new GetCityAdapter(mContext, R.layout.item_city, cityList);
        rvCity.setAdapter(getCityAdapter);
        getCityAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int pos) {
                isChooseArea = 1;
                for (int i = 0; i < cityList.size(); i++) {
                    cityList.get(i).setCheck(false);
                }
                cityList.get(pos).setCheck(true);
                getCityAdapter.setData(cityList);
                getCityAdapter.notifyDataSetChanged();

                // A real city loads its counties and waits for a county tap. Row 0 means the whole
                // province and reloads immediately with the province name only.
                if (pos > 0) {
                    cityName = cityList.get(pos).getCity_name();
                    cityId = String.valueOf(cityList.get(pos).getCity_id());
                    rvArea.setVisibility(View.VISIBLE);
                    getArea(cityId);
                } else {
                    // Only the names are cleared here, and getData sends only the names; cityId
                    // and areaId keep their old values until the next pick.
                    cityName = "";
                    areaName = "";
                    resetView();
                    rvArea.setVisibility(View.INVISIBLE);
                    tvAddress.setText(proName);
                    llChooseAddress.setVisibility(View.GONE);
                    isLoading = true;
                    index = 1;
                    getData();
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        //区
        areaList = new ArrayList<>();
        LinearLayoutManager layoutManager4 = new LinearLayoutManager(mContext);
        layoutManager4.setOrientation(LinearLayoutManager.VERTICAL);
        rvArea.setLayoutManager(layoutManager4);
        getAreaAdapter = new GetAreaAdapter(mContext, R.layout.item_area, areaList);
        rvArea.setAdapter(getAreaAdapter);
        getAreaAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int pos) {
                isChooseArea = 1;
                // Row 0 means the whole city, and the header falls back to cityName. Example: city
                // row picked, then county row 0, so the request sends sheng=proName,
                // city=cityName, xian="".
                if (pos > 0) {
                    areaName = areaList.get(pos).getCounty_name();
                    areaId = String.valueOf(areaList.get(pos).getCounty_id());
                    tvAddress.setText(areaName);
                } else {
                    areaName = "";
                    areaId = "";
                    tvAddress.setText(cityName);
                }
                // Every county tap closes the panel and reloads page 1, so this is the last step
                // of a location pick.
                resetView();
                llChooseAddress.setVisibility(View.GONE);
                isLoading = true;
                index = 1;
                getData();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        //信息列表
        mList = new ArrayList<>();
        // Posts are shown two per row; the trailing 1 passed to DouHuoAdapter is a mode value
        // whose meaning lives in the adapter.
        GridLayoutManager layoutManager5 = new GridLayoutManager(mContext, 2);
        layoutManager5.setOrientation(LinearLayoutManager.VERTICAL);
        rvInfo.setLayoutManager(layoutManager5);
        douHuoAdapter = new DouHuoAdapter(mContext, R.layout.item_douhuo, mList,1);
        rvInfo.setAdapter(douHuoAdapter);
        douHuoAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder,int pos) {
                //进入detail界面
                Intent intent = new Intent(mContext, DouhuoTikTokActivity.class);
                intent.putExtra("from", 1);
                // The detail screen receives the current page number, the tapped position, the
                // whole loaded list and the same filters. Location names are blanked when no
                // location was chosen, mirroring what getData sends.
                intent.putExtra("index", index);
                intent.putExtra("choosePos", pos);
                // The cast assumes mList's element type is Parcelable; the list is created as an
                // ArrayList in initView and is only cleared and refilled afterwards.
                intent.putParcelableArrayListExtra("douHuoListBeanList", (ArrayList<? extends Parcelable>) mList);
                intent.putExtra("keyword", keyword);
                if (isChooseArea == 1) {
                    intent.putExtra("proName", proName);
                    intent.putExtra("city", cityName);
                    intent.putExtra("areaName", areaName);
                } else {
                    intent.putExtra("proName", "");
                    intent.putExtra("city", "");
                    intent.putExtra("areaName", "");
                }
                intent.putExtra("typeOneId", typeOneId);
                intent.putExtra("typeTwoId", typeTwoId);
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        // The delete callback does nothing on this screen; only the pin (zhiding) callback is
        // handled.
        douHuoAdapter.setOnViewClickListener(new DouHuoAdapter.OnViewClickListener() {
            @Override
            public void deleteClick(int pos) {

            }

            @Override
            public void zhidingClick(int pos) {
                // choosePos must be stored before either branch, because douhuoZhiding reads it,
                // possibly after the dialog round-trip.
                choosePos = pos;
                // With the service feature switched on, the remaining pin count is fetched first
                // and a confirmation dialog decides. Otherwise the pin request goes straight out,
                // with UseCount 1 if no dialog has been created yet.
                if (Consts.isOpenFuWu) {
                    getServiceCount();
                } else {
                    douhuoZhiding();
                }
            }
        });

        setPullRefresher();

        ivBack.setOnClickListener(this);
        tvFaDouhuo.setOnClickListener(this);
        llKeyword.setOnClickListener(this);
        llType.setOnClickListener(this);
        llAddress.setOnClickListener(this);
        viewBg.setOnClickListener(this);
        tvTypeAll.setOnClickListener(this);
    }

    /**
     * 设置下拉刷新和上拉加载
     */
    private void setPullRefresher() {
        refreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
        refreshLayout.setRefreshFooter(new ClassicsFooter(mContext));
        // Pull-down restarts at page 1. Pull-up advances the page only while isHaveMore is true,
        // so after an empty page it re-requests that same page. Example: page 3 returns empty,
        // then the next pull-up sends index 3 again.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                isLoadMore = true;
                if (isHaveMore) {
                    index = index + 1;
                }
                getData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                index = 1;
                getData();
            }
        });
    }

    @Override
    public void initData() {
        // The three requests run independently; the first getData goes out before any defaults
        // from getPro or getType1 arrive, and those defaults do not set the filter flags.
        getPro();
        getType1();
        getData();
    }

    //获取省
    private void getPro() {
        try {
            // Each request builder reassigns the inherited mRequest field before handing it to
            // CallServer.
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "province");
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<GetProListBean>(mContext, true, GetProListBean.class) {

                @Override
                public void doWork(GetProListBean bean, String json) {
                    // Check flags are cleared before one default is picked. Row 1, not row 0, is
                    // preselected because row 0 is handled as nationwide by the click listener.
                    proList.clear();
                    proList.addAll(bean.getData());
                    for (int i = 0; i < proList.size(); i++) {
                        proList.get(i).setCheck(false);
                    }
                    // With 0 or 1 rows nothing is preselected and no city request is made.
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
                public void onFinally(JSONObject jsonObject, String json, boolean isSuccess) {
                    super.onFinally(jsonObject, json, isSuccess);
                }
            }, true, false);
        } catch (Exception e) {

        }
    }

    //获取市
    private void getCity() {
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "city");
            // Uses the current proId, so this must run after proId has been set by getPro or by a
            // province tap.
            mRequest.add("id", proId);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<GetCityListBean>(mContext, true, GetCityListBean.class) {
                @Override
                public void doWork(GetCityListBean bean, String json) {
                    cityList.clear();
                    cityList.addAll(bean.getData());
                    for (int i = 0; i < cityList.size(); i++) {
                        cityList.get(i).setCheck(false);
                    }
                    // Preselects city row 1 and loads its counties. Only cityName is stored here;
                    // cityId is set solely by a city tap.
                    if (cityList.size() > 1) {
                        cityList.get(1).setCheck(true);
                        cityName = cityList.get(1).getCity_name();
                        getCityAdapter.setData(cityList);
                        getCityAdapter.notifyDataSetChanged();
                        getArea(String.valueOf(cityList.get(1).getCity_id()));
                    }

                }

                @Override
                public void onFinally(JSONObject jsonObject, String json, boolean isSuccess) {
                    super.onFinally(jsonObject, json, isSuccess);
                }
            }, true, false);
        } catch (Exception e) {

        }
    }

    //获取区县
    private void getArea(String itemId) {
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "county");
            mRequest.add("id", itemId);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<GetAreaListBean>(mContext, true, GetAreaListBean.class) {
                @Override
                public void doWork(GetAreaListBean bean, String json) {
                    // The county list is replaced wholesale. No row is pre-checked and no county
                    // name is stored until the user taps one.
                    areaList.clear();
                    areaList.addAll(bean.getData());
                    getAreaAdapter.setData(areaList);
                    getAreaAdapter.notifyDataSetChanged();
                }

                @Override
                public void onFinally(JSONObject jsonObject, String json, boolean isSuccess) {
                    super.onFinally(jsonObject, json, isSuccess);
                }
            }, true, false);
        } catch (Exception e) {

        }
    }

    /**
     * 获取抖货一级分类
     */
    private void getType1() {
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "ProClassFist");
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<TypeOneListBean>(mContext, true, TypeOneListBean.class) {
                @Override
                public void doWork(TypeOneListBean bean, String json) {
                    typeOneList.clear();
                    typeOneList.addAll(bean.getData());
                    for (int i = 0; i < typeOneList.size(); i++) {
                        typeOneList.get(i).setCheck(false);
                    }
                    // Unlike provinces, the first category row (index 0) is taken as the default,
                    // and its sub-categories are loaded at once.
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
                public void onFinally(JSONObject jsonObject, String json, boolean isSuccess) {
                    super.onFinally(jsonObject, json, isSuccess);
                }
            }, true, false);
        } catch (Exception e) {

        }
    }

    /**
     * 获取二级分类列表
     *
     * @param itemId
     */
    private void getType2(String itemId) {
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "ProClassTwo");
            // The parent category id is sent as "Fid"; the returned sub-categories replace the
            // grid contents.
            mRequest.add("Fid", itemId);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<TypeTwoListBean>(mContext, true, TypeTwoListBean.class) {
                @Override
                public void doWork(TypeTwoListBean bean, String json) {
                    typeTwoList.clear();
                    typeTwoList.addAll(bean.getData());
                    typeTwoAdapter.setData(typeTwoList);
                    typeTwoAdapter.notifyDataSetChanged();
                }

                @Override
                public void onFinally(JSONObject jsonObject, String json, boolean isSuccess) {
                    super.onFinally(jsonObject, json, isSuccess);
                }
            }, true, false);
        } catch (Exception e) {

        }
    }

    /**
     * 获取数据列表
     */
    private void getData() {
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "DouHuo");
            // User id from preferences, with "0" when none is stored.
            mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID, "0"));
            mRequest.add("index", String.valueOf(index));
            // The flags, not the string contents, decide whether filters are sent. Before any tap
            // the request always carries empty location names and "0" category ids.
            if (isChooseArea == 1) {
                mRequest.add("sheng", proName);
                mRequest.add("city", cityName);
                mRequest.add("xian", areaName);
            } else {
                mRequest.add("sheng", "");
                mRequest.add("city", "");
                mRequest.add("xian", "");
            }
            mRequest.add("keyword", keyword);
            if (isChooseClass == 1) {
                mRequest.add("Type", typeOneId);
                mRequest.add("ChildType", typeTwoId);
            } else {
                mRequest.add("Type", "0");
                mRequest.add("ChildType", "0");
            }
            LogUtils.e("index:" + index + "==sheng:" + proName + "==city:" + cityName +
                    "==xian:" + areaName + "==isChooseArea:" + typeOneId + "==childType:" + typeTwoId);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<DouHuoListBean>(mContext, true, DouHuoListBean.class) {
                @Override
                public void doWork(DouHuoListBean bean, String json) {
                    isLoading = false;
                    // A page-1 response always empties the list first, even when it arrives
                    // through the load-more path.
                    if (index == 1) {
                        mList.clear();
                        douHuoAdapter.notifyDataSetChanged();
                    }
                    // Load-more appends the new page at the end and notifies only the inserted
                    // range. Example: 20 items loaded and 10 returned gives
                    // notifyItemRangeInserted(20, 10).
                    if (isLoadMore) {
                        ArrayList<DouHuoListBean.DataBean> mData = new ArrayList<>();
                        mData.addAll(bean.getData());
                        // An empty page stops index from advancing and tells the user there is no
                        // more data.
                        if (mData.size() == 0) {
                            isHaveMore = false;
                            showToast("没有更多数据了");

                        } else {
                            isHaveMore = true;
                            int page = mList.size();
                            mList.addAll(page, mData);//所有数据
                            douHuoAdapter.setData(mList);
                            douHuoAdapter.notifyItemRangeInserted(page, mData.size());//不加这句，RecyclerView不会添加item的更新动画
                        }

                    } else {
                        // Refresh or filter change: the list is replaced with the response, and
                        // isHaveMore is re-armed so paging can continue.
                        isHaveMore = true;
                        if (mList.size() > 0) {
                            mList.clear();
                        }
                        mList.addAll(bean.getData());
                        douHuoAdapter.setData(mList);
                        douHuoAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFinally(JSONObject jsonObject, String json, boolean isSuccess) {
                    super.onFinally(jsonObject, json, isSuccess);
                    // The refresh header or load-more footer is stopped depending on which gesture
                    // started the request. isLoadMore is then reset so the next request defaults
                    // to replace mode.
                    if (isLoadMore) {
                        refreshLayout.finishLoadMore();
                    } else {
                        refreshLayout.finishRefresh();
                    }
                    isLoadMore = false;
                    // Runs on success or failure, so an empty mList shows the no-data view in
                    // place of the refresh layout.
                    if (mList.size() < 1) {
                        llNo.setVisibility(View.VISIBLE);
                        refreshLayout.setVisibility(View.GONE);
                    } else {
                        llNo.setVisibility(View.GONE);
                        refreshLayout.setVisibility(View.VISIBLE);
                    }
                }
            }, true, isLoading);
        } catch (Exception e) {

        }
    }

    private FuWuDialog douhuoDingZhiDialog;
    /**
     * Remaining pin uses reported by the server. It decides whether the dialog's confirm button
     * pins or redirects, and it is decremented locally after each successful pin.
     */
    private int douhuoZhidingCount = 0;

    //判断抖货置顶服务次数
    private void getServiceCount() {
        try {
            // Unix time in seconds; the same value seeds the key, the iv and the timestamp field,
            // so all three must come from this single reading.
            long timeStamp = new Date().getTime() / 1000L;
            String appKey = JiaMiUtils.getkey(String.valueOf(timeStamp),
                    PreferencesUtils.getString(mContext, SpParam.APPID));
            // Writes the static DESIV field on JiaMiUtils before encode2 runs, so encode2 here
            // works with the iv derived from this timestamp.
            JiaMiUtils.DESIV = JiaMiUtils.getiv(String.valueOf(timeStamp),
                    PreferencesUtils.getString(mContext, SpParam.APPSECRET));
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.addHeader("appid", PreferencesUtils.getString(mContext, SpParam.APPID));
            mRequest.addHeader("appsecret", PreferencesUtils.getString(mContext, SpParam.APPSECRET));
            mRequest.add("timestamp", String.valueOf(timeStamp));
            // The user id goes out transformed by DESUtil.encode2 with the timestamp-derived key,
            // alongside the appid/appsecret headers.
            mRequest.add("uid", DESUtil.encode2(appKey, PreferencesUtils.getString(mContext, SpParam.USER_ID)));
            mRequest.add("action", "MyServerLastCount");
            // Type 10 is the same service type that douhuoZhiding sends, tying the count to the
            // pin action.
            mRequest.add("Type", 10);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<MyServiceCountBean>(mContext, true, MyServiceCountBean.class) {
                @Override
                public void doWork(MyServiceCountBean bean, String json) {
                    // A fresh dialog is built from each count response, so it always shows the
                    // latest remaining count.
                    douhuoZhidingCount = bean.getData().getCount();
                    initDouHuoDingDialog();
                }

                @Override
                public void onFinally(JSONObject jsonObject, String json, boolean isSuccess) {
                    super.onFinally(jsonObject, json, isSuccess);
                }
            }, true, false);
        } catch (Exception e) {

        }
    }

    private View.OnClickListener douhuoZhidingListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tv_dialog_cancel:
                    if (douhuoDingZhiDialog != null) {
                        douhuoDingZhiDialog.dismiss();
                    }
                    break;
                case R.id.tv_dialog_sure:
                    // With no uses left, confirm closes the dialog and opens MyTuiGuangActivity
                    // instead of pinning.
                    if (douhuoZhidingCount <= 0) {
                        if (douhuoDingZhiDialog != null) {
                            douhuoDingZhiDialog.dismiss();
                        }
                        startActivity(MyTuiGuangActivity.class);
                    } else {
                        // With uses left, a point value of 0 keeps the dialog open with a prompt;
                        // otherwise the dialog closes and the pin request is sent.
                        if (douhuoDingZhiDialog.getPoint() == 0) {
                            showToast("请选择使用天数");
                            return;
                        }
                        if (douhuoDingZhiDialog != null) {
                            douhuoDingZhiDialog.dismiss();
                        }
                        douhuoZhiding();
                    }

                    break;
            }
        }
    };

    private void initDouHuoDingDialog() {
        // The dialog receives the count and the shared listener, whose confirm branch reads
        // douhuoZhidingCount and the dialog's selected point.
        douhuoDingZhiDialog = new FuWuDialog(mContext, R.style.Dialog, "即将使用",
                "抖货置顶服务", "当前服务次数剩余", douhuoZhidingCount, douhuoZhidingListener);
        douhuoDingZhiDialog.setCanceledOnTouchOutside(true);
        douhuoDingZhiDialog.show();

    }

    private void douhuoZhiding() {
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "UpPost");
            mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID));
            // Targets the post at choosePos in the current mList, so the list must not have been
            // reloaded in between.
            mRequest.add("PostId", mList.get(choosePos).getId());
            mRequest.add("Type", 10);
            // UseCount is the number picked in the dialog, or 1 when pinning without the service
            // dialog having been created.
            mRequest.add("UseCount", douhuoDingZhiDialog != null ? douhuoDingZhiDialog.getPoint() : 1);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(mContext, true, EmptyBean.class) {
                @Override
                public void doWork(EmptyBean bean, String json) {
                    showToast(bean.getMsg());
                    //刷新界面
                    if (douhuoZhidingCount > 0) {
                        // The local count is decreased but never goes below zero, so the next
                        // dialog round starts from a fresh server count.
                        douhuoZhidingCount--;
                    }
                    // The local isTop flag flips between 0 and 1 on success, then the whole
                    // adapter redraws.
                    if (mList.get(choosePos).getIsTop() == 0) {
                        mList.get(choosePos).setIsTop(1);
                    } else {
                        mList.get(choosePos).setIsTop(0);
                    }
                    douHuoAdapter.setData(mList);
                    douHuoAdapter.notifyDataSetChanged();
                }

                @Override
                public void onFinally(JSONObject jsonObject, String json, boolean isSuccess) {
                    super.onFinally(jsonObject, json, isSuccess);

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
            case R.id.tv_fa_douhuo://发布抖货
                // Publishing requires IS_LOGIN == 1; otherwise the login screen opens. A
                // successful publish returns through onActivityResult with FABU_SUCCESS.
                if (PreferencesUtils.getInt(mContext, SpParam.IS_LOGIN) == 1) {
                    Intent intent = new Intent(mContext, FaBuDouHuoActivity.class);
                    startActivityForResult(intent, FABU_SUCCESS);
                } else {
                    startActivity(LoginActivity.class);
                }
                break;
            case R.id.ll_keyword://点击搜索
                // The current keyword is passed in so the search screen can prefill it; the result
                // comes back in onActivityResult under SEARCH.
                Intent intent = new Intent(mContext, SearchActivity.class);
                intent.putExtra("KEYWORD", keyword);
                startActivityForResult(intent, SEARCH);
                break;
            case R.id.ll_type://点击种类
                // resetView closes both panels before the toggle, so opening the category panel
                // always hides the location panel.
                resetView();
                isChooseType = !isChooseType;
                if (isChooseType) {
                    this.llChoose.setVisibility(View.VISIBLE);
                    tvType.setTextColor(getResources().getColor(R.color.theme));
                    rotation(ivType, 1);
                    llChooseType.setVisibility(View.VISIBLE);
                } else {
                    llChooseType.setVisibility(View.GONE);
                }
                break;
            case R.id.ll_address://点击地址
                resetView();
                isChooseAddress = !isChooseAddress;
                if (isChooseAddress) {
                    this.llChoose.setVisibility(View.VISIBLE);
                    tvAddress.setTextColor(getResources().getColor(R.color.theme));
                    rotation(ivAddress, 1);
                    llChooseAddress.setVisibility(View.VISIBLE);
                } else {
                    llChooseAddress.setVisibility(View.GONE);
                }
                break;
            case R.id.view_bg://点击背景View
                resetView();
                break;
            case R.id.tv_type_all://所有子类
                isChooseClass = 1;
                resetView();
                // "All sub-categories" keeps the chosen first-level id, sends ChildType "0", shows
                // the parent name in the header and reloads page 1.
                typeTwoId = "0";
                typeTwoName = "";
                tvType.setText(typeOneName);
                index = 1;
                getData();
                break;
        }
    }

    /**
     * 重置视图
     */
    private void resetView() {
        // Closes the overlay and both inner panels, restores both header colours and rotates both
        // arrows back to 0°.
        this.llChoose.setVisibility(View.GONE);

        tvType.setTextColor(getResources().getColor(R.color.text_333));
        tvAddress.setTextColor(getResources().getColor(R.color.text_333));

        rotation(ivType, 0);
        rotation(ivAddress, 0);

        llChooseType.setVisibility(View.GONE);
        llChooseAddress.setVisibility(View.GONE);
    }

    /**
     * 图标旋转
     */
    private void rotation(ImageView view, int position) {
        // Rotates to an absolute angle: 1 means 180° for an open panel, and any other value means
        // 0°. Repeated calls with the same value leave the arrow where it is.
        if (position == 1) {
            objectAnimator = ObjectAnimator.ofFloat(view, "rotation", 180f);
        } else {
            objectAnimator = ObjectAnimator.ofFloat(view, "rotation", 0f);
        }
        // Each call starts a new 300 ms animation on the given arrow.
        objectAnimator.setDuration(300);
        objectAnimator.start();
    }

    /**
     * 接收关注、点赞、评论、浏览等事件并更新数据
     */
    @Override
    public void onEventBusCome(Event event) {
        super.onEventBusCome(event);
        switch (event.getCode()) {
            case 111://关注成功
                // The event data is the row index in mList. Every row by the same uid is marked as
                // followed, not just the tapped one.
                choosePos = (int) event.getData();
                String guanZhuUid = mList.get(choosePos).getUid();
                //关注时,将所有的用户相同的都置为已关注
                for (int i = 0; i < mList.size(); i++) {
                    String uid = mList.get(i).getUid();
                    if (guanZhuUid.equals(uid)) {
                        mList.get(i).setIsGuanZhu(1);
                    }
                }
                douHuoAdapter.notifyDataSetChanged();
                break;
            case 113://点赞成功,更新数量
                choosePos = (int) event.getData();
                // Like: the flag is set and the count grows by one, and only that row is redrawn.
                mList.get(choosePos).setIsPraise(1);
                int praiseCount = mList.get(choosePos).getPraise() + 1;
                mList.get(choosePos).setPraise(praiseCount);//点赞数+1
                mList.get(choosePos).setIsPraise(1);//已点赞
                douHuoAdapter.notifyItemChanged(choosePos);
                break;
            case 114://评论成功,更新数量
                choosePos = (int) event.getData();
                int plCount = mList.get(choosePos).getCommentCount() + 1;
                mList.get(choosePos).setCommentCount(plCount);//评论数+1
                douHuoAdapter.notifyItemChanged(choosePos);
                Log.e("onEventBusCome", "评论成功" + plCount);
                break;
            case 115://浏览成功,更新数量
                choosePos = (int) event.getData();
                // LooksCount is stored as a string, so it is parsed to an int, incremented and
                // stored back as text. Example: "41" becomes "42".
                int lookCount = Integer.parseInt(mList.get(choosePos).getLooksCount()) + 1;
                mList.get(choosePos).setLooksCount(String.valueOf(lookCount));//浏览数+1
                douHuoAdapter.notifyItemChanged(choosePos);
                break;
            case 116://重新刷新数据
                // A full reload from page 1 with the current filters.
                isLoading = true;
                index = 1;
                getData();
                break;
            case 117://取消点赞成功,更新数量
                choosePos = (int) event.getData();
                // Unlike: the count goes down by one and the flag is cleared for that row only.
                int cancelDianZanCount = mList.get(choosePos).getPraise() - 1;
                mList.get(choosePos).setPraise(cancelDianZanCount);//点赞数-1
                mList.get(choosePos).setIsPraise(0);//未点赞
                douHuoAdapter.notifyItemChanged(choosePos);
                break;
            case 119://将所有的用户相同的都置为未关注
                choosePos = (int) event.getData();
                for (int i = 0; i < mList.size(); i++) {
                    // Every row whose uid matches the event's row is marked as not followed;
                    // TextUtils.equals also matches when both uids are null.
                    String uid = mList.get(choosePos).getUid();
                    if (TextUtils.equals(uid, mList.get(i).getUid())) {
                        mList.get(i).setIsGuanZhu(0);//未关注
                    }
                }
                douHuoAdapter.notifyDataSetChanged();
                break;

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the search and publish screens must return result code 2 for a reload to happen;
        // any other result code is ignored.
        if (resultCode == 2) {
            if (requestCode == SEARCH) {
                // The new keyword, which may be empty, replaces the old one, is shown in the
                // search bar and applies from page 1.
                keyword = data.getStringExtra("keyword");
                tvKeyword.setText(keyword);
                isLoading = true;
                index = 1;
                getData();
            } else if (requestCode == FABU_SUCCESS) {
                isLoading = true;
                index = 1;
                getData();
            }
        }
    }
}

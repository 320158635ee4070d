/*
 * Shows a paged product list that can be filtered by keyword, category, price order and region,
 * with a drop-down panel for each filter and pull-to-refresh paging. initData fetches the
 * provinces, the first-level categories and page 1 of products. The province and category
 * callbacks then request further levels in turn: province, city, county, and first level, second
 * level. Each filter choice writes into shared fields (keyword, priceType,
 * proName/cityName/areaName, typeOneId/typeTwoId), sets index back to 1 and calls getData. getData
 * builds its request from those fields and either replaces or appends rows, depending on
 * isLoadMore. The inner MallAdapter draws the rows and runs the pin-to-top flow, sharing
 * choosePos, mallZhidingCount and mallZhiDingDialog with the activity.
 */
package com.selnolin.jiancai.ui.activity.home;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnolin.jiancai.DESUtils.DESUtil;
import com.selnolin.jiancai.DESUtils.JiaMiUtils;
import com.selnolin.jiancai.R;
import com.selnolin.jiancai.base.BaseActivity;
import com.selnolin.jiancai.bean.ChoosePosBean;
import com.selnolin.jiancai.bean.EmptyBean;
import com.selnolin.jiancai.bean.GetAreaListBean;
import com.selnolin.jiancai.bean.GetCityListBean;
import com.selnolin.jiancai.bean.GetProListBean;
import com.selnolin.jiancai.bean.MallListBean;
import com.selnolin.jiancai.bean.MyServiceCountBean;
import com.selnolin.jiancai.bean.TypeOneListBean;
import com.selnolin.jiancai.bean.TypeTwoListBean;
import com.selnolin.jiancai.common.Consts;
import com.selnolin.jiancai.common.HttpIP;
import com.selnolin.jiancai.common.SpParam;
import com.selnolin.jiancai.nohttp.CallServer;
import com.selnolin.jiancai.nohttp.CustomHttpListener;
import com.selnolin.jiancai.ui.activity.login.LoginActivity;
import com.selnolin.jiancai.ui.activity.mall.MallInfoActivity;
import com.selnolin.jiancai.ui.activity.my.MyTuiGuangActivity;
import com.selnolin.jiancai.ui.adapter.ChoosePriceAdapter;
import com.selnolin.jiancai.ui.adapter.GetAreaAdapter;
import com.selnolin.jiancai.ui.adapter.GetCityAdapter;
import com.selnolin.jiancai.ui.adapter.GetProAdapter;
import com.selnolin.jiancai.ui.adapter.TypeOneAdapter;
import com.selnolin.jiancai.ui.adapter.TypeTwoAdapter;
import com.selnolin.jiancai.ui.dialog.FuWuDialog;
import com.selnolin.jiancai.utils.GlideUtils;
import com.selnolin.jiancai.utils.LogUtils;
import com.selnolin.jiancai.utils.PreferencesUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.rest.Request;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

// 商城列表界面
public class MallListActivity extends BaseActivity {
    /**
     * Request code for SearchActivity. onActivityResult reads the new keyword only when it comes
     * back with resultCode 2.
     */
    private static final int SEARCH = 1;
    /**
     * Request code for the publish form. Its result is matched in onActivityResult but triggers
     * nothing.
     */
    private static final int FABU = 2;

    private ImageView ivBack;
    private LinearLayout llKeyword;
    private TextView tvKeyword;
    private LinearLayout llType;
    private TextView tvType;
    private ImageView ivType;
    private LinearLayout llPrice;
    private TextView tvPrice;
    private ImageView ivPrice;
    private LinearLayout llAddress;
    private TextView tvAddress;
    private ImageView ivAddress;
    private LinearLayout llData;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView rvInfo;
    private LinearLayout llNo;
    private ImageView ivQiugou;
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

    /**
     * Extras the caller passed in. A non-null "TypeOneId" here makes getData always send the
     * current category ids and stops getType1 from overwriting typeOneId, so this must be set
     * before initData runs.
     */
    private Bundle bundle;
    /**
     * Holds the most recently started arrow animation. Each rotation call replaces it.
     */
    private ObjectAnimator objectAnimator;

    private MallAdapter mallAdapter;
    /**
     * Rows shown by mallAdapter. getData clears and refills it on a refresh and appends to it on
     * load-more, so its size tells whether the empty view is shown.
     */
    private List<MallListBean.DataBean> mList;
    private TypeOneAdapter typeOneAdapter;          // 一级分类
    private List<TypeOneListBean.DataBean> typeOneList;
    private TypeTwoAdapter typeTwoAdapter;          // 二级分类
    private List<TypeTwoListBean.DataBean> typeTwoList;
    private ChoosePriceAdapter choosePriceAdapter;
    private List<ChoosePosBean> priceList;
    private GetProAdapter getProAdapter;            // 获取省列表
    private List<GetProListBean.DataBean> proList;
    private GetCityAdapter getCityAdapter;          // 获取市列表
    private List<GetCityListBean.DataBean> cityList;
    private GetAreaAdapter getAreaAdapter;          // 获取区县列表
    private List<GetAreaListBean.DataBean> areaList;

    /**
     * Position of the row whose pin button was last tapped. The adapter's mallZhiding request and
     * its callback read it later, after any dialog.
     */
    private int choosePos;
    /**
     * Sent as orderBy. It is "1" until the user picks a price option, which sets it to that
     * option's code, "2" or "3".
     */
    private String priceType = "1";                 // 2-价格由低到高，3-价格由高到低
    /**
     * The three region names go into the sheng/city/xian parameters only once isChooseArea is 1.
     * An empty string means that level is not narrowed.
     */
    private String proName = "";                    // 地址关键字
    /**
     * Sent as the id of the city request, so it must be set before getCity is called.
     */
    private String proId = "";                      // 省id
    private String cityName = "";                   // 地址关键字
    /**
     * Sent as the id of the county request, so it must be set before getArea is called.
     */
    private String cityId = "";                     // 市id
    private String areaName = "";                   // 地址关键字
    /**
     * "0" for either id means no category. They are sent as Type/ChildType when the bundle carried
     * a category or the user picked one.
     */
    private String typeOneId = "0";
    private String typeTwoId = "0";
    /**
     * Set when a first-level item is tapped or auto-selected. The "all" button copies it into the
     * category label.
     */
    private String typeOneName;
    private String typeTwoName;

    /**
     * One-based page number sent to the server. Filter changes and pull-to-refresh reset it to 1,
     * and load-more moves it forward.
     */
    private int index = 1;
    /**
     * Set just before a load-more request and cleared in getData's onFinally. It decides whether
     * the response is appended or replaces the list.
     */
    private boolean isLoadMore = false; // 是否为加载更多操作
    /**
     * Becomes false when a load-more page comes back empty. Load-more then asks for the same page
     * again instead of a later one.
     */
    private boolean isHaveMore = true;  // 是否还有更多数据
    private String keyword = "";
    /**
     * Becomes 1 on any tap in the region lists and is not set back to 0 in this code. Until then
     * getData sends empty region names, even though getPro has already auto-selected a province.
     */
    private int isChooseArea = 0;
    /**
     * Becomes 1 when the user taps any category item or the "all" button. From then on getData
     * sends the chosen ids instead of "0".
     */
    private int isChooseClass = 0;
    /**
     * Each of these three flags flips on a tap of its header. resetView does not change them, so a
     * flag can stay true while its panel is hidden.
     */
    private boolean isChooseType;
    private boolean isChoosePrice;
    private boolean isChooseAddress;

    /**
     * Pin-service dialog. initMallZhiDingDialog replaces it each time, and it stays null until the
     * first service-count reply arrives.
     */
    private FuWuDialog mallZhiDingDialog;


    @Override
    public int getLayoutId() {
        return R.layout.activity_mall_list;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        // 头部
        llKeyword = (LinearLayout) findViewById(R.id.ll_keyword);
        tvKeyword = (TextView) findViewById(R.id.tv_keyword);
        llType = (LinearLayout) findViewById(R.id.ll_type);
        tvType = (TextView) findViewById(R.id.tv_type);
        ivType = (ImageView) findViewById(R.id.iv_type);
        llPrice = (LinearLayout) findViewById(R.id.ll_price);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        ivPrice = (ImageView) findViewById(R.id.iv_price);
        llAddress = (LinearLayout) findViewById(R.id.ll_address);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        ivAddress = (ImageView) findViewById(R.id.iv_address);

        // 内容
        llData = (LinearLayout) findViewById(R.id.ll_data);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        rvInfo = (RecyclerView) findViewById(R.id.rv_info);

        // 无数据显示
        llNo = (LinearLayout) findViewById(R.id.ll_no);
        ivQiugou = (ImageView) findViewById(R.id.iv_qiugou);

        // 选择框
        llChoose = (LinearLayout) findViewById(R.id.ll_choose);
        llChooseType = (LinearLayout) findViewById(R.id.ll_choose_type);
        rvType = (RecyclerView) findViewById(R.id.rv_status);
        tvTypeAll = (TextView) findViewById(R.id.tv_type_all);
        rvType2 = (RecyclerView) findViewById(R.id.rv_type2);
        rvPrice = (RecyclerView) findViewById(R.id.rv_price);
        // 地址
        llChooseAddress = (LinearLayout) findViewById(R.id.ll_choose_address);
        rvPro = (RecyclerView) findViewById(R.id.rv_pro);
        rvCity = (RecyclerView) findViewById(R.id.rv_city);
        rvArea = (RecyclerView) findViewById(R.id.rv_area);

        viewBg = (View) findViewById(R.id.view_bg);

        bundle = getBundle();
        // A caller-supplied category fills in both ids and the label. It also makes getData send
        // these ids from the very first request.
        if (bundle.getString("TypeOneId") != null) {
            typeOneId = bundle.getString("TypeOneId");
            typeTwoId = bundle.getString("TypeTwoId");
            tvType.setText(bundle.getString("TYPE_NAME"));
        }
        // A caller-supplied keyword is shown in the header and sent with the first page request.
        if (bundle.getString("KEYWORD") != null) {
            keyword = bundle.getString("KEYWORD");
            tvKeyword.setText(keyword);
        }
        // 设置一级分类
        typeOneList = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvType.setLayoutManager(linearLayoutManager);
        typeOneAdapter = new TypeOneAdapter(mContext, R.layout.item_type, typeOneList);
        rvType.setAdapter(typeOneAdapter);
        // Tapping a first-level category only marks it and loads its children. The product list is
        // not reloaded until a second-level item or the "all" button is chosen.
        typeOneAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                isChooseClass = 1;
                // Clearing every flag before setting one keeps exactly one first-level item
                // checked.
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
        // 设置二级分类
        typeTwoList = new ArrayList<>();
        // Second-level categories are laid out three per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvType2.setLayoutManager(gridLayoutManager);
        typeTwoAdapter = new TypeTwoAdapter(mContext, R.layout.item_type2, typeTwoList);
        rvType2.setAdapter(typeTwoAdapter);
        typeTwoAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Closes the panel, applies the chosen child category, shows its name in the
                // header and reloads from page 1. typeOneId stays whatever was last tapped or
                // auto-selected.
                resetView();
                isChooseClass = 1;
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
        // 设置价格选择
        priceList = new ArrayList<>();
        priceList.add(new ChoosePosBean("2", "价格由低到高", false));
        priceList.add(new ChoosePosBean("3", "价格由高到低", false));
        linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvPrice.setLayoutManager(linearLayoutManager);
        choosePriceAdapter = new ChoosePriceAdapter(mContext, R.layout.item_price, priceList);
        rvPrice.setAdapter(choosePriceAdapter);
        choosePriceAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                priceType = priceList.get(position).position;
                resetView();
                tvPrice.setText(priceList.get(position).title);
                index = 1;
                getData();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });


        // 设置省列表
        proList = new ArrayList<>();
        linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvPro.setLayoutManager(linearLayoutManager);
        getProAdapter = new GetProAdapter(mContext,
                R.layout.item_pro, proList);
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

                // For position > 0, the name and id are stored and the city and county columns are
                // shown again. getCity then refills them and auto-selects the city at index 1, and
                // from there the counties. The product list is not reloaded on this path.
                if (position > 0) {
                    proName = proList.get(position).getProvince_name();
                    proId = String.valueOf(proList.get(position).getProvince_id());
                    rvCity.setVisibility(View.VISIBLE);
                    rvArea.setVisibility(View.VISIBLE);
                    getCity();
                } else {
                    // The nationwide choice clears all three names, hides the deeper columns,
                    // closes the panel and reloads page 1. isChooseArea is 1 by now, so empty
                    // sheng/city/xian values are sent. proId is left as it was.
                    proName = "";
                    cityName = "";
                    areaName = "";
                    resetView();
                    rvCity.setVisibility(View.INVISIBLE);
                    rvArea.setVisibility(View.INVISIBLE);
                    tvAddress.setText("全国");
                    llChooseAddress.setVisibility(View.GONE);
                    index = 1;
                    getData();
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        // 设置市列表
        cityList = new ArrayList<>();
        linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvCity.setLayoutManager(linearLayoutManager);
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

                if (position > 0) {
                    cityName = cityList.get(position).getCity_name();
                    cityId = String.valueOf(cityList.get(position).getCity_id());
                    rvArea.setVisibility(View.VISIBLE);
                    getArea();
                } else {
                    // Choosing the whole province clears the city and county names but keeps
                    // proName. The reload is therefore filtered by province only.
                    cityName = "";
                    areaName = "";
                    resetView();
                    rvArea.setVisibility(View.INVISIBLE);
                    tvAddress.setText(proName);
                    llChooseAddress.setVisibility(View.GONE);
                    index = 1;
                    getData();
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        // 设置区县列表
        areaList = new ArrayList<>();
        linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvArea.setLayoutManager(linearLayoutManager);
        getAreaAdapter = new GetAreaAdapter(mContext, R.layout.item_area, areaList);
        rvArea.setAdapter(getAreaAdapter);
        getAreaAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                isChooseArea = 1;
                // Position 0 means the whole city, so areaName is cleared and the header falls
                // back to the city name.
                if (position > 0) {
                    areaName = areaList.get(position).getCounty_name();
                    tvAddress.setText(areaName);
                } else {
                    areaName = "";
                    tvAddress.setText(cityName);
                }
                resetView();
                llChooseAddress.setVisibility(View.GONE);
                index = 1;
                getData();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });


        // Product rows. A tap opens the detail screen with the product id as the "ID" extra.
        mList = new ArrayList<>();
        linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvInfo.setLayoutManager(linearLayoutManager);
        mallAdapter = new MallAdapter(mContext, R.layout.item_mall, mList);
        rvInfo.setAdapter(mallAdapter);
        mallAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Bundle bundle = new Bundle();
                bundle.putString("ID", String.valueOf(mList.get(position).getId()));
                startBundleActivity(MallInfoActivity.class, bundle);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        setPullRefresher();


        // Every header button, the "all" button and the dimmed background route to this activity's
        // onClick.
        ivBack.setOnClickListener(this);
        llKeyword.setOnClickListener(this);
        llType.setOnClickListener(this);
        ivQiugou.setOnClickListener(this);
        llPrice.setOnClickListener(this);
        llAddress.setOnClickListener(this);
        viewBg.setOnClickListener(this);
        tvTypeAll.setOnClickListener(this);

    }

    /**
     * 设置刷新插件
     */
    private void setPullRefresher() {
        refreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
        refreshLayout.setRefreshFooter(new ClassicsFooter(mContext));
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                isLoadMore = true;
                if (isHaveMore) {
                    index++;
                }
                getData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                index = 1;
                getData();
            }
        });
    }

    @Override
    public void initData() {
        getPro();
        getType1();
        getData();
    }

    /**
     * 获取省
     */
    private void getPro() {
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "province");

            CallServer.getRequestInstance().add(mContext, 0, mRequest,
                    new CustomHttpListener<GetProListBean>(mContext, true, GetProListBean.class) {

                        @Override
                        public void doWork(final GetProListBean bean, String msg) {
                            proList.clear();
                            proList.addAll(bean.getData());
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
                        public void onFinally(JSONObject o, String msg, boolean isSuccess) {
                            super.onFinally(o, msg, isSuccess);
                        }
                    },
                    true,
                    false);
        } catch (Exception e) {
        }
    }

    /**
     * 获取市
     */
    private void getCity() {
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "city");
            mRequest.add("id", proId);

            CallServer.getRequestInstance().add(mContext, 0, mRequest,
                    new CustomHttpListener<GetCityListBean>(mContext, true, GetCityListBean.class) {

                        @Override
                        public void doWork(final GetCityListBean bean, String msg) {
                            cityList.clear();
                            cityList.addAll(bean.getData());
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
                        public void onFinally(JSONObject o, String msg, boolean isSuccess) {
                            super.onFinally(o, msg, isSuccess);
                        }
                    },
                    true,
                    false);
        } catch (Exception e) {
        }
    }

    /**
     * 获取县
     */
    private void getArea() {
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "county");
            mRequest.add("id", cityId);

            CallServer.getRequestInstance().add(mContext, 0, mRequest,
                    new CustomHttpListener<GetAreaListBean>(mContext, true, GetAreaListBean.class) {

                        @Override
                        public void doWork(final GetAreaListBean bean, String msg) {
                            areaList.clear();
                            areaList.addAll(bean.getData());
                            getAreaAdapter.setData(areaList);
                            getAreaAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onFinally(JSONObject o, String msg, boolean isSuccess) {
                            super.onFinally(o, msg, isSuccess);
                        }
                    },
                    true,
                    false);
        } catch (Exception e) {
        }
    }

    /**
     * 获取一级分类
     */
    private void getType1() {
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "ProClassFist");

            CallServer.getRequestInstance().add(mContext, 0, mRequest,
                    new CustomHttpListener<TypeOneListBean>(mContext, true, TypeOneListBean.class) {

                        @Override
                        public void doWork(final TypeOneListBean bean, String msg) {
                            typeOneList.clear();
                            typeOneList.addAll(bean.getData());
                            for (int i = 0; i < typeOneList.size(); i++) {
                                typeOneList.get(i).setCheck(false);
                            }
                            if (typeOneList.size() > 0) {
                                typeOneList.get(0).setCheck(true);
                                if (bundle.getString("TypeOneId") == null) {
                                    typeOneId = String.valueOf(typeOneList.get(0).getId());
                                    typeOneName = typeOneList.get(0).getName();
                                    typeOneAdapter.setData(typeOneList);
                                    typeOneAdapter.notifyDataSetChanged();
                                }

                                getType2(String.valueOf(typeOneList.get(0).getId()));
                            }
                        }

                        @Override
                        public void onFinally(JSONObject o, String msg, boolean isSuccess) {
                            super.onFinally(o, msg, isSuccess);
                        }
                    },
                    true,
                    true);
        } catch (Exception e) {
        }
    }

    /**
     * 获取二级分类
     */
    private void getType2(String fid) {
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "ProClassTwo");
            mRequest.add("Fid", String.valueOf(fid));

            CallServer.getRequestInstance().add(mContext, 0, mRequest,
                    new CustomHttpListener<TypeTwoListBean>(mContext, true, TypeTwoListBean.class) {

                        @Override
                        public void doWork(final TypeTwoListBean bean, String msg) {
                            typeTwoList.clear();
                            typeTwoList.addAll(bean.getData());
                            typeTwoAdapter.setData(typeTwoList);
                            typeTwoAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onFinally(JSONObject o, String msg, boolean isSuccess) {
                            super.onFinally(o, msg, isSuccess);
                        }
                    },
                    true,
                    true);
        } catch (Exception e) {
        }
    }

    /**
     * 获取列表数据
     */
    private void getData() {
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "ProductList");
            mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID, "0"));
            mRequest.add("index", String.valueOf(index));
            mRequest.add("orderBy", priceType);     // 2-价格由低到高，3-价格由高到低
            mRequest.add("keyword", keyword);
            if (isChooseArea == 1) {
                mRequest.add("sheng", proName);
                mRequest.add("city", cityName);
                mRequest.add("xian", areaName);
            } else {
                mRequest.add("sheng", "");
                mRequest.add("city", "");
                mRequest.add("xian", "");
            }
            if (bundle.getString("TypeOneId") != null) {
                mRequest.add("Type", typeOneId);
                mRequest.add("ChildType", typeTwoId);
            } else if (isChooseClass == 1) {
                mRequest.add("Type", typeOneId);
                mRequest.add("ChildType", typeTwoId);
            } else {
                mRequest.add("Type", "0");
                mRequest.add("ChildType", "0");
            }
            mRequest.add("IsZhuanLi", "0");         // 是否专利商品
            mRequest.add("ShopId", "");             // 店铺id

            LogUtils.e("index:" + index + "==" + "orderBy:" + priceType + "==" + "sheng:" + proName + "==" + "city:" + cityName + "==" + "xian:" + areaName + "==" + "type:" + typeOneId + "==" + "childType:" + typeTwoId);

            CallServer.getRequestInstance().add(mContext, 0, mRequest,
                    new CustomHttpListener<MallListBean>(mContext, true, MallListBean.class) {

                        @Override
                        public void doWork(final MallListBean bean, String msg) {
                            // A load-more response is appended at the end, so only the new range
                            // is announced. For example, with 10 rows shown and 10 returned, start
                            // is 10 and rows 10 to 19 are inserted. An empty page ends paging and
                            // shows a toast.
                            if (isLoadMore) {
                                List<MallListBean.DataBean> list = new ArrayList<MallListBean.DataBean>();
                                list.addAll(bean.getData());
                                if (list.size() == 0) {
                                    isHaveMore = false;
                                    showToast("没有更多数据了");
                                } else {
                                    isHaveMore = true;
                                    int start = mList.size();
                                    mList.addAll(start, list);
                                    mallAdapter.setData(mList);
                                    mallAdapter.notifyItemRangeInserted(start, list.size());
                                }
                            } else {
                                // A refresh or filter reload replaces every row and sets
                                // isHaveMore back to true, so paging can go on again after a new
                                // filter.
                                isHaveMore = true;
                                if (mList.size() > 0) {
                                    mList.clear();
                                }
                                mList.addAll(bean.getData());
                                mallAdapter.setData(mList);
                                mallAdapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onFinally(JSONObject o, String msg, boolean isSuccess) {
                            super.onFinally(o, msg, isSuccess);
                            // A failed load-more undoes the index++ from onLoadMore, so the next
                            // pull retries the same page. For example, 2 becomes 3, the request
                            // fails, and index goes back to 2. The index > 1 guard keeps it from
                            // dropping below the first page.
                            if (isLoadMore) {
                                if (!isSuccess && isHaveMore && index > 1) {
                                    index--;
                                }
                                refreshLayout.finishLoadMore();
                            } else {
                                refreshLayout.finishRefresh();
                            }
                            // Cleared here rather than in doWork, so the flag is reset whether or
                            // not the request succeeded.
                            isLoadMore = false;

                            // With no rows, the refresh layout is hidden and the no-data view is
                            // shown in its place.
                            if (mList.size() < 1) {
                                llNo.setVisibility(View.VISIBLE);
                                refreshLayout.setVisibility(View.GONE);
                            } else {
                                llNo.setVisibility(View.GONE);
                                refreshLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    },
                    true,
                    true);
        } catch (Exception e) {
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_keyword:
                // The current keyword is passed to the search screen. The new one comes back in
                // onActivityResult under the extra "keyword".
                Intent intent = new Intent(mContext, SearchActivity.class);
                intent.putExtra("KEYWORD", keyword);
                startActivityForResult(intent, SEARCH);
                break;
            case R.id.ll_type:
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
            case R.id.ll_price:
                resetView();
                isChoosePrice = !isChoosePrice;
                if (isChoosePrice) {
                    llChoose.setVisibility(View.VISIBLE);
                    tvPrice.setTextColor(getResources().getColor(R.color.theme));
                    rotation(ivPrice, 1);
                    rvPrice.setVisibility(View.VISIBLE);
                } else {
                    rvPrice.setVisibility(View.GONE);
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
            case R.id.iv_qiugou:
                // Only a stored login state of 1 opens the publish form; any other value opens the
                // login screen instead.
                if (PreferencesUtils.getInt(mContext, SpParam.IS_LOGIN) == 1) {
                    startActivityForResult(new Intent(mContext, FaBuQiuGouActivity.class), FABU);
                } else {
                    startActivity(LoginActivity.class);
                }
                break;
            case R.id.tv_type_all:
                // "All" under the current first level sets ChildType to "0" and puts typeOneName
                // in the header. Marking isChooseClass makes getData actually send the first-level
                // id.
                isChooseClass = 1;
                resetView();
                typeTwoId = "0";
                typeTwoName = "";
                tvType.setText(typeOneName);
                index = 1;
                getData();
                break;
            case R.id.view_bg:
                // Tapping the dimmed area behind a panel just closes all panels, and no filter
                // changes.
                resetView();
                break;
        }
    }

    /**
     * 重置界面
     */
    private void resetView() {
        llChoose.setVisibility(View.GONE);
        tvType.setTextColor(getResources().getColor(R.color.text_333));
        tvPrice.setTextColor(getResources().getColor(R.color.text_333));
        tvAddress.setTextColor(getResources().getColor(R.color.text_333));
        rotation(ivType, 0);
        rotation(ivPrice, 0);
        rotation(ivAddress, 0);
        llChooseType.setVisibility(View.GONE);
        rvPrice.setVisibility(View.GONE);
        llChooseAddress.setVisibility(View.GONE);
    }

    /**
     * 旋转显示
     */
    private void rotation(ImageView view, int state) {
        if (state == 1) {
            objectAnimator = ObjectAnimator.ofFloat(view, "rotation", 180f);
        } else {
            objectAnimator = ObjectAnimator.ofFloat(view, "rotation", 0f);
        }
        objectAnimator.setDuration(300);
        objectAnimator.start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 2) {
            switch (requestCode) {
                case SEARCH:
                    keyword = data.getStringExtra("keyword");
                    tvKeyword.setText(keyword);
                    index = 1;
                    getData();
                    break;
                case FABU:
                    break;
            }
        }
    }


    /**
     * Renders product rows and runs the pin-to-top flow. As an inner class it reads and writes the
     * activity's choosePos, mallZhidingCount, mallZhiDingDialog and mallAdapter fields.
     */
    class MallAdapter extends CommonAdapter<MallListBean.DataBean> {

        /**
         * This list hides the activity's mList inside the adapter. It starts as a copy of the
         * constructor data and refers to the activity's list only after setData. convert uses it
         * for the last-row divider, and mallZhiding uses it to find the tapped product.
         */
        private List<MallListBean.DataBean> mList = new ArrayList<MallListBean.DataBean>();
        private Context mContext;
        /**
         * Request holder used by getServiceCount and mallZhiding. Each call overwrites it.
         */
        public Request<String> mRequest;

        public MallAdapter(Context context, int layoutId, List<MallListBean.DataBean> data) {
            super(context, layoutId, data);
            this.mContext = context;

            mList.clear();
            mList.addAll(data);
        }

        /**
         * Stores the given reference without copying, so later changes to the activity's list show
         * up here directly.
         */
        public void setData(List<MallListBean.DataBean> mList) {
            this.mList = mList;
        }

        @Override
        protected void convert(ViewHolder holder, final MallListBean.DataBean bean, final int position) {
            ImageView ivImg = holder.getView(R.id.iv_pic);
            GlideUtils.loadImageView(mContext, bean.getLogo(), ivImg);
            holder.setText(R.id.tv_name, bean.getTitle());
            if (bean.getMinPrice().equals("-1")) {
                holder.setText(R.id.tv_price, "¥ " + bean.getMaxPrice() + "/" + bean.getUnit());
            } else {
                holder.setText(R.id.tv_price, "¥ " + bean.getMinPrice() + "~" + bean.getMaxPrice() + "/" + bean.getUnit());
            }
            holder.setText(R.id.tv_company_name, bean.getShopName());
            holder.setVisible(R.id.iv_qi, bean.getShop_Type() == 0);
            holder.setVisible(R.id.iv_cheng, bean.getIsCheng() == 1);
            holder.setVisible(R.id.iv_you, bean.getIsYou() == 1);
            holder.setVisible(R.id.iv_bao, bean.getIsBao() == 1);
            holder.setVisible(R.id.view_line, position != mList.size() - 1);

            TextView tvZhiding = holder.getView(R.id.tv_zhiding);
            // A row counts as the user's own when its uid equals the stored user id. The pin
            // button's background, enabled state and label then follow getIsTop: 0 gives an
            // enabled "置顶", and anything else gives a disabled "已置顶".
            if (bean.getUid().equals(PreferencesUtils.getString(mContext, SpParam.USER_ID, "0"))) {
                tvZhiding.setVisibility(View.INVISIBLE);
                if (bean.getIsTop() == 0) {
                    tvZhiding.setBackgroundResource(R.drawable.bg_matching1_13);
                    tvZhiding.setEnabled(true);
                    tvZhiding.setText("置顶");
                } else {
                    tvZhiding.setBackgroundResource(R.drawable.bg_6c_13);
                    tvZhiding.setEnabled(false);
                    tvZhiding.setText("已置顶");
                }
            } else {
                tvZhiding.setVisibility(View.INVISIBLE);
            }

            // The tapped position is saved first, so the request can find the product after the
            // async count lookup and the dialog. When the service switch in Consts is on, the
            // remaining count is fetched first. Otherwise the product is pinned at once.
            tvZhiding.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    choosePos = position;
                    if (Consts.isOpenFuWu) {
                        getServiceCount(12);
                    } else {
                        mallZhiding();
                    }
                }
            });
        }

        /**
         * 获取剩余置顶次数
         *
         * @param value 12-商品置顶服务
         */
        private void getServiceCount(int value) {
            try {
                long timeStamp = new Date().getTime() / 1000;
                String key = JiaMiUtils.getkey(String.valueOf(timeStamp), PreferencesUtils.getString(mContext, SpParam.APPID));
                JiaMiUtils.DESIV = JiaMiUtils.getiv(String.valueOf(timeStamp), PreferencesUtils.getString(mContext, SpParam.APPSECRET));

                mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
                mRequest.addHeader("appid", PreferencesUtils.getString(mContext, SpParam.APPID));
                mRequest.addHeader("appsecret", PreferencesUtils.getString(mContext, SpParam.APPSECRET));
                mRequest.add("timestamp", String.valueOf(timeStamp));
                mRequest.add("uid", DESUtil.encode2(key, PreferencesUtils.getString(mContext, SpParam.USER_ID)));
                mRequest.add("action", "MyServerLastCount");
                mRequest.add("Type", value);

                CallServer.getRequestInstance().add(mContext, 0, mRequest,
                        new CustomHttpListener<MyServiceCountBean>(mContext, true, MyServiceCountBean.class) {

                            @Override
                            public void doWork(final MyServiceCountBean bean, String msg) {
                                mallZhidingCount = bean.getData().getCount();
                                initMallZhiDingDialog();
                            }

                            @Override
                            public void onFinally(JSONObject o, String msg, boolean isSuccess) {
                                super.onFinally(o, msg, isSuccess);
                            }
                        },
                        true, true);
            } catch (Exception e) {
            }
        }

        /**
         * Builds a new dialog each time, showing the current remaining count, with
         * mallZhidingListener handling its buttons. A touch outside closes it.
         */
        private void initMallZhiDingDialog() {
            mallZhiDingDialog = new FuWuDialog((Activity) mContext, R.style.Dialog,
                    "即将使用", "商品置顶服务", "当前服务次数剩余", mallZhidingCount,
                    mallZhidingListener);
            mallZhiDingDialog.setCanceledOnTouchOutside(true);
            mallZhiDingDialog.show();
        }

        /**
         * Cancel just closes the dialog. Confirm with no uses left closes it and opens the
         * promotion screen. With uses left, a point value of 0 gets a toast and keeps the dialog
         * open. Otherwise the dialog closes and the pin request is sent.
         */
        private View.OnClickListener mallZhidingListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_dialog_cancel:
                        if (mallZhiDingDialog != null) {
                            mallZhiDingDialog.dismiss();
                        }
                        break;
                    case R.id.tv_dialog_sure:
                        if (mallZhidingCount <= 0) {
                            if (mallZhiDingDialog != null) {
                                mallZhiDingDialog.dismiss();
                            }
                            startActivity(MyTuiGuangActivity.class);
                        } else {
                            if (mallZhiDingDialog.getPoint() == 0) {
                                showToast("请选择使用天数");
                                return;
                            }
                            if (mallZhiDingDialog != null) {
                                mallZhiDingDialog.dismiss();
                            }
                            mallZhiding();
                        }
                        break;
                }
            }
        };

        /**
         * 商品置顶
         */
        private void mallZhiding() {
            try {
                mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
                mRequest.add("action", "ProTop");
                mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID));
                mRequest.add("Pid", mList.get(choosePos).getId());
                mRequest.add("UseCount", mallZhiDingDialog != null ? mallZhiDingDialog.getPoint() : 1);

                CallServer.getRequestInstance().add(mContext, 0, mRequest,
                        new CustomHttpListener<EmptyBean>(mContext, true, EmptyBean.class) {

                            @Override
                            public void doWork(final EmptyBean bean, String msg) {
                                showToast(bean.getMsg());
                                // The guard keeps the local count from going negative on the
                                // direct path, where no count was fetched and it may still be 0.
                                if (mallZhidingCount > 0) {
                                    mallZhidingCount--;
                                }
                                if (mList.get(choosePos).getIsListTop() == 0) {
                                    mList.get(choosePos).setIsListTop(1);
                                } else {
                                    mList.get(choosePos).setIsListTop(0);
                                }
                                mallAdapter.setData(mList);
                                mallAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onFinally(JSONObject o, String msg, boolean isSuccess) {
                                super.onFinally(o, msg, isSuccess);
                            }
                        },
                        true,
                        true);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Remaining pin-service uses from the last count query. It is 0 until a query succeeds, and
     * after each successful pin it drops by one, never below 0.
     */
    private int mallZhidingCount = 0;
}

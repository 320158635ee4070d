/*
 * Shows a paged two-column grid of products fetched with action "ProductList" and the fixed flag
 * IsZhuanLi "1". The products are filtered by a keyword, a two-level category, a price sort order
 * and a province/city/county region, each chosen in a drop-down panel. initView wires each panel's
 * RecyclerView to a list field and an adapter whose click handler updates shared filter fields.
 * initData then loads provinces, first-level categories and the first product page, and the region
 * and category lists cascade: a province fetches its cities, a city its counties, and a
 * first-level category its second-level ones. Each filter change resets index to 1 and calls
 * getData, which sends all current filter fields, while the refresh layout's pull handlers drive
 * paging through index, isLoadMore and isHaveMore.
 */
package com.selnolin.jiancai.ui.activity.home;

import android.animation.ObjectAnimator;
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

import com.selnolin.jiancai.R;
import com.selnolin.jiancai.base.BaseActivity;
import com.selnolin.jiancai.bean.ChoosePosBean;
import com.selnolin.jiancai.bean.GetAreaListBean;
import com.selnolin.jiancai.bean.GetCityListBean;
import com.selnolin.jiancai.bean.GetProListBean;
import com.selnolin.jiancai.bean.MallListBean;
import com.selnolin.jiancai.bean.TypeOneListBean;
import com.selnolin.jiancai.bean.TypeTwoListBean;
import com.selnolin.jiancai.common.Consts;
import com.selnolin.jiancai.common.HttpIP;
import com.selnolin.jiancai.common.SpParam;
import com.selnolin.jiancai.nohttp.CallServer;
import com.selnolin.jiancai.nohttp.CustomHttpListener;
import com.selnolin.jiancai.ui.activity.mall.MallInfoActivity;
import com.selnolin.jiancai.ui.adapter.ChoosePriceAdapter;
import com.selnolin.jiancai.ui.adapter.GetAreaAdapter;
import com.selnolin.jiancai.ui.adapter.GetCityAdapter;
import com.selnolin.jiancai.ui.adapter.GetProAdapter;
import com.selnolin.jiancai.ui.adapter.TypeOneAdapter;
import com.selnolin.jiancai.ui.adapter.TypeTwoAdapter;
import com.selnolin.jiancai.ui.adapter.ZhuanLiMallAdapter;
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
import java.util.List;

import org.json.JSONObject;

/**
 * Receives clicks on the headers, backdrop, search bar and the all entry through onClick,
 * registered with setOnClickListener(this) at the end of initView.
 */
public class ZhuanLiListActivity extends BaseActivity {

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

    private List<TypeOneListBean.DataBean> typeOneList;
    private List<TypeTwoListBean.DataBean> typeTwoList;
    private List<GetProListBean.DataBean> proList;
    private List<GetCityListBean.DataBean> cityList;
    private List<GetAreaListBean.DataBean> areaList;
    private TypeOneAdapter typeOneAdapter;
    private TypeTwoAdapter typeTwoAdapter;
    private ChoosePriceAdapter choosePriceAdapter;
    private GetProAdapter getProAdapter;
    private GetCityAdapter getCityAdapter;
    private GetAreaAdapter getAreaAdapter;
    private List<ChoosePosBean> priceList;
    private ObjectAnimator objectAnimator;
    /**
     * Open or closed state of the type, price and address drop-downs; each flips only in onClick
     * when its own header is tapped, and resetView hides the panels without touching these flags.
     */
    private boolean isChooseType, isChoosePrice, isChooseAddress;
    /**
     * Value sent as orderBy; it starts at "1", becomes "2" or "3" when a sort row is tapped, and
     * nothing sets it back to "1".
     */
    private String priceType = "1";
    private Bundle bundle;
    /**
     * Products shown in rvInfo; the adapter is built on this same list object, and getData either
     * replaces its contents or appends a page to it.
     */
    private List<MallListBean.DataBean> mList;
    private ZhuanLiMallAdapter zhuanLiMallAdapter;
    /**
     * Region names and ids from the current province, city and county choice; the ids only feed
     * the city and county requests, while getData sends only the names, and only once isChooseArea
     * is 1.
     */
    private String proName = "";
    private String proId = "";
    private String cityName = "";
    private String cityId = "";
    private String areaName = "";
    /**
     * Category ids sent as Type and ChildType when isChooseClass is 1; "0" is what goes out
     * otherwise, and it is also the value typeTwoId takes from the all entry.
     */
    private String typeOneId = "0";
    private String typeTwoId = "0";
    /**
     * typeOneName becomes the header label when the all entry of the category panel is tapped;
     * typeTwoName labels the header after a second-level pick.
     */
    private String typeOneName;
    private String typeTwoName;
    /**
     * Page number sent as index; it is set to 1 by every filter change, search result and
     * pull-to-refresh, and raised by one per load-more while isHaveMore holds.
     */
    private int index = 1;
    /**
     * isLoadMore marks the request in flight as a load-more so doWork appends and onFinally ends
     * the footer, and onFinally clears it; isHaveMore turns false when a load-more page comes back
     * empty.
     */
    private boolean isLoadMore = false, isHaveMore = true;

    @Override
    public int getLayoutId() {
        return R.layout.activity_zhuanli;
    }

    private String keyword = "";//用于关键词搜索
    /**
     * Request code for SearchActivity, checked together with result code 2 in onActivityResult.
     */
    private static final int SEARCH = 0x1;

    /**
     * Stays 0 while getPro and getCity preselect rows, so the first requests send empty sheng,
     * city and xian; any tap in a region list sets it to 1, and nothing sets it back.
     */
    private int isChooseArea = 0;//判断是否选择了地区
    /**
     * Stays 0 while getType1 preselects the first row, so Type and ChildType go out as "0"; a tap
     * on either category list or on the all entry sets it to 1 for good.
     */
    private int isChooseClass = 0;//判断是否选择了分类

    /**
     * Binds the views, then gives each picker list an empty backing list and its adapter; the
     * network callbacks later refill these same list objects and hand them back through setData,
     * so the lists must not be replaced with new instances.
     */
    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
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
        llData = (LinearLayout) findViewById(R.id.ll_data);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        rvInfo = (RecyclerView) findViewById(R.id.rv_info);
        llNo = (LinearLayout) findViewById(R.id.ll_no);
        llChoose = (LinearLayout) findViewById(R.id.ll_choose);
        llChooseType = (LinearLayout) findViewById(R.id.ll_choose_type);
        rvType = (RecyclerView) findViewById(R.id.rv_status);
        tvTypeAll = (TextView) findViewById(R.id.tv_type_all);
        rvType2 = (RecyclerView) findViewById(R.id.rv_type2);
        rvPrice = (RecyclerView) findViewById(R.id.rv_price);
        llChooseAddress = (LinearLayout) findViewById(R.id.ll_choose_address);
        rvPro = (RecyclerView) findViewById(R.id.rv_pro);
        rvCity = (RecyclerView) findViewById(R.id.rv_city);
        rvArea = (RecyclerView) findViewById(R.id.rv_area);
        viewBg = (View) findViewById(R.id.view_bg);

        /** 一级分类的 recyclerView */
        typeOneList = new ArrayList<>();
        LinearLayoutManager manager1 = new LinearLayoutManager(mContext);
        manager1.setOrientation(LinearLayoutManager.VERTICAL);
        rvType.setLayoutManager(manager1);
        typeOneAdapter = new TypeOneAdapter(mContext, R.layout.item_type, typeOneList);
        rvType.setAdapter(typeOneAdapter);
        typeOneAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Marks only the tapped row as checked, records its id and name, and fetches its
                // second-level list; products are not reloaded here, and the panel stays open
                // until a second-level cell or the all entry is chosen.
                isChooseClass = 1;
                for (int i = 0; i < typeOneList.size(); i++) {
                    typeOneList.get(i).setCheck(false);
                }
                typeOneList.get(position).setCheck(true);
                typeOneId = typeOneList.get(position).getId() + "";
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

        /** 二级分类的 recyclerView */
        typeTwoList = new ArrayList<>();
        // Second-level categories are laid out three per row.
        GridLayoutManager manager2 = new GridLayoutManager(mContext, 3);
        manager2.setOrientation(LinearLayoutManager.VERTICAL);
        rvType2.setLayoutManager(manager2);
        typeTwoAdapter = new TypeTwoAdapter(mContext, R.layout.item_type2, typeTwoList);
        rvType2.setAdapter(typeTwoAdapter);
        typeTwoAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Collapses the panels first, then labels the header with the second-level name
                // and reloads from page 1, pairing this id with the first-level id still held in
                // typeOneId.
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

        /** 选择排序的 recyclerView */
        priceList = new ArrayList<>();
        // Only two sort rows exist; their first fields "2" and "3" are what getData sends as
        // orderBy, and the default "1" matches neither row.
        priceList.add(new ChoosePosBean("2", "价格由低到高", false));
        priceList.add(new ChoosePosBean("3", "价格由高到低", false));
        LinearLayoutManager manager3 = new LinearLayoutManager(mContext);
        manager3.setOrientation(LinearLayoutManager.VERTICAL);
        rvPrice.setLayoutManager(manager3);
        choosePriceAdapter = new ChoosePriceAdapter(mContext, R.layout.item_price, priceList);
        rvPrice.setAdapter(choosePriceAdapter);
        choosePriceAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // position here is the ChoosePosBean field holding the orderBy value, not the
                // adapter position passed to this method.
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

        /** 选择省的 recyclerView */
        proList = new ArrayList<>();
        LinearLayoutManager manager4 = new LinearLayoutManager(mContext);
        manager4.setOrientation(LinearLayoutManager.VERTICAL);
        rvPro.setLayoutManager(manager4);
        getProAdapter = new GetProAdapter(mContext, R.layout.item_pro, proList);
        rvPro.setAdapter(getProAdapter);
        getProAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Row 0 acts as the nationwide entry: tapping it clears proName, cityName and
                // areaName, hides the city and county lists, labels the header "全国" and reloads.
                // Any other row stores its name and id and fetches cities while leaving the panel
                // open, and either way isChooseArea becomes 1.
                isChooseArea = 1;
                for (int i = 0; i < proList.size(); i++) {
                    proList.get(i).setCheck(false);
                }
                proList.get(position).setCheck(true);
                getProAdapter.setData(proList);
                getProAdapter.notifyDataSetChanged();
                if (position > 0) {
                    proName = proList.get(position).getProvince_name();
                    proId = proList.get(position).getProvince_id() + "";
                    rvCity.setVisibility(View.VISIBLE);
                    rvArea.setVisibility(View.VISIBLE);
                    // getCity preselects city row 1 and goes on to fetch its counties, so cityName
                    // already holds that city before the user taps any city.
                    getCity();
                } else {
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

        /** 选择市的 recyclerView */
        cityList = new ArrayList<>();
        LinearLayoutManager manager5 = new LinearLayoutManager(mContext);
        manager5.setOrientation(LinearLayoutManager.VERTICAL);
        rvCity.setLayoutManager(manager5);
        getCityAdapter = new GetCityAdapter(mContext, R.layout.item_city, cityList);
        rvCity.setAdapter(getCityAdapter);
        getCityAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Row 0 stands for the whole province: it clears cityName and areaName, labels the
                // header with proName and reloads with only sheng filled. Other rows store the
                // city and fetch its counties, keeping proName and proId from the province step.
                isChooseArea = 1;
                for (int i = 0; i < cityList.size(); i++) {
                    cityList.get(i).setCheck(false);
                }
                cityList.get(position).setCheck(true);
                getCityAdapter.setData(cityList);
                getCityAdapter.notifyDataSetChanged();
                if (position > 0) {
                    cityName = cityList.get(position).getCity_name();
                    cityId = cityList.get(position).getCity_id() + "";
                    rvArea.setVisibility(View.VISIBLE);
                    getArea();
                } else {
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

        /** 选择区的 recyclerView */
        areaList = new ArrayList<>();
        LinearLayoutManager manager6 = new LinearLayoutManager(mContext);
        manager6.setOrientation(LinearLayoutManager.VERTICAL);
        rvArea.setLayoutManager(manager6);
        getAreaAdapter = new GetAreaAdapter(mContext, R.layout.item_area, areaList);
        rvArea.setAdapter(getAreaAdapter);
        getAreaAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Every county tap closes the panel and reloads from page 1. A county row past 0
                // sends proName, cityName and that county's name, while row 0 sends the same
                // province and city with an empty xian and labels the header with the city.
                isChooseArea = 1;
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

        mList = new ArrayList<>();
        // Products are laid out two per row.
        GridLayoutManager manager7 = new GridLayoutManager(mContext, 2);
        manager7.setOrientation(LinearLayoutManager.VERTICAL);
        rvInfo.setLayoutManager(manager7);
        zhuanLiMallAdapter = new ZhuanLiMallAdapter(mContext, R.layout.item_zhuanli_mall, mList);
        rvInfo.setAdapter(zhuanLiMallAdapter);
        zhuanLiMallAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Opens the detail screen with the tapped product's id, converted to a string,
                // under the key "ID".
                Bundle bundle = new Bundle();
                bundle.putString("ID", mList.get(position).getId() + "");
                startBundleActivity(MallInfoActivity.class, bundle);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        setPullRefresher();

        ivBack.setOnClickListener(this);
        llKeyword.setOnClickListener(this);
        llType.setOnClickListener(this);
        llPrice.setOnClickListener(this);
        llAddress.setOnClickListener(this);
        viewBg.setOnClickListener(this);
        tvTypeAll.setOnClickListener(this);
    }

    /**
     * Attaches the classic header and footer. Pull-down restarts at page 1, and pull-up sets
     * isLoadMore and requests the next page. For example, after pages 1 and 2 a pull-up asks for
     * index 3; if that page is empty, isHaveMore turns false and the next pull-up sends index 3
     * again rather than 4.
     */
    private void setPullRefresher() {
        refreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
        refreshLayout.setRefreshFooter(new ClassicsFooter(mContext));
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                isLoadMore = true;
                if (isHaveMore) {
                    index += 1;
                }
                getData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                index = 1;
                getData();
            }
        });
    }

    /**
     * The three requests write into lists and adapters created in initView, so they rely on
     * initView having run first.
     */
    @Override
    public void initData() {
        getPro();
        getType1();
        getData();
    }

    /**
     * 获取所有的省
     */
    private void getPro() {
        try {
            // mRequest is an inherited field that every loader here reassigns, so each method
            // builds and queues its own request before the next loader starts.
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "province");
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<GetProListBean>
                    (mContext, true, GetProListBean.class) {
                @Override
                public void doWork(GetProListBean bean, String json) {
                    // Replaces the province list and clears every check. When at least two rows
                    // arrive, it preselects row 1, because row 0 is the nationwide entry, and
                    // chains into getCity with that province's id. With one row or none, nothing
                    // is preselected and no cities are requested.
                    proList.clear();
                    proList.addAll(bean.getData());
                    for (int i = 0; i < proList.size(); i++) {
                        proList.get(i).setCheck(false);
                    }

                    if (proList.size() > 1) {
                        proList.get(1).setCheck(true);
                        proName = proList.get(1).getProvince_name();
                        proId = proList.get(1).getProvince_id() + "";
                        getProAdapter.setData(proList);
                        getProAdapter.notifyDataSetChanged();
                        getCity();
                    }
                }

                @Override
                public void onFinally(JSONObject object, String json, boolean isSuccess) {
                    super.onFinally(object, json, isSuccess);
                }
            }, true, false);
        } catch (Exception e) {

        }
    }

    /**
     * 获取所有的市
     */
    private void getCity() {
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "city");
            // Uses proId as last set by getPro or by a province tap, so it must be assigned before
            // this is called.
            mRequest.add("id", proId);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<GetCityListBean>
                    (mContext, true, GetCityListBean.class) {
                @Override
                public void doWork(GetCityListBean bean, String json) {
                    // Follows the province pattern: with at least two rows, row 1 is preselected
                    // as the first real city and its counties are fetched, and row 0 stays the
                    // whole-province entry.
                    cityList.clear();
                    cityList.addAll(bean.getData());
                    for (int i = 0; i < cityList.size(); i++) {
                        cityList.get(i).setCheck(false);
                    }
                    if (cityList.size() > 1) {
                        cityList.get(1).setCheck(true);
                        cityName = cityList.get(1).getCity_name();
                        cityId = cityList.get(1).getCity_id() + "";
                        getCityAdapter.setData(cityList);
                        getCityAdapter.notifyDataSetChanged();
                        getArea();
                    }
                }

                @Override
                public void onFinally(JSONObject object, String json, boolean isSuccess) {
                    super.onFinally(object, json, isSuccess);
                }
            }, true, false);
        } catch (Exception e) {

        }
    }

    /**
     * 获取所有的区
     */
    private void getArea() {
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "county");
            mRequest.add("id", cityId);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<GetAreaListBean>
                    (mContext, true, GetAreaListBean.class) {
                @Override
                public void doWork(GetAreaListBean bean, String json) {
                    // Counties are shown with no preselection, so areaName keeps its previous
                    // value until a county row is tapped.
                    areaList.clear();
                    areaList.addAll(bean.getData());
                    getAreaAdapter.setData(areaList);
                    getAreaAdapter.notifyDataSetChanged();

                }

                @Override
                public void onFinally(JSONObject object, String json, boolean isSuccess) {
                    super.onFinally(object, json, isSuccess);
                }
            }, true, false);
        } catch (Exception e) {

        }
    }

    /**
     * 一级分类
     */
    private void getType1() {
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "ProClassFist");
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<TypeOneListBean>
                    (mContext, true, TypeOneListBean.class) {
                @Override
                public void doWork(TypeOneListBean bean, String json) {
                    // Preselects row 0, not row 1 as the region lists do, and loads its
                    // second-level list; isChooseClass stays 0, so this preselection does not yet
                    // filter products.
                    typeOneList.clear();
                    typeOneList.addAll(bean.getData());

                    for (int i = 0; i < typeOneList.size(); i++) {
                        typeOneList.get(i).setCheck(false);
                    }
                    if (typeOneList.size() > 0) {
                        typeOneList.get(0).setCheck(true);
                        typeOneId = typeOneList.get(0).getId() + "";
                        typeOneName = typeOneList.get(0).getName();
                        typeOneAdapter.setData(typeOneList);
                        typeOneAdapter.notifyDataSetChanged();
                        getType2(typeOneList.get(0).getId() + "");
                    }
                }

                @Override
                public void onFinally(JSONObject object, String json, boolean isSuccess) {
                    super.onFinally(object, json, isSuccess);
                }
            }, true, true);
        } catch (Exception e) {

        }
    }

    /**
     * 二级分类
     */
    private void getType2(String typeOneId) {
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "ProClassTwo");
            // Sends the first-level id as Fid; the parameter shadows the field of the same name,
            // so callers pass the id explicitly.
            mRequest.add("Fid", String.valueOf(typeOneId));
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<TypeTwoListBean>
                    (mContext, true, TypeTwoListBean.class) {
                @Override
                public void doWork(TypeTwoListBean bean, String json) {
                    // Replaces the grid with no preselection; typeTwoId is not touched here and
                    // keeps whatever was last chosen.
                    typeTwoList.clear();
                    typeTwoList.addAll(bean.getData());
                    typeTwoAdapter.setData(typeTwoList);
                    typeTwoAdapter.notifyDataSetChanged();
                }

                @Override
                public void onFinally(JSONObject object, String json, boolean isSuccess) {
                    super.onFinally(object, json, isSuccess);
                }
            }, true, true);
        } catch (Exception e) {

        }
    }

    /**
     * 获取数据
     */
    private void getData() {
        try {
            // Each call sends every filter at once, so callers only update the filter fields and
            // set index before calling.
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "ProductList");
            // uid falls back to "0" when no user id is stored in preferences.
            mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID, "0"));
            mRequest.add("index", index + "");
            mRequest.add("orderBy", priceType);

            // keyword starts empty and changes only through the search screen's result.
            mRequest.add("keyword", keyword);//关键词搜索
            if (isChooseArea == 1) {//选择了地区
                // Only the names are sent here, never proId or cityId.
                mRequest.add("sheng", proName);
                mRequest.add("city", cityName);
                mRequest.add("xian", areaName);
            } else {
                mRequest.add("sheng", "");
                mRequest.add("city", "");
                mRequest.add("xian", "");
            }
            if (isChooseClass == 1) {//选择了类别
                mRequest.add("Type", typeOneId);
                mRequest.add("ChildType", typeTwoId);
            } else {
                mRequest.add("Type", "0");
                mRequest.add("ChildType", "0");
            }
            // IsZhuanLi is fixed at "1" and ShopId is left empty on every request from this
            // screen.
            mRequest.add("IsZhuanLi", "1");
            mRequest.add("ShopId", "");
            // Logs the outgoing paging and filter fields; the region and type fields are logged as
            // held, even when the request sends blanks or zeros in their place.
            LogUtils.e("index:" + index + "==orderBy:" + priceType +
                    "==sheng:" + proName + "==city:" + cityName + "==xian:" + areaName + "==type:" + typeOneId + "==childType:" + typeTwoId);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<MallListBean>
                    (mContext, true, MallListBean.class) {
                @Override
                @SuppressWarnings("unchecked")
                public void doWork(MallListBean bean, String json) {
                    // On load-more the page is appended. With 10 items shown and 10 returned, the
                    // new rows go to positions 10 to 19, and only that range is announced to the
                    // adapter. An empty page ends paging and shows a toast instead.
                    if (isLoadMore) {
                        List list = new ArrayList();
                        list.addAll(bean.getData());
                        if (list.size() == 0) {
                            isHaveMore = false;
                            showToast("没有更多数据了");
                        } else {
                            isHaveMore = true;
                            int position = mList.size();
                            mList.addAll(position, list);
                            zhuanLiMallAdapter.setData(mList);
                            zhuanLiMallAdapter.notifyItemRangeInserted(position, list.size());
                        }
                    } else {
                        // Any response that is not a load-more replaces the whole list and allows
                        // paging again.
                        isHaveMore = true;
                        if (mList.size() > 0) {
                            mList.clear();
                        }
                        mList.addAll(bean.getData());
                        zhuanLiMallAdapter.setData(mList);
                        zhuanLiMallAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFinally(JSONObject object, String json, boolean isSuccess) {
                    // Chooses between finishLoadMore and finishRefresh from isLoadMore, so the
                    // flag is cleared only afterwards. The empty view llNo then takes the refresh
                    // layout's place whenever no products are held.
                    super.onFinally(object, json, isSuccess);
                    if (isLoadMore) {
                        refreshLayout.finishLoadMore();
                    } else {
                        refreshLayout.finishRefresh();
                    }
                    isLoadMore = false;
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
     * Each filter header first collapses every panel through resetView, then flips its own flag
     * and opens its panel only when the flag becomes true.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;

            // Tapping the dimmed backdrop closes whichever panel is open.
            case R.id.view_bg:
                resetView();
                break;

            case R.id.ll_type:
                resetView();

                // resetView leaves this flag as it is, so the header alternates with its own taps.
                // If the type panel is opened, then the price header is tapped, a further type tap
                // flips the flag to false and shows no panel.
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
            case R.id.ll_keyword:
                // Passes the current keyword as "KEYWORD"; the result comes back to
                // onActivityResult under SEARCH.
                Intent intent = new Intent(mContext, SearchActivity.class);
                intent.putExtra("KEYWORD", keyword);
                startActivityForResult(intent, SEARCH);
                break;
            case R.id.tv_type_all:
                // Drops the second-level filter and filters by the first-level category alone,
                // labelling the header with its name. For example, if typeOneId is "5", it goes
                // out as Type with ChildType "0".
                isChooseClass = 1;
                resetView();
                typeTwoId = "0";
                typeTwoName = "";
                tvType.setText(typeOneName);
                index = 1;
                getData();
                break;
        }
    }

    /**
     * 重置
     */
    private void resetView() {
        // Hides the backdrop container and all three panels, returns each header text to the
        // normal colour and turns each arrow back to 0 degrees; it changes no filter value.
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
     * Animates the arrow's rotation property to 180 degrees for type 1, or to 0 for any other
     * type, over 300 ms. The single-value ofFloat form starts from the view's current angle, so
     * repeated calls just settle at the target.
     */
    private void rotation(ImageView imageView, int type) {
        if (type == 1)
            objectAnimator = ObjectAnimator.ofFloat(imageView, "rotation", 180f);
        else
            objectAnimator = ObjectAnimator.ofFloat(imageView, "rotation", 0f);
        objectAnimator.setDuration(300);
        objectAnimator.start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 2 for SEARCH counts; the keyword comes back under the lowercase key
        // "keyword", is shown in the search bar and reloads from page 1, and any other result
        // leaves the keyword unchanged.
        if (resultCode == 2 && requestCode == SEARCH) {
            keyword = data.getStringExtra("keyword");
            tvKeyword.setText(keyword);
            index = 1;
            getData();
        }
    }

}

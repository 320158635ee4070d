/*
 * Shows a paged, filterable feed of community posts and lets the user follow authors, collect,
 * like and pin posts from each row. Filters live in activity fields (category type, keyword,
 * follow-only flag, region names and page index), and every reload goes through getData, which
 * posts them to the server and either replaces mList or appends a page to it. The province, city
 * and county lists chain their requests: a province response preselects its second entry and
 * fetches cities, which in turn preselects a city and fetches its counties. Row actions in the
 * inner adapter call the server and patch mList in place, and EventBus events from other screens
 * patch the same list by position. Pinning first fetches the remaining service count and confirms
 * through a dialog when Consts.isOpenFuWu is set.
 */
package com.selnolin.jiancai.ui.activity.home;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;
import com.selnolin.jiancai.DESUtils.DESUtil;
import com.selnolin.jiancai.DESUtils.JiaMiUtils;
import com.selnolin.jiancai.R;
import com.selnolin.jiancai.base.BaseActivity;
import com.selnolin.jiancai.bean.CollectBean;
import com.selnolin.jiancai.bean.EmptyBean;
import com.selnolin.jiancai.bean.Event;
import com.selnolin.jiancai.bean.GetAreaListBean;
import com.selnolin.jiancai.bean.GetCityListBean;
import com.selnolin.jiancai.bean.GetProListBean;
import com.selnolin.jiancai.bean.GuanZhuBean;
import com.selnolin.jiancai.bean.MallQuanListBean;
import com.selnolin.jiancai.bean.MallQuanTypeBean;
import com.selnolin.jiancai.bean.MyServiceCountBean;
import com.selnolin.jiancai.bean.ZanBean;
import com.selnolin.jiancai.common.Consts;
import com.selnolin.jiancai.common.HttpIP;
import com.selnolin.jiancai.common.SpParam;
import com.selnolin.jiancai.nohttp.CallServer;
import com.selnolin.jiancai.nohttp.CustomHttpListener;
import com.selnolin.jiancai.ui.activity.login.LoginActivity;
import com.selnolin.jiancai.ui.activity.mall.FaBuDongtaiActivity;
import com.selnolin.jiancai.ui.activity.mall.HomeInfoActivity;
import com.selnolin.jiancai.ui.activity.my.MallQuanInfoActivity;
import com.selnolin.jiancai.ui.activity.my.MyTuiGuangActivity;
import com.selnolin.jiancai.ui.adapter.GetAreaAdapter;
import com.selnolin.jiancai.ui.adapter.GetCityAdapter;
import com.selnolin.jiancai.ui.adapter.GetProAdapter;
import com.selnolin.jiancai.ui.dialog.FuWuDialog;
import com.selnolin.jiancai.ui.dialog.PopupWindowShopType;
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

import org.json.JSONObject;

/**
 * Activity hosting the post feed. mList is handed to the adapter at construction and afterwards is
 * only cleared, refilled or appended to, never replaced, so the adapter and every handler below
 * keep working on one list object.
 */
public class MallQuanListActivity extends BaseActivity {

    private ImageView ivBack;
    private TextView tvFabu;
    private LinearLayout llType;
    private TextView tvType;
    private ImageView ivType;
    private LinearLayout llArea;
    private TextView tvAddress;
    private ImageView ivAddress;
    private TextView tvGuanzhu;
    private LinearLayout llKeyword;
    private TextView tvKeyword;
    private LinearLayout llData;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView rvInfo;

    private Bundle bundle;
    private Intent intent;
    private MallQuanListAdapter mallQuanListAdapter;
    private List<MallQuanListBean.DataBean> mList;
    private LinearLayout llNo;

    private LinearLayout llChoose;
    private LinearLayout llChooseAddress;
    private RecyclerView rvPro;
    private GetProAdapter getProAdapter;
    private List<GetProListBean.DataBean> proList;
    private RecyclerView rvCity;
    private GetCityAdapter getCityAdapter;
    private List<GetCityListBean.DataBean> cityList;
    private RecyclerView rvArea;
    private GetAreaAdapter getAreaAdapter;
    private List<GetAreaListBean.DataBean> areaList;
    private View viewBg;

    /**
     * Post category sent as the Type parameter; it starts from the ID extra and is replaced by the
     * id picked in the category popup.
     */
    private int type = 0;
    private String keyword = "";
    /**
     * Follow-only filter sent as GuanZhu, either 0 or 1, flipped by the tv_guanzhu button, which
     * also recolours itself to show the state.
     */
    private int GuanZhu = 0;
    private String title;
    /**
     * Request codes for startActivityForResult; FABU_SUCCESS is also the result code
     * onActivityResult requires before it handles either request.
     */
    private static final int SEARCH = 1;
    private static final int FABU_SUCCESS = 2;
    /**
     * One-based page number sent as index. Every fresh load resets it to 1, load-more increments
     * it only while isHaveMore is true, and onFinally rolls it back after a failed load-more.
     */
    private int index = 1;
    /**
     * True only for the span of a load-more request: set in onLoadMore and cleared in onFinally,
     * it decides whether doWork appends or replaces and which refresh animation is finished.
     */
    private boolean isLoadMore = false;
    /**
     * Turns false when a load-more page comes back empty; while false, further load-more calls ask
     * for the same page again instead of advancing.
     */
    private boolean isHaveMore = true;
    private PopupWindowShopType popupWindowShopType;
    /**
     * Category choices for the popup, filled by getType; the popup shows whatever is here when
     * opened, so it is empty until the first response arrives.
     */
    private List<MallQuanTypeBean.DataBean> MallQuanTypeBeanList = new ArrayList<>();
    private ObjectAnimator objectAnimator;
    /**
     * Passed as the last argument of the CallServer call in getData. Filter changes set it true
     * before reloading and the first successful response sets it false, so later plain
     * pull-to-refresh and load-more requests pass false.
     */
    private boolean isLoading = true;

    /**
     * Flipped by each tap on the area header to decide whether the region panel opens or stays
     * closed.
     */
    private boolean isChooseAddress;
    private String proName = "";
    private String proId = "";
    private String cityName = "";
    private String cityId = "";
    private String areaId = "0";
    private String areaName = "";
    /**
     * Stays 0 until the user taps an entry in any region list; only then does getData send the
     * province, city and county names. The province and city that getPro and getCity preselect are
     * therefore not applied as filters on their own.
     */
    private int isChooseArea = 0;
    private FuWuDialog dongtaiDingZhiDialog;
    /**
     * Row position the next pin request refers to; also overwritten by each event that carries a
     * position.
     */
    private int choosePos = 0;
    /**
     * Remaining pin uses as reported by getServiceCount; lowered by one after each successful pin,
     * but never below zero.
     */
    private int dongtaiZhidingCount = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_mall_quan_list;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvFabu = (TextView) findViewById(R.id.tv_fabu);
        llType = (LinearLayout) findViewById(R.id.ll_type);
        tvType = (TextView) findViewById(R.id.tv_type);
        ivType = (ImageView) findViewById(R.id.iv_type);
        llArea = (LinearLayout) findViewById(R.id.ll_area);
        tvAddress = (TextView) findViewById(R.id.tv_area);
        ivAddress = (ImageView) findViewById(R.id.iv_area);
        tvGuanzhu = (TextView) findViewById(R.id.tv_guanzhu);
        llKeyword = (LinearLayout) findViewById(R.id.ll_keyword);
        tvKeyword = (TextView) findViewById(R.id.tv_keyword);
        llData = (LinearLayout) findViewById(R.id.ll_data);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        rvInfo = (RecyclerView) findViewById(R.id.rv_info);
        llNo = (LinearLayout) findViewById(R.id.ll_no);

        llChoose = (LinearLayout) findViewById(R.id.ll_choose);
        llChooseAddress = (LinearLayout) findViewById(R.id.ll_choose_address);
        rvPro = (RecyclerView) findViewById(R.id.rv_pro);
        rvCity = (RecyclerView) findViewById(R.id.rv_city);
        rvArea = (RecyclerView) findViewById(R.id.rv_area);
        viewBg = findViewById(R.id.view_bg);


        //获取栏目标题
        bundle = getBundle();
        // The caller's bundle must carry TITLE and ID; TITLE labels both the screen and the
        // category selector, and ID becomes the initial category type.
        changeTitle(bundle.getString("TITLE"));
        type = bundle.getInt("ID");
        tvType.setText(bundle.getString("TITLE"));

        // Each region list keeps a check flag per entry, and entry 0 of every list is treated by
        // the click listeners below as the entry that drops that level of the filter.
        proList = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        rvPro.setLayoutManager(linearLayoutManager);
        getProAdapter = new GetProAdapter(mContext, R.layout.item_pro, proList);
        rvPro.setAdapter(getProAdapter);
        getProAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Any tap in the province list turns region filtering on. All flags are cleared
                // before the tapped one is set, so exactly one province appears checked.
                isChooseArea = 1;
                for (int i = 0; i < proList.size(); i++) {
                    proList.get(i).setCheck(false);
                }
                proList.get(position).setCheck(true);
                getProAdapter.setData(proList);
                getProAdapter.notifyDataSetChanged();
                // A real province only loads its cities (and, through getCity, the first city's
                // counties); the feed is not reloaded until a county or the city list's entry 0 is
                // picked. Entry 0 here instead clears every region value, resets the address label
                // to its all-regions text, closes the panel and reloads page 1.
                if (position > 0) {
                    proName = proList.get(position).getProvince_name();
                    proId = String.valueOf(proList.get(position).getProvince_id());
                    rvCity.setVisibility(View.VISIBLE);
                    rvArea.setVisibility(View.VISIBLE);
                    isLoading = true;
                    getCity();
                } else {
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

        cityList = new ArrayList<>();
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(mContext);
        linearLayoutManager2.setOrientation(OrientationHelper.VERTICAL);
        rvCity.setLayoutManager(linearLayoutManager2);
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
                // Picking a real city fetches its counties without reloading the feed. Entry 0
                // drops the city and county names, falls back to the province name as the label
                // and reloads page 1 for the whole province.
                if (position > 0) {
                    cityName = cityList.get(position).getCity_name();
                    cityId = String.valueOf(cityList.get(position).getCity_id());
                    rvArea.setVisibility(View.VISIBLE);
                    getArea(cityId);
                } else {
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

        areaList = new ArrayList<>();
        LinearLayoutManager linearLayoutManager3 = new LinearLayoutManager(mContext);
        linearLayoutManager3.setOrientation(OrientationHelper.VERTICAL);
        rvArea.setLayoutManager(linearLayoutManager3);
        getAreaAdapter = new GetAreaAdapter(mContext, R.layout.item_area, areaList);
        rvArea.setAdapter(getAreaAdapter);
        getAreaAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                isChooseArea = 1;
                // Every county tap closes the panel and reloads page 1. Entry 0 keeps the city
                // filter but clears the county, so the label returns to the city name.
                if (position > 0) {
                    areaName = areaList.get(position).getCounty_name();
                    areaId = String.valueOf(areaList.get(position).getCounty_id());
                    tvAddress.setText(areaName);
                } else {
                    areaName = "";
                    areaId = "";
                    tvAddress.setText(cityName);
                }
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

        mList = new ArrayList<>();

        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(this);
        linearLayoutManager1.setOrientation(OrientationHelper.VERTICAL);
        rvInfo.setLayoutManager(linearLayoutManager1);
        // The adapter receives mList here; later loads refill this same list and call setData with
        // it, which keeps the adapter's own list field pointing at the current items.
        mallQuanListAdapter = new MallQuanListAdapter(this, R.layout.item_mall_quan_list, mList);
        rvInfo.setAdapter(mallQuanListAdapter);
        mallQuanListAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Opens the detail screen with the post id, its row position as choosePos and
                // from=1; the int carried by the events handled in onEventBusCome is likewise used
                // as an index into mList.
                Bundle bundle = new Bundle();
                bundle.putString("ID", String.valueOf(mList.get(position).getId()));
                bundle.putInt("choosePos", position);
                bundle.putInt("from", 1);
                startBundleActivity(MallQuanInfoActivity.class, bundle);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        // getType runs here and again in initData; each response clears and refills the category
        // list, so a second answer just replaces the first.
        getType();
        setPullRefresher();

        ivBack.setOnClickListener(this);
        tvFabu.setOnClickListener(this);
        llType.setOnClickListener(this);
        llArea.setOnClickListener(this);
        tvGuanzhu.setOnClickListener(this);
        llKeyword.setOnClickListener(this);
    }

    private void setPullRefresher() {
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh reloads page 1 with the current filters; isLoadMore stays false,
                // so the response replaces the list.
                index = 1;
                getData();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Example: after page 2 has loaded, a pull asks for page 3. If an earlier page
                // came back empty (isHaveMore false) the index is not advanced and the same page
                // is requested again.
                isLoadMore = true;
                if (isHaveMore) {
                    index++;
                }
                getData();
            }
        });
    }

    @Override
    public void initData() {
        // Loads the categories, the region tree starting with provinces, and page 1 of the feed;
        // the three requests are independent and their responses may arrive in any order.
        getType();
        getPro();
        getData();
    }

    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // The category popup is rebuilt on each open from the current MallQuanTypeBeanList.
            // Choosing an entry changes type, title and label and reloads page 1 with the other
            // filters unchanged.
            case R.id.ll_type:
                resetView();
                rotation(ivType, 1);
                popupWindowShopType = new PopupWindowShopType(mContext);
                popupWindowShopType.setListData(MallQuanTypeBeanList);
                popupWindowShopType.showAsDropDown(llType, 0, 20, Gravity.CENTER);
                popupWindowShopType.setPopuWindowListener(new PopupWindowShopType.IPopuWindowListener() {
                    @Override
                    public void onItemClick(int position, String tag) {
                        type = MallQuanTypeBeanList.get(position).getId();
                        tvType.setText(MallQuanTypeBeanList.get(position).getName());
                        changeTitle(MallQuanTypeBeanList.get(position).getName());
                        isLoading = true;
                        index = 1;
                        getData();
                    }
                });
                break;
            // resetView runs first and hides the panel, so the flag alone decides whether it
            // reopens: true shows it with a highlighted label and turned arrow, false leaves it
            // hidden.
            case R.id.ll_area:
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
            case R.id.tv_guanzhu:
                // Login state comes from the stored IS_LOGIN flag, where 1 means logged in;
                // without it the user is sent to login and the filter stays as it was.
                if (PreferencesUtils.getInt(this, SpParam.IS_LOGIN) == 1) {
                    if (GuanZhu == 0) {
                        tvGuanzhu.setTextColor(getResources().getColor(R.color.theme));
                        GuanZhu = 1;
                    } else {
                        tvGuanzhu.setTextColor(getResources().getColor(R.color.text_333));
                        GuanZhu = 0;
                    }
                    isLoading = true;
                    index = 1;
                    getData();
                } else {
                    startActivity(LoginActivity.class);
                }
                break;
            case R.id.tv_fabu:
                // Publishing needs a login; the result code check in onActivityResult decides
                // whether the feed is reloaded afterwards.
                if (PreferencesUtils.getInt(this, SpParam.IS_LOGIN) == 1) {
                    intent = new Intent(mContext, FaBuDongtaiActivity.class);
                    startActivityForResult(intent, FABU_SUCCESS);
                } else {
                    startActivity(LoginActivity.class);
                }
                break;
            case R.id.ll_keyword:
                // Passes the current keyword so the search screen can show it; the new keyword
                // comes back through onActivityResult.
                intent = new Intent(mContext, SearchActivity.class);
                intent.putExtra("KEYWORD", keyword);
                startActivityForResult(intent, SEARCH);
                break;
        }
    }

    //获取商圈分类数据
    private void getType() {
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "PostType");
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<MallQuanTypeBean>
                    (mContext, true, MallQuanTypeBean.class) {
                @Override
                public void doWork(MallQuanTypeBean jsonBean, String Msg) {
                    MallQuanTypeBeanList.clear();
                    MallQuanTypeBeanList.addAll(jsonBean.getData());
                }

                @Override
                public void onFinally(JSONObject jsonBean, String Msg, boolean isSuccess) {
                    super.onFinally(jsonBean, Msg, isSuccess);
                }
            }, true, false);
        } catch (Exception e) {

        }
    }

    /**
     * Fetches provinces and preselects entry 1, because entry 0 is the all-regions entry. That
     * preselection stores proName and proId and chains into getCity; with one entry or none,
     * nothing is preselected and no cities are requested.
     */
    private void getPro() {
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "province");
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<GetProListBean>
                    (mContext, true, GetProListBean.class) {
                @Override
                public void doWork(GetProListBean jsonBean, String Msg) {
                    proList.clear();
                    proList.addAll(jsonBean.getData());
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
                public void onFinally(JSONObject jsonBean, String Msg, boolean isSuccess) {
                    super.onFinally(jsonBean, Msg, isSuccess);
                }
            }, true, false);
        } catch (Exception e) {

        }
    }

    /**
     * Requests the cities of proId, so proId must be set before the call. Like getPro it
     * preselects entry 1, storing its name and fetching that city's counties with the city id
     * passed directly.
     */
    private void getCity() {
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "city");
            mRequest.add("id", proId);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<GetCityListBean>
                    (mContext, true, GetCityListBean.class) {
                @Override
                public void doWork(GetCityListBean jsonBean, String Msg) {
                    cityList.clear();
                    cityList.addAll(jsonBean.getData());
                    for (int i = 0; i < cityList.size(); i++) {
                        cityList.get(i).setCheck(false);
                    }
                    if (cityList.size() > 1) {
                        cityList.get(1).setCheck(true);
                        cityName = cityList.get(1).getCity_name();
                        getCityAdapter.setData(cityList);
                        getCityAdapter.notifyDataSetChanged();
                        getArea(String.valueOf(cityList.get(1).getCity_id()));
                    }
                }

                @Override
                public void onFinally(JSONObject jsonBean, String Msg, boolean isSuccess) {
                    super.onFinally(jsonBean, Msg, isSuccess);
                }
            }, true, false);
        } catch (Exception e) {

        }
    }

    /**
     * Fetches the counties of the given city id and replaces areaList; no county is preselected,
     * so the address label changes only when the user picks one.
     */
    private void getArea(String id) {
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "county");
            mRequest.add("id", id);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<GetAreaListBean>
                    (mContext, true, GetAreaListBean.class) {
                @Override
                public void doWork(GetAreaListBean jsonBean, String Msg) {
                    areaList.clear();
                    areaList.addAll(jsonBean.getData());
                    getAreaAdapter.setData(areaList);
                    getAreaAdapter.notifyDataSetChanged();
                }

                @Override
                public void onFinally(JSONObject jsonBean, String Msg, boolean isSuccess) {
                    super.onFinally(jsonBean, Msg, isSuccess);
                }
            }, true, false);
        } catch (Exception e) {

        }
    }

    //获取商圈列表(All)
    private void getData() {
        // Builds the feed request from the filter fields; uid falls back to "0" when no user id is
        // stored. Region names are sent only after a region tap (isChooseArea 1); otherwise all
        // three are sent as empty strings.
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "SheQuIndex");
            mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID, "0"));
            mRequest.add("index", String.valueOf(index));
            mRequest.add("Type", type);
            mRequest.add("keyword", keyword);
            mRequest.add("GuanZhu", GuanZhu);
            if (isChooseArea == 1) {
                mRequest.add("sheng", proName);
                mRequest.add("city", cityName);
                mRequest.add("xian", areaName);
            } else {
                mRequest.add("sheng", "");
                mRequest.add("city", "");
                mRequest.add("xian", "");
            }

            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<MallQuanListBean>
                    (mContext, true, MallQuanListBean.class) {
                @Override
                public void doWork(MallQuanListBean jsonBean, String Msg) {
                    isLoading = false;
                    // Load-more path: an empty page stops paging and shows the no-more toast,
                    // otherwise the page is appended. Example: with 10 rows shown and 10 returned,
                    // positionStart is 10 and rows 10 to 19 are inserted, so existing rows are not
                    // rebound.
                    if (isLoadMore) {
                        List<MallQuanListBean.DataBean> list = new ArrayList<>();
                        list.addAll(jsonBean.getData());
                        if (list.size() == 0) {
                            isHaveMore = false;
                            showToast("没有更多数据了");
                        } else {
                            isHaveMore = true;
                            int positionStart = mList.size();
                            mList.addAll(positionStart, list);
                            mallQuanListAdapter.setData(mList);
                            mallQuanListAdapter.notifyItemRangeInserted(positionStart, list.size());
                        }
                    } else {
                        // Fresh load: the list is emptied and refilled with the returned page, and
                        // isHaveMore is reset so paging can continue from here.
                        isHaveMore = true;
                        if (mList.size() > 0) {
                            mList.clear();
                        }
                        mList.addAll(jsonBean.getData());
                        mallQuanListAdapter.setData(mList);
                        mallQuanListAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFinally(JSONObject jsonBean, String Msg, boolean isSuccess) {
                    super.onFinally(jsonBean, Msg, isSuccess);

                    // Runs after success or failure. A failed load-more undoes the increment from
                    // onLoadMore: page 3 fails, index goes back to 2 and the next pull retries
                    // page 3. isHaveMore is checked because index was only advanced while it was
                    // true, and index > 1 keeps the page from dropping below 1.
                    if (isLoadMore) {
                        if (!isSuccess && isHaveMore && index > 1) {
                            index--;
                        }
                        refreshLayout.finishLoadMore();
                    } else {
                        refreshLayout.finishRefresh();
                    }
                    isLoadMore = false;
                    // Swaps in the empty-state view when no rows remain; the refresh layout is
                    // hidden then, so further reloads come from the filter controls, search,
                    // publishing or events.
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

    /**
     * Closes every selector: the category popup if one exists, both region panels, the header
     * highlight colours and both arrows. Called before opening a selector and after a region
     * choice, so only one selector shows at a time.
     */
    private void resetView() {
        if (popupWindowShopType != null) {
            popupWindowShopType.dismiss();
        }
        llChoose.setVisibility(View.GONE);
        tvType.setTextColor(getResources().getColor(R.color.text_333));
        tvAddress.setTextColor(getResources().getColor(R.color.text_333));
        rotation(ivType, 0);
        rotation(ivAddress, 0);
        llChooseAddress.setVisibility(View.GONE);
    }

    /**
     * 旋转动画
     *
     * @param which 1表示旋转到180°，0是还原
     */
    private void rotation(ImageView view, int which) {
        // Animates to an absolute angle rather than by an offset, so two calls with 1 leave the
        // arrow at 180° instead of turning it a full circle; each call replaces objectAnimator
        // with a new 300 ms animation.
        if (which == 1) {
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
        // Both requests are handled only when the returned result code equals FABU_SUCCESS (2);
        // any other result, including a cancelled screen, leaves the feed untouched. A search
        // result replaces the keyword from the "keyword" extra, shows it, and reloads page 1.
        if (resultCode == FABU_SUCCESS) {
            if (requestCode == FABU_SUCCESS) {
                isLoading = true;
                index = 1;
                getData();
            } else if (requestCode == SEARCH) {
                keyword = data.getStringExtra("keyword");
                tvKeyword.setText(keyword);
                isLoading = true;
                index = 1;
                getData();
            }
        }
    }

    /**
     * Binds each post row and handles its follow, collect, like, video and pin controls. As an
     * inner class it uses the activity's mRequest, showToast, startBundleActivity, bundle and
     * choosePos, while its own mList field shadows the activity's inside this class.
     */
    class MallQuanListAdapter extends CommonAdapter<MallQuanListBean.DataBean> {
        private Context mContext;
        /**
         * Starts as a copy of the constructor's list; setData then makes it the same object the
         * activity refills, which is the list the click handlers index by position.
         */
        private List<MallQuanListBean.DataBean> mList = new ArrayList<>();

        public MallQuanListAdapter(Context context, int layoutId, List<MallQuanListBean.DataBean> datas) {
            super(context, layoutId, datas);
            mContext = context;
            mList.clear();
            mList.addAll(datas);
        }

        public void setData(List<MallQuanListBean.DataBean> list) {
            this.mList = list;
        }

        @Override
        protected void convert(final ViewHolder holder, final MallQuanListBean.DataBean dataBean, final int position) {
            // Head, name, time, text and the four counters are rebound on every bind, so a counter
            // patched in a DataBean appears as soon as the row is notified.
            CircleImageView ivHead = (CircleImageView) holder.getView(R.id.civ_head);
            GlideUtils.loadImageViewUser(mContext, dataBean.getHead(), ivHead);
            holder.setText(R.id.tv_name, dataBean.getNick());
            holder.setText(R.id.tv_time, dataBean.getDate());
            holder.setText(R.id.tv_desc, dataBean.getInfo());
            holder.setText(R.id.tv_look_count, "浏览" + dataBean.getLooksCount());
            holder.setText(R.id.tv_collect_count, "收藏" + dataBean.getScCount());
            holder.setText(R.id.tv_zan_count, "点赞" + dataBean.getPraise());
            holder.setText(R.id.tv_pinglun_count, "评论" + dataBean.getCommentCount());

            TextView tv_dongtai_zhiding = holder.getView(R.id.tv_zhiding);
            // The viewer's own post is detected by comparing the stored user id (default "0") with
            // the post's uid as text. Own posts hide both follow controls and set up the pin
            // button: getIsTop 0 gives an enabled pin button, any other value a disabled
            // already-pinned one. Others' posts show either the follow or the followed control
            // according to getIsGuanZhu.
            if (PreferencesUtils.getString(mContext, SpParam.USER_ID, "0").equals(String.valueOf(dataBean.getUid()))) {
                holder.setVisible(R.id.ll_guanzhu, false);
                holder.setVisible(R.id.tv_yiguanzhu, false);
                tv_dongtai_zhiding.setVisibility(View.GONE);
                if (dataBean.getIsTop() == 0) {
                    tv_dongtai_zhiding.setBackgroundResource(R.drawable.bg_matching1_13);
                    tv_dongtai_zhiding.setEnabled(true);
                    tv_dongtai_zhiding.setText("置顶");
                } else {
                    tv_dongtai_zhiding.setBackgroundResource(R.drawable.bg_6c_13);
                    tv_dongtai_zhiding.setEnabled(false);
                    tv_dongtai_zhiding.setText("已置顶");
                }
            } else {
                tv_dongtai_zhiding.setVisibility(View.GONE);
                if (dataBean.getIsGuanZhu() == 0) {
                    holder.setVisible(R.id.ll_guanzhu, true);
                    holder.setVisible(R.id.tv_yiguanzhu, false);
                } else {
                    holder.setVisible(R.id.ll_guanzhu, false);
                    holder.setVisible(R.id.tv_yiguanzhu, true);
                }
            }

            // Collect and like icons follow the 0/1 flags; the click handlers below update those
            // flags so a later rebind keeps the icon in step.
            if (dataBean.getIssc() == 0) {
                holder.setImageResource(R.id.iv_collcet, R.mipmap.weishoucang2);
            } else {
                holder.setImageResource(R.id.iv_collcet, R.mipmap.yishoucang2);
            }
            if (dataBean.getIsPraise() == 0) {
                holder.setImageResource(R.id.iv_zan, R.mipmap.dianzan);
            } else {
                holder.setImageResource(R.id.iv_zan, R.mipmap.yizan);
            }

            NineGridView nineGridView = (NineGridView) holder.getView(R.id.nineGrid);
            nineGridView.setEnabled(false);
            // A post with media shows either its video cover (getIsVoide 1, cover from
            // getP_Fengmian) or the image grid, and a post without images hides both. Each branch
            // sets both views because recycled rows may still show the previous post's media.
            if (dataBean.getImgs().size() > 0) {
                if (dataBean.getIsVoide() == 1) {
                    nineGridView.setVisibility(View.GONE);
                    holder.getView(R.id.rl_video).setVisibility(View.VISIBLE);
                    GlideUtils.loadImageViewBlack(mContext, dataBean.getP_Fengmian(), (ImageView) holder.getView(R.id.iv_play_image));
                } else {
                    initNineGridView(nineGridView, dataBean.getImgs(), position);
                    nineGridView.setVisibility(View.VISIBLE);
                    holder.getView(R.id.rl_video).setVisibility(View.GONE);
                }
            } else {
                nineGridView.setVisibility(View.GONE);
                holder.getView(R.id.rl_video).setVisibility(View.GONE);
            }

            // Opens the author's profile screen with the author uid as ID.
            holder.setOnClickListener(R.id.civ_head, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putString("ID", String.valueOf(dataBean.getUid()));
                    Intent intent = new Intent(mContext, HomeInfoActivity.class);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            });

            // Both follow controls send the same AddGuanZhu request, and the response's getIsGuan
            // decides the new state. Every row by the same author is updated, e.g. three posts by
            // uid 42 all switch to followed, so the whole list is notified rather than one item.
            holder.setOnClickListener(R.id.ll_guanzhu, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (PreferencesUtils.getInt(mContext, SpParam.IS_LOGIN) == 1) {
                        try {
                            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
                            mRequest.add("action", "AddGuanZhu");
                            mRequest.add("ToUid", dataBean.getUid());
                            mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID, "0"));

                            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<GuanZhuBean>
                                    (mContext, true, GuanZhuBean.class) {
                                @Override
                                public void doWork(GuanZhuBean jsonBean, String Msg) {
                                    MallQuanListActivity.this.showToast(jsonBean.getMsg());
                                    if (jsonBean.getData().getIsGuan() == 0) {
                                        int uid = dataBean.getUid();
                                        for (int i = 0; i < mList.size(); i++) {
                                            if (uid == mList.get(i).getUid()) {
                                                mList.get(i).setIsGuanZhu(0);
                                            }
                                        }
                                    } else {
                                        int uid = dataBean.getUid();
                                        for (int i = 0; i < mList.size(); i++) {
                                            if (uid == mList.get(i).getUid()) {
                                                mList.get(i).setIsGuanZhu(1);
                                            }
                                        }
                                    }
                                    notifyDataSetChanged();
                                }

                                @Override
                                public void onFinally(JSONObject jsonBean, String Msg, boolean isSuccess) {
                                    super.onFinally(jsonBean, Msg, isSuccess);
                                }
                            }, true, true);
                        } catch (Exception e) {

                        }
                    } else {
                        startActivity(new Intent(mContext, LoginActivity.class));
                    }
                }
            });

            // Same request and update as the follow control above; the server answer, not which
            // control was tapped, decides whether the author ends up followed.
            holder.setOnClickListener(R.id.tv_yiguanzhu, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (PreferencesUtils.getInt(mContext, SpParam.IS_LOGIN) == 1) {
                        try {
                            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
                            mRequest.add("action", "AddGuanZhu");
                            mRequest.add("ToUid", dataBean.getUid());
                            mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID, "0"));

                            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<GuanZhuBean>
                                    (mContext, true, GuanZhuBean.class) {
                                @Override
                                public void doWork(GuanZhuBean jsonBean, String Msg) {
                                    MallQuanListActivity.this.showToast(jsonBean.getMsg());
                                    if (jsonBean.getData().getIsGuan() == 0) {
                                        int uid = dataBean.getUid();
                                        for (int i = 0; i < mList.size(); i++) {
                                            if (uid == mList.get(i).getUid()) {
                                                mList.get(i).setIsGuanZhu(0);
                                            }
                                        }
                                    } else {
                                        int uid = dataBean.getUid();
                                        for (int i = 0; i < mList.size(); i++) {
                                            if (uid == mList.get(i).getUid()) {
                                                mList.get(i).setIsGuanZhu(1);
                                            }
                                        }
                                    }
                                    notifyDataSetChanged();
                                }

                                @Override
                                public void onFinally(JSONObject jsonBean, String Msg, boolean isSuccess) {
                                    super.onFinally(jsonBean, Msg, isSuccess);
                                }
                            }, true, true);
                        } catch (Exception e) {

                        }
                    } else {
                        startActivity(new Intent(mContext, LoginActivity.class));
                    }
                }
            });

            holder.setOnClickListener(R.id.ll_collect, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PreferencesUtils.getInt(mContext, SpParam.IS_LOGIN) == 1) {
                        try {
                            // Collecting sends signed parameters: the time in seconds is the
                            // timestamp, a key is derived from it and the stored APPID, and an IV
                            // derived from it and APPSECRET goes into the static JiaMiUtils.DESIV,
                            // which every caller shares. The user id is then encoded with that
                            // key, and type 1 is sent with the post id.
                            long time = new Date().getTime() / 1000L;
                            String key = JiaMiUtils.getkey(String.valueOf(time), PreferencesUtils.getString(mContext, SpParam.APPID));
                            JiaMiUtils.DESIV = JiaMiUtils.getiv(String.valueOf(time), PreferencesUtils.getString(mContext, SpParam.APPSECRET));
                            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
                            mRequest.addHeader("appid", PreferencesUtils.getString(mContext, SpParam.APPID));
                            mRequest.addHeader("appsecret", PreferencesUtils.getString(mContext, SpParam.APPSECRET));
                            mRequest.add("timestamp", String.valueOf(time));
                            mRequest.add("uid", DESUtil.encode2(key, PreferencesUtils.getString(mContext, SpParam.USER_ID)));
                            mRequest.add("action", "Add_ShouChang");
                            mRequest.add("id", dataBean.getId());
                            mRequest.add("type", 1);
                            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<CollectBean>
                                    (mContext, true, CollectBean.class) {
                                @Override
                                public void doWork(CollectBean jsonBean, String Msg) {
                                    MallQuanListActivity.this.showToast(jsonBean.getMsg());
                                    // The counter is adjusted locally from the returned state:
                                    // with ScCount 5, a response of issc 1 shows 6 and a response
                                    // of 0 shows 4. position is the one captured when the row was
                                    // bound.
                                    int lCount = dataBean.getScCount();
                                    if (jsonBean.getData().getIssc() == 0) {
                                        holder.setImageResource(R.id.iv_collcet, R.mipmap.weishoucang2);
                                        lCount--;
                                        dataBean.setIssc(0);
                                    } else {
                                        holder.setImageResource(R.id.iv_collcet, R.mipmap.yishoucang2);
                                        lCount++;
                                        dataBean.setIssc(1);
                                    }
                                    dataBean.setScCount(lCount);
                                    notifyItemChanged(position);
                                }

                                @Override
                                public void onFinally(JSONObject jsonBean, String Msg, boolean isSuccess) {
                                    super.onFinally(jsonBean, Msg, isSuccess);
                                }
                            }, true, false);
                        } catch (Exception e) {

                        }
                    } else {
                        mContext.startActivity(new Intent(mContext, LoginActivity.class));
                    }
                }
            });

            holder.setOnClickListener(R.id.ll_zan, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (PreferencesUtils.getInt(mContext, SpParam.IS_LOGIN) == 1) {
                        try {
                            // Likes go through the Praise action; the response's getIsZan picks
                            // the icon and moves the praise count by one, e.g. 12 becomes 13 on a
                            // like and 11 on an unlike, before the row is rebound.
                            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
                            mRequest.add("action", "Praise");
                            mRequest.add("id", dataBean.getId());
                            mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID, "0"));

                            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<ZanBean>
                                    (mContext, true, ZanBean.class) {
                                @Override
                                public void doWork(ZanBean jsonBean, String Msg) {
                                    MallQuanListActivity.this.showToast(jsonBean.getMsg());
                                    int lCount = dataBean.getPraise();
                                    if (jsonBean.getData().getIsZan() == 0) {
                                        holder.setImageResource(R.id.iv_zan, R.mipmap.dianzan);
                                        lCount--;
                                        dataBean.setIsPraise(0);
                                    } else {
                                        holder.setImageResource(R.id.iv_zan, R.mipmap.yizan);
                                        lCount++;
                                        dataBean.setIsPraise(1);
                                    }
                                    dataBean.setPraise(lCount);
                                    notifyItemChanged(position);
                                }

                                @Override
                                public void onFinally(JSONObject jsonBean, String Msg, boolean isSuccess) {
                                    super.onFinally(jsonBean, Msg, isSuccess);
                                }
                            }, true, false);
                        } catch (Exception e) {

                        }
                    } else {
                        mContext.startActivity(new Intent(mContext, LoginActivity.class));
                    }
                }
            });

            holder.setOnClickListener(R.id.rl_video, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the video cover opens the same detail screen as tapping the row,
                    // with the same ID, choosePos and from extras.
                    bundle = new Bundle();
                    bundle.putString("ID", String.valueOf(mList.get(position).getId()));
                    bundle.putInt("choosePos", position);
                    bundle.putInt("from", 1);
                    startBundleActivity(MallQuanInfoActivity.class, bundle);
                }
            });

            tv_dongtai_zhiding.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Remembers the row for dongtaiZhiding. With Consts.isOpenFuWu set, the
                    // remaining count is fetched and the confirmation dialog shown; otherwise the
                    // pin request goes out straight away.
                    choosePos = position;
                    if (Consts.isOpenFuWu) {
                        getServiceCount();
                    } else {
                        dongtaiZhiding();
                    }
                }
            });
        }

        /**
         * Wraps each image URL as both thumbnail and full-size source, giving an empty grid when
         * the list is null, and makes a tap on the grid open the post's detail screen with the
         * same extras as a row tap.
         */
        private void initNineGridView(NineGridView nineGridView, List<String> imageList, final int position) {
            ArrayList<ImageInfo> imageInfo = new ArrayList<>();
            if (imageList != null) {
                for (String url : imageList) {
                    ImageInfo info = new ImageInfo();
                    info.setThumbnailUrl(url);
                    info.setBigImageUrl(url);
                    imageInfo.add(info);
                }
            }

            NineGridViewClickAdapter adapter = new NineGridViewClickAdapter(mContext, imageInfo, false, new NineGridViewClickAdapter.OnViewClickListener() {
                @Override
                public void nineClick() {
                    Bundle bundle = new Bundle();
                    bundle.putString("ID", String.valueOf(mList.get(position).getId()));
                    bundle.putInt("choosePos", position);
                    bundle.putInt("from", 1);
                    startBundleActivity(MallQuanInfoActivity.class, bundle);
                }
            });

            nineGridView.setAdapter(adapter);
        }
    }

    /**
     * Applies changes made on other screens to the loaded list. Apart from code 110, which reloads
     * page 1, the event data is read as an index into mList, so it must be a row position in the
     * current list; the patched rows are then notified.
     */
    @Override
    public void onEventBusCome(Event event) {
        super.onEventBusCome(event);
        int code = event.getCode();
        switch (code) {
            case 110:
                isLoading = true;
                index = 1;
                getData();
                break;
            case 111:
                // Codes 111 and 119 mark the author of the given row as followed or unfollowed
                // and, like the adapter's follow handlers, update every row by that author.
                choosePos = (int) event.getData();
                int uid = mList.get(choosePos).getUid();
                for (int i = 0; i < mList.size(); i++) {
                    if (uid == mList.get(i).getUid()) {
                        mList.get(i).setIsGuanZhu(1);
                    }
                }
                mallQuanListAdapter.notifyDataSetChanged();
                break;
            case 119:
                choosePos = (int) event.getData();
                uid = mList.get(choosePos).getUid();
                for (int i = 0; i < mList.size(); i++) {
                    if (uid == mList.get(i).getUid()) {
                        mList.get(i).setIsGuanZhu(0);
                    }
                }
                mallQuanListAdapter.notifyDataSetChanged();
                break;
            case 112:
                // Codes 112 and 118 add or remove one collect and set the collected flag; 113 and
                // 117 below do the same for likes.
                choosePos = (int) event.getData();
                int scCount = mList.get(choosePos).getScCount();
                scCount++;
                mList.get(choosePos).setScCount(scCount);
                mList.get(choosePos).setIssc(1);
                mallQuanListAdapter.notifyItemChanged(choosePos);
                break;
            case 118:
                choosePos = (int) event.getData();
                scCount = mList.get(choosePos).getScCount();
                scCount--;
                mList.get(choosePos).setScCount(scCount);
                mList.get(choosePos).setIssc(0);
                mallQuanListAdapter.notifyItemChanged(choosePos);
                break;
            case 113:
                choosePos = (int) event.getData();
                int zCount = mList.get(choosePos).getPraise();
                zCount++;
                mList.get(choosePos).setPraise(zCount);
                mList.get(choosePos).setIsPraise(1);
                mallQuanListAdapter.notifyItemChanged(choosePos);
                break;
            case 117:
                choosePos = (int) event.getData();
                zCount = mList.get(choosePos).getPraise();
                zCount--;
                mList.get(choosePos).setPraise(zCount);
                mList.get(choosePos).setIsPraise(0);
                mallQuanListAdapter.notifyItemChanged(choosePos);
                break;
            case 115:
                // Code 115 adds one view and 114 one comment to the given row; only that row is
                // rebound.
                int lookPos = (int) event.getData();
                int lookCount = mList.get(lookPos).getLooksCount();
                lookCount++;
                mList.get(lookPos).setLooksCount(lookCount);
                mallQuanListAdapter.notifyItemChanged(lookPos);
                break;
            case 114:
                choosePos = (int) event.getData();
                int pCount = mList.get(choosePos).getCommentCount();
                pCount++;
                mList.get(choosePos).setCommentCount(pCount);
                mallQuanListAdapter.notifyItemChanged(choosePos);
                Log.e("onEventBusCome", "评论成功" + pCount);
                break;
        }
    }

    /**
     * 查看服务次数
     */
    private void getServiceCount() {
        try {
            // Asks for the remaining count of service type 11 with the same signed parameters as
            // collecting, stores it, and only then builds the dialog, so the dialog shows the
            // count from this response.
            long time = new Date().getTime() / 1000L;
            String key = JiaMiUtils.getkey(String.valueOf(time), PreferencesUtils.getString(mContext, SpParam.APPID));
            JiaMiUtils.DESIV = JiaMiUtils.getiv(String.valueOf(time), PreferencesUtils.getString(mContext, SpParam.APPSECRET));
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.addHeader("appid", PreferencesUtils.getString(mContext, SpParam.APPID));
            mRequest.addHeader("appsecret", PreferencesUtils.getString(mContext, SpParam.APPSECRET));
            mRequest.add("timestamp", String.valueOf(time));
            mRequest.add("uid", DESUtil.encode2(key, PreferencesUtils.getString(mContext, SpParam.USER_ID)));
            mRequest.add("action", "MyServerLastCount");
            mRequest.add("Type", 11);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<MyServiceCountBean>
                    (mContext, true, MyServiceCountBean.class) {
                @Override
                public void doWork(MyServiceCountBean jsonBean, String Msg) {
                    dongtaiZhidingCount = jsonBean.getData().getCount();
                    initDongtaiDingDialog();
                }

                @Override
                public void onFinally(JSONObject jsonBean, String Msg, boolean isSuccess) {
                    super.onFinally(jsonBean, Msg, isSuccess);
                }
            }, true, false);
        } catch (Exception e) {

        }
    }

    //初始化动态置顶弹出框
    private void initDongtaiDingDialog() {
        // A new dialog is built on each call, replacing the earlier one in dongtaiDingZhiDialog;
        // tapping outside closes it.
        dongtaiDingZhiDialog = new FuWuDialog(mContext, R.style.Dialog, "即将使用", "帖子置顶服务", "当前服务次数剩余", dongtaiZhidingCount, dongtaiZhidingListener);
        dongtaiDingZhiDialog.setCanceledOnTouchOutside(true);
        dongtaiDingZhiDialog.show();
    }

    //帖子置顶
    private void dongtaiZhiding() {
        try {
            // Sends the pin request for the post at choosePos. UseCount is the amount chosen in
            // the dialog, or 1 when no dialog has been created, which is the path taken when
            // Consts.isOpenFuWu is false.
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "UpPost");
            mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID));
            mRequest.add("PostId", mList.get(choosePos).getId());
            mRequest.add("Type", 11);
            mRequest.add("UseCount", dongtaiDingZhiDialog != null ? dongtaiDingZhiDialog.getPoint() : 1);

            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>
                    (mContext, true, EmptyBean.class) {
                @Override
                public void doWork(EmptyBean jsonBean, String Msg) {
                    showToast(jsonBean.getMsg());
                    // On success the local count drops by one, never below zero, and the post's
                    // IsTop flag is flipped, so its pin button rebinds as pinned or pinnable.
                    if (dongtaiZhidingCount > 0) {
                        dongtaiZhidingCount--;
                    }
                    if (mList.get(choosePos).getIsTop() == 0) {
                        mList.get(choosePos).setIsTop(1);
                    } else {
                        mList.get(choosePos).setIsTop(0);
                    }
                    mallQuanListAdapter.setData(mList);
                    mallQuanListAdapter.notifyDataSetChanged();
                }

                @Override
                public void onFinally(JSONObject jsonBean, String Msg, boolean isSuccess) {
                    super.onFinally(jsonBean, Msg, isSuccess);
                }
            }, true, true);
        } catch (Exception e) {

        }
    }

    /**
     * Handles the dialog buttons. Confirming with no uses left closes the dialog and opens
     * MyTuiGuangActivity instead of pinning. With uses left, a chosen amount of 0 shows a prompt
     * and keeps the dialog open; any other amount closes it and sends the pin request with that
     * amount.
     */
    private View.OnClickListener dongtaiZhidingListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_dialog_cancel:
                    if (dongtaiDingZhiDialog != null) {
                        dongtaiDingZhiDialog.dismiss();
                    }
                    break;
                case R.id.tv_dialog_sure:
                    if (dongtaiZhidingCount <= 0) {
                        if (dongtaiDingZhiDialog != null) {
                            dongtaiDingZhiDialog.dismiss();
                        }
                        startActivity(MyTuiGuangActivity.class);
                    } else {
                        if (dongtaiDingZhiDialog.getPoint() == 0) {
                            showToast("请选择使用天数");
                            return;
                        }
                        if (dongtaiDingZhiDialog != null) {
                            dongtaiDingZhiDialog.dismiss();
                        }
                        dongtaiZhiding();
                    }
                    break;
            }
        }
    };

}

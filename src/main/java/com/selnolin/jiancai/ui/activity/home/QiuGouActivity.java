/*
 * Shows a paged list of purchase-request posts and lets the user narrow it by search keyword, a
 * two-level category and a province/city/county region. Each filter panel loads its choices over
 * HTTP, and a tap on a final choice resets the page number and calls getData, which sends every
 * current filter with action "GongQiuList". Pull-to-refresh and load-more share the index,
 * isLoadMore and isHaveMore fields with getData's callbacks, which use them to decide whether a
 * response replaces or extends mList. Province and category choices load in chains: each response
 * picks a default row and fetches the level below it. EventBus events and results from the search
 * and publish screens re-run initData or patch rows of mList in place.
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
import com.selnolin.jiancai.bean.Event;
import com.selnolin.jiancai.bean.GetAreaListBean;
import com.selnolin.jiancai.bean.GetCityListBean;
import com.selnolin.jiancai.bean.GetProListBean;
import com.selnolin.jiancai.bean.QiuGouListBean;
import com.selnolin.jiancai.bean.TypeOneListBean;
import com.selnolin.jiancai.bean.TypeTwoListBean;
import com.selnolin.jiancai.common.Consts;
import com.selnolin.jiancai.common.HttpIP;
import com.selnolin.jiancai.common.SpParam;
import com.selnolin.jiancai.nohttp.CallServer;
import com.selnolin.jiancai.nohttp.CustomHttpListener;
import com.selnolin.jiancai.ui.activity.login.LoginActivity;
import com.selnolin.jiancai.ui.adapter.GetAreaAdapter;
import com.selnolin.jiancai.ui.adapter.GetCityAdapter;
import com.selnolin.jiancai.ui.adapter.GetProAdapter;
import com.selnolin.jiancai.ui.adapter.GongQiuAdapter;
import com.selnolin.jiancai.ui.adapter.TypeOneAdapter;
import com.selnolin.jiancai.ui.adapter.TypeTwoAdapter;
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

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Uses mContext, mRequest, startBundleActivity, startActivity and showToast from BaseActivity,
 * since none of them is declared here.
 */
public class QiuGouActivity extends BaseActivity {

    private View viewBg;
    private ImageView ivBack;
    /**
     * llChoose is the overlay that holds both filter panels, and resetView hides it; llNo is the
     * empty-state view that onFinally shows in place of the list.
     */
    private LinearLayout llChoose, llKeyword, llType, llAddress, llData, llNo;
    private LinearLayout llChooseType, llChooseAddress;
    private TextView tvKeyword, tvFabu, tvType, tvAddress;
    private RecyclerView rvInfo, rvType, rvType2, rvPro, rvCity, rvArea;
    private TextView tvTypeAll;
    private ImageView ivType, ivAddress;
    private SmartRefreshLayout refreshLayout;  // 刷新控件

    /**
     * Flipped on each tap of the matching header; a value of true after the flip opens that panel,
     * and false closes it.
     */
    private boolean isChooseType, isChooseAddress;

    /**
     * Replaced on every rotation call, so it only ever refers to the most recent arrow animation.
     */
    private ObjectAnimator objectAnimator;// 动画对象
    /**
     * Reused for both screens launched for a result in onClick.
     */
    private Intent intent;

    private List<TypeOneListBean.DataBean> typeOneList;
    private TypeOneAdapter typeOneAdapter;
    /**
     * "0" is the initial id; getData only sends it as ClassId once isChooseClass has become 1.
     */
    private String typeOneId = "0", typeOneName;

    private List<TypeTwoListBean.DataBean> typeTwoList;// 需求类型二级
    private TypeTwoAdapter typeTwoAdapter;
    /**
     * "0" here means the whole first-level category: tv_type_all sets it back to "0" before
     * querying.
     */
    private String typeTwoId = "0", typeTwoName;

    private List<GetProListBean.DataBean> proList;// 省份列表
    private GetProAdapter getProAdapter;
    /**
     * Empty strings mean no province; these names, not the ids, are sent as "sheng".
     */
    private String proName = "", proId = "";

    private List<GetCityListBean.DataBean> cityList;// 城市列表
    private GetCityAdapter getCityAdapter;
    private String cityName = "", cityId = "";

    private List<GetAreaListBean.DataBean> areaList;// 区县列表
    private GetAreaAdapter getAreaAdapter;
    private String areaName = "", areaId = "";
    private boolean isLoading = true;// 是否进入加载
    /**
     * Kept as an int flag; the region click handlers set it to 1 and no code shown sets it back to
     * 0, so after the first region tap getData always sends the region names, even when they are
     * empty for "all".
     */
    private int isChooseArea = 0;// 是否选择了地区
    /**
     * Works like isChooseArea, for ClassId and ChildClassid.
     */
    private int isChooseClass = 0;// 是否选择了类型

    private List<QiuGouListBean.DataBean> mList;
    private GongQiuAdapter qiuGouAdapter;
    /**
     * 1-based page number sent as "index"; every new query resets it to 1 and load-more raises it.
     */
    private int index = 1;
    /**
     * isLoadMore marks the pending request as an append and is cleared in onFinally; isHaveMore
     * turns false after an empty page, which stops load-more from advancing index.
     */
    private boolean isLoadMore = false, isHaveMore = true;// 是否加载更多
    /**
     * Request codes for startActivityForResult, matched again in onActivityResult.
     */
    private static final int SEARCH = 1, FABU = 2;
    /**
     * Set from SearchActivity's result and sent with every list request.
     */
    private String keyword = "";
    /**
     * Last row index received with events 111 or 119.
     */
    int position = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_qiu_gou;
    }

    @Override
    protected boolean isRegisterEventBus() {
        // Returning true opts this screen into event delivery, which the Event and onEventBusCome
        // handlers below depend on.
        return true;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        llKeyword = (LinearLayout) findViewById(R.id.ll_keyword);
        tvKeyword = (TextView) findViewById(R.id.tv_keyword);
        tvFabu = (TextView) findViewById(R.id.tv_fabu);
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
        llChooseType = (LinearLayout) findViewById(R.id.ll_choose_type);
        // The first-level category list is bound to the view with id rv_status.
        rvType = (RecyclerView) findViewById(R.id.rv_status);
        tvTypeAll = (TextView) findViewById(R.id.tv_type_all);
        rvType2 = (RecyclerView) findViewById(R.id.rv_type2);
        llChooseAddress = (LinearLayout) findViewById(R.id.ll_choose_address);
        rvPro = (RecyclerView) findViewById(R.id.rv_pro);
        rvCity = (RecyclerView) findViewById(R.id.rv_city);
        rvArea = (RecyclerView) findViewById(R.id.rv_area);
        viewBg = (View) findViewById(R.id.view_bg);

        // 一级类型列表
        typeOneList = new ArrayList<>();
        LinearLayoutManager llManager1 = new LinearLayoutManager(mContext);
        llManager1.setOrientation(LinearLayoutManager.VERTICAL);
        rvType.setLayoutManager(llManager1);
        typeOneAdapter = new TypeOneAdapter(mContext, R.layout.item_type, typeOneList);
        rvType.setAdapter(typeOneAdapter);
        // A first-level tap only highlights the row, stores its id and name, and loads its
        // children; the query and the tvType title wait for a second-level row or "all".
        typeOneAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                isChooseClass = 1;
                // All check flags are cleared before one is set, so exactly one row stays
                // highlighted.
                for (int i = 0; i < typeOneList.size(); i++) {
                    typeOneList.get(i).setCheck(false);
                }
                typeOneList.get(position).setCheck(true);
                typeOneId = String.valueOf(typeOneList.get(position).getId());
                typeOneName = typeOneList.get(position).getName();
                typeOneAdapter.setData(typeOneList);
                typeOneAdapter.notifyDataSetChanged();
                // Its response replaces typeTwoList, so the grid shows only this parent's
                // children.
                getType2(typeOneId);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        // 二级类型列表
        typeTwoList = new ArrayList<>();
        // Second-level categories are laid out three per row.
        GridLayoutManager llManager2 = new GridLayoutManager(mContext, 3);
        // GridLayoutManager extends LinearLayoutManager, so the inherited VERTICAL constant
        // applies.
        llManager2.setOrientation(LinearLayoutManager.VERTICAL);
        rvType2.setLayoutManager(llManager2);
        typeTwoAdapter = new TypeTwoAdapter(mContext, R.layout.item_type2, typeTwoList);
        rvType2.setAdapter(typeTwoAdapter);
        // A second-level tap closes the overlay, shows the chosen name in the header and reloads
        // page 1 filtered by both category ids.
        typeTwoAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                isChooseClass = 1;
                resetView();
                typeTwoId = typeTwoList.get(position).getId();
                typeTwoName = typeTwoList.get(position).getName();
                tvType.setText(typeTwoName);
                // isLoadMore is still false here, so getData's response replaces the list rather
                // than appending to it.
                index = 1;
                getData();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        // 省列表
        proList = new ArrayList<>();
        LinearLayoutManager llManager3 = new LinearLayoutManager(mContext);
        llManager3.setOrientation(LinearLayoutManager.VERTICAL);
        rvPro.setLayoutManager(llManager3);
        getProAdapter = new GetProAdapter(mContext, R.layout.item_pro, proList);
        rvPro.setAdapter(getProAdapter);
        // Row 0 of the province list acts as the nationwide entry. For example, tapping row 0
        // clears every region field, shows "全国" and queries at once; tapping row 3 stores that
        // province and loads its cities, leaving the panel open.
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
                if (position > 0) {
                    proName = proList.get(position).getProvince_name();
                    proId = String.valueOf(proList.get(position).getProvince_id());
                    // Both lists are shown again because choosing row 0 hid them.
                    rvCity.setVisibility(View.VISIBLE);
                    rvArea.setVisibility(View.VISIBLE);
                    isLoading = true;
                    // getCity reads the proId set just above; its response highlights city row 1
                    // and loads that city's counties.
                    getCity();
                } else {
                    proName = "";
                    cityName = "";
                    areaName = "";
                    proId = "";
                    cityId = "";
                    areaId = "";
                    resetView();
                    // INVISIBLE, unlike GONE, keeps the lists' space in the layout, so the
                    // province column does not shift.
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

        // 市列表
        cityList = new ArrayList<>();
        LinearLayoutManager llManager4 = new LinearLayoutManager(mContext);
        llManager4.setOrientation(LinearLayoutManager.VERTICAL);
        rvCity.setLayoutManager(llManager4);
        getCityAdapter = new GetCityAdapter(mContext, R.layout.item_city, cityList);
        rvCity.setAdapter(getCityAdapter);
        // Same pattern one level down: row 0 means the whole province and queries at once, while
        // any other row loads its counties and keeps the panel open.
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
                    // cityId is passed explicitly because getArea takes the parent id as its
                    // argument.
                    getArea(cityId);
                } else {
                    cityName = "";
                    areaName = "";
                    resetView();
                    rvArea.setVisibility(View.INVISIBLE);
                    // With no city chosen, the header falls back to the province name.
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

        // 区县列表
        areaList = new ArrayList<>();
        LinearLayoutManager llManager5 = new LinearLayoutManager(mContext);
        llManager5.setOrientation(LinearLayoutManager.VERTICAL);
        rvArea.setLayoutManager(llManager5);
        getAreaAdapter = new GetAreaAdapter(mContext, R.layout.item_area, areaList);
        rvArea.setAdapter(getAreaAdapter);
        // A county tap always ends the choice: it sets the header text, closes the panel and
        // reloads page 1. Row 0 means the whole city, so the header falls back to cityName.
        getAreaAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                isChooseArea = 1;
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

        // 求购信息列表
        mList = new ArrayList<>();
        LinearLayoutManager llManager6 = new LinearLayoutManager(mContext);
        llManager6.setOrientation(LinearLayoutManager.VERTICAL);
        rvInfo.setLayoutManager(llManager6);
        // The adapter is built on mList itself, and getData and the event handlers mutate that
        // same list before notifying it.
        qiuGouAdapter = new GongQiuAdapter(mContext, R.layout.item_qiu_gou, mList);
        rvInfo.setAdapter(qiuGouAdapter);

        // Opens the detail screen with the post id and its row index as "choosePos"; events 111,
        // 119 and 121 below also read an int row index from their event data to address mList.
        qiuGouAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Bundle bundle = new Bundle();
                bundle.putString("ID", mList.get(position).getId());
                bundle.putInt("choosePos", position);
                startBundleActivity(QiuGouInfoActivity.class, bundle);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        // Must run after refreshLayout has been bound above.
        setPullRefresher();

        // All these views route to onClick, which dispatches on the view id.
        ivBack.setOnClickListener(this);
        llKeyword.setOnClickListener(this);
        tvFabu.setOnClickListener(this);
        llType.setOnClickListener(this);
        llAddress.setOnClickListener(this);
        viewBg.setOnClickListener(this);
        tvTypeAll.setOnClickListener(this);
    }

    /****** refresh ******/
    private void setPullRefresher() {
        refreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
        refreshLayout.setRefreshFooter(new ClassicsFooter(mContext));

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Set before the request so that doWork appends the page and onFinally ends the
                // load-more animation.
                isLoadMore = true;
                // After an empty page, index is not advanced, so the same page is asked for again.
                // For example, page 3 comes back empty, isHaveMore becomes false, and the next
                // pull requests page 3 again; if it now has rows, isHaveMore turns true.
                if (isHaveMore) {
                    index++;
                }
                getData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A refresh restarts at page 1; isLoadMore stays false, so the list is replaced.
                index = 1;
                getData();
            }
        });
    }

    @Override
    public void initData() {
        // The three requests are issued one after another, and each callback touches only its own
        // list. The defaults picked by the getPro and getType1 callbacks affect the list query
        // only after isChooseArea or isChooseClass becomes 1.
        getPro();
        getType1();
        getData();
    }

    // 获取省列表
    private void getPro() {
        // Any exception while building or queuing the request is caught and dropped, leaving the
        // list as it was.
        try {
            // Every request overwrites the shared mRequest field; the "action" parameter selects
            // the server operation.
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "province");
            CallServer.getRequestInstance().add(mContext, 0, mRequest,
                    new CustomHttpListener<GetProListBean>(mContext, true, GetProListBean.class) {
                        @Override
                        public void doWork(GetProListBean bean, String info) {
                            // The list is cleared and refilled in place because the adapter holds
                            // this same list instance.
                            proList.clear();
                            proList.addAll(bean.getData());
                            for (int i = 0; i < proList.size(); i++) {
                                proList.get(i).setCheck(false);
                            }
                            // Needs more than one row because row 0 is the nationwide entry; row
                            // 1, the first real province, becomes the default and its cities are
                            // fetched. With one row or none, nothing is selected and no city
                            // request follows.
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
                        public void onFinally(JSONObject response, String info, boolean isSuccess) {
                            super.onFinally(response, info, isSuccess);
                        }
                    }, true, false);
        } catch (Exception e) {

        }
    }

    // 获取市列表
    private void getCity() {
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            // The parent province is identified by proId under the key "id".
            mRequest.add("action", "city");
            mRequest.add("id", proId);
            CallServer.getRequestInstance().add(mContext, 0, mRequest,
                    new CustomHttpListener<GetCityListBean>(mContext, true, GetCityListBean.class) {
                        @Override
                        public void doWork(GetCityListBean bean, String info) {
                            cityList.clear();
                            cityList.addAll(bean.getData());
                            for (int i = 0; i < cityList.size(); i++) {
                                cityList.get(i).setCheck(false);
                            }
                            // Row 0 is the "whole province" entry, so row 1 becomes the default,
                            // and its id goes straight to getArea.
                            if (cityList.size() > 1) {
                                cityList.get(1).setCheck(true);
                                cityName = cityList.get(1).getCity_name();
                                getCityAdapter.setData(cityList);
                                getCityAdapter.notifyDataSetChanged();
                                getArea(String.valueOf(cityList.get(1).getCity_id()));
                            }
                        }

                        @Override
                        public void onFinally(JSONObject response, String info, boolean isSuccess) {
                            super.onFinally(response, info, isSuccess);
                        }
                    }, true, false);
        } catch (Exception e) {

        }
    }

    // 获取区县列表
    private void getArea(String s) {
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "county");
            mRequest.add("id", s);
            CallServer.getRequestInstance().add(mContext, 0, mRequest,
                    new CustomHttpListener<GetAreaListBean>(mContext, true, GetAreaListBean.class) {
                        @Override
                        public void doWork(GetAreaListBean bean, String info) {
                            // Counties are replaced without a default selection; the user must tap
                            // one to run the query.
                            areaList.clear();
                            areaList.addAll(bean.getData());
                            getAreaAdapter.setData(areaList);
                            getAreaAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onFinally(JSONObject response, String info, boolean isSuccess) {
                            super.onFinally(response, info, isSuccess);
                        }
                    }, true, false);
        } catch (Exception e) {

        }
    }

    // 获取供求类型
    private void getType1() {
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "ProClassFist");
            CallServer.getRequestInstance().add(mContext, 0, mRequest,
                    new CustomHttpListener<TypeOneListBean>(mContext, true, TypeOneListBean.class) {
                        @Override
                        public void doWork(TypeOneListBean bean, String info) {
                            typeOneList.clear();
                            typeOneList.addAll(bean.getData());
                            for (int i = 0; i < typeOneList.size(); i++) {
                                typeOneList.get(i).setCheck(false);
                            }
                            // Unlike the region lists, the category list has no "all" row 0 here,
                            // so row 0 itself is the default and its children are loaded.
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
                        public void onFinally(JSONObject response, String info, boolean isSuccess) {
                            super.onFinally(response, info, isSuccess);
                        }
                    }, true, false);
        } catch (Exception e) {

        }
    }

    // 根据id获取供求分类
    private void getType2(String id) {
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "ProClassTwo");
            // The parent category id is sent under the key "Fid".
            mRequest.add("Fid", id);
            CallServer.getRequestInstance().add(mContext, 0, mRequest,
                    new CustomHttpListener<TypeTwoListBean>(mContext, true, TypeTwoListBean.class) {
                        @Override
                        public void doWork(TypeTwoListBean bean, String info) {
                            typeTwoList.clear();
                            typeTwoList.addAll(bean.getData());
                            typeTwoAdapter.setData(typeTwoList);
                            typeTwoAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onFinally(JSONObject response, String info, boolean isSuccess) {
                            super.onFinally(response, info, isSuccess);
                        }
                    }, true, false);
        } catch (Exception e) {

        }
    }

    // 获取求购信息
    private void getData() {
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "GongQiuList");
            mRequest.add("index", index + "");
            mRequest.add("keyword", keyword);// 搜索字段
            // The stored user id is used, or "0" when none is saved.
            mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID, "0"));
            mRequest.add("type", "0");
            // Region names go out only after a region row has been tapped, so the first load is
            // not narrowed by the province and city that getPro and getCity picked automatically.
            if (isChooseArea == 1) {
                mRequest.add("sheng", proName);
                mRequest.add("city", cityName);
                mRequest.add("xian", areaName);
            } else {
                mRequest.add("sheng", "");
                mRequest.add("city", "");
                mRequest.add("xian", "");
            }
            // Both category ids fall back to "0" until the user makes a category choice.
            if (isChooseClass == 1) {
                mRequest.add("ClassId", typeOneId);
                mRequest.add("ChildClassid", typeTwoId);
            } else {
                mRequest.add("ClassId", "0");
                mRequest.add("ChildClassid", "0");
            }
            CallServer.getRequestInstance().add(mContext, 0, mRequest,
                    new CustomHttpListener<QiuGouListBean>(mContext, true, QiuGouListBean.class) {
                        @Override
                        public void doWork(QiuGouListBean bean, String info) {
                            // Append branch for load-more: the new page goes after the rows
                            // already shown.
                            if (isLoadMore) {
                                List<QiuGouListBean.DataBean> pList = new ArrayList<>();
                                pList.addAll(bean.getData());
                                // An empty page marks the end; isHaveMore=false stops onLoadMore
                                // from advancing index.
                                if (pList.size() == 0) {
                                    isHaveMore = false;
                                    showToast("没有更多数据了");
                                } else {
                                    isHaveMore = true;
                                    // Only the new range is announced; for example, 20 rows plus
                                    // 10 new ones gives pos 20 and a count of 10.
                                    int pos = mList.size();
                                    mList.addAll(pos, pList);
                                    qiuGouAdapter.setData(mList);
                                    qiuGouAdapter.notifyItemRangeInserted(pos, pList.size());
                                }
                            } else {
                                // Replace branch for page 1; resetting isHaveMore lets load-more
                                // work again after a refresh or a new filter.
                                isHaveMore = true;
                                if (mList.size() > 0) {
                                    mList.clear();
                                }
                                mList.addAll(bean.getData());
                                qiuGouAdapter.setData(mList);
                                qiuGouAdapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onFinally(JSONObject response, String info, boolean isSuccess) {
                            super.onFinally(response, info, isSuccess);
                            // A failed load-more rolls the page back so that the next pull asks
                            // for it again: index goes from 2 to 3, the request fails, and index
                            // returns to 2. The isHaveMore check matches onLoadMore, which did not
                            // advance index when it was false.
                            if (isLoadMore) {
                                if (!isSuccess && isHaveMore && index > 1) {
                                    index--;
                                }
                                // Ends whichever animation matches the request type: load-more or
                                // refresh.
                                refreshLayout.finishLoadMore();
                            } else {
                                refreshLayout.finishRefresh();
                            }
                            // Cleared after every response, so the next filter query replaces the
                            // list instead of appending.
                            isLoadMore = false;
                            // When the list is empty, the refresh layout is hidden along with it,
                            // so pull gestures are unavailable until another query fills the list.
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_keyword:
                // The current keyword is passed in; onActivityResult reads the new one from
                // "keyword" when the result code is 2.
                intent = new Intent(mContext, SearchActivity.class);
                intent.putExtra("KEYWORD", keyword);
                startActivityForResult(intent, SEARCH);
                break;
            case R.id.tv_fabu:
                // Publishing requires IS_LOGIN == 1; otherwise LoginActivity is started without a
                // result, so returning from it does not reload this list.
                if (PreferencesUtils.getInt(mContext, SpParam.IS_LOGIN) == 1) {
                    intent = new Intent(mContext, FaBuQiuGouActivity.class);
                    startActivityForResult(intent, FABU);
                } else {
                    startActivity(LoginActivity.class);
                }
                break;
            case R.id.ll_type:
                // Both panels are closed first, so at most one panel is open after the toggle.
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
            // "all" queries the whole first-level category: ChildClassid goes out as "0" and the
            // header shows the first-level name.
            case R.id.tv_type_all:
                isChooseClass = 1;
                resetView();
                typeTwoId = "0";
                typeTwoName = "";
                tvType.setText(typeOneName);
                index = 1;
                getData();
                break;
            // Tapping the dimmed background closes the panels without running a query.
            case R.id.view_bg:
                resetView();
                break;
        }
    }

    /**
     * Closes the overlay and both panels, restores both header colours and turns both arrows back
     * to 0°. It leaves isChooseType and isChooseAddress as they are.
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

    // 创建动画效果
    private void rotation(ImageView iv, int cmd) {
        if (cmd == 1) {
            objectAnimator = ObjectAnimator.ofFloat(iv, "rotation", 180F);
        } else {
            objectAnimator = ObjectAnimator.ofFloat(iv, "rotation", 0F);
        }
        objectAnimator.setDuration(300);
        objectAnimator.start();
    }

    /**
     * Runs on the main thread, so it can update the views and the adapter directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(Event event) {
        switch (event.getCode()) {
            // Codes 0 and 9 reload everything: page 1 of the list plus the region and category
            // lists, which also resets their default highlights.
            case 0:
            case 9:
                index = 1;
                initData();
                break;
            // The event data is a row index in mList; every row whose uid matches that row's uid
            // is marked with IsGuanZhu 1. For example, if rows 2 and 5 share a uid and the event
            // carries 2, both rows change.
            case 111:// 关注属性改变
                position = (int) event.getData();
                for (int i = 0; i < mList.size(); i++) {
                    if (mList.get(position).getUid().equals(mList.get(i).getUid())) {
                        mList.get(i).setIsGuanZhu(1);
                    }
                }
                qiuGouAdapter.notifyDataSetChanged();
                break;
            // Same uid match as code 111, setting IsGuanZhu back to 0.
            case 119:// 取消关注属性改变
                position = (int) event.getData();
                for (int i = 0; i < mList.size(); i++) {
                    if (mList.get(position).getUid().equals(mList.get(i).getUid())) {
                        mList.get(i).setIsGuanZhu(0);
                    }
                }
                qiuGouAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 2 from either screen triggers a reload; any other result code is
        // ignored.
        if (resultCode == 2) {
            switch (requestCode) {
                case SEARCH:
                    // The new keyword is kept for all later queries, including refresh and
                    // load-more, until another search result replaces it.
                    keyword = data.getStringExtra("keyword");
                    tvKeyword.setText(keyword);
                    index = 1;
                    initData();
                    break;
                case FABU:
                    index = 1;
                    initData();
                    break;
            }
        }
    }

    @Override
    public void onEventBusCome(Event event) {
        super.onEventBusCome(event);
        switch (event.getCode()) {
            case 121:// 浏览次数加一
                // LooksCount is stored as a string, so it is parsed, incremented and stored back:
                // "7" becomes 8 and then "8". Only that one row is redrawn.
                int pos = (int) event.getData();
                int look = Integer.parseInt(mList.get(pos).getLooksCount()) + 1;
                mList.get(pos).setLooksCount(String.valueOf(look));
                qiuGouAdapter.notifyItemChanged(pos);
                break;
        }
    }

}

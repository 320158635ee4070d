/*
 * Shows a paged three-column grid of brand shops that can be filtered by a province/city/county
 * picker and a two-level category picker, with every request sent as a POST to one endpoint and
 * told apart by its "action" parameter. initView wires the lists and their click handlers, and
 * initData then loads provinces, first-level categories and the first page. Picker taps write
 * shared filter fields (names, ids and the isChooseArea/isChooseClass flags), which getData reads
 * when it builds its request. Paging state (index, isLoadMore, isHaveMore) is shared between the
 * refresh listener and getData's callbacks. Picking a province cascades to getCity and then to
 * getArea, and resetView closes the drop-down overlay.
 */
package com.selnolin.jiancai.ui.activity.home;

import android.animation.ObjectAnimator;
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
import com.selnolin.jiancai.bean.GetAreaListBean;
import com.selnolin.jiancai.bean.GetCityListBean;
import com.selnolin.jiancai.bean.GetProListBean;
import com.selnolin.jiancai.bean.PinPaiListBean;
import com.selnolin.jiancai.bean.TypeOneListBean;
import com.selnolin.jiancai.bean.TypeTwoListBean;
import com.selnolin.jiancai.common.Consts;
import com.selnolin.jiancai.common.HttpIP;
import com.selnolin.jiancai.nohttp.CallServer;
import com.selnolin.jiancai.nohttp.CustomHttpListener;
import com.selnolin.jiancai.ui.activity.mall.ShopActivity;
import com.selnolin.jiancai.ui.adapter.GetAreaAdapter;
import com.selnolin.jiancai.ui.adapter.GetCityAdapter;
import com.selnolin.jiancai.ui.adapter.GetProAdapter;
import com.selnolin.jiancai.ui.adapter.PinPaiAdapter;
import com.selnolin.jiancai.ui.adapter.TypeOneAdapter;
import com.selnolin.jiancai.ui.adapter.TypeTwoAdapter;
import com.selnolin.jiancai.utils.LogUtils;
import com.selnolin.jiancai.views.GridDividerItemDecoration;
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

public class PinPaiMallActivity extends BaseActivity {
    private ImageView ivBack;
    private ImageView ivType, ivAddress;
    private TextView tvType, tvAddress;
    private RecyclerView rvInfo;
    private LinearLayout llNo, llChoose, llChooseType, llType, llAddress, llData, llChooseAddress;
    private RecyclerView rvArea, rvCity, rvPro, rvType, rvType2;//县，市，省，一级类别，二级类别
    private TypeOneAdapter typeOneAdapter;//一级类别adapter
    private List<TypeOneListBean.DataBean> typeOneList;//一级类别list
    private TypeTwoAdapter typeTwoAdapter;//二级类别adapter
    private List<TypeTwoListBean.DataBean> typeTwoList;//二级类别list
    private PinPaiAdapter pinPaiAdapter;//信息adapter
    private List<PinPaiListBean.DataBean> mList;//信息list
    private TextView tvTypeAll;//全部
    private SmartRefreshLayout refreshLayout;
    private GetProAdapter getProAdapter;//省adapter
    private GetCityAdapter getCityAdapter;//市adapter
    private GetAreaAdapter getAreaAdapter;//县adapter
    private List<GetProListBean.DataBean> proList;//省list
    private List<GetCityListBean.DataBean> cityList;//市list
    private List<GetAreaListBean.DataBean> areaList;//县list
    private View viewBg;
    /**
     * Each flag is inverted on every tap of its header in onClick; true opens the matching panel
     * and false hides it. resetView does not touch these flags.
     */
    private boolean isChooseAddress, isChooseType;
    private ObjectAnimator objectAnimator;//旋转动画
    private Bundle bundle;
    private int areaId;
    /**
     * Province handed in by the launching screen. The "全国" label becomes "" so that no province
     * filter is sent. getData uses it only while isChooseArea is still 0.
     */
    private String intentProName = "";//区域点击入参
    private String proName = "", proId = "";//省名称、ID
    private String cityName = "", cityId = "";//市名称、ID
    private String areaName = "";//区县名称
    /**
     * "0" is also what getData sends for Type and ChildType when no category has been chosen.
     * typeTwoId goes back to "0" whenever the first level changes or "all" is tapped, so a child
     * id from another parent is never sent with a new parent.
     */
    private String typeOneId = "0", typeTwoId = "0", typeOneName, typeTwoName;

    /**
     * One-based page number sent as "index". Every new filter sets it to 1, and onLoadMore raises
     * it.
     */
    private int index = 1;
    /**
     * isLoadMore is set by onLoadMore and cleared in getData's onFinally. isHaveMore turns false
     * after an empty page, which stops index from advancing.
     */
    private boolean isLoadMore = false, isHaveMore = true;
    /**
     * Both start at 0 and are set to 1 by the picker handlers; nothing in this class sets them
     * back to 0. Once 1, getData sends the picker values instead of the values passed in by the
     * caller or the defaults.
     */
    private int isChooseArea = 0, isChooseClass = 0;

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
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
        rvType = (RecyclerView) findViewById(R.id.rv_status);
        tvTypeAll = (TextView) findViewById(R.id.tv_type_all);
        rvType2 = (RecyclerView) findViewById(R.id.rv_type2);
        llChooseAddress = (LinearLayout) findViewById(R.id.ll_choose_address);
        rvPro = (RecyclerView) findViewById(R.id.rv_pro);
        rvCity = (RecyclerView) findViewById(R.id.rv_city);
        rvArea = (RecyclerView) findViewById(R.id.rv_area);
        viewBg = findViewById(R.id.view_bg);

        // The launching bundle must carry "PRO": a missing value would make the equals call below
        // throw.
        bundle = getBundle();
        areaId = bundle.getInt("ID");
        intentProName = bundle.getString("PRO");
        if (intentProName.equals("全国")) {
            intentProName = "";
            tvAddress.setText("全国");
        } else {
            tvAddress.setText(intentProName);
        }

        changeTitle("品牌馆");

        //一级分类列表
        typeOneList = new ArrayList<>();
        LinearLayoutManager manager0 = new LinearLayoutManager(mContext);
        manager0.setOrientation(LinearLayoutManager.VERTICAL);
        rvType.setLayoutManager(manager0);
        typeOneAdapter = new TypeOneAdapter(mContext, R.layout.item_type, typeOneList);
        rvType.setAdapter(typeOneAdapter);
        typeOneAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Moves the check mark to the tapped row only and starts loading its second-level
                // list. The brand list is not refetched here; that happens when a second-level
                // item or "all" is tapped, or on the next refresh, which would then send the new
                // typeOneId with ChildType "0".
                isChooseClass = 1;
                for (int i = 0; i < typeOneList.size(); i++) {
                    typeOneList.get(i).setCheck(false);
                }
                typeOneList.get(position).setCheck(true);
                typeOneId = String.valueOf(typeOneList.get(position).getId());
                typeOneName = typeOneList.get(position).getName();
                typeTwoId = "0";
                typeOneAdapter.setData(typeOneList);
                typeOneAdapter.notifyDataSetChanged();
                getType2(typeOneId);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        //二级分类列表
        typeTwoList = new ArrayList<>();
        GridLayoutManager manager1 = new GridLayoutManager(mContext, 3);
        manager1.setOrientation(GridLayoutManager.VERTICAL);
        rvType2.setLayoutManager(manager1);
        typeTwoAdapter = new TypeTwoAdapter(mContext, R.layout.item_type2, typeTwoList);
        rvType2.setAdapter(typeTwoAdapter);
        typeTwoAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Closes the panel, puts the chosen name in the header and restarts paging at page
                // 1 so the new filter replaces the list.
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

        //省的列表
        proList = new ArrayList<>();
        LinearLayoutManager manager4 = new LinearLayoutManager(mContext);
        manager4.setOrientation(LinearLayoutManager.VERTICAL);
        rvPro.setLayoutManager(manager4);
        getProAdapter = new GetProAdapter(mContext, R.layout.item_pro, proList);
        rvPro.setAdapter(getProAdapter);
        getProAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Row 0 is handled as the whole-country entry: it clears every area name and hides
                // the city and county columns. Any other row loads its cities. That load
                // preselects a city and then loads counties, but it does not refetch brands.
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
                    rvCity.setVisibility(View.VISIBLE);
                    rvArea.setVisibility(View.VISIBLE);
                    getCity();
                } else {
                    // Clearing all three names makes getData send empty sheng, city and xian,
                    // because isChooseArea is now 1.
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

        //市的列表
        cityList = new ArrayList<>();
        LinearLayoutManager manager5 = new LinearLayoutManager(mContext);
        manager5.setOrientation(LinearLayoutManager.VERTICAL);
        rvCity.setLayoutManager(manager5);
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
                // Row 0 here means the whole of the chosen province: the county column hides, the
                // header falls back to proName, and the brands are refetched with only the
                // province filter.
                if (position > 0) {
                    cityName = cityList.get(position).getCity_name();
                    cityId = String.valueOf(cityList.get(position).getCity_id());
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

        //县的列表
        areaList = new ArrayList<>();
        LinearLayoutManager manager6 = new LinearLayoutManager(mContext);
        manager6.setOrientation(LinearLayoutManager.VERTICAL);
        rvArea.setLayoutManager(manager6);
        getAreaAdapter = new GetAreaAdapter(mContext, R.layout.item_area, areaList);
        rvArea.setAdapter(getAreaAdapter);
        getAreaAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                isChooseArea = 1;
                // Row 0 means the whole city, so areaName is emptied and the header shows
                // cityName. Every county tap closes the panel and refetches from page 1.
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

        //信息列表
        mList = new ArrayList<>();
        GridLayoutManager manager = new GridLayoutManager(mContext, 3);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        rvInfo.setLayoutManager(manager);
        rvInfo.addItemDecoration(new GridDividerItemDecoration(1, getResources().getColor(R.color.divider)));
        pinPaiAdapter = new PinPaiAdapter(mContext, R.layout.item_pinpai, mList);
        rvInfo.setAdapter(pinPaiAdapter);
        pinPaiAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Opens ShopActivity with the tapped shop's id as a String under "ID".
                Bundle bundle = new Bundle();
                bundle.putString("ID", String.valueOf(mList.get(position).getShop_ID()));
                startBundleActivity(ShopActivity.class, bundle);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        setPullRefresher();

        ivBack.setOnClickListener(this);
        llType.setOnClickListener(this);
        llAddress.setOnClickListener(this);
        viewBg.setOnClickListener(this);
        tvTypeAll.setOnClickListener(this);
    }

    private void setPullRefresher() {
        refreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
        refreshLayout.setRefreshFooter(new ClassicsFooter(mContext));
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // index advances only while more data is expected. Example: page 3 comes back
                // empty, so isHaveMore becomes false; the next pull asks for page 3 again instead
                // of page 4.
                isLoadMore = true;
                if (isHaveMore) index++;
                getData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // isLoadMore stays false here, so getData's response replaces the list instead of
                // appending to it.
                index = 1;
                getData();
            }
        });
    }

    @Override
    public void initData() {
        // Queues three independent requests. getPro cascades into getCity and getArea. The first
        // getData runs with isChooseArea 0, so it filters by the province passed in, not by the
        // preselected province.
        getPro();
        getType1();
        getData();
    }

    //省
    private void getPro() {
        try {
            // Every loader rebuilds the shared mRequest and adds all its parameters before handing
            // it to CallServer, so the value only needs to live until that hand-off.
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "province");
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<GetProListBean>(mContext, true, GetProListBean.class) {
                @Override
                public void doWork(GetProListBean mRespone, String message) {
                    // Replaces the whole province list and clears every check before choosing one.
                    proList.clear();
                    proList.addAll(mRespone.getData());

                    for (int i = 0; i < proList.size(); i++) {
                        proList.get(i).setCheck(false);
                    }

                    // Row 1 is preselected because row 0 acts as the whole-country entry in the
                    // click handler. This sets proName and proId but leaves isChooseArea at 0, so
                    // the first brand fetch ignores it. getCity depends on proId having been set
                    // just before.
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
                public void onFinally(JSONObject object, String message, boolean isSuccess) {
                    super.onFinally(object, message, isSuccess);
                }
            }, true, false);
        } catch (Exception e) {
        }
    }

    //市
    private void getCity() {
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "city");
            // proId comes from either the getPro callback or a province tap; both set it before
            // calling here.
            mRequest.add("id", proId);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<GetCityListBean>(mContext, true, GetCityListBean.class) {
                @Override
                public void doWork(GetCityListBean mRespone, String message) {
                    cityList.clear();
                    cityList.addAll(mRespone.getData());

                    for (int i = 0; i < cityList.size(); i++) {
                        cityList.get(i).setCheck(false);
                    }

                    // Same pattern as provinces: row 1 is preselected, cityName and cityId are
                    // taken from it, and getArea then uses cityId.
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
                public void onFinally(JSONObject object, String message, boolean isSuccess) {
                    super.onFinally(object, message, isSuccess);
                }
            }, true, false);
        } catch (Exception e) {
        }
    }

    //县
    private void getArea() {
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "county");
            // cityId is set by the getCity callback or a city tap just before this runs.
            mRequest.add("id", cityId);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<GetAreaListBean>(mContext, true, GetAreaListBean.class) {
                @Override
                public void doWork(GetAreaListBean mRespone, String message) {
                    // Counties are shown without a preselection, so areaName keeps whatever value
                    // it already had until a county row is tapped.
                    areaList.clear();
                    areaList.addAll(mRespone.getData());
                    getAreaAdapter.setData(areaList);
                    getAreaAdapter.notifyDataSetChanged();
                }

                @Override
                public void onFinally(JSONObject object, String message, boolean isSuccess) {
                    super.onFinally(object, message, isSuccess);
                }
            }, true, false);
        } catch (Exception e) {
        }
    }

    //一级分类
    private void getType1() {
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "ProClassFist");
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<TypeOneListBean>(mContext, true, TypeOneListBean.class) {
                @Override
                public void doWork(TypeOneListBean mRespone, String message) {
                    typeOneList.clear();
                    typeOneList.addAll(mRespone.getData());

                    for (int i = 0; i < typeOneList.size(); i++) {
                        typeOneList.get(i).setCheck(false);
                    }

                    // Unlike provinces, the first row (index 0) is preselected here. typeOneId is
                    // set, but isChooseClass stays 0, so getData keeps sending "0" until the user
                    // picks a category.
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
                public void onFinally(JSONObject object, String message, boolean isSuccess) {
                    super.onFinally(object, message, isSuccess);
                }
            }, true, true);
        } catch (Exception e) {
        }
    }

    //二级分类
    private void getType2(String pid) {
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "ProClassTwo");
            // The parent category id selects which second-level list is returned.
            mRequest.add("Fid", pid);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<TypeTwoListBean>(mContext, true, TypeTwoListBean.class) {
                @Override
                public void doWork(TypeTwoListBean mRespone, String message) {
                    typeTwoList.clear();
                    typeTwoList.addAll(mRespone.getData());
                    typeTwoAdapter.setData(typeTwoList);
                    typeTwoAdapter.notifyDataSetChanged();
                }

                @Override
                public void onFinally(JSONObject object, String message, boolean isSuccess) {
                    super.onFinally(object, message, isSuccess);
                }
            }, true, true);
        } catch (Exception e) {
        }
    }

    //获取品牌馆数据
    private void getData() {
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "PinPaiGuan");
            mRequest.add("index", String.valueOf(index));

            // Before any area tap, only the province passed in by the caller is sent, with city
            // and county empty.
            if (isChooseArea == 1) {
                mRequest.add("sheng", proName);
                mRequest.add("city", cityName);
                mRequest.add("xian", areaName);
            } else {
                mRequest.add("sheng", intentProName);
                mRequest.add("city", "");
                mRequest.add("xian", "");
            }

            // Before any category tap, both type fields are "0", whatever typeOneId holds from the
            // preselection.
            if (isChooseClass == 1) {
                mRequest.add("Type", typeOneId);
                mRequest.add("ChildType", typeTwoId);
            } else {
                mRequest.add("Type", "0");
                mRequest.add("ChildType", "0");
            }

            if (isChooseArea == 1) {
                LogUtils.e("index:" + index + "==isChooseArea" + isChooseArea + "==isChooseClass" + isChooseClass + "==sheng:" + proName + "==city:" + cityName + "==xian:" + areaName + "==type:" + typeOneId + "==childType:" + typeTwoId);
            } else {
                // In this branch cityName and areaName are logged but not sent; the request
                // carries empty city and xian.
                LogUtils.e("index:" + index + "==isChooseArea" + isChooseArea + "==isChooseClass" + isChooseClass + "==sheng:" + intentProName + "==city:" + cityName + "==xian:" + areaName + "==type:" + typeOneId + "==childType:" + typeTwoId);
            }

            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<PinPaiListBean>(mContext, true, PinPaiListBean.class) {
                @Override
                public void doWork(PinPaiListBean mRespone, String message) {
                    // A load-more response is appended. An empty page marks the end and shows a
                    // toast without changing the list. Example: 20 rows plus 10 new ones gives
                    // notifyItemRangeInserted(20, 10).
                    if (isLoadMore) {
                        List<PinPaiListBean.DataBean> addList = new ArrayList<>();
                        addList.addAll(mRespone.getData());
                        if (addList.size() == 0) {
                            isHaveMore = false;
                            showToast("没有更多数据了");
                        } else {
                            isHaveMore = true;
                            int oldSize = mList.size();
                            mList.addAll(oldSize, addList);
                            pinPaiAdapter.setData(mList);
                            pinPaiAdapter.notifyItemRangeInserted(oldSize, addList.size());
                        }
                    } else {
                        // A page-1 response replaces the list and assumes more pages may follow.
                        isHaveMore = true;
                        if (mList.size() > 0) mList.clear();
                        mList.addAll(mRespone.getData());
                        pinPaiAdapter.setData(mList);
                        pinPaiAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFinally(JSONObject object, String message, boolean isSuccess) {
                    super.onFinally(object, message, isSuccess);

                    // A failed load-more undoes its increment so the next pull retries the same
                    // page. Example: index goes 2 to 3, the request fails, and it returns to 2.
                    // When isHaveMore was false the index was never raised, so nothing is rolled
                    // back, and index > 1 keeps the page number at least 1.
                    if (isLoadMore) {
                        if (!isSuccess && isHaveMore && index > 1) {
                            index--;
                        }
                        refreshLayout.finishLoadMore();
                    } else {
                        refreshLayout.finishRefresh();
                    }
                    // Cleared for every outcome, so a later refresh or filter change is not
                    // mistaken for a load-more.
                    isLoadMore = false;

                    // An empty result hides the refresh layout itself, so pull-to-refresh cannot
                    // be used until another getData, started from the pickers, fills the list.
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
    public int getLayoutId() {
        return R.layout.activity_pinpai_list;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back://返回
                finish();
                break;
            case R.id.ll_address://地区
                // resetView first closes both panels and turns both arrows back. The address panel
                // then opens, with its header coloured and its arrow turned to 180°, only when the
                // flag has just become true.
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
            case R.id.ll_type:
                // Mirrors the address case for the category panel.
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
            case R.id.view_bg:
                resetView();
                break;
            case R.id.tv_type_all:
                // "All" keeps the current first-level id, drops the second level to "0", shows the
                // first-level name and refetches from page 1.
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
     * Hides the overlay and both picker panels, restores both header colours and turns both arrows
     * back to 0°. Every picker choice and the background tap go through it.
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
     * An isRotate of 1 turns the arrow to 180° and any other value turns it back to 0°. With a
     * single target value, ObjectAnimator starts from the view's current rotation, so asking for
     * 0° on an arrow already at 0° changes nothing visible. Each call replaces objectAnimator, so
     * after resetView only the last animation is still referenced.
     */
    private void rotation(ImageView iv, int isRotate) {
        if (isRotate == 1) {
            objectAnimator = ObjectAnimator.ofFloat(iv, "rotation", new float[]{180f});
        } else {
            objectAnimator = ObjectAnimator.ofFloat(iv, "rotation", new float[]{0f});
        }
        objectAnimator.setDuration(300);
        objectAnimator.start();
    }
}

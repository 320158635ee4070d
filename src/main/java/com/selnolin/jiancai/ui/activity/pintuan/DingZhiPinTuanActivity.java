/*
 * Shows a paged list of entries fetched with the server action "PT_List", filtered by a search
 * keyword, a two-level class choice, a province/city/county choice and a two-way role toggle, and
 * lets the user open, follow, join or publish entries. initData fires the province, first-level
 * class, list and settings requests side by side. The province reply cascades into city and then
 * county requests. Each filter change stores its choice in fields, resets index to 1 and calls
 * getData, whose callback either replaces or appends rows depending on isLoadMore. Publishing goes
 * through a login check, then a real-name check for role 0 or a shop-status check for role 1.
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
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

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
import com.selnolin.jiancai.bean.SettingCommonBean;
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
import com.selnolin.jiancai.ui.adapter.DingZhiAreaAdapter;
import com.selnolin.jiancai.ui.adapter.GetAreaAdapter;
import com.selnolin.jiancai.ui.adapter.GetCityAdapter;
import com.selnolin.jiancai.ui.adapter.GetProAdapter;
import com.selnolin.jiancai.ui.adapter.HeadAdapter;
import com.selnolin.jiancai.ui.adapter.TypeOneAdapter;
import com.selnolin.jiancai.ui.adapter.TypeTwoAdapter;
import com.selnolin.jiancai.ui.dialog.FuWuDialog;
import com.selnolin.jiancai.ui.dialog.KaiDianFailDialog;
import com.selnolin.jiancai.ui.dialog.ShuoMingDialog;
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

public class DingZhiPinTuanActivity extends BaseActivity {
    /**
     * Request code for the search screen; onActivityResult acts on it only when the result code is
     * 2.
     */
    private static final int SEARCH = 1;

    private ImageView ivBack;
    private TextView tvTitleRight, tvKeyword, tvType, tvAddress, tvTypeAll;
    private RadioGroup rgRecord;
    private RadioButton rb1, rb2;
    private LinearLayout llKeyword, llType, llAddress, llData, llNo, llChoose, llChooseType, llChooseAddress, llAreaSelect;
    private ImageView ivType, ivAddress;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView rvInfo;
    private DingZhiAdapter dingZhiAdapter;
    private List<PinTuanListBean.DataBean> mList;
    /**
     * 0 or 1, set by the radio group. It is sent as "Role" with every list request, passed to the
     * detail and publish screens, and decides which checks btn_sure runs before publishing.
     */
    private int role = 0;
    /**
     * One-based page number sent as "index". Every filter change, refresh or event resets it to 1.
     * Load-more raises it only while isHaveMore is true, and a failed load-more lowers it again in
     * getData's onFinally.
     */
    private int index = 1;
    /**
     * isLoadMore tells the next getData reply to append instead of replace, and onFinally clears
     * it after every reply. isHaveMore turns false after an empty page, so the next pull
     * re-requests the same page instead of skipping ahead.
     */
    private boolean isLoadMore = false, isHaveMore = true;

    private ObjectAnimator objectAnimator;
    /**
     * Flipped by each tap on the type or address header; the matching panel opens only when the
     * flip leaves it true.
     */
    private boolean isChooseType, isChooseAddress;
    private View viewBg;
    private Button btnSure;

    private List<GetProListBean.DataBean> proList;
    private List<GetCityListBean.DataBean> cityList;
    private List<GetAreaListBean.DataBean> areaList;
    private RecyclerView rvPro, rvCity, rvArea, rvType, rvType2, rvPrice;
    private GetProAdapter getProAdapter;
    private GetCityAdapter getCityAdapter;
    private GetAreaAdapter getAreaAdapter;
    private TypeOneAdapter typeOneAdapter;
    private TypeTwoAdapter typeTwoAdapter;
    private List<TypeOneListBean.DataBean> typeOneList;
    private List<TypeTwoListBean.DataBean> typeTwoList;
    /**
     * Names are what the list request sends as sheng, city and xian once isChooseArea is 1; an
     * empty name means no choice at that level. The ids are used only to request the next level
     * down.
     */
    private String proName = "", proId = "", cityName = "", cityId = "", areaName = "";
    /**
     * typeOneId stays "0" until the first-level list loads, and ll_type refuses to open the panel
     * while it is "0". typeTwoId "0" means the whole first-level class, which is what tv_type_all
     * selects.
     */
    private String typeOneId = "0", typeTwoId = "0", typeOneName, typeTwoName, keyword = "";
    /**
     * Help texts filled by getWebInfo. An empty value means they have not arrived yet, so the row
     * click refetches them instead of opening a dialog.
     */
    private String numShuoming = "", dateShuoming = "";
    /**
     * Both start at 0, so getData sends blank regions and class "0" even though the default
     * province, city and first-level class are already stored. Any pick in the matching panel sets
     * the flag to 1 and the stored values start being sent.
     */
    private int isChooseArea = 0, isChooseClass = 0;

    private KaiDianFailDialog failDialog;
    private TwoLineSureDialog shenheDialog;
    private FuWuDialog fuWuDialog;
    /**
     * Remaining count returned by MyServerLastCount; the dialog's confirm button uses it to choose
     * between MyTuiGuangActivity and the publish screen.
     */
    private int pintuanCount = 0;
    /**
     * Shared Bundle field that onClick and pintuanListener overwrite before each launch.
     */
    private Bundle bundle;
    /**
     * Created on first use and then reused, so each dialog keeps the text it was built with.
     */
    private ShuoMingDialog numDialog, dateDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_pintuan_list;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    /**
     * Binds the views, builds the five filter lists and the main list with their click handlers,
     * and wires paging and header clicks. No request is sent here; initData sends them.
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
        btnSure = (Button) findViewById(R.id.btn_sure);
        llAreaSelect = (LinearLayout) findViewById(R.id.ll_area_select);

        // The area-select row is kept hidden on this screen.
        llAreaSelect.setVisibility(View.GONE);

        changeTitle("新品开发拼团");
        tvTitleRight.setText("拼团规则");
        btnSure.setBackgroundResource(R.drawable.bg_blue_6c_24);
        rgRecord.setVisibility(View.VISIBLE);

        // First-level classes in a vertical list. A click marks one row, stores its id and name,
        // and loads that class's second level.
        typeOneList = new ArrayList<>();
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(mContext);
        layoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        rvType.setLayoutManager(layoutManager1);
        typeOneAdapter = new TypeOneAdapter(mContext, R.layout.item_type, typeOneList);
        rvType.setAdapter(typeOneAdapter);
        typeOneAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                isChooseClass = 1;
                // Clears every check flag first, so exactly one row shows as selected.
                for (int i = 0; i < typeOneList.size(); i++) {
                    typeOneList.get(i).setCheck(false);
                }
                typeOneList.get(position).setCheck(true);

                typeOneId = String.valueOf(typeOneList.get(position).getId());
                typeOneName = typeOneList.get(position).getName();
                typeOneAdapter.setData(typeOneList);
                typeOneAdapter.notifyDataSetChanged();
                // The panel stays open and the main list is not reloaded. The list only refreshes
                // once a second-level row or tv_type_all is chosen.
                getType2(typeOneId);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        typeTwoList = new ArrayList<>();
        // Second-level classes are laid out three per row.
        GridLayoutManager layoutManager2 = new GridLayoutManager(mContext, 3);
        layoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
        rvType2.setLayoutManager(layoutManager2);
        typeTwoAdapter = new TypeTwoAdapter(mContext, R.layout.item_type2, typeTwoList);
        rvType2.setAdapter(typeTwoAdapter);
        typeTwoAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                isChooseClass = 1;
                // Closes the panel before reloading. index = 1 with isLoadMore false makes the
                // reply replace the whole list instead of being appended.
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

        // Province list. Row 0 is the nationwide entry, as getPro sets up, and every other row is
        // a real province.
        proList = new ArrayList<>();
        LinearLayoutManager layoutManager3 = new LinearLayoutManager(mContext);
        layoutManager3.setOrientation(LinearLayoutManager.VERTICAL);
        rvPro.setLayoutManager(layoutManager3);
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

                // Any row after 0 stores the province and fetches its cities, which keeps the
                // panel open until a city or county is chosen. Row 0 drops every region name and
                // reloads straight away.
                if (position > 0) {
                    proName = proList.get(position).getProvince_name();
                    proId = String.valueOf(proList.get(position).getProvince_id());

                    rvCity.setVisibility(View.VISIBLE);
                    rvArea.setVisibility(View.VISIBLE);
                    getCity();
                } else {
                    // isChooseArea is already 1, so getData sends empty sheng, city and xian,
                    // which means no region filter. proId and cityId are left as they were.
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

        // City list for the selected province. It works like the province list, with row 0
        // standing for the whole province.
        cityList = new ArrayList<>();
        LinearLayoutManager layoutManager4 = new LinearLayoutManager(mContext);
        layoutManager4.setOrientation(LinearLayoutManager.VERTICAL);
        rvCity.setLayoutManager(layoutManager4);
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

                // A real city fetches its counties. Row 0 clears city and county and reloads with
                // the province alone, showing the province name in the header.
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

        // County list for the selected city. Here row 0 stands for the whole city.
        areaList = new ArrayList<>();
        LinearLayoutManager layoutManager5 = new LinearLayoutManager(mContext);
        layoutManager5.setOrientation(LinearLayoutManager.VERTICAL);
        rvArea.setLayoutManager(layoutManager5);
        getAreaAdapter = new GetAreaAdapter(mContext, R.layout.item_area, areaList);
        rvArea.setAdapter(getAreaAdapter);
        getAreaAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                isChooseArea = 1;
                // Check flags are not touched in this list. Every click closes the panel and
                // reloads. Row 0 keeps only the province and city names, for example a province, a
                // city and "" for xian.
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

        // Main list. The adapter is given mList at construction, and setData later points its own
        // field at the same list, so follow results write into the rows the activity holds.
        mList = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvInfo.setLayoutManager(layoutManager);
        dingZhiAdapter = new DingZhiAdapter(this, R.layout.item_dingzhi_pintuan, mList);
        rvInfo.setAdapter(dingZhiAdapter);
        dingZhiAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The detail screen gets the entry id, the current role and IS_SELF 0.
                Bundle bundle = new Bundle();
                bundle.putString("ID", String.valueOf(mList.get(position).getId()));
                bundle.putInt("ROLE", role);
                bundle.putInt("IS_SELF", 0);
                startBundleActivity(DingZhiPinTuanInfoActivity.class, bundle);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        // A tab switch changes role, bolds the active button, and reloads from page 1 because the
        // server filters by Role.
        rgRecord.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (radioGroup.getCheckedRadioButtonId()) {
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

        // All header and panel clicks go to this activity's onClick switch.
        ivBack.setOnClickListener(this);
        tvTitleRight.setOnClickListener(this);
        llKeyword.setOnClickListener(this);
        llType.setOnClickListener(this);
        llAddress.setOnClickListener(this);
        viewBg.setOnClickListener(this);
        tvTypeAll.setOnClickListener(this);
        btnSure.setOnClickListener(this);
    }

    /**
     * The four requests are not chained, so their replies may arrive in any order. Only getPro
     * triggers further requests, first getCity and then getArea.
     */
    @Override
    public void initData() {
        getPro();
        getType1();
        getData();
        getWebInfo();
    }

    /**
     * Pull-down refresh and pull-up load-more both go through getData, and the isLoadMore flag
     * tells its callback which one it is answering.
     */
    private void setPullRefresher() {
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                isLoadMore = true;
                // If the last page came back empty, isHaveMore is false and index stays put. For
                // example, index 3 returned nothing, so the next pull asks for page 3 again, and a
                // non-empty reply then sets isHaveMore back to true.
                if (isHaveMore) index++;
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
     * Loads provinces, clears all checks and, when there are at least two rows, pre-selects row 1
     * and cascades into its cities. This fills the panel but does not set isChooseArea, so the
     * list stays unfiltered.
     */
    private void getPro() {
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "province");
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<GetProListBean>(mContext, true, GetProListBean.class) {
                @Override
                public void doWork(GetProListBean bean, String msg) {
                    proList.clear();
                    proList.addAll(bean.getData());
                    for (int i = 0; i < proList.size(); i++) {
                        proList.get(i).setCheck(false);
                    }

                    //第0项为全国，默认选中第一个省份
                    if (proList.size() > 1) {
                        proList.get(1).setCheck(true);
                        proName = proList.get(1).getProvince_name();
                        proId = String.valueOf(proList.get(1).getProvince_id());
                        getProAdapter.setData(proList);
                        getProAdapter.notifyDataSetChanged();
                        // Needs proId from the line above; getCity reads the field, not a
                        // parameter.
                        getCity();
                    }
                }

                @Override
                public void onFinally(JSONObject object, String msg, boolean isSuccess) {
                    super.onFinally(object, msg, isSuccess);
                }
            }, true, false);
        } catch (Exception e) {
        }
    }

    /**
     * Fetches cities for the current proId. Callers must store proId first.
     */
    private void getCity() {
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "city");
            mRequest.add("id", proId);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<GetCityListBean>(mContext, true, GetCityListBean.class) {
                @Override
                public void doWork(GetCityListBean bean, String msg) {
                    cityList.clear();
                    cityList.addAll(bean.getData());
                    for (int i = 0; i < cityList.size(); i++) {
                        cityList.get(i).setCheck(false);
                    }

                    // Row 0 is the whole-province entry, so the default is row 1. With fewer than
                    // two rows nothing is checked and no county request is made, and the previous
                    // cityName remains.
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
                public void onFinally(JSONObject object, String msg, boolean isSuccess) {
                    super.onFinally(object, msg, isSuccess);
                }
            }, true, false);
        } catch (Exception e) {
        }
    }

    /**
     * Fetches counties for the current cityId and only refreshes the list. Nothing is
     * pre-selected, so areaName keeps its last value.
     */
    private void getArea() {
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "county");
            mRequest.add("id", cityId);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<GetAreaListBean>(mContext, true, GetAreaListBean.class) {
                @Override
                public void doWork(GetAreaListBean bean, String msg) {
                    areaList.clear();
                    areaList.addAll(bean.getData());
                    getAreaAdapter.setData(areaList);
                    getAreaAdapter.notifyDataSetChanged();
                }

                @Override
                public void onFinally(JSONObject object, String msg, boolean isSuccess) {
                    super.onFinally(object, msg, isSuccess);
                }
            }, true, false);
        } catch (Exception e) {
        }
    }

    /**
     * Loads first-level classes and pre-selects row 0. Unlike the region lists there is no "all"
     * row here, and the second level of row 0 is fetched right away.
     */
    private void getType1() {
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "ProClassFist");
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<TypeOneListBean>(mContext, true, TypeOneListBean.class) {
                @Override
                public void doWork(TypeOneListBean bean, String msg) {
                    typeOneList.clear();
                    typeOneList.addAll(bean.getData());
                    for (int i = 0; i < typeOneList.size(); i++) {
                        typeOneList.get(i).setCheck(false);
                    }

                    // An empty reply leaves typeOneId at "0", which keeps the type panel locked in
                    // onClick.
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
                public void onFinally(JSONObject object, String msg, boolean isSuccess) {
                    super.onFinally(object, msg, isSuccess);
                }
            }, true, true);
        } catch (Exception e) {
        }
    }

    /**
     * Fetches second-level classes for the given first-level id and replaces typeTwoList.
     */
    private void getType2(String fid) {
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "ProClassTwo");
            mRequest.add("Fid", String.valueOf(fid));
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<TypeTwoListBean>(mContext, true, TypeTwoListBean.class) {
                @Override
                public void doWork(TypeTwoListBean bean, String msg) {
                    typeTwoList.clear();
                    typeTwoList.addAll(bean.getData());
                    typeTwoAdapter.setData(typeTwoList);
                    typeTwoAdapter.notifyDataSetChanged();
                }

                @Override
                public void onFinally(JSONObject object, String msg, boolean isSuccess) {
                    super.onFinally(object, msg, isSuccess);
                }
            }, true, true);
        } catch (Exception e) {
        }
    }

    /**
     * Builds the list request from the current filter fields and page, then routes the reply by
     * isLoadMore. Every caller sets index, and load-more also sets isLoadMore, before calling.
     */
    private void getData() {
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "PT_List");
            // A logged-out user is sent as uid "0".
            mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID, "0"));

            mRequest.add("index", String.valueOf(index));
            mRequest.add("Type", "2");
            mRequest.add("keyword", keyword);
            // For example, on first load proName already holds the default province, but
            // isChooseArea is 0, so sheng, city and xian go out empty.
            if (isChooseArea == 1) {
                mRequest.add("sheng", proName);
                mRequest.add("city", cityName);
                mRequest.add("xian", areaName);
            } else {
                mRequest.add("sheng", "");
                mRequest.add("city", "");
                mRequest.add("xian", "");
            }
            // Until a class has been picked, both class ids go out as "0" even though typeOneId
            // already holds the default.
            if (isChooseClass == 1) {
                mRequest.add("ClassId", typeOneId);
                mRequest.add("Childclassid", typeTwoId);
            } else {
                mRequest.add("ClassId", "0");
                mRequest.add("Childclassid", "0");
            }
            mRequest.add("Role", role);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<PinTuanListBean>(mContext, true, PinTuanListBean.class) {
                @Override
                public void doWork(PinTuanListBean bean, String msg) {
                    // Load-more appends and notifies only the new range. For example, 10 rows plus
                    // 5 more gives positionStart 10 and inserts rows 10 to 14.
                    if (isLoadMore) {
                        List<PinTuanListBean.DataBean> moreList = new ArrayList<>();
                        moreList.addAll(bean.getData());
                        // An empty page stops index from advancing on the next pull; see
                        // onLoadMore.
                        if (moreList.size() == 0) {
                            isHaveMore = false;
                            showToast("没有更多数据了");
                        } else {
                            isHaveMore = true;
                            int positionStart = mList.size();
                            mList.addAll(positionStart, moreList);
                            dingZhiAdapter.setData(mList);
                            dingZhiAdapter.notifyItemRangeInserted(positionStart, moreList.size());
                        }
                    } else {
                        // A refresh or filter reply replaces all rows. A reply with no rows leaves
                        // mList empty, and onFinally then shows the empty view.
                        isHaveMore = true;
                        if (mList.size() > 0) mList.clear();
                        mList.addAll(bean.getData());
                        dingZhiAdapter.setData(mList);
                        dingZhiAdapter.notifyDataSetChanged();
                    }
                }

                // Runs after success or failure, so the refresh spinner is always stopped and the
                // empty view updated here.
                @Override
                public void onFinally(JSONObject object, String msg, boolean isSuccess) {
                    super.onFinally(object, msg, isSuccess);
                    if (isLoadMore) {
                        // Undoes the increment from onLoadMore when the request failed. For
                        // example, a failed page 3 sets index back to 2 so the next pull retries
                        // 3. The isHaveMore check matches the case where onLoadMore actually
                        // raised index.
                        if (!isSuccess && isHaveMore && index > 1) {
                            index--;
                        }
                        refreshLayout.finishLoadMore();
                    } else {
                        refreshLayout.finishRefresh();
                    }
                    // Cleared for every reply, so a later refresh is not treated as an append.
                    isLoadMore = false;

                    // With no rows the refresh layout is hidden and ll_no is shown instead.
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
            case R.id.tv_title_right:
                bundle = new Bundle();
                bundle.putInt("type", 7);
                bundle.putString("title", "新品开发拼团规则");
                startBundleActivity(WebAboutUsActivity.class, bundle);
                break;
            case R.id.ll_keyword:
                // Opens search with the current keyword; the new one comes back through
                // onActivityResult.
                Intent intent2 = new Intent(mContext, SearchActivity.class);
                intent2.putExtra("KEYWORD", keyword);
                startActivityForResult(intent2, SEARCH);
                break;
            case R.id.ll_type:
                // "0" means the first-level list has not loaded or was empty, so there is nothing
                // to show in the panel.
                if (typeOneId.equals("0")) {
                    showToast("请先选择一级分类");
                    return;
                }
                // resetView closes both panels and turns both arrows back before the toggle, so at
                // most one panel is open at a time.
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
            // Picks the whole first-level class by sending Childclassid "0" and shows the
            // first-level name in the header.
            case R.id.tv_type_all:
                isChooseClass = 1;
                resetView();
                typeTwoId = "0";
                typeTwoName = "";
                tvType.setText(typeOneName);
                index = 1;
                getData();
                break;
            // A logged-out user goes to login. Role 0 needs real-name status, read from the cache
            // or fetched by isAuth. Role 1 needs shop status 3, and any other status is refreshed
            // by getUserInfo.
            case R.id.btn_sure:
                if (PreferencesUtils.getInt(mContext, SpParam.IS_LOGIN) == 1) {
                    if (role == 0) {
                        // -1 is the default for a missing preference, so it means the real-name
                        // status has never been cached.
                        if (PreferencesUtils.getInt(mContext, SpParam.IS_SHIMING, -1) != -1) {
                            authFunction(0, -1);
                        } else {
                            isAuth(0, -1);
                        }
                    } else {
                        // Status 3 opens publish at once. getUserInfo handles statuses 0, 1, 2 and
                        // 4.
                        if (PreferencesUtils.getInt(mContext, SpParam.SHOP_STATUS) == 3) {
                            bundle = new Bundle();
                            bundle.putString("ROLE", String.valueOf(role));
                            startBundleActivity(DingZhiFaBuPinTuanActivity.class, bundle);
                        } else {
                            getUserInfo();
                        }
                    }
                } else {
                    startActivity(LoginActivity.class);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Asks how many service uses remain for Type 2 and then shows the confirm dialog with that
     * count. The uid is DES-encrypted and the appid and appsecret are sent as headers.
     */
    private void getServiceCount() {
        try {
            // One clock reading in seconds feeds the key, the static IV and the timestamp
            // parameter, so all three agree. A second Date call could land on a different second.
            long ts = new Date().getTime() / 1000;
            String desKey = JiaMiUtils.getkey(String.valueOf(ts), PreferencesUtils.getString(mContext, SpParam.APPID));
            JiaMiUtils.DESIV = JiaMiUtils.getiv(String.valueOf(ts), PreferencesUtils.getString(mContext, SpParam.APPSECRET));

            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.addHeader("appid", PreferencesUtils.getString(mContext, SpParam.APPID));
            mRequest.addHeader("appsecret", PreferencesUtils.getString(mContext, SpParam.APPSECRET));
            mRequest.add("timestamp", String.valueOf(ts));
            mRequest.add("uid", DESUtil.encode2(desKey, PreferencesUtils.getString(mContext, SpParam.USER_ID)));
            mRequest.add("action", "MyServerLastCount");
            mRequest.add("Type", 2);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<MyServiceCountBean>(mContext, true, MyServiceCountBean.class) {
                @Override
                public void doWork(MyServiceCountBean bean, String msg) {
                    // The dialog is built only after the count arrives, because it shows the
                    // count.
                    pintuanCount = bean.getData().getCount();
                    initPinTuanDialog();
                }

                @Override
                public void onFinally(JSONObject object, String msg, boolean isSuccess) {
                    super.onFinally(object, msg, isSuccess);
                }
            }, true, true);
        } catch (Exception e) {
        }
    }

    /**
     * A new dialog is built on every call, so it always shows the latest pintuanCount.
     */
    private void initPinTuanDialog() {
        fuWuDialog = new FuWuDialog(mContext, R.style.Dialog, "即将使用", "拼团服务", "当前服务次数剩余", pintuanCount, pintuanListener);
        fuWuDialog.setCanceledOnTouchOutside(true);
        fuWuDialog.show();
    }

    /**
     * Confirm button: with no uses left it opens MyTuiGuangActivity, otherwise the publish screen
     * with the current role. Cancel only closes the dialog.
     */
    private View.OnClickListener pintuanListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_dialog_cancel:
                    if (fuWuDialog != null) fuWuDialog.dismiss();
                    break;
                case R.id.tv_dialog_sure:
                    if (fuWuDialog != null) fuWuDialog.dismiss();
                    if (pintuanCount <= 0) {
                        startActivity(MyTuiGuangActivity.class);
                    } else {
                        bundle = new Bundle();
                        bundle.putString("ROLE", String.valueOf(role));
                        startBundleActivity(DingZhiFaBuPinTuanActivity.class, bundle);
                    }
                    break;
            }
        }
    };

    /**
     * Reloads the user profile into preferences, marks the user as logged in, then reacts to the
     * fresh shop status. It uses the same encrypted uid and headers as getServiceCount.
     */
    private void getUserInfo() {
        try {
            long ts = new Date().getTime() / 1000;
            String desKey = JiaMiUtils.getkey(String.valueOf(ts), PreferencesUtils.getString(mContext, SpParam.APPID));
            JiaMiUtils.DESIV = JiaMiUtils.getiv(String.valueOf(ts), PreferencesUtils.getString(mContext, SpParam.APPSECRET));

            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "W_User_center");
            mRequest.add("uid", DESUtil.encode2(desKey, PreferencesUtils.getString(mContext, SpParam.USER_ID)));
            mRequest.add("timestamp", String.valueOf(ts));
            mRequest.addHeader("appid", PreferencesUtils.getString(mContext, SpParam.APPID));
            mRequest.addHeader("appsecret", PreferencesUtils.getString(mContext, SpParam.APPSECRET));
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<UserInfoBean>(mContext, true, UserInfoBean.class) {
                @Override
                public void doWork(UserInfoBean bean, String msg) {
                    PreferencesUtils.putInt(mContext, SpParam.IS_LOGIN, 1);
                    PreferencesUtils.putString(mContext, SpParam.NICK_NAME, bean.getData().getU_nick());
                    PreferencesUtils.putString(mContext, SpParam.SEX, bean.getData().getU_Sex());
                    PreferencesUtils.putString(mContext, SpParam.BIRTHDAY, bean.getData().getBirthday());
                    PreferencesUtils.putString(mContext, SpParam.USER_PHONE, bean.getData().getU_tel());
                    PreferencesUtils.putString(mContext, SpParam.HEAD_PIC, bean.getData().getU_logo());
                    PreferencesUtils.putString(mContext, SpParam.SHOP_ID, bean.getData().getShopId());
                    PreferencesUtils.putInt(mContext, SpParam.SHOP_STATUS, bean.getData().getShop_status());

                    // 0 opens KaiDianActivity, 1 shows the review dialog, 2 shows the rejection
                    // reason and 4 shows a toast. Status 3 does nothing here; the next tap on
                    // btn_sure sees 3 in preferences and opens publish.
                    if (PreferencesUtils.getInt(mContext, SpParam.SHOP_STATUS) == 0) { //未开店
                        Bundle bundle = new Bundle();
                        bundle.putInt("FUNCTION", 0);
                        startBundleActivity(KaiDianActivity.class, bundle);
                    } else if (PreferencesUtils.getInt(mContext, SpParam.SHOP_STATUS) == 1) { //审核中
                        initShenHeDialog();
                    } else if (PreferencesUtils.getInt(mContext, SpParam.SHOP_STATUS) == 2) {
                        initFailDialog(bean.getData().getU_back_reason());
                    } else if (PreferencesUtils.getInt(mContext, SpParam.SHOP_STATUS) == 4) { //店铺已被禁用
                        showToast("您的店铺已被禁用,请联系平台解决");
                    }
                }

                @Override
                public void onFinally(JSONObject object, String msg, boolean isSuccess) {
                    super.onFinally(object, msg, isSuccess);
                }
            }, true, true);
        } catch (Exception e) {
        }
    }

    /**
     * The reason given on first creation is the one the dialog keeps, because later calls only
     * show the existing dialog again.
     */
    private void initFailDialog(String result) {
        if (failDialog == null) {
            failDialog = new KaiDianFailDialog(mContext, R.style.Dialog, result);
            failDialog.setCanceledOnTouchOutside(true);
        }
        failDialog.show();
    }

    /**
     * Created once with fixed text and reused on each later call.
     */
    private void initShenHeDialog() {
        if (shenheDialog == null) {
            shenheDialog = new TwoLineSureDialog(mContext, R.style.Dialog, "您的开店申请正在审核中，", "敬请期待", "我知道了");
            shenheDialog.setCanceledOnTouchOutside(true);
        }
        shenheDialog.show();
    }

    /**
     * Closes the dropdown overlay and both panels and restores header colours and arrows. It does
     * not change the isChooseType and isChooseAddress toggles.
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
     * 1 turns the arrow to 180 degrees and any other value turns it back to 0 over 300 ms. The
     * targets are absolute, so running the same value twice leaves the arrow where it is.
     */
    private void rotation(ImageView ivImage, int i) {
        if (i == 1) {
            objectAnimator = ObjectAnimator.ofFloat(ivImage, "rotation", 180f);
        } else {
            objectAnimator = ObjectAnimator.ofFloat(ivImage, "rotation", 0f);
        }
        objectAnimator.setDuration(300);
        objectAnimator.start();
    }

    /**
     * Inner, not static, so its handlers can call the activity's authFunction, isAuth, getWebInfo
     * and dialogs, and reuse its mRequest field.
     */
    class DingZhiAdapter extends CommonAdapter<PinTuanListBean.DataBean> {
        private List<String> mHeadList;
        private List<PinTuanListBean.DataBean.CitylistBean> mCityList;
        private Context mContext;
        /**
         * Starts as a copy of the constructor list. setData then swaps in the activity's list,
         * which the follow handlers search by user id.
         */
        private List<PinTuanListBean.DataBean> mList = new ArrayList<>();

        public DingZhiAdapter(Context mContext, int mItemLayoutId, List<PinTuanListBean.DataBean> mDatas) {
            super(mContext, mItemLayoutId, mDatas);
            this.mContext = mContext;
            this.mList.clear();
            this.mList.addAll(mDatas);
        }

        public void setData(List<PinTuanListBean.DataBean> mList) {
            this.mList = mList;
        }

        @Override
        protected void convert(ViewHolder holder, final PinTuanListBean.DataBean dataBean, final int position) {
            CircleImageView civHead = holder.getView(R.id.civ_head);
            GlideUtils.loadImageViewUser(mContext, dataBean.getU_logo(), civHead);

            holder.setOnClickListener(R.id.tv_liao, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PreferencesUtils.getInt(mContext, SpParam.IS_LOGIN) == 1) {
                        ChatUtils.chatRongIM(mContext, dataBean.getU_id(), dataBean.getU_nick(), dataBean.getU_logo());
                    } else {
                        mContext.startActivity(new Intent(mContext, LoginActivity.class));
                    }
                }
            });

            holder.setOnClickListener(R.id.civ_head, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("ID", String.valueOf(dataBean.getU_id()));
                    Intent intent = new Intent(mContext, HomeInfoActivity.class);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            });

            // The stored user id is compared with the entry's user id; a user's own entry gets no
            // chat button.
            if (PreferencesUtils.getString(mContext, SpParam.USER_ID, "0").equals(dataBean.getU_id())) {
                holder.setVisible(R.id.tv_liao, false);
            } else {
                holder.setVisible(R.id.tv_liao, true);
            }

            holder.setText(R.id.tv_name, dataBean.getU_nick());
            holder.setText(R.id.tv_time, dataBean.getDate());

            // Only one of the follow and followed controls is visible, depending on IsGuanZhu.
            if (dataBean.getIsGuanZhu() == 0) {
                holder.setVisible(R.id.ll_guanzhu, true);
                holder.setVisible(R.id.tv_yiguanzhu, false);
            } else {
                holder.setVisible(R.id.ll_guanzhu, false);
                holder.setVisible(R.id.tv_yiguanzhu, true);
            }

            TextView tvPinTuan = (TextView) holder.getView(R.id.tv_pintuan);
            // The checks run in order, and the first one that matches wins. The end time has
            // priority, then the user's own entry, then an earlier join. Only the last case leaves
            // the button enabled, with the blue background.
            if (dataBean.getEndtime() <= dataBean.getNowtime()) {
                tvPinTuan.setText("已结束");
                tvPinTuan.setEnabled(false);
                tvPinTuan.setBackgroundResource(R.drawable.bg_6c_4);
            } else if (PreferencesUtils.getString(mContext, SpParam.USER_ID, "0").equals(dataBean.getU_id())) {
                tvPinTuan.setText("拼团进行中");
                tvPinTuan.setEnabled(false);
                tvPinTuan.setBackgroundResource(R.drawable.bg_6c_4);
            } else if (dataBean.getIsJoin() == 1) {
                tvPinTuan.setText("已参与拼团");
                tvPinTuan.setEnabled(false);
                tvPinTuan.setBackgroundResource(R.drawable.bg_6c_4);
            } else {
                tvPinTuan.setText("立即参与拼团");
                tvPinTuan.setEnabled(true);
                tvPinTuan.setBackgroundResource(R.drawable.bg_blue_6c_4);
            }

            if (!TextUtils.isEmpty(dataBean.getDetile())) {
                holder.setVisible(R.id.tv_user_desc, true);
                holder.setText(R.id.tv_user_desc, dataBean.getDetile());
            } else {
                holder.setVisible(R.id.tv_user_desc, false);
            }
            if (!TextUtils.isEmpty(dataBean.getRemark())) {
                holder.setVisible(R.id.ll_remark, true);
                holder.setText(R.id.tv_remark, dataBean.getRemark());
            } else {
                holder.setVisible(R.id.ll_remark, false);
            }

            holder.setText(R.id.tv_low_count, "成团最低人数" + dataBean.getMinPerson() + "人");
            holder.setText(R.id.tv_user_end, dataBean.getGoTime());

            CountdownView cvCountDown = (CountdownView) holder.getView(R.id.cv_shop_countdown);
            // Endtime and nowtime are in seconds, and the view expects milliseconds. For example,
            // 90 seconds left gives 90000 ms. The 1000L forces long arithmetic.
            cvCountDown.start((dataBean.getEndtime() - dataBean.getNowtime()) * 1000L);

            RecyclerView rvArea = (RecyclerView) holder.getView(R.id.rv_area);
            // The field is reassigned on each bind, and each row's nested adapter gets its own new
            // list.
            mCityList = new ArrayList<>();
            mCityList.addAll(dataBean.getCitylist());
            holder.setVisible(R.id.rv_area, mCityList.size() > 0);
            LinearLayoutManager layoutManager1 = new LinearLayoutManager(mContext);
            layoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
            rvArea.setLayoutManager(layoutManager1);
            // A new nested adapter is set on every bind, so recycled rows show only the current
            // entry's cities.
            rvArea.setAdapter(new DingZhiAreaAdapter(mContext, R.layout.item_dingzhi_city, mCityList));

            RecyclerView rvHead = (RecyclerView) holder.getView(R.id.rv_head);
            mHeadList = new ArrayList<>();
            mHeadList.addAll(dataBean.getPerSonLogos());
            holder.setText(R.id.tv_people_count, dataBean.getPersonCount());
            holder.setVisible(R.id.rv_head, mHeadList.size() > 0);

            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rvHead.setLayoutManager(layoutManager);
            // Participant avatars scroll horizontally and are rebuilt on every bind, like the city
            // list.
            rvHead.setAdapter(new HeadAdapter(mContext, R.layout.item_head, mHeadList));

            // Follow and unfollow send the same AddGuanZhu request. The reply's isGuan is written
            // to every row by the same user, so all their entries switch buttons together.
            holder.setOnClickListener(R.id.ll_guanzhu, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PreferencesUtils.getInt(mContext, SpParam.IS_LOGIN) == 1) {
                        try {
                            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
                            mRequest.add("action", "AddGuanZhu");
                            mRequest.add("ToUid", dataBean.getU_id());
                            mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID, "0"));
                            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<GuanZhuBean>(mContext, true, GuanZhuBean.class) {
                                @Override
                                public void doWork(GuanZhuBean bean, String msg) {
                                    // Matches by user id, not row position, because one user can
                                    // own several rows.
                                    for (int i = 0; i < mList.size(); i++) {
                                        if (mList.get(i).getU_id().equals(dataBean.getU_id())) {
                                            mList.get(i).setIsGuanZhu(bean.getData().getIsGuan());
                                        }
                                    }
                                    dingZhiAdapter.setData(mList);
                                    dingZhiAdapter.notifyDataSetChanged();
                                }

                                @Override
                                public void onFinally(JSONObject object, String msg, boolean isSuccess) {
                                    super.onFinally(object, msg, isSuccess);
                                }
                            }, true, true);
                        } catch (Exception e) {
                        }
                    } else {
                        mContext.startActivity(new Intent(mContext, LoginActivity.class));
                    }
                }
            });

            // Same request as the follow button; the server's isGuan decides the new state.
            holder.setOnClickListener(R.id.tv_yiguanzhu, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PreferencesUtils.getInt(mContext, SpParam.IS_LOGIN) == 1) {
                        try {
                            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
                            mRequest.add("action", "AddGuanZhu");
                            mRequest.add("ToUid", dataBean.getU_id());
                            mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID, "0"));
                            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<GuanZhuBean>(mContext, true, GuanZhuBean.class) {
                                @Override
                                public void doWork(GuanZhuBean bean, String msg) {
                                    for (int i = 0; i < mList.size(); i++) {
                                        if (mList.get(i).getU_id().equals(dataBean.getU_id())) {
                                            mList.get(i).setIsGuanZhu(bean.getData().getIsGuan());
                                        }
                                    }
                                    dingZhiAdapter.setData(mList);
                                    dingZhiAdapter.notifyDataSetChanged();
                                }

                                @Override
                                public void onFinally(JSONObject object, String msg, boolean isSuccess) {
                                    super.onFinally(object, msg, isSuccess);
                                }
                            }, true, true);
                        } catch (Exception e) {
                        }
                    } else {
                        mContext.startActivity(new Intent(mContext, LoginActivity.class));
                    }
                }
            });

            // Passes this row's position so authFunction can read its id and price from mList.
            holder.setOnClickListener(R.id.tv_pintuan, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PreferencesUtils.getInt(mContext, SpParam.IS_LOGIN) == 1) {
                        if (PreferencesUtils.getInt(mContext, SpParam.IS_SHIMING, -1) != -1) {
                            authFunction(1, position);
                        } else {
                            isAuth(1, position);
                        }
                    } else {
                        startActivity(LoginActivity.class);
                    }
                }
            });

            holder.setOnClickListener(R.id.tv_low_count, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If the text has not loaded, the first tap only starts getWebInfo, and a
                    // second tap after it arrives opens the dialog.
                    if (TextUtils.isEmpty(numShuoming)) getWebInfo();
                    else initNumShuoMingDialog();
                }
            });

            holder.setOnClickListener(R.id.ll_date, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(dateShuoming)) getWebInfo();
                    else initDateShuoMingDialog();
                }
            });

        }
    }

    /**
     * Only result code 2 with request SEARCH is used. It takes the new keyword from data, shows it
     * and reloads page 1.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case 2:
                switch (requestCode) {
                    case SEARCH:
                        keyword = data.getStringExtra("keyword");
                        tvKeyword.setText(keyword);

                        index = 1;
                        getData();
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Built once with the numShuoming text current at that moment.
     */
    private void initNumShuoMingDialog() {
        if (numDialog == null) {
            numDialog = new ShuoMingDialog(mContext, R.style.Dialog, "成团人数说明", numShuoming);
            numDialog.setCanceledOnTouchOutside(true);
        }
        numDialog.show();
    }

    /**
     * Built once with the dateShuoming text current at that moment.
     */
    private void initDateShuoMingDialog() {
        if (dateDialog == null) {
            dateDialog = new ShuoMingDialog(mContext, R.style.Dialog, "到场日期说明", dateShuoming);
            dateDialog.setCanceledOnTouchOutside(true);
        }
        dateDialog.show();
    }

    /**
     * pos 1 joins the row at position and passes its id and price. pos 0 publishes with the
     * current role. An IS_SHIMING value other than 1 opens AuthActivity instead.
     */
    private void authFunction(int pos, int position) {
        if (PreferencesUtils.getInt(mContext, SpParam.IS_SHIMING) == 1) {
            if (pos == 1) {
                Bundle bundle = new Bundle();
                bundle.putString("ID", mList.get(position).getId());
                bundle.putString("PRICE", mList.get(position).getPrice());
                startBundleActivity(UserDingZhiCanTuanActivity.class, bundle);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("ROLE", String.valueOf(role));
                startBundleActivity(DingZhiFaBuPinTuanActivity.class, bundle);
            }
        } else {
            startActivity(AuthActivity.class);
        }
    }

    /**
     * Fetches the real-name flag, caches it in IS_SHIMING and then runs authFunction with the same
     * arguments. Later taps read the cache and skip this request.
     */
    private void isAuth(final int pos, final int position) {
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "IsTrueNameCertification");
            mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID, "0"));
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<AuthBean>(mContext, true, AuthBean.class) {
                @Override
                public void doWork(AuthBean bean, String msg) {
                    PreferencesUtils.putInt(mContext, SpParam.IS_SHIMING, bean.getData().getIsShiming());
                    authFunction(pos, position);
                }

                @Override
                public void onFinally(JSONObject object, String msg, boolean isSuccess) {
                    super.onFinally(object, msg, isSuccess);
                }
            }, true, true);
        } catch (Exception e) {
        }
    }

    /**
     * Event codes 0, 1, 3, 4, 11 and 12 all reload the list from page 1, and any other code is
     * ignored. Runs on the main thread because it touches the list views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(Event event) {
        switch (event.getCode()) {
            case 3:
            case 4:
                index = 1;
                getData();
                break;
            case 0:
                index = 1;
                getData();
                break;
            case 12:
                index = 1;
                getData();
                break;
            case 1:
                index = 1;
                getData();
                break;
            case 11:
                index = 1;
                getData();
                break;
            default:
                break;
        }
    }

    /**
     * Loads the two help texts shown by the entry rows' dialogs. A failure leaves them empty, so
     * the next tap asks for them again.
     */
    private void getWebInfo() {
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "W_Set");
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<SettingCommonBean>(mContext, true, SettingCommonBean.class) {
                @Override
                public void doWork(SettingCommonBean bean, String msg) {
                    numShuoming = bean.getData().getInfo().getPerSonShow();
                    dateShuoming = bean.getData().getInfo().getPinTuanTime();
                }

                @Override
                public void onFinally(JSONObject object, String msg, boolean isSuccess) {
                    super.onFinally(object, msg, isSuccess);
                }
            }, true, false);
        } catch (Exception e) {
        }
    }

}

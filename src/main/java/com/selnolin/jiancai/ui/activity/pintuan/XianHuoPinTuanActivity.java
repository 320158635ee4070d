/*
 * Shows a paged list of group-buy posts of type "0" that can be filtered by keyword, by a
 * first-level and second-level class, by province, city and county, and by a role toggle. Filter
 * choices live in activity fields. Each filter change resets the page to 1 and calls getData,
 * which reads those fields at request time. The province, city and class lists load in cascades:
 * each response preselects a row and fetches the next level. The bottom button and the per-row
 * join button lead the user through login, real-name and shop-status checks before any publish or
 * join screen opens. The inner adapter binds each post with a countdown and with follow, join and
 * chat actions.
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
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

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
 * The layout comes from getLayoutId, view wiring from initView and the first requests from
 * initData. mRequest, mContext, startActivity(Class), startBundleActivity and showToast are
 * inherited from BaseActivity. Every request reuses the single inherited mRequest field.
 */
public class XianHuoPinTuanActivity extends BaseActivity {

    private ImageView ivBack;
    private TextView tvTitleRight;
    private RadioGroup rgRecord;
    private RadioButton rb1, rb2;
    private LinearLayout llKeyword;
    private TextView tvKeyword, tvType, tvAddress;
    private LinearLayout llType, llAddress;
    private ImageView ivType, ivAddress;
    private LinearLayout llData;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView rvInfo;
    private LinearLayout llNo;
    private LinearLayout llChoose;
    private LinearLayout llChooseType;
    private RecyclerView rvType, rvType2, rvPrice;
    private TextView tvTypeAll;
    private LinearLayout llChooseAddress;
    private RecyclerView rvPro, rvCity, rvArea;
    private View viewBg;
    private Button btnSure;

    /**
     * Holds only the most recent animation built by rotation; every call to rotation overwrites
     * it.
     */
    private ObjectAnimator objectAnimator;// 属性动画对象

    private TypeOneAdapter typeOneAdapter;// 一级分类适配器
    private List<TypeOneListBean.DataBean> typeOneList;// 一级分类列表集合

    private TypeTwoAdapter typeTwoAdapter;// 二级分类适配器
    private List<TypeTwoListBean.DataBean> typeTwoList;// 二级分类列表集合

    private GetProAdapter getProAdapter;// 省份适配器
    private List<GetProListBean.DataBean> proList;// 省份列表集合

    private GetCityAdapter getCityAdapter;// 城市适配器
    private List<GetCityListBean.DataBean> cityList;// 城市列表集合

    private GetAreaAdapter getAreaAdapter;// 区域适配器
    private List<GetAreaListBean.DataBean> areaList;// 区域列表集合

    /**
     * The activity's copy of the post list; getData clears it or appends to it, and authFunction
     * reads the tapped row from it by position.
     */
    private List<PinTuanListBean.DataBean> mList;// 拼团集合
    private XianHuoAdapter xianHuoAdapter;// 拼团适配器
    /**
     * Set to 0 when rb_1 is checked and to 1 when rb_2 is checked, and stays 1 until the radio
     * group first changes. It is sent as "Role", passed to the detail screen and decides which
     * branch the bottom button takes.
     */
    private int role = 1;

    /**
     * A 1-based page number. Every filter change and every pull-to-refresh sets it back to 1;
     * load-more raises it, and a failed load-more lowers it again in getData's onFinally.
     */
    private int index = 1;// 页码
    /**
     * Only onLoadMore sets this to true, and getData's onFinally always clears it. While it is
     * true, a response is appended instead of replacing the list.
     */
    private boolean isLoadMore = false;// 是否加载更多
    /**
     * Becomes false when a load-more page comes back empty, which stops the next load-more from
     * advancing index. Any non-empty page sets it back to true.
     */
    private boolean isHaveMore = true;// 是否有更多数据

    /**
     * Each flag is flipped only by its own header tap, and resetView leaves both flags untouched.
     */
    private boolean isChooseType;// 类型筛选
    private boolean isChooseAddress;// 地址筛选

    /**
     * An empty name means no limit at that level. These values reach the server only after
     * isChooseArea becomes 1.
     */
    private String proName = "", proId = "";// 省份
    private String cityName = "", cityId = "";// 城市
    private String areaName = "";// 区县

    /**
     * "0" means no class. The type header will not open while typeOneId is still "0", which holds
     * until getType1 returns at least one row.
     */
    private String typeOneId = "0", typeTwoId = "0";// 类型一级ID 类型二级ID

    private String typeOneName, typeTwoName;// 一级、二级分类名称

    private String keyword = "";// 搜索关键词

    /**
     * Stays 0 until the user taps any province, city or county row. While it is 0, getData sends
     * empty region fields, even though getPro and getCity have already preselected rows.
     */
    private int isChooseArea = 0;

    /**
     * Stays 0 until a class row or "all" is tapped. Before that, getData sends "0" for both class
     * ids, even after getType1 has set typeOneId.
     */
    private int isChooseClass = 0;

    /**
     * Filled by getServiceCount just before the service dialog opens; pintuanListener reads it to
     * choose where the confirm button leads.
     */
    private int pintuanCount = 0;// 剩余拼团服务次数

    /**
     * fuWuDialog is rebuilt on every initPinTuanDialog call. failDialog and shenheDialog are built
     * once and reused, so failDialog keeps the reason text it was first built with.
     */
    private FuWuDialog fuWuDialog;
    private KaiDianFailDialog failDialog;
    private TwoLineSureDialog shenheDialog;

    // 拼团服务弹窗按钮
    private View.OnClickListener pintuanListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Cancel only dismisses the dialog. Confirm dismisses it and then routes by the
            // remaining count: with a count of 0 or below it opens MyTuiGuangActivity, and with a
            // count of 2, say, it opens ShopXianHuoPinTuanActivity.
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
                    if (pintuanCount <= 0) {
                        startActivity(MyTuiGuangActivity.class);
                    } else {
                        startActivity(ShopXianHuoPinTuanActivity.class);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_pintuan_list;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    /**
     * Binds every view, then builds five filter lists and the post list. Each list instance is
     * handed to its adapter and later handed again through setData after changes. The method ends
     * by pointing the header, panel and button clicks at onClick.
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
        viewBg = findViewById(R.id.view_bg);
        btnSure = (Button) findViewById(R.id.btn_sure);

        changeTitle("成品现货拼团");
        tvTitleRight.setText("拼团规则");
        btnSure.setBackgroundResource(R.drawable.bg_blue_24);

        // 一级分类
        typeOneList = new ArrayList<>();
        // A vertical list of first-level classes inside the type panel.
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(OrientationHelper.VERTICAL);
        rvType.setLayoutManager(manager);
        typeOneAdapter = new TypeOneAdapter(mContext, R.layout.item_type, typeOneList);
        rvType.setAdapter(typeOneAdapter);
        typeOneAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Marks the class filter as user-chosen, so the next getData sends typeOneId and
                // typeTwoId instead of "0".
                isChooseClass = 1;
                // Clears every check before setting one, so exactly one first-level row shows as
                // selected.
                for (int i = 0; i < typeOneList.size(); i++) {
                    typeOneList.get(i).setCheck(false);
                }
                typeOneList.get(position).setCheck(true);
                // Only the id and name change here; the post list is not reloaded yet. For
                // example, tapping a row with id 7 sets typeOneId to "7" and asks getType2 for the
                // children of 7. The list reloads once a child or "all" is picked.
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

        // 二级分类
        typeTwoList = new ArrayList<>();
        // Second-level classes are laid out in a three-column grid.
        GridLayoutManager manager2 = new GridLayoutManager(mContext, 3);
        manager2.setOrientation(OrientationHelper.VERTICAL);
        rvType2.setLayoutManager(manager2);
        typeTwoAdapter = new TypeTwoAdapter(mContext, R.layout.item_type2, typeTwoList);
        rvType2.setAdapter(typeTwoAdapter);
        typeTwoAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Picking a child closes both panels, shows the child's name in the header and
                // reloads from page 1. The chosen typeTwoId is sent together with the current
                // typeOneId.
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

        // 省份
        proList = new ArrayList<>();
        // A vertical province list. Row 0 acts as the whole-country choice in the click handler
        // below.
        LinearLayoutManager manager1 = new LinearLayoutManager(mContext);
        manager1.setOrientation(OrientationHelper.VERTICAL);
        rvPro.setLayoutManager(manager1);
        getProAdapter = new GetProAdapter(mContext, R.layout.item_pro, proList);
        rvPro.setAdapter(getProAdapter);
        getProAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Any region tap switches the region fields on for getData, whichever row is
                // chosen.
                isChooseArea = 1;
                for (int i = 0; i < proList.size(); i++) {
                    proList.get(i).setCheck(false);
                }
                proList.get(position).setCheck(true);
                getProAdapter.setData(proList);
                getProAdapter.notifyDataSetChanged();

                // For rows above 0, the row's name and id are stored and that province's cities
                // are fetched. For example, tapping row 3 sends row 3's province id to getCity.
                // The post list is not reloaded until a city or county row is chosen.
                if (position > 0) {
                    proName = proList.get(position).getProvince_name();
                    proId = String.valueOf(proList.get(position).getProvince_id());
                    rvCity.setVisibility(View.VISIBLE);
                    rvArea.setVisibility(View.VISIBLE);
                    getCity();
                } else {
                    // The whole-country row clears all three names, so getData sends empty region
                    // fields. The header shows "全国", the panel closes and page 1 reloads. proId
                    // keeps its previous value.
                    proName = "";
                    cityName = "";
                    areaName = "";
                    resetView();
                    // INVISIBLE rather than GONE keeps the empty city and county columns holding
                    // their layout space.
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

        // 城市
        cityList = new ArrayList<>();
        LinearLayoutManager manager2_ = new LinearLayoutManager(mContext);
        manager2_.setOrientation(OrientationHelper.VERTICAL);
        rvCity.setLayoutManager(manager2_);
        getCityAdapter = new GetCityAdapter(mContext, R.layout.item_city, cityList);
        rvCity.setAdapter(getCityAdapter);
        getCityAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Row 0 of the city list acts as the whole-province choice. Other rows store the
                // city and load its counties without reloading posts.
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
                    // Choosing the whole province clears the city and county names, shows the
                    // province name in the header, closes the panel and reloads page 1.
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

        // 县区
        areaList = new ArrayList<>();
        LinearLayoutManager manager3 = new LinearLayoutManager(mContext);
        manager3.setOrientation(OrientationHelper.VERTICAL);
        rvArea.setLayoutManager(manager3);
        getAreaAdapter = new GetAreaAdapter(mContext, R.layout.item_area, areaList);
        rvArea.setAdapter(getAreaAdapter);
        getAreaAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Row 0 of the county list means the whole city, and the header falls back to
                // cityName. Every county tap, including row 0, closes the panel and reloads page
                // 1. County rows get no checked state.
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

        // 数据列表
        mList = new ArrayList<>();
        // The main post list. It shares the mList instance with XianHuoAdapter through the
        // constructor and setData.
        LinearLayoutManager manager4 = new LinearLayoutManager(this);
        manager4.setOrientation(OrientationHelper.VERTICAL);
        rvInfo.setLayoutManager(manager4);
        xianHuoAdapter = new XianHuoAdapter(this, R.layout.item_xianhuo_pintuan, mList);
        rvInfo.setAdapter(xianHuoAdapter);
        xianHuoAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Bundle bundle = new Bundle();
                // The detail screen receives the post id and the role that was active when the row
                // was tapped.
                bundle.putString("ID", mList.get(position).getId());
                bundle.putInt("ROLE", role);
                startBundleActivity(XianHuoPinTuanInfoActivity.class, bundle);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        rgRecord.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The method reads the group's checked id rather than the checkedId argument. The
                // tapped option is made bold and the other plain, and the list then reloads from
                // page 1 under the new role.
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

        // These views all route their clicks to this activity's onClick method below.
        ivBack.setOnClickListener(this);
        tvTitleRight.setOnClickListener(this);
        llKeyword.setOnClickListener(this);
        llType.setOnClickListener(this);
        llAddress.setOnClickListener(this);
        viewBg.setOnClickListener(this);
        tvTypeAll.setOnClickListener(this);
        btnSure.setOnClickListener(this);
    }

    // 下拉刷新，上拉加载
    private void setPullRefresher() {
        // A classic header and footer give pull-to-refresh and load-more to the same list.
        ClassicsHeader classicsHeader = new ClassicsHeader(this);
        refreshLayout.setRefreshHeader(classicsHeader);

        ClassicsFooter classicsFooter = new ClassicsFooter(this);
        refreshLayout.setRefreshFooter(classicsFooter);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // isLoadMore must be set before getData so that getData's callbacks append. While
                // isHaveMore is false, index is not raised and the same page is asked for again.
                // For example, if page 3 came back empty, the next load-more requests page 3 once
                // more.
                isLoadMore = true;
                if (isHaveMore) {
                    index++;
                }
                getData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh resets only the page. isLoadMore stays false, so the response replaces
                // the list, and the replace path sets isHaveMore back to true.
                index = 1;
                getData();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_title_right:
                Bundle bundle4 = new Bundle();
                // The rules screen receives type 5 and a title in its bundle.
                bundle4.putInt("type", 5);
                bundle4.putString("title", "成品现货拼团规则");
                startBundleActivity(WebAboutUsActivity.class, bundle4);
                break;
            case R.id.view_bg:
                resetView();
                break;
            // 搜索
            case R.id.ll_keyword:
                Intent intent = new Intent(mContext, SearchActivity.class);
                intent.putExtra("KEYWORD", keyword);
                // The keyword comes back through onActivityResult, under request code SEARCH and
                // result code 2.
                startActivityForResult(intent, SEARCH);
                break;
            // 类型筛选
            case R.id.ll_type:
                // The type panel has no content until getType1 has stored a first-level id, so the
                // tap is refused with a toast until then.
                if (typeOneId.equals("0")) {
                    showToast("请先选择一级分类");
                    return;
                }

                // resetView closes both panels before the flag flips. Because resetView leaves
                // isChooseType alone, whether this tap opens the panel depends on how many times
                // the flag has flipped, not on whether the panel is showing.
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
            // 地址筛选
            case R.id.ll_address:
                // This works like the type header: both panels close first, then isChooseAddress
                // flips and decides whether the address panel opens.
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
            // 查看全部
            case R.id.tv_type_all:
                // Shows every child of the current first-level class: typeTwoId goes back to "0",
                // the header shows the first-level name and page 1 reloads.
                isChooseClass = 1;
                resetView();
                typeTwoId = "0";
                typeTwoName = "";
                tvType.setText(typeOneName);
                index = 1;
                getData();
                break;
            case R.id.btn_sure:
                // Users who are not logged in go to LoginActivity. With role 0, the real-name
                // check runs from the cached IS_SHIMING value, or from isAuth when nothing is
                // cached (-1). With role 1, a SHOP_STATUS of 3 leads to the service-count dialog
                // when Consts.isOpenFuWu is set, and straight to ShopXianHuoPinTuanActivity
                // otherwise. Any other status first refreshes the profile through getUserInfo.
                if (PreferencesUtils.getInt(mContext, SpParam.IS_LOGIN) == 1) {
                    if (role == 0) {
                        if (PreferencesUtils.getInt(mContext, SpParam.IS_SHIMING, -1) != -1) {
                            // Position -1 does no harm here, because authFunction reads position
                            // only when state is 1.
                            authFunction(0, -1);
                        } else {
                            isAuth(0, -1);
                        }
                    } else {
                        if (PreferencesUtils.getInt(mContext, SpParam.SHOP_STATUS) == 3) {
                            if (Consts.isOpenFuWu) {
                                getServiceCount();
                            } else {
                                startActivity(ShopXianHuoPinTuanActivity.class);
                            }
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

    @Override
    public void initData() {
        getPro();
        getType1();
        getData();
    }

    /**
     * Posts "province" and fills proList. The response preselects a default province and chains
     * into getCity.
     */
    private void getPro() {
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "province");
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<GetProListBean>(mContext, true, GetProListBean.class) {
                @Override
                public void doWork(GetProListBean bean, String code) {
                    // The list is cleared and refilled rather than replaced, because the adapter
                    // holds this same list instance.
                    proList.clear();
                    proList.addAll(bean.getData());
                    for (int i = 0; i < proList.size(); i++) {
                        proList.get(i).setCheck(false);
                    }
                    // Row 0 plays the whole-country role, so the default pick is row 1. With one
                    // row or none, nothing is preselected, the adapter is not notified and no
                    // cities are fetched.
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
                public void onFinally(JSONObject s, String code, boolean isSuccess) {
                    super.onFinally(s, code, isSuccess);
                }
            }, true, false);
        } catch (Exception e) {

        }
    }

    /**
     * Sends the current proId, so proId must be set before this is called. Like getPro, it
     * preselects row 1 when more than one row returns, then loads that city's counties.
     */
    private void getCity() {
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "city");
            mRequest.add("id", proId);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<GetCityListBean>(mContext, true, GetCityListBean.class) {
                @Override
                public void doWork(GetCityListBean bean, String code) {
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
                public void onFinally(JSONObject s, String code, boolean isSuccess) {
                    super.onFinally(s, code, isSuccess);
                }
            }, true, false);
        } catch (Exception e) {

        }
    }

    /**
     * Fetches the counties for the current cityId and shows them as returned, with no default
     * selection.
     */
    private void getArea() {
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "county");
            mRequest.add("id", cityId);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<GetAreaListBean>(mContext, true, GetAreaListBean.class) {
                @Override
                public void doWork(GetAreaListBean bean, String code) {
                    areaList.clear();
                    areaList.addAll(bean.getData());
                    getAreaAdapter.setData(areaList);
                    getAreaAdapter.notifyDataSetChanged();
                }

                @Override
                public void onFinally(JSONObject s, String code, boolean isSuccess) {
                    super.onFinally(s, code, isSuccess);
                }
            }, true, false);
        } catch (Exception e) {

        }
    }

    /**
     * Posts "ProClassFist". Unlike the region lists, the default here is row 0. That default sets
     * typeOneId, which lets the type header open, and loads its children.
     */
    private void getType1() {
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "ProClassFist");
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<TypeOneListBean>(mContext, true, TypeOneListBean.class) {
                @Override
                public void doWork(TypeOneListBean bean, String code) {
                    typeOneList.clear();
                    typeOneList.addAll(bean.getData());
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
                public void onFinally(JSONObject s, String code, boolean isSuccess) {
                    super.onFinally(s, code, isSuccess);
                }
            }, true, true);
        } catch (Exception e) {

        }
    }

    /**
     * Replaces the second-level list with the children of the given first-level id, sent as "Fid".
     */
    private void getType2(String id) {
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "ProClassTwo");
            mRequest.add("Fid", String.valueOf(id));
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<TypeTwoListBean>(mContext, true, TypeTwoListBean.class) {
                @Override
                public void doWork(TypeTwoListBean bean, String code) {
                    typeTwoList.clear();
                    typeTwoList.addAll(bean.getData());
                    typeTwoAdapter.setData(typeTwoList);
                    typeTwoAdapter.notifyDataSetChanged();
                }

                @Override
                public void onFinally(JSONObject s, String code, boolean isSuccess) {
                    super.onFinally(s, code, isSuccess);
                }
            }, true, true);
        } catch (Exception e) {

        }
    }

    /**
     * Builds one page request from the current field values: user id (defaulting to "0"), page,
     * type "0", keyword, region and class. It then either appends to or replaces mList depending
     * on isLoadMore.
     */
    private void getData() {
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "PT_List");
            mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID, "0"));
            mRequest.add("index", String.valueOf(index));
            mRequest.add("Type", "0");// 现货
            mRequest.add("keyword", keyword);
            // The region and class fields are sent only after the user has touched the matching
            // filter. Until then they go out as empty names and class "0", whatever the
            // preselected rows say.
            if (isChooseArea == 1) {
                mRequest.add("sheng", proName);
                mRequest.add("city", cityName);
                mRequest.add("xian", areaName);
            } else {
                mRequest.add("sheng", "");
                mRequest.add("city", "");
                mRequest.add("xian", "");
            }
            if (isChooseClass == 1) {
                mRequest.add("ClassId", typeOneId);
                mRequest.add("Childclassid", typeTwoId);
            } else {
                mRequest.add("ClassId", "0");
                mRequest.add("Childclassid", "0");
            }
            // Role is sent as an int, unlike the other parameters, which are strings.
            mRequest.add("Role", role);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<PinTuanListBean>(mContext, true, PinTuanListBean.class) {
                @Override
                public void doWork(PinTuanListBean bean, String code) {
                    // Append path. An empty page ends paging with a toast. A non-empty page is
                    // inserted at the old end. For example, with 20 rows and 10 new ones, pos is
                    // 20 and rows 20 to 29 are announced as inserted.
                    if (isLoadMore) {
                        List<PinTuanListBean.DataBean> tempList = new ArrayList<PinTuanListBean.DataBean>();
                        tempList.addAll(bean.getData());
                        if (tempList.size() == 0) {
                            isHaveMore = false;
                            showToast("没有更多数据了");
                        } else {
                            isHaveMore = true;
                            int pos = mList.size();
                            mList.addAll(pos, tempList);
                            xianHuoAdapter.setData(mList);
                            xianHuoAdapter.notifyItemRangeInserted(pos, tempList.size());
                        }
                    } else {
                        // Replace path, used by the first load, refresh and filter changes. It
                        // re-enables paging and redraws the whole list.
                        isHaveMore = true;
                        if (mList.size() > 0) {
                            mList.clear();
                        }
                        mList.addAll(bean.getData());
                        xianHuoAdapter.setData(mList);
                        xianHuoAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFinally(JSONObject s, String code, boolean isSuccess) {
                    super.onFinally(s, code, isSuccess);
                    // A failed load-more takes back the page step that onLoadMore made. For
                    // example, index went from 3 to 4, the request failed, and index returns to 3
                    // so the next load-more asks for page 4 again. Page 1 is never stepped below.
                    if (isLoadMore) {
                        if (!isSuccess && isHaveMore && index > 1) {
                            index--;
                        }
                        refreshLayout.finishLoadMore();
                    } else {
                        refreshLayout.finishRefresh();
                    }
                    // Cleared whatever the outcome, so a later refresh or filter change replaces
                    // the list instead of appending.
                    isLoadMore = false;

                    // An empty list hides the refresh layout and shows the empty view. That also
                    // hides the pull gesture until another reload brings rows back.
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
     * The current time is taken in whole seconds. From it and the stored app id a key is derived,
     * and from it and the app secret the shared JiaMiUtils.DESIV is assigned, before the user id
     * is encoded with that key. The same timestamp is sent so the request carries matching values.
     */
    private void getServiceCount() {
        try {
            long time = new Date().getTime();
            time = time / 1000;
            String key = JiaMiUtils.getkey(String.valueOf(time), PreferencesUtils.getString(mContext, SpParam.APPID));
            JiaMiUtils.DESIV = JiaMiUtils.getiv(String.valueOf(time), PreferencesUtils.getString(mContext, SpParam.APPSECRET));
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.addHeader("appid", PreferencesUtils.getString(mContext, SpParam.APPID));
            mRequest.addHeader("appsecret", PreferencesUtils.getString(mContext, SpParam.APPSECRET));
            mRequest.add("timestamp", String.valueOf(time));
            mRequest.add("uid", DESUtil.encode2(key, PreferencesUtils.getString(mContext, SpParam.USER_ID)));
            mRequest.add("action", "MyServerLastCount");
            mRequest.add("Type", 2);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<MyServiceCountBean>(mContext, true, MyServiceCountBean.class) {
                @Override
                public void doWork(MyServiceCountBean bean, String code) {
                    // The remaining count must be stored before the dialog is built, because both
                    // the dialog text and pintuanListener read pintuanCount.
                    pintuanCount = bean.getData().getCount();
                    initPinTuanDialog();
                }

                @Override
                public void onFinally(JSONObject s, String code, boolean isSuccess) {
                    super.onFinally(s, code, isSuccess);
                }
            }, true, true);
        } catch (Exception e) {

        }
    }

    /**
     * A new dialog is built on each call, so it always shows the count from the latest response.
     */
    private void initPinTuanDialog() {
        fuWuDialog = new FuWuDialog(mContext, R.style.Dialog, "即将使用", "拼团服务", "当前服务次数剩余", pintuanCount, pintuanListener);
        fuWuDialog.setCanceledOnTouchOutside(true);
        fuWuDialog.show();
    }

    /**
     * Signs the request the same way as getServiceCount, then stores the returned profile in
     * preferences, including IS_LOGIN = 1 and the new SHOP_STATUS.
     */
    private void getUserInfo() {
        try {
            long time = new Date().getTime();
            time = time / 1000;
            String key = JiaMiUtils.getkey(String.valueOf(time), PreferencesUtils.getString(mContext, SpParam.APPID));
            JiaMiUtils.DESIV = JiaMiUtils.getiv(String.valueOf(time), PreferencesUtils.getString(mContext, SpParam.APPSECRET));
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "W_User_center");
            mRequest.add("uid", DESUtil.encode2(key, PreferencesUtils.getString(mContext, SpParam.USER_ID)));
            mRequest.add("timestamp", String.valueOf(time));
            mRequest.addHeader("appid", PreferencesUtils.getString(mContext, SpParam.APPID));
            mRequest.addHeader("appsecret", PreferencesUtils.getString(mContext, SpParam.APPSECRET));
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<UserInfoBean>(mContext, true, UserInfoBean.class) {
                @Override
                public void doWork(UserInfoBean bean, String code) {
                    PreferencesUtils.putInt(mContext, SpParam.IS_LOGIN, 1);
                    PreferencesUtils.putString(mContext, SpParam.NICK_NAME, bean.getData().getU_nick());
                    PreferencesUtils.putString(mContext, SpParam.SEX, bean.getData().getU_Sex());
                    PreferencesUtils.putString(mContext, SpParam.BIRTHDAY, bean.getData().getBirthday());
                    PreferencesUtils.putString(mContext, SpParam.USER_PHONE, bean.getData().getU_tel());
                    PreferencesUtils.putString(mContext, SpParam.HEAD_PIC, bean.getData().getU_logo());
                    PreferencesUtils.putString(mContext, SpParam.SHOP_ID, bean.getData().getShopId());
                    PreferencesUtils.putInt(mContext, SpParam.SHOP_STATUS, bean.getData().getShop_status());

                    // Branches on the status just stored. Status 0 opens KaiDianActivity with
                    // FUNCTION 0, 1 shows the review dialog, 2 shows the failure dialog with the
                    // returned reason and 4 shows a toast. Status 3 or any other value does
                    // nothing here; the next button tap then takes the status-3 branch in onClick.
                    if (PreferencesUtils.getInt(mContext, SpParam.SHOP_STATUS) == 0) {
                        Bundle bundle1 = new Bundle();
                        bundle1.putInt("FUNCTION", 0);
                        startBundleActivity(KaiDianActivity.class, bundle1);
                    } else if (PreferencesUtils.getInt(mContext, SpParam.SHOP_STATUS) == 1) {
                        initShenHeDialog();
                    } else if (PreferencesUtils.getInt(mContext, SpParam.SHOP_STATUS) == 2) {
                        initFailDialog(bean.getData().getU_back_reason());
                    } else if (PreferencesUtils.getInt(mContext, SpParam.SHOP_STATUS) == 4) {
                        showToast("您的店铺已被禁用,请联系平台解决");
                    }
                }

                @Override
                public void onFinally(JSONObject s, String code, boolean isSuccess) {
                    super.onFinally(s, code, isSuccess);
                }
            }, true, true);
        } catch (Exception e) {

        }
    }

    private void initFailDialog(String reason) {
        // Built only on the first call, so a later reason argument does not change the text of the
        // dialog that is shown.
        if (failDialog == null) {
            failDialog = new KaiDianFailDialog(mContext, R.style.Dialog, reason);
            failDialog.setCanceledOnTouchOutside(true);
        }
        failDialog.show();
    }

    private void initShenHeDialog() {
        // Built once and reused on every later call.
        if (shenheDialog == null) {
            shenheDialog = new TwoLineSureDialog(mContext, R.style.Dialog, "您的开店申请正在审核中，", "敬请期待", "我知道了");
            shenheDialog.setCanceledOnTouchOutside(true);
        }
        shenheDialog.show();
    }

    /**
     * Event接受信息的回调
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(Event event) {
        // The listed event codes reload the list from page 1, keeping the current filters. Any
        // other code is ignored.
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
            default:
                break;
        }
    }

    /**
     * Closes both panels and restores the header colors and arrows. It changes neither the panel
     * toggle flags nor any filter value.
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
     * Animates to an absolute angle over 300 ms: 180 degrees when state is 1, and 0 degrees for
     * any other value. A single-value ofFloat starts from the view's current rotation, so calling
     * it on an arrow that is already at 0 causes no visible movement.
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

    // 搜索关键词
    private static final int SEARCH = 1;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a result with code 2 for the SEARCH request changes the keyword. The new keyword
        // replaces the old one, is shown in the search bar and reloads page 1.
        if (resultCode == 2 && requestCode == SEARCH) {
            keyword = data.getStringExtra("keyword");
            tvKeyword.setText(keyword);
            index = 1;
            getData();
        }
    }

    /**
     * 拼团列表适配器
     */
    class XianHuoAdapter extends CommonAdapter<PinTuanListBean.DataBean> {

        /**
         * Rebuilt on every bind, so each row gets a fresh list of participant logos.
         */
        private List<String> mHeadList;
        /**
         * The adapter's own list, separate from the list the CommonAdapter superclass receives.
         * The constructor copies the passed rows in, and setData then swaps in the activity's list
         * reference. The follow callbacks below search this field.
         */
        private List<PinTuanListBean.DataBean> mList = new ArrayList<>();// 展示的数据
        private Context mContext;

        public XianHuoAdapter(Context context, int layoutId, List<PinTuanListBean.DataBean> datas) {
            super(context, layoutId, datas);
            this.mContext = context;
            this.mList.clear();
            this.mList.addAll(datas);
        }

        /**
         * Stores the reference only; callers must still call a notify method to redraw.
         */
        public void setData(List<PinTuanListBean.DataBean> mList) {
            this.mList = mList;
        }

        /**
         * Binds one post per call: avatar, name, time, follow state, countdown or ended state,
         * join button, product figures, participant avatars and chat.
         */
        @Override
        protected void convert(final ViewHolder holder, final PinTuanListBean.DataBean dataBean, final int position) {
            // 头像
            CircleImageView circleImageView = holder.getView(R.id.civ_head);
            // Tapping the avatar opens HomeInfoActivity with the poster's user id under "ID".
            GlideUtils.loadImageViewUser(mContext, dataBean.getU_logo(), circleImageView);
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

            // 昵称
            holder.setText(R.id.tv_name, dataBean.getU_nick());

            // 发布时间
            holder.setText(R.id.tv_time, dataBean.getDate());

            // 关注
            if (dataBean.getIsGuanZhu() == 0) {
                // 未关注
                holder.setVisible(R.id.ll_guanzhu, true);
                // Exactly one of the follow and followed controls is visible, chosen by isGuanZhu
                // being 0 or not.
                holder.setVisible(R.id.tv_yiguanzhu, false);
            } else {
                // 已关注
                holder.setVisible(R.id.ll_guanzhu, false);
                holder.setVisible(R.id.tv_yiguanzhu, true);
            }

            final TextView tvPinTuan = holder.getView(R.id.tv_pintuan);
            final CountdownView cvShopCountdown = holder.getView(R.id.cv_shop_countdown);
            // 控制拼团按钮的状态
            if (dataBean.getEndtime() <= dataBean.getNowtime()) {
                // When endtime is not after nowtime, the countdown is hidden and the button is
                // shown as ended and disabled. A disabled view delivers no clicks, so the click
                // listeners below never run for it.
                holder.setVisible(R.id.ll_shop_countdown, false);
                tvPinTuan.setText("已结束");
                tvPinTuan.setEnabled(false);
                tvPinTuan.setBackgroundResource(R.drawable.bg_6c_4);
            } else {
                holder.setVisible(R.id.ll_shop_countdown, true);
                // The difference is multiplied by 1000 to give the milliseconds the countdown view
                // takes. For example, an endtime 60 above nowtime starts a 60000 ms countdown.
                // Each bind restarts it from the values in the list response.
                cvShopCountdown.start((dataBean.getEndtime() - dataBean.getNowtime()) * 1000L);
                // The user's own post, matched by comparing the stored user id with the post's
                // user id as strings, shows as in progress and cannot be joined.
                if (PreferencesUtils.getString(mContext, SpParam.USER_ID, "0").equals(dataBean.getU_id())) {
                    tvPinTuan.setText("拼团进行中");
                    tvPinTuan.setEnabled(false);
                    tvPinTuan.setBackgroundResource(R.drawable.bg_6c_4);
                } else {
                    // Other users' posts that the user has already joined (isJoin 1) stay
                    // disabled; all others get an enabled join button.
                    if (dataBean.getIsJoin() == 1) {
                        tvPinTuan.setText("已参与拼团");
                        tvPinTuan.setEnabled(false);
                        tvPinTuan.setBackgroundResource(R.drawable.bg_6c_4);
                    } else {
                        tvPinTuan.setText("立即参与拼团");
                        tvPinTuan.setEnabled(true);
                        tvPinTuan.setBackgroundResource(R.drawable.bg_blue_4);
                    }
                }
            }
            // When the countdown reaches zero, the row switches to the same ended state as a post
            // that had already expired at bind time.
            cvShopCountdown.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                @Override
                public void onEnd(CountdownView cv) {
                    holder.setVisible(R.id.ll_shop_countdown, false);
                    tvPinTuan.setText("已结束");
                    tvPinTuan.setEnabled(false);
                    tvPinTuan.setBackgroundResource(R.drawable.bg_6c_4);
                }
            });
            // This listener only sends users who are not logged in to LoginActivity.
            tvPinTuan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PreferencesUtils.getInt(mContext, SpParam.IS_LOGIN) != 1) {
                        startActivity(LoginActivity.class);
                    }
                }
            });

            // 商品图片
            ImageView iv_shop = holder.getView(R.id.iv_pic);
            // Loads the product picture into the row.
            GlideUtils.loadImageView(mContext, dataBean.getLogo(), iv_shop);

            // 商品名称
            holder.setText(R.id.tv_mall_name, dataBean.getTitle());

            // 商品价格
            holder.setText(R.id.tv_price, "¥ " + dataBean.getPrice());
            // The unit is repeated after the price, the total, the minimum and the bought amount.
            holder.setText(R.id.tv_unit, "/" + dataBean.getUnit());

            // 总量及起拼量
            holder.setText(R.id.tv_shop_count, dataBean.getAllCount());
            holder.setText(R.id.tv_shop_danwei, dataBean.getUnit());

            holder.setText(R.id.tv_shop_count_qipin, dataBean.getMiniNum());
            holder.setText(R.id.tv_shop_danwei_qipin, dataBean.getUnit());

            // 已购总量
            holder.setText(R.id.tv_all_count, dataBean.getNowCount());
            // The label for the total amount is appended to the unit text.
            holder.setText(R.id.tv_all_danwei, dataBean.getUnit() + "，  拼团总金额");

            // 拼团金额
            holder.setText(R.id.tv_all_price, "¥ " + dataBean.getNowPrice());

            // Each bind gives the horizontal avatar strip a new layout manager and adapter over a
            // new logo list. The strip is hidden when the list is empty.
            RecyclerView rvHead = holder.getView(R.id.rv_head);
            mHeadList = new ArrayList<>();
            mHeadList.addAll(dataBean.getPerSonLogos());

            // 当前参与人数
            holder.setText(R.id.tv_people_count, dataBean.getPersonCount());
            if (mHeadList.size() > 0) {
                // 具体参团人员的头像列表
                holder.setVisible(R.id.rv_head, true);
            } else {
                holder.setVisible(R.id.rv_head, false);
            }
            LinearLayoutManager manager = new LinearLayoutManager(mContext);
            manager.setOrientation(OrientationHelper.HORIZONTAL);
            rvHead.setLayoutManager(manager);
            HeadAdapter headAdapter = new HeadAdapter(mContext, R.layout.item_head, mHeadList);
            rvHead.setAdapter(headAdapter);

            /**
             * 关注
             */
            holder.setOnClickListener(R.id.ll_guanzhu, new View.OnClickListener() {
                // Logged-in users send "AddGuanZhu" for the poster. The returned isGuan value is
                // written to every row by that poster, so for example all three of one user's
                // posts flip together. Users who are not logged in go to LoginActivity.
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
                                public void doWork(GuanZhuBean bean, String code) {
                                    for (int i = 0; i < mList.size(); i++) {
                                        if (mList.get(i).getU_id().equals(dataBean.getU_id())) {
                                            mList.get(i).setIsGuanZhu(bean.getData().getIsGuan());
                                        }
                                    }
                                    xianHuoAdapter.setData(mList);
                                    xianHuoAdapter.notifyDataSetChanged();
                                }

                                @Override
                                public void onFinally(JSONObject s, String code, boolean isSuccess) {
                                    super.onFinally(s, code, isSuccess);
                                }
                            }, true, true);
                        } catch (Exception e) {

                        }
                    } else {
                        mContext.startActivity(new Intent(mContext, LoginActivity.class));
                    }
                }
            });
            /**
             * 已关注
             */
            holder.setOnClickListener(R.id.tv_yiguanzhu, new View.OnClickListener() {
                // The followed control sends the same "AddGuanZhu" action. The value the server
                // returns decides the new state for every row by that poster.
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
                                public void doWork(GuanZhuBean bean, String code) {
                                    for (int i = 0; i < mList.size(); i++) {
                                        if (mList.get(i).getU_id().equals(dataBean.getU_id())) {
                                            mList.get(i).setIsGuanZhu(bean.getData().getIsGuan());
                                        }
                                    }
                                    xianHuoAdapter.setData(mList);
                                    xianHuoAdapter.notifyDataSetChanged();
                                }

                                @Override
                                public void onFinally(JSONObject s, String code, boolean isSuccess) {
                                    super.onFinally(s, code, isSuccess);
                                }
                            }, true, true);
                        } catch (Exception e) {

                        }
                    } else {
                        mContext.startActivity(new Intent(mContext, LoginActivity.class));
                    }
                }
            });

            /**
             * 参与拼团
             */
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

            // 联系TA
            holder.setOnClickListener(R.id.tv_liao, new View.OnClickListener() {
                // Logged-in users open a chat with the poster using their id, nickname and logo;
                // others go to LoginActivity.
                @Override
                public void onClick(View v) {
                    if (PreferencesUtils.getInt(mContext, SpParam.IS_LOGIN) == 1) {
                        ChatUtils.chatRongIM(mContext, dataBean.getU_id(), dataBean.getU_nick(), dataBean.getU_logo());
                    } else {
                        mContext.startActivity(new Intent(mContext, LoginActivity.class));
                    }
                }
            });

            // The chat button is hidden on the user's own posts, using the same id comparison as
            // the join state.
            if (PreferencesUtils.getString(mContext, SpParam.USER_ID, "0").equals(dataBean.getU_id())) {
                holder.setVisible(R.id.tv_liao, false);
            } else {
                holder.setVisible(R.id.tv_liao, true);
            }
        }
    }

    /**
     * Only IS_SHIMING == 1 counts as verified; any other stored value opens AuthActivity. For a
     * verified user, state 1 opens UserCanTuanActivity with the id and price of the row at
     * position. State 0 opens UserXianHuoPinTuanActivity only when SHOP_STATUS is 3, and shows a
     * toast otherwise.
     */
    private void authFunction(int state, int position) {
        if (PreferencesUtils.getInt(mContext, SpParam.IS_SHIMING) == 1) { // 已实名
            if (state == 1) { // 参与拼团
                Bundle bundle = new Bundle();
                bundle.putString("ID", mList.get(position).getId());
                bundle.putString("PRICE", mList.get(position).getPrice());
                startBundleActivity(UserCanTuanActivity.class, bundle);
            } else {
                if (PreferencesUtils.getInt(mContext, SpParam.SHOP_STATUS) == 3) {
                    startActivity(UserXianHuoPinTuanActivity.class);
                } else {
                    showToast("您当前身份为普通用户，不能发布拼团。请先开店注册成为商家。");
                }
            }
        } else { // 未实名
            startActivity(AuthActivity.class);
        }
    }

    /**
     * 判断是否实名
     */
    private void isAuth(final int state, final int position) {
        // Stores the server's real-name flag and then runs authFunction with the same arguments.
        // Once a value is stored, IS_SHIMING is no longer -1, so later taps skip this request and
        // go straight to authFunction.
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "IsTrueNameCertification");
            mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID, "0"));
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<AuthBean>(mContext, true, AuthBean.class) {

                @Override
                public void doWork(AuthBean bean, String code) {
                    PreferencesUtils.putInt(mContext, SpParam.IS_SHIMING, bean.getData().getIsShiming());
                    authFunction(state, position);
                }

                @Override
                public void onFinally(JSONObject s, String code, boolean isSuccess) {
                    super.onFinally(s, code, isSuccess);
                }
            }, true, true);
        } catch (Exception e) {

        }
    }

    /**
     * Wraps each URL as both thumbnail and full image for a clickable nine-grid. A null list gives
     * an adapter with no images.
     */
    private void initNineGridView(NineGridView nineGridView, List<String> imageUrls) {
        ArrayList<ImageInfo> imageInfo = new ArrayList<>();
        if (null != imageUrls) {
            for (String url : imageUrls) {
                ImageInfo info = new ImageInfo();
                info.setThumbnailUrl(url);
                info.setBigImageUrl(url);
                imageInfo.add(info);
            }
        }
        NineGridViewClickAdapter adapter = new NineGridViewClickAdapter(mContext, imageInfo);
        nineGridView.setAdapter(adapter);
    }

}

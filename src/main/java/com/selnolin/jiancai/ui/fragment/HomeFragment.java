/*
 * Builds the home tab of a shopping app: a keyword strip, an ad banner, four image tiles,
 * group-buy, recommended, featured and category sections, and a paged product list at the bottom.
 * initData asks the server for the page data with action Index and fills every section from one
 * response. When categories arrive it selects the first one and calls getList, which pages through
 * products with action IndexProduct. Two refresh layouts, the click handlers and the banner all
 * share the index, classId, isLoadMore and isHaveMore fields to decide which page to ask for and
 * whether to replace or append. The user-info request and two lazily built dialogs handle the
 * shop-status branch of the banner.
 */
package com.selnolin.jiancai.ui.fragment;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ms.banner.Banner;
import com.ms.banner.listener.OnBannerClickListener;
import com.selnolin.jiancai.DESUtils.DESUtil;
import com.selnolin.jiancai.DESUtils.JiaMiUtils;
import com.selnolin.jiancai.R;
import com.selnolin.jiancai.base.BaseFragment;
import com.selnolin.jiancai.bean.Event;
import com.selnolin.jiancai.bean.HomeBean;
import com.selnolin.jiancai.bean.HomeBottomMallBean;
import com.selnolin.jiancai.bean.UserInfoBean;
import com.selnolin.jiancai.common.Consts;
import com.selnolin.jiancai.common.HttpIP;
import com.selnolin.jiancai.common.SpParam;
import com.selnolin.jiancai.nohttp.CallServer;
import com.selnolin.jiancai.nohttp.CustomHttpListener;
import com.selnolin.jiancai.ui.activity.home.ChaoZhiYuShouActivity;
import com.selnolin.jiancai.ui.activity.home.ChooseIndexTypeActivity;
import com.selnolin.jiancai.ui.activity.home.DouHuoActivity;
import com.selnolin.jiancai.ui.activity.home.FengChiShiChangActivity;
import com.selnolin.jiancai.ui.activity.home.MallListActivity;
import com.selnolin.jiancai.ui.activity.home.PinPaiMallActivity;
import com.selnolin.jiancai.ui.activity.home.QingCangActivity;
import com.selnolin.jiancai.ui.activity.home.QiuGouActivity;
import com.selnolin.jiancai.ui.activity.home.SearchActivity;
import com.selnolin.jiancai.ui.activity.home.ShangHuiCityActivity;
import com.selnolin.jiancai.ui.activity.home.ZhaoShangActivity;
import com.selnolin.jiancai.ui.activity.home.ZhuanJiaListActivity;
import com.selnolin.jiancai.ui.activity.home.ZhuanLiListActivity;
import com.selnolin.jiancai.ui.activity.login.LoginActivity;
import com.selnolin.jiancai.ui.activity.mall.MallInfoActivity;
import com.selnolin.jiancai.ui.activity.mall.ShopActivity;
import com.selnolin.jiancai.ui.activity.pintuan.ChengPinPinTuanInfoActivity;
import com.selnolin.jiancai.ui.activity.pintuan.DingZhiPinTuanInfoActivity;
import com.selnolin.jiancai.ui.activity.pintuan.KaiDianActivity;
import com.selnolin.jiancai.ui.activity.pintuan.MyChengPinInfoActivity;
import com.selnolin.jiancai.ui.activity.pintuan.MyDingZhiInfoActivity;
import com.selnolin.jiancai.ui.activity.pintuan.MyXianHuoInfoActivity;
import com.selnolin.jiancai.ui.activity.pintuan.PinTuanActivity;
import com.selnolin.jiancai.ui.activity.pintuan.XianHuoPinTuanInfoActivity;
import com.selnolin.jiancai.ui.adapter.HomeBaoPinAdapter;
import com.selnolin.jiancai.ui.adapter.HomeBottomMallAdapter;
import com.selnolin.jiancai.ui.adapter.HomeClassAdapter;
import com.selnolin.jiancai.ui.adapter.HomeKeyWordAdapter;
import com.selnolin.jiancai.ui.adapter.HomePinTuanAdapter;
import com.selnolin.jiancai.ui.adapter.HomeZhaoAdapter;
import com.selnolin.jiancai.ui.dialog.KaiDianFailDialog;
import com.selnolin.jiancai.ui.dialog.TwoLineSureDialog;
import com.selnolin.jiancai.utils.EventBusUtil;
import com.selnolin.jiancai.utils.GlideUtils;
import com.selnolin.jiancai.utils.LogUtils;
import com.selnolin.jiancai.utils.PreferencesUtils;
import com.selnolin.jiancai.views.CustomViewHolder;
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
 * Holds the view references found in initView, the backing lists the adapters display, and the
 * paging state shared by the two refresh layouts and getList.
 */
public class HomeFragment extends BaseFragment {
    private LinearLayout llFenlei;
    private LinearLayout llSearch;
    private TextView tvSearch;
    private SmartRefreshLayout refreshLayoutHome;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView rvKeyword;
    private Banner banner;
    private TextView tvGongQiu;
    private TextView tvZhuanli;
    private TextView tvPinpai;
    private TextView tvWaixieJiagong;
    private TextView tvZhaoshang;
    private TextView tvMallType;
    private TextView tvZhuanfang;
    private ImageView ivImg1;
    private ImageView ivImg2;
    private ImageView ivImg3;
    private ImageView ivImg4;
    private RelativeLayout rlDouhuo;
    private TextView tvDouhuo;
    private TextView tvShanghui;
    private TextView tvManager;
    private ImageView ivPintuan;
    private LinearLayout llPintuan;
    private RecyclerView rvPintuan;
    private LinearLayout llZhao;
    private TextView tvMoreZhao;
    private RecyclerView rvZhao;
    private LinearLayout llMall;
    private TextView tvMoreMall;
    private RecyclerView rvMallSix;
    private RecyclerView rvMallType;
    private RecyclerView rvMallSeven;
    private FrameLayout llNo;

    /**
     * Each backing list is created once in initView and handed to its adapter. Later updates clear
     * and refill that same instance, then notify the adapter.
     */
    private List<HomeBean.DataBean.AdListBean> bannerList;
    private List<HomeBean.DataBean.PinTuanListBean> pintuanList;
    private List<HomeBean.DataBean.YouLookBean> zhaoList;
    /**
     * Each outer entry is one list of items, so the adapter renders one row per inner list rather
     * than one row per item.
     */
    private List<List<HomeBean.DataBean.BaoPinBean>> baoPinList;
    private List<HomeBean.DataBean.ClassListBean> classList;
    /**
     * Each outer entry is one page returned by getList. A load-more appends the next page as a new
     * row, while a refresh or category change leaves at most one page here.
     */
    private List<List<HomeBottomMallBean.DataBean>> bottomMallList;

    private HomeKeyWordAdapter homeKeyWordAdapter;
    private HomePinTuanAdapter homePinTuanAdapter;
    private HomeZhaoAdapter homeZhaoAdapter;
    private HomeBaoPinAdapter homeBaoPinAdapter;
    private HomeClassAdapter homeClassAdapter;
    private HomeBottomMallAdapter homeBottomMallAdapter;

    /**
     * Page number of the bottom list, starting at 1. A load-more raises it before the request and
     * onFinally of getList lowers it again when that request fails.
     */
    private int index = 1;
    /**
     * Category id sent as the type parameter of getList. It is taken from the first entry of the
     * class list when data loads, and from the tapped entry after that.
     */
    private int classId;
    /**
     * Set by onLoadMore just before getList. It tells that request's doWork and onFinally whether
     * to append or replace, and it is cleared in onFinally.
     */
    private boolean isLoadMore = false;
    /**
     * Becomes false when a load-more page comes back empty. While it is false, onLoadMore
     * re-requests the same index instead of moving past it.
     */
    private boolean isHaveMore = true;
    /**
     * Shared bundle reused by most navigation paths. Each path creates a new one before filling
     * it, so extras from an earlier tap are not carried over.
     */
    private Bundle bundle;
    private String HangQingDaTing;
    private UserInfoBean.DataBean userInfoBean;
    private KaiDianFailDialog failDialog;
    private TwoLineSureDialog shenheDialog;
    /**
     * The data part of the last Index response. onClick skips the two URL-based entries while it
     * is still null.
     */
    private HomeBean.DataBean homeBean;

    /**
     * Layout resource that BaseFragment inflates; initView then looks up every view inside it.
     */
    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        // Every view is looked up here before any adapter, listener or request touches it, so this
        // lookup block has to run first.
        llFenlei = (LinearLayout) view.findViewById(R.id.ll_fenlei);
        llSearch = (LinearLayout) view.findViewById(R.id.ll_search);
        tvSearch = (TextView) view.findViewById(R.id.tv_search);
        refreshLayoutHome = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout_home);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        rvKeyword = (RecyclerView) view.findViewById(R.id.rv_keyword);
        banner = (Banner) view.findViewById(R.id.banner);
        tvGongQiu = (TextView) view.findViewById(R.id.tv_gong_qiu);
        tvZhuanli = (TextView) view.findViewById(R.id.tv_zhuanli);
        tvPinpai = (TextView) view.findViewById(R.id.tv_pinpai);
        tvWaixieJiagong = (TextView) view.findViewById(R.id.tv_fengchi_shichang);
        tvZhaoshang = (TextView) view.findViewById(R.id.tv_zhaoshang);
        tvMallType = (TextView) view.findViewById(R.id.tv_mall_type);
        tvZhuanfang = (TextView) view.findViewById(R.id.tv_zhuanfang);
        rlDouhuo = (RelativeLayout) view.findViewById(R.id.rl_douhuo);
        tvDouhuo = (TextView) view.findViewById(R.id.tv_douhuo);
        tvShanghui = (TextView) view.findViewById(R.id.tv_shanghui);
        tvManager = (TextView) view.findViewById(R.id.tv_mananer);
        ivPintuan = (ImageView) view.findViewById(R.id.iv_pintuan);
        llPintuan = (LinearLayout) view.findViewById(R.id.ll_pintuan);
        rvPintuan = (RecyclerView) view.findViewById(R.id.rv_pintuan);
        ivImg1 = (ImageView) view.findViewById(R.id.iv_img1);
        ivImg2 = (ImageView) view.findViewById(R.id.iv_img2);
        ivImg3 = (ImageView) view.findViewById(R.id.iv_img3);
        ivImg4 = (ImageView) view.findViewById(R.id.iv_img4);
        llZhao = (LinearLayout) view.findViewById(R.id.ll_zhao);
        tvMoreZhao = (TextView) view.findViewById(R.id.tv_more_zhao);
        rvZhao = (RecyclerView) view.findViewById(R.id.rv_zhao);
        llMall = (LinearLayout) view.findViewById(R.id.ll_mall);
        tvMoreMall = (TextView) view.findViewById(R.id.tv_more_mall);
        rvMallSix = (RecyclerView) view.findViewById(R.id.rv_mall_six);
        rvMallType = (RecyclerView) view.findViewById(R.id.rv_mall_type);
        rvMallSeven = (RecyclerView) view.findViewById(R.id.rv_mall_seven);
        llNo = (FrameLayout) view.findViewById(R.id.ll_no);


        // Each section below follows the same setup: create the empty backing list, set a layout
        // manager, build the adapter over the list, and attach a click handler that reads the same
        // list by position.
        bannerList = new ArrayList<>();
        LinearLayoutManager llm = new LinearLayoutManager(mContext);
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvKeyword.setLayoutManager(llm);
        // The keyword adapter is built over the static Consts.keyWordList, not a field of this
        // fragment. initData refills that static list in place, and any other code holding it sees
        // the same contents.
        homeKeyWordAdapter = new HomeKeyWordAdapter(mContext, R.layout.item_home_keyword, Consts.keyWordList);
        rvKeyword.setAdapter(homeKeyWordAdapter);
        homeKeyWordAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The tapped keyword's k_name is passed as KEYWORD, so MallListActivity opens
                // already filtered by that word.
                bundle = new Bundle();
                bundle.putString("KEYWORD", Consts.keyWordList.get(position).getK_name());
                startBundleActivity(MallListActivity.class, bundle);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        pintuanList = new ArrayList<>();
        LinearLayoutManager llm1 = new LinearLayoutManager(mContext);
        llm1.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvPintuan.setLayoutManager(llm1);
        // Horizontal strip of group-buy entries. Which screen a tap opens depends on the entry's
        // type and state, and pintuanJump makes that choice.
        homePinTuanAdapter = new HomePinTuanAdapter(mContext, R.layout.item_home_pintuan, pintuanList);
        rvPintuan.setAdapter(homePinTuanAdapter);
        homePinTuanAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                pintuanJump(position);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        zhaoList = new ArrayList<>();
        // Three-column vertical grid. Each tap opens MallInfoActivity with the item's numeric id
        // converted to a string.
        GridLayoutManager gm = new GridLayoutManager(mContext, 3);
        gm.setOrientation(LinearLayoutManager.VERTICAL);
        rvZhao.setLayoutManager(gm);
        homeZhaoAdapter = new HomeZhaoAdapter(mContext, R.layout.item_home_zhao, zhaoList);
        rvZhao.setAdapter(homeZhaoAdapter);
        homeZhaoAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Bundle bundle = new Bundle();
                bundle.putString("ID", String.valueOf(zhaoList.get(position).getId()));
                startBundleActivity(MallInfoActivity.class, bundle);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        baoPinList = new ArrayList<>();
        LinearLayoutManager llm2 = new LinearLayoutManager(mContext);
        llm2.setOrientation(LinearLayoutManager.VERTICAL);
        rvMallSix.setLayoutManager(llm2);
        // No click listener is attached to the featured-item list here. Taps on its rows are left
        // to whatever HomeBaoPinAdapter does itself.
        homeBaoPinAdapter = new HomeBaoPinAdapter(mContext, R.layout.item_home_baopin, baoPinList);
        rvMallSix.setAdapter(homeBaoPinAdapter);

        classList = new ArrayList<>();
        // Four-column category grid whose selection drives the product list below it.
        GridLayoutManager gm1 = new GridLayoutManager(mContext, 4);
        gm1.setOrientation(LinearLayoutManager.VERTICAL);
        rvMallType.setLayoutManager(gm1);
        homeClassAdapter = new HomeClassAdapter(mContext, R.layout.item_home_class, classList);
        rvMallType.setAdapter(homeClassAdapter);
        homeClassAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Clears every check flag before setting the tapped one, so exactly one category
                // is marked afterwards. The adapter is then told the whole data set changed so old
                // highlights are redrawn.
                for (int i = 0; i < classList.size(); i++) {
                    classList.get(i).setCheck(false);
                }
                classList.get(position).setCheck(true);
                classId = classList.get(position).getId();
                homeClassAdapter.setData(classList);
                homeClassAdapter.notifyDataSetChanged();
                // A new category always restarts at page 1. isLoadMore is not set here, so getList
                // replaces the bottom list instead of appending to it.
                index = 1;
                getList();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        bottomMallList = new ArrayList<>();
        LinearLayoutManager llm3 = new LinearLayoutManager(mContext);
        llm3.setOrientation(LinearLayoutManager.VERTICAL);
        rvMallSeven.setLayoutManager(llm3);
        // Adapter over the page list: one row per page of products that getList has received.
        homeBottomMallAdapter = new HomeBottomMallAdapter(mContext, R.layout.item_home_bottom, bottomMallList);
        rvMallSeven.setAdapter(homeBottomMallAdapter);

        // Both refresh layouts must be configured here, before the first response can reach the
        // finishRefresh and finishLoadMore calls in getList.
        setPullRefresherHome();
        setPullRefresher();

        // Every listener points at this fragment's onClick, which chooses the action by view id.
        llFenlei.setOnClickListener(this);
        llSearch.setOnClickListener(this);
        tvGongQiu.setOnClickListener(this);
        tvZhuanli.setOnClickListener(this);
        tvPinpai.setOnClickListener(this);
        tvWaixieJiagong.setOnClickListener(this);
        tvZhaoshang.setOnClickListener(this);
        tvMallType.setOnClickListener(this);
        tvZhuanfang.setOnClickListener(this);

        ivImg1.setOnClickListener(this);
        ivImg2.setOnClickListener(this);
        ivImg3.setOnClickListener(this);
        ivImg4.setOnClickListener(this);

        rlDouhuo.setOnClickListener(this);
        tvShanghui.setOnClickListener(this);
        tvManager.setOnClickListener(this);
        ivPintuan.setOnClickListener(this);
        tvMoreZhao.setOnClickListener(this);
        tvMoreMall.setOnClickListener(this);

    }

    /**
     * Chooses the screen for a group-buy entry from its type string. Types "0" and "1" open the
     * info screen with ROLE 1 when state is 0, and the "My" screen with the entry's own role
     * otherwise. Type "2" opens the DingZhi info screen for states 0 and 1 and its "My" screen for
     * other states. Any other type string does nothing.
     */
    private void pintuanJump(int position) {
        switch (pintuanList.get(position).getType()) {
            case "0":
                bundle = new Bundle();
                bundle.putString("ID", String.valueOf(pintuanList.get(position).getId()));
                if (pintuanList.get(position).getState() == 0) {
                    bundle.putInt("ROLE", 1);
                    startBundleActivity(XianHuoPinTuanInfoActivity.class, bundle);
                } else {
                    bundle.putInt("ROLE", pintuanList.get(position).getRole());
                    startBundleActivity(MyXianHuoInfoActivity.class, bundle);
                }
                break;
            case "1":
                bundle = new Bundle();
                bundle.putString("ID", String.valueOf(pintuanList.get(position).getId()));
                if (pintuanList.get(position).getState() == 0) {
                    bundle.putInt("ROLE", 1);
                    startBundleActivity(ChengPinPinTuanInfoActivity.class, bundle);
                } else {
                    bundle.putInt("ROLE", pintuanList.get(position).getRole());
                    startBundleActivity(MyChengPinInfoActivity.class, bundle);
                }
                break;
            case "2":
                bundle = new Bundle();
                bundle.putString("ID", String.valueOf(pintuanList.get(position).getId()));
                // Unlike the other two types, type "2" passes the entry's own role even in the
                // open states, and adds IS_SELF 0.
                if (pintuanList.get(position).getState() == 0 || pintuanList.get(position).getState() == 1) {
                    bundle.putInt("ROLE", pintuanList.get(position).getRole());
                    bundle.putInt("IS_SELF", 0);
                    startBundleActivity(DingZhiPinTuanInfoActivity.class, bundle);
                } else {
                    bundle.putInt("ROLE", pintuanList.get(position).getRole());
                    startBundleActivity(MyDingZhiInfoActivity.class, bundle);
                }
                break;
        }
    }

    /**
     * The outer layout only pulls to refresh, because load-more is switched off. Its onLoadMore is
     * therefore empty.
     */
    private void setPullRefresherHome() {
        refreshLayoutHome.setRefreshHeader(new ClassicsHeader(mContext));
        refreshLayoutHome.setRefreshFooter(new ClassicsFooter(mContext));
        refreshLayoutHome.setEnableLoadMore(false);
        refreshLayoutHome.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {}

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Resets to page 1 and reloads both the product list and the whole page. initData
                // may call getList again once categories arrive, and because each non-load-more
                // response replaces the list, the reply that arrives last decides what is shown.
                index = 1;
                getList();
                initData();
            }
        });
    }

    /**
     * The inner layout only loads more, because refresh is switched off. Its onRefresh mirrors the
     * outer one.
     */
    private void setPullRefresher() {
        refreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
        refreshLayout.setRefreshFooter(new ClassicsFooter(mContext));
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // This must be set before getList so that both the response and onFinally of this
                // request take the append path.
                isLoadMore = true;
                // Example: index is 2 and isHaveMore is true, so the request asks for page 3. If
                // page 3 came back empty earlier, isHaveMore is false and index stays at 3, so
                // page 3 is asked for again.
                if (isHaveMore) {
                    index++;
                }
                getList();

            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                index = 1;
                getList();
                initData();
            }
        });
    }

    @Override
    public void initData() {
        try {
            // mRequest is an inherited field that every request method here reassigns, so the
            // listener of each call keeps its own copy and the field only holds the newest
            // request.
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "Index");
            // A guest with no stored user id is sent as uid "0". The index sent here is always
            // "1", independent of the paging field.
            mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID, "0"));
            mRequest.add("index", "1");

            // The listener's doWork receives the response already parsed into HomeBean. Everything
            // from the keyword strip down to the category grid is filled from that one result.
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<HomeBean>(mContext, true, HomeBean.class) {
                @Override
                public void doWork(HomeBean result, String path) {
                    homeBean = result.getData();
                    HangQingDaTing = result.getData().getHangQingDaTing();
                    try {
                        // Refilled in place rather than replaced, because the keyword adapter and
                        // its click handler both hold this static list.
                        Consts.keyWordList.clear();
                        Consts.keyWordList.addAll(result.getData().getHotWord());
                        homeKeyWordAdapter.setData(Consts.keyWordList);
                        homeKeyWordAdapter.notifyDataSetChanged();

                        // banner() reads bannerList, so the list must be refilled before it is
                        // called.
                        bannerList.clear();
                        bannerList.addAll(result.getData().getAdList());
                        banner();

                        // The tiles are only loaded when exactly four URLs arrive. With any other
                        // count the four views keep whatever they already show, and each mipmap
                        // argument is the image used if its load fails.
                        if (result.getData().getFourimgList().size() == 4) {
                            GlideUtils.loadImageViewError(mContext, result.getData().getFourimgList().get(0), ivImg1, R.mipmap.img01);
                            GlideUtils.loadImageViewError(mContext, result.getData().getFourimgList().get(1), ivImg2, R.mipmap.img02);
                            GlideUtils.loadImageViewError(mContext, result.getData().getFourimgList().get(2), ivImg3, R.mipmap.img03);
                            GlideUtils.loadImageViewError(mContext, result.getData().getFourimgList().get(3), ivImg4, R.mipmap.chaozhiyushou);
                        }

                        // Each section hides its whole container when its list is empty and
                        // notifies its adapter only when the list has entries.
                        pintuanList.clear();
                        pintuanList.addAll(result.getData().getPinTuanList());
                        if (pintuanList.size() > 0) {
                            llPintuan.setVisibility(View.VISIBLE);
                            homePinTuanAdapter.setData(pintuanList);
                            homePinTuanAdapter.notifyDataSetChanged();
                        } else {
                            llPintuan.setVisibility(View.GONE);
                        }

                        zhaoList.clear();
                        zhaoList.addAll(result.getData().getYouLook());
                        if (zhaoList.size() > 0) {
                            llZhao.setVisibility(View.VISIBLE);
                            homeZhaoAdapter.setData(zhaoList);
                            homeZhaoAdapter.notifyDataSetChanged();
                        } else {
                            llZhao.setVisibility(View.GONE);
                        }

                        baoPinList.clear();
                        baoPinList.addAll(result.getData().getBaoPin());
                        if (baoPinList.size() > 0) {
                            llMall.setVisibility(View.VISIBLE);
                            homeBaoPinAdapter.setData(baoPinList);
                            homeBaoPinAdapter.notifyDataSetChanged();
                        } else {
                            // For the featured section the inner list is hidden as well as its
                            // container.
                            llMall.setVisibility(View.GONE);
                            rvMallSix.setVisibility(View.GONE);
                        }

                        // Server-sent check flags are cleared first, so the first category is the
                        // only one marked after a reload.
                        classList.clear();
                        classList.addAll(result.getData().getClassList());
                        for (int i = 0; i < classList.size(); i++) {
                            classList.get(i).setCheck(false);
                        }
                        // Example: categories with ids 7 and 9 arrive, so id 7 is checked, classId
                        // becomes 7 and page 1 of category 7 is requested. With no categories the
                        // grid is hidden and this path requests no product page.
                        if (classList.size() > 0) {
                            classList.get(0).setCheck(true);
                            classId = classList.get(0).getId();
                            homeClassAdapter.setData(classList);
                            homeClassAdapter.notifyDataSetChanged();
                            index = 1;
                            getList();
                        } else {
                            // Any exception thrown by a step above is caught by the surrounding
                            // block, so the sections after the failing step keep their old
                            // content.
                            rvMallType.setVisibility(View.GONE);
                        }

                    } catch (Exception e) {
                    }
                }

                @Override
                public void onFinally(JSONObject jsonObject, String results, boolean isSuccess) {
                    super.onFinally(jsonObject, results, isSuccess);

                }
            }, true, true);
        } catch (Exception e) {
        }
    }

    /**
     * Fetches one page of products for classId at index. doWork appends or replaces depending on
     * isLoadMore, and onFinally closes whichever refresh is running, rolls the page number back on
     * failure, and shows the empty view when nothing is listed.
     */
    private void getList() {
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "IndexProduct");
            mRequest.add("index", String.valueOf(index));
            mRequest.add("type", String.valueOf(classId));

            // The listener is built with the same arguments as the other requests in this
            // fragment. Each request passes 0 as its second argument.
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<HomeBottomMallBean>(mContext, true, HomeBottomMallBean.class) {
                @Override
                public void doWork(HomeBottomMallBean result, String path) {
                    // Load-more path: an empty page only sets isHaveMore to false and shows a
                    // toast, while a non-empty page is added as a new row at the end.
                    if (isLoadMore) {
                        List<HomeBottomMallBean.DataBean> temp = new ArrayList<>();
                        temp.addAll(result.getData());
                        if (temp.size() == 0) {
                            isHaveMore = false;
                            showToast("没有更多数据了");
                        } else {
                            isHaveMore = true;
                            // Example: two pages are shown, so sizeStart is 2, the new page
                            // becomes row 2, and only that row is reported as inserted.
                            int sizeStart = bottomMallList.size();
                            bottomMallList.add(sizeStart, temp);
                            homeBottomMallAdapter.setData(bottomMallList);
                            homeBottomMallAdapter.notifyItemInserted(sizeStart);
                        }
                    } else {
                        // Replace path: any earlier pages are dropped. An empty response leaves
                        // the list empty, and onFinally then shows the empty view.
                        isHaveMore = true;
                        if (bottomMallList.size() > 0) {
                            bottomMallList.clear();
                        }
                        if (result.getData().size() > 0) {
                            bottomMallList.add(result.getData());
                            homeBottomMallAdapter.setData(bottomMallList);
                            homeBottomMallAdapter.notifyDataSetChanged();
                        }
                    }
                }

                @Override
                public void onFinally(JSONObject jsonObject, String results, boolean isSuccess) {
                    super.onFinally(jsonObject, results, isSuccess);
                    // The outer layout's refresh is finished after every product request,
                    // whichever layout or tap started it.
                    refreshLayoutHome.finishRefresh();
                    if (isLoadMore) {
                        // Undoes the increment from onLoadMore so a retry asks for the same page.
                        // Example: index went from 2 to 3 and the request failed, so index returns
                        // to 2. It is only lowered while above 1 and while isHaveMore is true,
                        // which matches the case where onLoadMore did increment it.
                        if (!isSuccess && isHaveMore && index > 1) {
                            index--;
                        }
                        refreshLayout.finishLoadMore();
                    } else {
                        refreshLayout.finishRefresh();
                    }
                    // Cleared only after the checks above, so this request's own mode decides
                    // which finish call runs.
                    isLoadMore = false;

                    // The empty view depends on the shared page list, not on this response alone.
                    // A failed or empty load-more still hides it while earlier pages remain.
                    if (bottomMallList.size() < 1) {
                        bottomMallList.clear();
                        homeBottomMallAdapter.notifyDataSetChanged();

                        llNo.setVisibility(View.VISIBLE);
                    } else {
                        llNo.setVisibility(View.GONE);
                    }
                }
            }, true, true);
        } catch (Exception e) {
        }
    }

    /**
     * Builds the banner from the ad logo URLs in bannerList, in the same order, so a click
     * position can index straight back into bannerList.
     */
    private void banner() {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < bannerList.size(); i++) {
            list.add(bannerList.get(i).getAd_logo());
        }
        LogUtils.e("list:" + list.toString());

        // Autoplay is switched off while the new pages are set and back on before start. The delay
        // between pages is 6000 milliseconds.
        banner.setAutoPlay(false)
                .setPages(list, new CustomViewHolder())
                .setDelayTime(6000)
                .setAutoPlay(true)
                .start();

        banner.setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void onBannerClick(List list, int position) {
                bannerJump(bannerList.get(position));
            }
        });

    }

    /**
     * Routes a banner tap by its link type. For type 1 the link id is a URI for an external view
     * intent, for types 2 and 3 it is an item or shop id, and type 4 goes through the shop-opening
     * checks. Other types do nothing.
     */
    private void bannerJump(HomeBean.DataBean.AdListBean bean) {
        switch (bean.getAd_link_type()) {
            case 1:
                // startActivity is given this URI as a plain ACTION_VIEW intent with no target, so
                // the platform picks whichever app handles it.
                Uri uri = Uri.parse(bean.getAd_link_id());
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
                break;
            case 2:
                bundle = new Bundle();
                bundle.putString("ID", bean.getAd_link_id());
                startBundleActivity(MallInfoActivity.class, bundle);
                break;
            case 3:
                bundle = new Bundle();
                bundle.putString("ID", bean.getAd_link_id());
                startBundleActivity(ShopActivity.class, bundle);
                break;
            // Type 4 needs IS_LOGIN equal to 1, otherwise the login screen opens. A logged-in user
            // with U_ROLE "3" only gets a toast.
            case 4:
                if (PreferencesUtils.getInt(mContext, SpParam.IS_LOGIN) == 1) {
                    if (!PreferencesUtils.getString(mContext, SpParam.U_ROLE, "0").equals("3")) {
                        // Branches on the cached shop status. Status 3 posts Event 18 on the event
                        // bus, 0 opens KaiDianActivity with FUNCTION 0, 1 shows the review dialog,
                        // 2 shows the failure dialog and 4 shows a toast. Any other value does
                        // nothing.
                        if (PreferencesUtils.getInt(mContext, SpParam.SHOP_STATUS) == 3) {
                            EventBusUtil.sendEvent(new Event<>(18));
                        } else if (PreferencesUtils.getInt(mContext, SpParam.SHOP_STATUS) == 0) {
                    /*未开店*/
                            Bundle bundle = new Bundle();
                            bundle.putInt("FUNCTION", 0);
                            startBundleActivity(KaiDianActivity.class, bundle);
                        } else if (PreferencesUtils.getInt(mContext, SpParam.SHOP_STATUS) == 1) {
                    /*正在审核中*/
                            initShenHeDialog();
                        } else if (PreferencesUtils.getInt(mContext, SpParam.SHOP_STATUS) == 2) {
                    /*开店失败*/
                            if (userInfoBean == null) {
                                // The failure reason comes from the user record, so when none is
                                // cached it is fetched first. getUserInfo then repeats the status
                                // branch with the fresh status.
                                getUserInfo();
                            } else {
                                initFailDialog(userInfoBean.getU_back_reason());
                            }
                        } else if (PreferencesUtils.getInt(mContext, SpParam.SHOP_STATUS) == 4) {
                    /*店铺停用*/
                            showToast("您的店铺已被禁用,请联系平台解决");
                        }
                    } else {
                        showToast("您是客服身份,暂时不允许开店!");
                    }
                } else {
                    startActivity(LoginActivity.class);
                }
                break;
        }
    }

    /**
     * Returns true when the package manager finds an installed application with this name. A
     * missing package raises NameNotFoundException, which is logged and gives false.
     */
    public boolean isAppInstall(String packageName) {
        boolean result = false;
        try {
            ApplicationInfo packageInfo = mContext.getPackageManager().getApplicationInfo(packageName, 0);
            if (packageInfo != null) {
                result = true;
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            LogUtils.e(e.getMessage());
        }
        return result;
    }

    //判断app是否被禁用
    public boolean isEnableApp(String packagename) {
        // Same lookup as isAppInstall, but true only when the found application is also marked
        // enabled. A missing package gives false.
        boolean result = false;
        try {
            ApplicationInfo info = mContext.getPackageManager().getApplicationInfo(packagename, 0);
            if (info != null && info.enabled) {
                result = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            LogUtils.e(e.getMessage());
        }
        return result;
    }

    /**
     * Opens an external app through a custom-scheme URI built from a scheme, an authority and a
     * path. onClick calls this only after the matching package is found installed and enabled.
     */
    private void startSCRM() {
        try {
            // The intent carries only this URI, with no action or component, so resolution depends
            // on an activity that declares the scheme.
            Intent ai = new Intent();
            Uri uri = new Uri.Builder()
                    .scheme("dustess")
                    .authority("com.dustess.scrm")
                    .path("/app/home").build();
            ai.setData(uri);
            startActivity(ai);
        } catch (Exception e) {
            // Any failure to start the activity, such as no app handling the URI, is reduced to a
            // toast instead of ending the tap with an exception.
            e.printStackTrace();
            showToast("没有该组件");
        }
    }

    /**
     * Requests the signed-in user's record and caches its fields in preferences. It then applies
     * the same shop-status branch as banner type 4, except that status 3 is not handled here.
     */
    private void getUserInfo() {
        try {
            // Seconds since the epoch as one string, used for the key, the IV and the timestamp
            // parameter.
            long timestamp = new Date().getTime() / 1000;
            String key = JiaMiUtils.getkey(String.valueOf(timestamp), PreferencesUtils.getString(mContext, SpParam.APPID));
            // DESIV is a static field of JiaMiUtils, so the value set here is shared across the
            // app until another call replaces it.
            JiaMiUtils.DESIV = JiaMiUtils.getiv(String.valueOf(timestamp), PreferencesUtils.getString(mContext, SpParam.APPSECRET));
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "W_User_center");
            // Only the user id is encoded with the derived key. The timestamp goes as plain text,
            // and the app id and secret go as headers.
            mRequest.add("uid", DESUtil.encode2(key, PreferencesUtils.getString(mContext, SpParam.USER_ID)));
            mRequest.add("timestamp", String.valueOf(timestamp));
            mRequest.addHeader("appid", PreferencesUtils.getString(mContext, SpParam.APPID));
            mRequest.addHeader("appsecret", PreferencesUtils.getString(mContext, SpParam.APPSECRET));
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<UserInfoBean>(mContext, true, UserInfoBean.class) {
                @Override
                public void doWork(UserInfoBean result, String path) {
                    // The record is kept in userInfoBean, so a later banner tap with status 2
                    // shows the failure dialog without fetching again.
                    userInfoBean = result.getData();
                    //用户信息缓存
                    PreferencesUtils.putInt(mContext, SpParam.IS_LOGIN, 1);
                    // Every cached field is overwritten from this response, including SHOP_STATUS,
                    // which the branch below then reads back.
                    PreferencesUtils.putString(mContext, SpParam.NICK_NAME, result.getData().getU_nick());
                    PreferencesUtils.putString(mContext, SpParam.SEX, result.getData().getU_Sex());
                    PreferencesUtils.putString(mContext, SpParam.BIRTHDAY, result.getData().getBirthday());
                    PreferencesUtils.putInt(mContext, SpParam.IS_SHIMING, result.getData().getIsShiming());
                    PreferencesUtils.putString(mContext, SpParam.USER_PHONE, result.getData().getU_tel());
                    PreferencesUtils.putString(mContext, SpParam.HEAD_PIC, result.getData().getU_logo());
                    PreferencesUtils.putString(mContext, SpParam.JINBI, result.getData().getJinBi());
                    PreferencesUtils.putString(mContext, SpParam.SHOP_ID, result.getData().getShopId());
                    PreferencesUtils.putInt(mContext, SpParam.SHOP_STATUS, result.getData().getShop_status());
                    PreferencesUtils.putString(mContext, SpParam.ERWEIMA, result.getData().getErWeiMa());
                    PreferencesUtils.putString(mContext, SpParam.YAOQINGMA, result.getData().getYQCode());
                    PreferencesUtils.putString(mContext, SpParam.U_ROLE, result.getData().getU_role());

                    // Reads the status just stored, so the dialog or screen matches the server's
                    // current state and not the older cached value.
                    if (PreferencesUtils.getInt(mContext, SpParam.SHOP_STATUS) == 0) {
                    /*未开店*/
                        Bundle bundle = new Bundle();
                        bundle.putInt("FUNCTION", 0);
                        startBundleActivity(KaiDianActivity.class, bundle);
                    } else if (PreferencesUtils.getInt(mContext, SpParam.SHOP_STATUS) == 1) {
                    /*正在审核中*/
                        initShenHeDialog();
                    } else if (PreferencesUtils.getInt(mContext, SpParam.SHOP_STATUS) == 2) {
                    /*开店失败*/
                        initFailDialog(userInfoBean.getU_back_reason());
                    } else if (PreferencesUtils.getInt(mContext, SpParam.SHOP_STATUS) == 4) {
                    /*店铺停用*/
                        showToast("您的店铺已被禁用,请联系平台解决");
                    }

                }

                @Override
                public void onFinally(JSONObject jsonObject, String results, boolean isSuccess) {
                    super.onFinally(jsonObject, results, isSuccess);
                }
            }, true, true);
        } catch (Exception e) {
        }
    }

    /**
     * The dialog is built once and reused. Its message is only passed when it is constructed, so
     * later calls show it again with the first message it received.
     */
    private void initFailDialog(String msg) {
        if (failDialog == null) {
            failDialog = new KaiDianFailDialog(mContext, R.style.Dialog, msg);
            failDialog.setCanceledOnTouchOutside(true);
        }
        failDialog.show();
    }

    /**
     * Built once with fixed text and reused. Both dialogs close when the user touches outside
     * them.
     */
    private void initShenHeDialog() {
        if (shenheDialog == null) {
            shenheDialog = new TwoLineSureDialog(mContext, R.style.Dialog, "您的开店申请正在审核中，", "敬请期待", "我知道了");
            shenheDialog.setCanceledOnTouchOutside(true);
        }
        shenheDialog.show();
    }

    /**
     * Dispatches every click listener attached in initView. Most branches open an activity, and
     * some pass extras in the shared bundle.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_fenlei:
            case R.id.tv_mall_type:
                startActivity(ChooseIndexTypeActivity.class);
                break;
            case R.id.ll_search:
                // Opens search with TYPE "1" and an empty KEYWORD, unlike the keyword strip, which
                // passes a chosen word.
                Intent intent = new Intent(mContext, SearchActivity.class);
                intent.putExtra("TYPE", "1");
                intent.putExtra("KEYWORD", "");
                startActivity(intent);
                break;
            case R.id.tv_gong_qiu:
                startActivity(QiuGouActivity.class);
                break;
            case R.id.tv_zhuanli:
                startActivity(ZhuanLiListActivity.class);
                break;
            case R.id.tv_pinpai:
                // Opens the brand list with ID -1 and PRO "全国", the values passed when no region
                // has been chosen.
                bundle = new Bundle();
                bundle.putInt("ID", -1);
                bundle.putString("PRO", "全国");
                startBundleActivity(PinPaiMallActivity.class, bundle);
                break;
            case R.id.tv_fengchi_shichang:
                startActivity(FengChiShiChangActivity.class);
                break;
            case R.id.tv_zhaoshang:
                // These entries take their URL from the Index response, so a tap before the first
                // successful load is ignored.
                if (homeBean == null) {
                    break;
                }
                bundle = new Bundle();
                bundle.putString("URL", homeBean.getXianShangZhanHui());
                startBundleActivity(ZhaoShangActivity.class, bundle);
                break;
            case R.id.tv_zhuanfang:
                // ZhuanJiaListActivity is opened from four places with type 0, 1, 2 or 3. The type
                // 2 entry also passes isSelf 0.
                bundle = new Bundle();
                bundle.putInt("type", 0);
                startBundleActivity(ZhuanJiaListActivity.class, bundle);
                break;
            case R.id.iv_img1:
                bundle = new Bundle();
                bundle.putInt("type", 1);
                startBundleActivity(ZhuanJiaListActivity.class, bundle);
                break;
            case R.id.iv_img2:
                startActivity(QingCangActivity.class);
                break;
            case R.id.iv_img3:
                bundle = new Bundle();
                bundle.putInt("type", 2);
                bundle.putInt("isSelf", 0);
                startBundleActivity(ZhuanJiaListActivity.class, bundle);
                break;
            case R.id.iv_img4:
                startActivity(ChaoZhiYuShouActivity.class);
                break;
            case R.id.rl_douhuo:
                startActivity(DouHuoActivity.class);
                break;
            case R.id.tv_shanghui:
                if (homeBean == null) {
                    break;
                }
                bundle = new Bundle();
                bundle.putString("URL", homeBean.getShangHui());
                startBundleActivity(ShangHuiCityActivity.class, bundle);
                break;
            case R.id.tv_mananer:
                // Opens the external app only when its package is installed and enabled. Otherwise
                // the same button falls back to ZhuanJiaListActivity with type 3.
                if (isAppInstall("com.dustess.scrm") && isEnableApp("com.dustess.scrm")) {
                    startSCRM();
                } else {
                    bundle = new Bundle();
                    bundle.putInt("type", 3);
                    startBundleActivity(ZhuanJiaListActivity.class, bundle);
                }
                break;
            case R.id.iv_pintuan:
                startActivity(PinTuanActivity.class);
                break;
            // Both "more" links open the full item list with an empty keyword.
            case R.id.tv_more_zhao:
            case R.id.tv_more_mall:
                bundle = new Bundle();
                bundle.putString("KEYWORD", "");
                startBundleActivity(MallListActivity.class, bundle);
                break;
        }
    }

    /**
     * Returns true so the base class treats this fragment as one that takes part in event-bus
     * registration.
     */
    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }
}

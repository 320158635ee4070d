/*
 * Shows one group-buy record, chosen by the "ID" extra, and lets the user act on it. getInfo
 * fetches the record and fills the header, the price ladder, the banner, the attribute summary and
 * an HTML detail shown in a WebView built in code. getHead pages the participant list with
 * pull-to-refresh, and the second radio tab loads a shop list through getQiangTuan whose rows can
 * be voted on. The bottom button picks a path from the login flag, the current tab and cached
 * preference values: a real-name check, a join screen, a shop-status refresh or a dialog that
 * posts "Shop_Join_PT". pinTuanInfoBean is written by the info response and read by the click
 * handlers, and index, isLoadMore and isHaveMore carry paging state between a pull gesture and its
 * response.
 */
package com.selnolin.jiancai.ui.activity.pintuan;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import com.dueeeke.videoplayer.player.VideoView;
import com.dueeeke.videoplayer.player.VideoViewManager;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;
import com.ms.banner.Banner;
import com.selnolin.jiancai.DESUtils.DESUtil;
import com.selnolin.jiancai.DESUtils.JiaMiUtils;
import com.selnolin.jiancai.R;
import com.selnolin.jiancai.application.MyApp;
import com.selnolin.jiancai.base.BaseActivity;
import com.selnolin.jiancai.bean.AuthBean;
import com.selnolin.jiancai.bean.CanTuanHeadListBean;
import com.selnolin.jiancai.bean.CanTuanShopListBean;
import com.selnolin.jiancai.bean.EmptyBean;
import com.selnolin.jiancai.bean.Event;
import com.selnolin.jiancai.bean.GuanZhuBean;
import com.selnolin.jiancai.bean.MallInfoBean;
import com.selnolin.jiancai.bean.PinTuanInfoBean;
import com.selnolin.jiancai.bean.UserInfoBean;
import com.selnolin.jiancai.common.Consts;
import com.selnolin.jiancai.common.HttpIP;
import com.selnolin.jiancai.common.SpParam;
import com.selnolin.jiancai.nohttp.CallServer;
import com.selnolin.jiancai.nohttp.CustomHttpListener;
import com.selnolin.jiancai.ui.activity.login.LoginActivity;
import com.selnolin.jiancai.ui.activity.mall.HomeInfoActivity;
import com.selnolin.jiancai.ui.adapter.ChengPinPriceAdapter;
import com.selnolin.jiancai.ui.adapter.HeadNameAdapter;
import com.selnolin.jiancai.ui.adapter.ShuXingAdapter;
import com.selnolin.jiancai.ui.dialog.KaiDianFailDialog;
import com.selnolin.jiancai.ui.dialog.TwoLineDialog;
import com.selnolin.jiancai.ui.dialog.TwoLineSureDialog;
import com.selnolin.jiancai.utils.ChatUtils;
import com.selnolin.jiancai.utils.GlideUtils;
import com.selnolin.jiancai.utils.LogUtils;
import com.selnolin.jiancai.utils.PreferencesUtils;
import com.selnolin.jiancai.utils.ShareUtils;
import com.selnolin.jiancai.views.CircleImageView;
import com.selnolin.jiancai.views.CustomVideoImageViewHolder;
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
 * The activity itself is the click listener for the page views and for the views inside the share
 * and attribute dialogs, so every tap is resolved by view id in onClick.
 */
public class ChengPinPinTuanInfoActivity extends BaseActivity {


    private Banner banner;
    private ImageView ivBack;
    private ImageView ivTitleRight;
    private SmartRefreshLayout refreshLayout;
    private CircleImageView civHead;
    private TextView tvName;
    private TextView tvTime;
    private LinearLayout llGuanzhu;
    private TextView tvYiguanzhu;
    private LinearLayout llUserDanjia;
    private TextView tvPrice;
    private LinearLayout llShopYipin;
    private TextView tvYipinCount;
    private TextView tvYipinDanwei;
    private TextView tvYipinAllPrice;
    private LinearLayout llShopCount;
    private TextView tvShopCount;
    private TextView tvShopDanwei;
    private TextView tvShopCountQipin;
    private TextView tvShopDanweiQipin;
    private RecyclerView rvPrice;
    private TextView tvDesc;
    private NineGridView nineGrid;
    private LinearLayout llUserYipin;
    private TextView tvAllCount;
    private TextView tvAllDanwei;
    private TextView tvAllPrice;
    private LinearLayout llMallInfo;
    private TextView tvMallPrice;
    private TextView tvMallUnit;
    private TextView tvMallName;
    private TextView tvHuoyuan;
    private LinearLayout llShuxing;
    private TextView tvShuxing;
    private LinearLayout llWeb;
    private RadioGroup rgRecord;
    private RadioButton rb1;
    private RadioButton rb2;
    private LinearLayout llUserCantuan;
    private TextView tvUserCount;
    private RecyclerView rvHead;
    private RecyclerView rvQiangtuan;
    private LinearLayout llNo;
    private LinearLayout llPintuan;
    private WebView webView;
    private TextView tvBtn;
    private TextView tvJieshu;
    private TextView tvOverDay;
    private CountdownView cvOverCountdown;
    private TextView tvLiao;

    private Dialog shareDialog;
    private LinearLayout llWeixin;
    private LinearLayout llWeixinPengyouquan;
    private LinearLayout llQq;
    private ImageView ivClose;
    private Dialog shuXingDialog;
    private ImageView ivShuXingClose;
    private RecyclerView rvShuxing;
    private TwoLineSureDialog qiangTuanSuccessDialog;
    private TwoLineDialog twoLineDialog;

    /**
     * Extras read once in initView; only "ID" and "ROLE" are used.
     */
    private Bundle bundle;
    /**
     * Record id taken from the extras; it is sent with every record-level request and appended to
     * the share URL.
     */
    private String id;
    /**
     * With 1, the shop-side blocks are shown and the second tab is hidden; any other value shows
     * the user-side blocks.
     */
    private int role;
    /**
     * Stays null until the first info response arrives; the chat, avatar and authFunction paths
     * return early while it is null.
     */
    private PinTuanInfoBean.DataBean pinTuanInfoBean;
    /**
     * 1 while the first radio button is checked and 2 for the second; it also chooses the branch
     * of the bottom button and whether getHead touches llNo.
     */
    private int type = 1;
    private ChengPinPriceAdapter chengPinPriceAdapter;
    private HeadNameAdapter headNameAdapter;
    private XianHuoShopQiangTuanAdapter xianHuoShopQiangTuanAdapter;
    private ShuXingAdapter shuXingAdapter;
    /**
     * Page number for getHead, 1-based. A refresh or event code 0 resets it, load-more raises it
     * only while isHaveMore is true, and a failed load-more lowers it again.
     */
    private int index = 1;
    /**
     * Set just before a load-more request so the response appends rather than replaces; onFinally
     * always clears it.
     */
    private boolean isLoadMore = false;
    /**
     * Becomes false after a load-more page comes back empty, so the next load-more resends the
     * same page number instead of moving past it.
     */
    private boolean isHaveMore = true;
    /**
     * Row of the shop list picked for a vote, written by initTwoLineDialog and read by touPiao
     * once the vote is confirmed.
     */
    private int choosePos;

    /**
     * Rebuilt from the record's parameter list as MallInfoBean entries so ShuXingAdapter can
     * display it.
     */
    private List<MallInfoBean.DataBean.CanshuDicBean> mShuXingList;
    /**
     * One instance is shared with chengPinPriceAdapter, so responses clear and refill it rather
     * than replacing it.
     */
    private List<PinTuanInfoBean.DataBean.LadderPriceBean> mPriceList;
    /**
     * Shared with headNameAdapter; getHead appends to it or replaces its contents in place.
     */
    private List<CanTuanHeadListBean.DataBean> mHeadList;
    /**
     * Shared with the shop-list adapter and modified in place by getQiangTuan and by the vote
     * response.
     */
    private List<CanTuanShopListBean.DataBean> mShopQiangTuanList;

    private QiangTuanDialog qiangTuanDialog;
    private KaiDianFailDialog failDialog;
    private TwoLineSureDialog shenheDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_chengpin_pintuan_info;
    }


    @Override
    public void initView(@Nullable Bundle savedInstanceState) {

        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivTitleRight = (ImageView) findViewById(R.id.iv_title_right);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        civHead = (CircleImageView) findViewById(R.id.civ_head);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvTime = (TextView) findViewById(R.id.tv_time);
        llGuanzhu = (LinearLayout) findViewById(R.id.ll_guanzhu);
        tvYiguanzhu = (TextView) findViewById(R.id.tv_yiguanzhu);
        llUserDanjia = (LinearLayout) findViewById(R.id.ll_user_danjia);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        llShopYipin = (LinearLayout) findViewById(R.id.ll_shop_yipin);
        tvYipinCount = (TextView) findViewById(R.id.tv_yipin_count);
        tvYipinDanwei = (TextView) findViewById(R.id.tv_yipin_danwei);
        tvYipinAllPrice = (TextView) findViewById(R.id.tv_yipin_all_price);
        llShopCount = (LinearLayout) findViewById(R.id.ll_shop_count);
        tvShopCount = (TextView) findViewById(R.id.tv_shop_count);
        tvShopDanwei = (TextView) findViewById(R.id.tv_shop_danwei);
        tvShopCountQipin = (TextView) findViewById(R.id.tv_shop_count_qipin);
        tvShopDanweiQipin = (TextView) findViewById(R.id.tv_shop_danwei_qipin);
        rvPrice = (RecyclerView) findViewById(R.id.rv_price);
        tvDesc = (TextView) findViewById(R.id.tv_desc);
        nineGrid = (NineGridView) findViewById(R.id.nineGrid);
        llUserYipin = (LinearLayout) findViewById(R.id.ll_user_yipin);
        tvAllCount = (TextView) findViewById(R.id.tv_all_count);
        tvAllDanwei = (TextView) findViewById(R.id.tv_all_danwei);
        tvAllPrice = (TextView) findViewById(R.id.tv_all_price);
        llMallInfo = (LinearLayout) findViewById(R.id.ll_mall_info);
        banner = (Banner) findViewById(R.id.banner);
        tvMallPrice = (TextView) findViewById(R.id.tv_mall_price);
        tvMallUnit = (TextView) findViewById(R.id.tv_mall_unit);
        tvMallName = (TextView) findViewById(R.id.tv_mall_name);
        tvHuoyuan = (TextView) findViewById(R.id.tv_huoyuan);
        llShuxing = (LinearLayout) findViewById(R.id.ll_shuxing);
        tvShuxing = (TextView) findViewById(R.id.tv_shuxing);
        llWeb = (LinearLayout) findViewById(R.id.ll_web);
        rgRecord = (RadioGroup) findViewById(R.id.rg_record);
        rb1 = (RadioButton) findViewById(R.id.rb_1);
        rb2 = (RadioButton) findViewById(R.id.rb_2);
        llUserCantuan = (LinearLayout) findViewById(R.id.ll_user_cantuan);
        tvUserCount = (TextView) findViewById(R.id.tv_user_count);
        rvHead = (RecyclerView) findViewById(R.id.rv_head);
        rvQiangtuan = (RecyclerView) findViewById(R.id.rv_qiangtuan);
        llNo = (LinearLayout) findViewById(R.id.ll_no);
        llPintuan = (LinearLayout) findViewById(R.id.ll_pintuan);
        tvBtn = (TextView) findViewById(R.id.tv_btn);
        tvJieshu = (TextView) findViewById(R.id.tv_jieshu);
        tvOverDay = (TextView) findViewById(R.id.tv_over_day);
        cvOverCountdown = (CountdownView) findViewById(R.id.cv_over_countdown);
        tvLiao = (TextView) findViewById(R.id.tv_liao);

        // The WebView exists before any data arrives but is attached to llWeb only after the first
        // info response.
        initWeb();

        bundle = getBundle();
        id = bundle.getString("ID");
        role = bundle.getInt("ROLE");

        // Role decides which blocks are visible before any data loads; the response fills both
        // sets of views whatever the role.
        if (role == 1) {
            llUserDanjia.setVisibility(View.GONE);
            llShopYipin.setVisibility(View.VISIBLE);
            llUserYipin.setVisibility(View.GONE);
            llMallInfo.setVisibility(View.VISIBLE);

            // Hiding rb_2 leaves role 1 on the first tab, so type stays 1 and the bottom button
            // always takes the real-name path.
            rb2.setVisibility(View.GONE);
            rvQiangtuan.setVisibility(View.GONE);
        } else {
            llUserDanjia.setVisibility(View.VISIBLE);
            llShopYipin.setVisibility(View.GONE);
            llUserYipin.setVisibility(View.VISIBLE);
            llMallInfo.setVisibility(View.GONE);
        }

        changeTitle("拼团详情");
        ivTitleRight.setImageResource(R.mipmap.fenxiang3);
        // The share icon stays hidden until the info response shows the record has not ended.
        ivTitleRight.setVisibility(View.GONE);

        mShuXingList = new ArrayList<>();
        mPriceList = new ArrayList<>();
        LinearLayoutManager manager1 = new LinearLayoutManager(this);
        manager1.setOrientation(LinearLayoutManager.VERTICAL);
        rvPrice.setLayoutManager(manager1);
        // The unit is empty at first; the real unit is supplied through setData once the record
        // arrives.
        chengPinPriceAdapter = new ChengPinPriceAdapter(this, R.layout.item_chengpin_price, mPriceList, "");
        rvPrice.setAdapter(chengPinPriceAdapter);

        mHeadList = new ArrayList<>();
        // Participant avatars are laid out six per row.
        GridLayoutManager manager2 = new GridLayoutManager(this, 6);
        manager2.setOrientation(LinearLayoutManager.VERTICAL);
        rvHead.setLayoutManager(manager2);
        headNameAdapter = new HeadNameAdapter(this, R.layout.item_head_name, mHeadList);
        rvHead.setAdapter(headNameAdapter);
        headNameAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        mShopQiangTuanList = new ArrayList<>();
        LinearLayoutManager manager3 = new LinearLayoutManager(this);
        manager3.setOrientation(LinearLayoutManager.VERTICAL);
        rvQiangtuan.setLayoutManager(manager3);
        xianHuoShopQiangTuanAdapter = new XianHuoShopQiangTuanAdapter(this, R.layout.item_xianhuo_shop, mShopQiangTuanList);
        rvQiangtuan.setAdapter(xianHuoShopQiangTuanAdapter);
        xianHuoShopQiangTuanAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        // Switching to rb_2 refetches the shop list on every switch, while switching back to rb_1
        // only changes visibility and reuses the loaded participant list.
        rgRecord.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (group.getCheckedRadioButtonId()) {
                    case R.id.rb_1:
                        type = 1;
                        rvHead.setVisibility(View.VISIBLE);
                        rvQiangtuan.setVisibility(View.GONE);
                        break;
                    case R.id.rb_2:
                        type = 2;
                        rvHead.setVisibility(View.GONE);
                        rvQiangtuan.setVisibility(View.VISIBLE);
                        getQiangTuan();
                        break;
                }
            }
        });

        //设置刷新
        setPullRefresher();

        //设置监听
        ivBack.setOnClickListener(this);
        // Dialog views register with this same listener later, in initShareDialog and
        // initShuXingDialog.
        ivTitleRight.setOnClickListener(this);
        llGuanzhu.setOnClickListener(this);
        tvYiguanzhu.setOnClickListener(this);
        llShuxing.setOnClickListener(this);
        llPintuan.setOnClickListener(this);
        tvLiao.setOnClickListener(this);
        civHead.setOnClickListener(this);
    }

    private void initWeb() {
        // Uses mContext so the view can be created before any layout work and added to llWeb
        // later.
        webView = new WebView(mContext);
    }

    @Override
    public void initData() {
        // Two independent requests; either response may arrive first, and neither depends on the
        // other.
        getInfo();
        getHead();
    }

    /**
     * 抢团商家列表
     */
    private void getQiangTuan() {
        // Always asks for page 1 and replaces the whole list, so the shop list is never paged.
        try {
            // mRequest is a shared field that every request method overwrites before handing it to
            // CallServer.
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "PT_Info_ShopList");
            // The stored user id falls back to "0" when none is saved.
            mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID, "0"));
            mRequest.add("index", "1");
            mRequest.add("id", id);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<CanTuanShopListBean>(mContext, true, CanTuanShopListBean.class) {
                @Override
                public void doWork(CanTuanShopListBean bean, String json) {
                    // Clearing and refilling keeps the list instance the adapter binds from.
                    mShopQiangTuanList.clear();
                    mShopQiangTuanList.addAll(bean.getData());
                    xianHuoShopQiangTuanAdapter.setData(mShopQiangTuanList);
                    xianHuoShopQiangTuanAdapter.notifyDataSetChanged();
                }
            }, true, true);
        } catch (Exception e) {
        }
    }


    private void setPullRefresher() {
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The flag must be set before getHead so the response knows to append.
                isLoadMore = true;
                // Example: pages 1 to 3 are loaded, so index is 3; the next pull asks for 4, and
                // if page 4 is empty isHaveMore turns false and a later pull asks for 4 again.
                if (isHaveMore)
                    index++;
                getHead();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // isLoadMore is still false here, so the response replaces the list.
                index = 1;
                getHead();
            }
        });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(Event event) {
        // Code 0 reloads the record and the first page of participants; code 1 closes the screen;
        // other codes are ignored.
        switch (event.getCode()) {
            case 0:
                // index is reset before initData so getHead asks for page 1.
                index = 1;
                initData();
                break;

            case 1:
                finish();
                break;
        }
    }

    private void getInfo() {

        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "PT_Info");
            mRequest.add("id", id);
            mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID, "0"));

            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<PinTuanInfoBean>(mContext, true, PinTuanInfoBean.class) {
                @Override
                public void doWork(PinTuanInfoBean bean, String msg) {

                    pinTuanInfoBean = bean.getData();

                    // If the record was started by the stored user, chat is hidden; without a
                    // stored id the "0" fallback is compared instead.
                    if (PreferencesUtils.getString(mContext, SpParam.USER_ID, "0").equals(bean.getData().getUid())) {
                        //自己发起的拼团不显示聊天
                        tvLiao.setVisibility(View.GONE);
                    } else {
                        tvLiao.setVisibility(View.VISIBLE);
                    }

                    GlideUtils.loadImageViewUser(mContext, pinTuanInfoBean.getU_logo(), civHead);
                    tvName.setText(pinTuanInfoBean.getU_nick());
                    tvTime.setText(pinTuanInfoBean.getDate());

                    // A remaining-days value of "0" means the record has ended: the button is
                    // greyed out and disabled and the share icon stays hidden.
                    if (pinTuanInfoBean.getUserendtime().equals("0")) {
                        tvBtn.setText("已结束");
                        tvOverDay.setVisibility(View.GONE);
                        tvJieshu.setVisibility(View.GONE);
                        cvOverCountdown.setVisibility(View.GONE);

                        // While disabled, llPintuan does not deliver taps to onClick, so the join
                        // paths cannot start.
                        llPintuan.setEnabled(false);
                        llPintuan.setBackgroundResource(R.drawable.bg_6c_24);

                    } else {
                        // From here on the record is still running, so sharing is offered.
                        ivTitleRight.setVisibility(View.VISIBLE);
                        if (PreferencesUtils.getString(mContext, SpParam.USER_ID, "0").equals(pinTuanInfoBean.getUid())) {//自己是发起人，拼团进行中，不能参与拼团
                            tvBtn.setText("拼团进行中");
                            tvOverDay.setVisibility(View.GONE);
                            tvJieshu.setVisibility(View.GONE);
                            cvOverCountdown.setVisibility(View.GONE);

                            llPintuan.setEnabled(false);
                            llPintuan.setBackgroundResource(R.drawable.bg_6c_24);

                        } else if (pinTuanInfoBean.getIsJoin() == 1) {//已参与拼团
                            tvBtn.setText("已参与拼团");
                            tvOverDay.setVisibility(View.GONE);
                            tvJieshu.setVisibility(View.GONE);
                            cvOverCountdown.setVisibility(View.GONE);

                            llPintuan.setEnabled(false);
                            llPintuan.setBackgroundResource(R.drawable.bg_6c_24);

                        } else {                                                     //立即参与拼团
                            tvBtn.setText("立即参与拼团");
                            // The remaining days from userendtime are shown with a day suffix, and
                            // only this branch enables the button.
                            tvOverDay.setText(pinTuanInfoBean.getUserendtime() + "天");
                            tvJieshu.setVisibility(View.VISIBLE);
                            cvOverCountdown.setVisibility(View.GONE);

                            llPintuan.setEnabled(true);
                            llPintuan.setBackgroundResource(R.drawable.bg_matching1_24);
                        }
                    }

                    // When the countdown ends, the button is switched to the same disabled, greyed
                    // state as an ended record.
                    cvOverCountdown.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                        @Override
                        public void onEnd(CountdownView cv) {
                            tvBtn.setText("已结束");
                            tvJieshu.setVisibility(View.GONE);
                            cvOverCountdown.setVisibility(View.GONE);

                            llPintuan.setEnabled(false);
                            llPintuan.setBackgroundResource(R.drawable.bg_6c_24);

                        }
                    });


                    // 0 shows the tappable llGuanzhu, and any other value shows tvYiguanzhu;
                    // guanzhu() switches the same pair.
                    if (pinTuanInfoBean.getIsGuanZhu() == 0) {
                        llGuanzhu.setVisibility(View.VISIBLE);
                        tvYiguanzhu.setVisibility(View.GONE);
                    } else {
                        llGuanzhu.setVisibility(View.GONE);
                        tvYiguanzhu.setVisibility(View.VISIBLE);
                    }

                    tvDesc.setText(pinTuanInfoBean.getDetile());
                    tvUserCount.setText("(" + pinTuanInfoBean.getPersonCount() + "人)");

                    mPriceList.clear();
                    // Price tiers are replaced in place, and the unit is passed along so each tier
                    // can print it.
                    mPriceList.addAll(bean.getData().getLadder_price());
                    chengPinPriceAdapter.setData(mPriceList, pinTuanInfoBean.getUnit());
                    chengPinPriceAdapter.notifyDataSetChanged();

                    tvShopCount.setText(pinTuanInfoBean.getAllCount());
                    tvShopDanwei.setText(pinTuanInfoBean.getUnit());
                    tvShopCountQipin.setText(pinTuanInfoBean.getMiniNum());
                    tvShopDanweiQipin.setText(pinTuanInfoBean.getUnit());

                    // The banner is rebuilt on every info response, including reloads triggered by
                    // event code 0.
                    initBanner(pinTuanInfoBean.getLogos(), pinTuanInfoBean.getVideoUrl());

                    tvYipinCount.setText(pinTuanInfoBean.getNowCount());
                    // The unit and a total-amount label share one text view, with the amount
                    // itself in tvYipinAllPrice.
                    tvYipinDanwei.setText(pinTuanInfoBean.getUnit() + "，  拼团总金额");
                    tvYipinAllPrice.setText("¥ " + pinTuanInfoBean.getNowPrice());

                    // The same price is shown in the user price row and in the shop-side info
                    // block.
                    tvPrice.setText("¥ " + pinTuanInfoBean.getPrice());

                    tvMallPrice.setText("¥ " + pinTuanInfoBean.getPrice());
                    tvMallUnit.setText("/" + pinTuanInfoBean.getPUnit());
                    tvMallName.setText(pinTuanInfoBean.getTitle());
                    tvHuoyuan.setText(pinTuanInfoBean.getArea());

                    // When the record has no parameters, the previous entries and tvShuxing text
                    // are left as they are.
                    if (pinTuanInfoBean.getCanshuDic().size() > 0) {
                        mShuXingList.clear();
                        for (int i = 0; i < pinTuanInfoBean.getCanshuDic().size(); i++) {
                            // Entries are copied field by field into MallInfoBean objects because
                            // ShuXingAdapter works with that type.
                            MallInfoBean.DataBean.CanshuDicBean shuXingBean = new MallInfoBean.DataBean.CanshuDicBean();
                            shuXingBean.setCanshuName(pinTuanInfoBean.getCanshuDic().get(i).getCanshuName());
                            shuXingBean.setCanshuValue(pinTuanInfoBean.getCanshuDic().get(i).getCanshuValue());
                            mShuXingList.add(shuXingBean);
                        }

                        // The summary row shows only the first parameter, formatted "name: value".
                        tvShuxing.setText(pinTuanInfoBean.getCanshuDic().get(0).getCanshuName() + ": " + pinTuanInfoBean.getCanshuDic().get(0).getCanshuValue());
                    }

                    // Consts.Html_Head is prepended to the detail markup, and the null base URL
                    // means no page URL is used to resolve relative links.
                    webView.loadDataWithBaseURL(null, Consts.Html_Head + pinTuanInfoBean.getP_detile(), "text/html", "utf-8", null);
                    webView.setWebViewClient(new WebViewClient() {
                        @Override
                        public void onPageFinished(WebView view, String url) {
                            super.onPageFinished(view, url);
                            //页面加载完成后重新测量网页内容尺寸
                            int w = View.MeasureSpec.makeMeasureSpec(0,
                                    View.MeasureSpec.UNSPECIFIED);
                            // Measuring with UNSPECIFIED in both directions makes the WebView
                            // report the full height of its content once the page has loaded.
                            int h = View.MeasureSpec.makeMeasureSpec(0,
                                    View.MeasureSpec.UNSPECIFIED);
                            webView.measure(w, h);
                        }
                    });
                    // The same WebView is reused on reloads, and adding a view that already has a
                    // parent throws IllegalStateException, so it is attached only once.
                    if (webView.getParent() == null) {
                        llWeb.addView(webView);
                    }

                }

                @Override
                public void onFinally(JSONObject jObject, String s, boolean isSuccess) {
                    super.onFinally(jObject, s, isSuccess);
                }
            }, true, true);

        } catch (Exception e) {
        }
    }

    private void initBanner(List<String> imageViewList, String videoUrl) {
        // Looks the banner up again through a local variable instead of using the field.
        Banner banner = (Banner) findViewById(R.id.banner);
        // Auto-play is off while building, and the pages are drawn by CustomVideoImageViewHolder
        // from the image list plus the video URL.
        banner.setAutoPlay(false)
                .setPages(imageViewList, new CustomVideoImageViewHolder(imageViewList, videoUrl))
                .start();
        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                LogUtils.e("onPageSelected:position: " + position);
                // Moving to any page other than position 0 releases the shared video player, so
                // playback does not continue off-screen.
                if (position > 0) {
                    //滑动到其它页,停止视频播放
                    VideoViewManager.instance().releaseVideoPlayer();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void getHead() {

        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "PT_Info_UserList");
            mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID, "0"));
            mRequest.add("index", String.valueOf(index));
            mRequest.add("id", id);

            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<CanTuanHeadListBean>(mContext, true, CanTuanHeadListBean.class) {
                @Override
                public void doWork(CanTuanHeadListBean canTuanHeadListBean, String msg) {

                    // Load-more appends the new page; a plain load replaces everything.
                    if (isLoadMore) {
                        List<CanTuanHeadListBean.DataBean> newHeadList = new ArrayList<>();
                        newHeadList.addAll(canTuanHeadListBean.getData());
                        // An empty page ends paging and shows a toast instead of changing the
                        // list.
                        if (newHeadList.size() == 0) {
                            isHaveMore = false;
                            showToast("没有更多数据了");
                        } else {
                            isHaveMore = true;
                            // Example: with 12 avatars and 6 new ones, the rows are added at 12
                            // and notifyItemRangeInserted(12, 6) updates only those rows.
                            int positionStart = mHeadList.size();
                            mHeadList.addAll(positionStart, newHeadList);
                            headNameAdapter.setData(mHeadList);
                            headNameAdapter.notifyItemRangeInserted(positionStart, newHeadList.size());
                        }

                    } else {

                        isHaveMore = true;
                        // Refresh path: isHaveMore is restored so paging can continue from page 1.
                        if (mHeadList.size() > 0) {
                            mHeadList.clear();
                        }
                        mHeadList.addAll(canTuanHeadListBean.getData());
                        headNameAdapter.setData(mHeadList);
                        headNameAdapter.notifyDataSetChanged();
                    }


                }

                @Override
                public void onFinally(JSONObject jObject, String s, boolean isSuccess) {
                    // Runs for both outcomes, as isSuccess shows, and stops whichever spinner the
                    // gesture started.
                    super.onFinally(jObject, s, isSuccess);

                    if (isLoadMore) {
                        // A failed load-more steps index back so the same page is asked for again;
                        // index is never taken below 1.
                        if (!isSuccess && isHaveMore && index > 1) {
                            index--;
                        }
                        refreshLayout.finishLoadMore();
                    } else {
                        refreshLayout.finishRefresh();
                    }
                    // Cleared here so the next request is treated as a refresh unless onLoadMore
                    // sets it again.
                    isLoadMore = false;

                    // An empty list always hides rvHead, but llNo is shown only on the first tab;
                    // with data, visibility changes only on the first tab so the second tab's
                    // layout is not disturbed.
                    if (mHeadList.size() < 1) {
                        if (type == 1) {
                            llNo.setVisibility(View.VISIBLE);
                        }
                        rvHead.setVisibility(View.GONE);

                    } else {
                        if (type == 1) {
                            llNo.setVisibility(View.GONE);
                            rvHead.setVisibility(View.VISIBLE);
                        }
                    }

                }
            }, true, true);

        } catch (Exception e) {
        }
    }





    private void initNineGridView(NineGridView nineGridView, List<String> imageViewList) {
        // Each URL is used both as thumbnail and as full image; a null list gives an adapter with
        // no images.
        ArrayList<ImageInfo> imageInfo = new ArrayList<>();
        if (imageViewList != null) {
            for (String imageView : imageViewList) {
                ImageInfo info = new ImageInfo();
                info.setThumbnailUrl(imageView);
                info.setBigImageUrl(imageView);
                imageInfo.add(info);
            }
        }
        //设置适配器
        nineGridView.setAdapter(new NineGridViewClickAdapter(mContext, imageInfo));

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.iv_title_right:// 拼团信息分享
                // The share dialog is built on the first tap and reused afterwards.
                if (shareDialog == null) {
                    initShareDialog();
                }
                shareDialog.show();
                break;

            case R.id.iv_close: //拼团信息分享取消
                if (shareDialog != null) {
                    shareDialog.dismiss();
                }
                break;

            case R.id.ll_shuxing://属性列表
                // The attribute dialog is also built once; its adapter reads mShuXingList, which
                // the info response refills.
                if (shuXingDialog == null) {
                    initShuXingDialog();
                }
                shuXingDialog.show();
                break;

            case R.id.iv_shuxing_close://属性列表关闭
                if (shuXingDialog != null) {
                    shuXingDialog.dismiss();
                }
                break;

            case R.id.ll_pintuan://参与拼团
                // Not logged in sends the user to LoginActivity; logged in, the route depends on
                // the tab.
                if (PreferencesUtils.getInt(mContext, SpParam.IS_LOGIN) == 1) {

                    if (type == 1) {
                        // -1 is the default meaning no cached real-name result, so isAuth fetches
                        // one first and then runs authFunction.
                        if (PreferencesUtils.getInt(mContext, SpParam.IS_SHIMING, -1) != -1) {
                            authFunction();
                        } else {
                            isAuth();
                        }

                    } else {
                        // Shop status 3 opens the entry dialog directly; any other value refreshes
                        // the profile, and getUserInfo routes by the fresh status.
                        if (PreferencesUtils.getInt(mContext, SpParam.SHOP_STATUS) == 3) {//申请通过
                            initQiangTuanDialog();
                        } else {
                            getUserInfo();
                        }
                    }

                } else {
                    startActivity(LoginActivity.class);
                }
                break;

            case R.id.ll_guanzhu://关注
            // Both views send the same request; the response decides which of the two is shown
            // afterwards.
            case R.id.tv_yiguanzhu://关注
                if (PreferencesUtils.getInt(mContext, SpParam.IS_LOGIN) == 1) {
                    guanzhu();
                } else {
                    startActivity(LoginActivity.class);
                }
                break;

            case R.id.ll_weixin: //分享-微信好友
                // The share is sent only if WeChat is installed; otherwise a toast is shown and
                // the dialog stays open.
                if (MyApp.mWxApi.isWXAppInstalled()) {
                    shareDialog.dismiss();
                    // The last argument is 0 here and 1 for ll_weixin_pengyouquan; the URL, title
                    // and text are the same for both.
                    ShareUtils.wxShareUrl(getApplicationContext(),
                            Consts.shareChengPinPTUrl + id, pinTuanInfoBean.getShareTitle(), pinTuanInfoBean.getShareInfo(),
                            0);
                } else {
                    showToast("没有安装微信");
                }
                break;

            case R.id.ll_weixin_pengyouquan://分享-朋友圈
                if (MyApp.mWxApi.isWXAppInstalled()) {
                    shareDialog.dismiss();
                    ShareUtils.wxShareUrl(getApplicationContext(),
                            Consts.shareChengPinPTUrl + id, pinTuanInfoBean.getShareTitle(), pinTuanInfoBean.getShareInfo(),
                            1);
                } else {
                    showToast("没有安装微信");
                }
                break;

            case R.id.ll_qq://分享-qq
                shareDialog.dismiss();
                // QQ sharing does no install check and also passes Consts.shareLogo as the image.
                ShareUtils.qqShareUrl(MyApp.getTencent(),
                        mContext,
                        pinTuanInfoBean.getShareTitle(),
                        Consts.shareChengPinPTUrl + id,
                        pinTuanInfoBean.getShareInfo(),
                        Consts.shareLogo);
                break;
            case R.id.tv_liao://与拼团发起人聊天
                // Does nothing until the record is loaded, because the chat target is the record's
                // starter.
                if (pinTuanInfoBean == null) {
                    break;
                }
                if (PreferencesUtils.getInt(mContext, SpParam.IS_LOGIN) == 1) {
                    ChatUtils.chatRongIM(mContext, pinTuanInfoBean.getUid(), pinTuanInfoBean.getU_nick(), pinTuanInfoBean.getU_logo());

                } else {
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                }

                break;

            case R.id.civ_head:// 拼团人头像点击查看用户主页
                if (pinTuanInfoBean == null) {
                    break;
                }
                // Opens HomeInfoActivity for the record's starter, passed under "ID" as a string.
                Bundle bundle1 = new Bundle();
                bundle1.putString("ID", String.valueOf(pinTuanInfoBean.getUid()));
                Intent intent = new Intent(mContext, HomeInfoActivity.class);
                intent.putExtras(bundle1);
                mContext.startActivity(intent);
                break;
        }
    }


    private void getUserInfo() {

        try {
            // Seconds since the epoch; the same value feeds the key, the IV and the "timestamp"
            // field.
            long timeStamp = new Date().getTime() / 1000;//秒

            String kk = JiaMiUtils.getkey(String.valueOf(timeStamp), PreferencesUtils.getString(mContext, SpParam.APPID));
            // DESIV is a static field on JiaMiUtils, so it must be set before DESUtil.encode2 runs
            // for this request.
            JiaMiUtils.DESIV = JiaMiUtils.getiv(String.valueOf(timeStamp), PreferencesUtils.getString(mContext, SpParam.APPSECRET));

            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "W_User_center");
            // The user id is the only field encoded with kk; the timestamp is sent as plain text.
            mRequest.add("uid", DESUtil.encode2(kk, PreferencesUtils.getString(mContext, SpParam.USER_ID)));
            mRequest.add("timestamp", String.valueOf(timeStamp));
            mRequest.addHeader("appid", PreferencesUtils.getString(mContext, SpParam.APPID));
            mRequest.addHeader("appsecret", PreferencesUtils.getString(mContext, SpParam.APPSECRET));

            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<UserInfoBean>(mContext, true, UserInfoBean.class) {
                @Override
                public void doWork(UserInfoBean userBean, String msg) {

                    // The whole stored profile is overwritten from the response, including the
                    // shop status that the routing below reads.
                    PreferencesUtils.putInt(mContext, SpParam.IS_LOGIN, 1);
                    PreferencesUtils.putString(mContext, SpParam.NICK_NAME, userBean.getData().getU_nick());//用户名
                    PreferencesUtils.putString(mContext, SpParam.SEX, userBean.getData().getU_Sex());
                    PreferencesUtils.putString(mContext, SpParam.BIRTHDAY, userBean.getData().getBirthday());//生日
                    PreferencesUtils.putString(mContext, SpParam.USER_PHONE, userBean.getData().getU_tel());//手机号码
                    PreferencesUtils.putString(mContext, SpParam.HEAD_PIC, userBean.getData().getU_logo());//图标
                    PreferencesUtils.putString(mContext, SpParam.SHOP_ID, userBean.getData().getShopId());//店铺ID
                    //0未创建 1审核中 2拒绝 3通过 4禁用
                    PreferencesUtils.putInt(mContext, SpParam.SHOP_STATUS, userBean.getData().getShop_status());

                    // Status 0 opens KaiDianActivity with FUNCTION 0, 1 shows the pending dialog,
                    // 2 shows the refusal reason and 4 shows a toast; 3 does nothing here, but the
                    // next tap on the button opens the entry dialog because status 3 is now
                    // stored.
                    if (PreferencesUtils.getInt(mContext, SpParam.SHOP_STATUS) == 0) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("FUNCTION", 0);
                        startBundleActivity(KaiDianActivity.class, bundle);
                    } else if (PreferencesUtils.getInt(mContext, SpParam.SHOP_STATUS) == 1) {
                        initShenHeDialog();
                    } else if (PreferencesUtils.getInt(mContext, SpParam.SHOP_STATUS) == 2) {
                        initFailDialog(userBean.getData().getU_back_reason());
                    } else if (PreferencesUtils.getInt(mContext, SpParam.SHOP_STATUS) == 4) {
                        showToast("您的店铺已被禁用,请联系平台解决");
                    }

                }

                @Override
                public void onFinally(JSONObject jObject, String s, boolean isSuccess) {
                    super.onFinally(jObject, s, isSuccess);
                }
            }, true, true);


        } catch (Exception e) {
        }
    }

    private void initFailDialog(String u_back_reason) {
        // Built on the first call with the reason given then, and reused on later calls.
        if (failDialog == null) {
            failDialog = new KaiDianFailDialog(mContext, R.style.Dialog, u_back_reason);
            failDialog.setCanceledOnTouchOutside(true);
        }
        failDialog.show();
    }

    private void initShenHeDialog() {
        // Created once and reused on each later tap while the status is still 1.
        if (shenheDialog == null) {
            shenheDialog = new TwoLineSureDialog(mContext, R.style.Dialog,
                    "您的开店申请正在审核中，", "敬请期待", "我知道了");
            shenheDialog.setCanceledOnTouchOutside(true);
        }
        shenheDialog.show();
    }

    private void authFunction() {
        // Only a stored value of 1 opens UserCanTuanActivity with the id and price; any other
        // value sends the user to AuthActivity.
        if (PreferencesUtils.getInt(mContext, SpParam.IS_SHIMING) == 1) {
            if (pinTuanInfoBean == null) {
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("ID", id);
            bundle.putString("PRICE", pinTuanInfoBean.getPrice());
            startBundleActivity(UserCanTuanActivity.class, bundle);
        } else {
            startActivity(AuthActivity.class);
        }
    }

    //是否认证过
    private void isAuth() {

        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "IsTrueNameCertification");
            mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID, "0"));

            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<AuthBean>(mContext, true, AuthBean.class) {
                @Override
                public void doWork(AuthBean auth, String msg) {
                    // The result is cached before authFunction runs, so later taps skip this
                    // request.
                    PreferencesUtils.putInt(mContext, SpParam.IS_SHIMING, auth.getData().getIsShiming());
                    authFunction();
                }

                @Override
                public void onFinally(JSONObject jObject, String s, boolean isSuccess) {
                    super.onFinally(jObject, s, isSuccess);
                }
            }, true, true);

        } catch (Exception e) {
        }

    }

    private void initQiangTuanDialog() {
        if (qiangTuanDialog == null) {
            // A tap outside does not close this dialog; only its cancel button or a successful
            // submission does.
            qiangTuanDialog = new QiangTuanDialog(mContext, R.style.Dialog);
            qiangTuanDialog.setCanceledOnTouchOutside(false);
        }
        qiangTuanDialog.show();
    }


    /**
     * Non-static inner dialog, so it can call the activity's showToast and qiangtuan directly.
     */
    class QiangTuanDialog extends Dialog {

        private Activity mContext;

        private EditText etRemark;
        private EditText etNum;
        private TextView tvDialogCancel;
        private TextView tvDialogSure;
        private String remark;
        private String num;

        public QiangTuanDialog(Activity context, int themeResId) {
            super(context, themeResId);
            mContext = context;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_qiangtuan);

            initView();
        }

        private void initView() {
            etRemark = (EditText) findViewById(R.id.et_remark);
            etNum = (EditText) findViewById(R.id.et_num);
            tvDialogCancel = (TextView) findViewById(R.id.tv_dialog_cancel);
            tvDialogSure = (TextView) findViewById(R.id.tv_dialog_sure);


            tvDialogCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    QiangTuanDialog.this.dismiss();
                }
            });
            tvDialogSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Both inputs are trimmed, so whitespace-only input counts as empty. The
                    // remark is checked first, then the count, and the count's format is not
                    // validated.
                    remark = etRemark.getText().toString().trim();
                    num = etNum.getText().toString().trim();
                    if (TextUtils.isEmpty(remark)) {
                        showToast("请填写说明内容");
                    } else if (TextUtils.isEmpty(num)) {
                        showToast("请填写最低接收数量");
                    } else {
                        qiangtuan(num, remark);
                    }
                }
            });
        }
    }

    private void qiangtuan(String num, String remark) {
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            // SelfCount carries the count typed into the dialog, and remark carries the typed
            // description.
            mRequest.add("action", "Shop_Join_PT");
            mRequest.add("id", id);
            mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID, "0"));
            mRequest.add("SelfCount", num);
            mRequest.add("remark", remark);

            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(mContext, true, EmptyBean.class) {
                @Override
                public void doWork(EmptyBean empty, String msg) {

                    // On success, the server message is shown, the entry dialog is closed and the
                    // success dialog is opened.
                    showToast(empty.getMsg());

                    qiangTuanDialog.dismiss();
                    initSuccessDialog();

                }

                @Override
                public void onFinally(JSONObject jObject, String s, boolean isSuccess) {
                    super.onFinally(jObject, s, isSuccess);
                }
            }, true, true);

        } catch (Exception e) {
        }
    }

    private void initSuccessDialog() {
        if (qiangTuanSuccessDialog == null) {
            // The success dialog is built once and given successListener for its button.
            qiangTuanSuccessDialog = new TwoLineSureDialog(mContext, R.style.Dialog,
                    "您已成功参与抢团", "中标结果将在用户投票后公布", "我知道了", successListener);
            qiangTuanSuccessDialog.setCanceledOnTouchOutside(true);
        }
        qiangTuanSuccessDialog.show();

    }

    /**
     * Initialized with the activity instance, so it already exists when initSuccessDialog passes
     * it on.
     */
    private View.OnClickListener successListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_sure:
                    if (qiangTuanSuccessDialog != null) {
                        qiangTuanSuccessDialog.dismiss();
                    }
                    // Confirming success closes this screen as well as the dialog.
                    finish();

                    break;
            }
        }
    };

    private void initShuXingDialog() {

        // Content is inflated by hand so the close button can be routed to the activity's onClick.
        shuXingDialog = new Dialog(mContext, R.style.CustomDialog);
        View view = View.inflate(mContext, R.layout.dialog_shuxing, null);
        ivShuXingClose = (ImageView) view.findViewById(R.id.iv_shuxing_close);
        rvShuxing = (RecyclerView) view.findViewById(R.id.rv_shuxing);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvShuxing.setLayoutManager(manager);
        shuXingAdapter = new ShuXingAdapter(this, R.layout.item_shuxing, mShuXingList);
        rvShuxing.setAdapter(shuXingAdapter);

        ivShuXingClose.setOnClickListener(this);

        shuXingDialog.setContentView(view);
        Window window = shuXingDialog.getWindow();
        // The window is anchored to the bottom at full width and content height, like the share
        // dialog.
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    private void guanzhu() {

        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "AddGuanZhu");
            // Targets the record's starter; the response's isGuan value, not the tapped view,
            // decides which view is shown.
            mRequest.add("ToUid", pinTuanInfoBean.getUid());
            mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID, "0"));

            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<GuanZhuBean>(mContext, true, GuanZhuBean.class) {
                @Override
                public void doWork(GuanZhuBean guanzhu, String msg) {

                    if (guanzhu.getData().getIsGuan() == 0) {
                        llGuanzhu.setVisibility(View.VISIBLE);
                        tvYiguanzhu.setVisibility(View.GONE);
                    } else {
                        llGuanzhu.setVisibility(View.GONE);
                        tvYiguanzhu.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onFinally(JSONObject jObject, String s, boolean isSuccess) {
                    super.onFinally(jObject, s, isSuccess);
                }
            }, true, true);

        } catch (Exception e) {
        }
    }

    private void initShareDialog() {

        shareDialog = new Dialog(mContext, R.style.CustomDialog);
        View view = View.inflate(mContext, R.layout.dialog_share, null);
        llWeixin = (LinearLayout) view.findViewById(R.id.ll_weixin);
        llWeixinPengyouquan = (LinearLayout) view.findViewById(R.id.ll_weixin_pengyouquan);
        llQq = (LinearLayout) view.findViewById(R.id.ll_qq);
        ivClose = (ImageView) view.findViewById(R.id.iv_close);

        // Share targets and the close button all go through the activity's onClick, which tells
        // them apart by view id.
        llWeixin.setOnClickListener(this);
        llWeixinPengyouquan.setOnClickListener(this);
        llQq.setOnClickListener(this);
        ivClose.setOnClickListener(this);

        shareDialog.setContentView(view);
        Window window = shareDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    /**
     * Rows are bound from the list handed to super, which is mShopQiangTuanList, so in-place
     * changes to that list appear after a notify.
     */
    class XianHuoShopQiangTuanAdapter extends CommonAdapter<CanTuanShopListBean.DataBean> {

        private List<CanTuanShopListBean.DataBean> mList = new ArrayList<>();
        private Context mContext;

        /**
         * Keeps its own copy in mList; setData swaps that reference.
         */
        public XianHuoShopQiangTuanAdapter(Context context, int layoutId, List<CanTuanShopListBean.DataBean> datas) {
            super(context, layoutId, datas);
            mContext = context;
            mList.clear();
            mList.addAll(datas);
        }

        public void setData(List<CanTuanShopListBean.DataBean> mList) {
            this.mList = mList;
        }

        @Override
        protected void convert(ViewHolder holder, CanTuanShopListBean.DataBean bean, final int position) {

            //未投票 isTouGuoToPinTuan = 0  IsTouGuoToShop = 0
            //投票给该商家 isTouGuoToPinTuan = 1  IsTouGuoToShop = 1
            //投票给其他商家 isTouGuoToPinTuan = 1  IsTouGuoToShop = 0

            CircleImageView civHead = holder.getView(R.id.civ_head);
            GlideUtils.loadImageViewUser(mContext, bean.getU_logo(), civHead);
            holder.setText(R.id.tv_name, bean.getU_nick());
            holder.setText(R.id.tv_time, bean.getDate());
            holder.setText(R.id.tv_depiao, bean.getVoteCount() + "票");
            holder.setText(R.id.tv_desc, bean.getRemark());

            // Example: if the user voted for another shop, both flags are hidden on this row; if
            // the vote went to this shop, only tv_yitoupiao shows.
            if (bean.getIsTouGuoToPinTuan() == 1) {
                holder.setVisible(R.id.tv_toupiao, false);
                holder.setVisible(R.id.tv_yitoupiao, bean.getIsTouGuoToShop() == 1 ? true : false);
            } else {
                holder.setVisible(R.id.tv_toupiao, true);
                holder.setVisible(R.id.tv_yitoupiao, false);
            }

            // Position is captured per bind so the tapped row is the one passed on to the vote
            // dialog.
            holder.setOnClickListener(R.id.tv_toupiao, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PreferencesUtils.getInt(mContext, SpParam.IS_LOGIN) == 1) {
                        initTwoLineDialog(position);
                    } else {
                        startActivity(LoginActivity.class);
                    }
                }
            });
        }

        private void initTwoLineDialog(int position) {

            // Recorded before showing because the reused dialog's listener reads choosePos rather
            // than the position itself.
            choosePos = position;
            if (twoLineDialog == null) {
                // The dialog is created once and keeps twoLineListener, which acts on whichever
                // row was chosen last.
                twoLineDialog = new TwoLineDialog((Activity) mContext, R.style.Dialog,
                        "您仅有一次投票机会，", "是否确定投票给该商家?", "再等等", "确定投票", twoLineListener);
                twoLineDialog.setCanceledOnTouchOutside(true);
            }
            twoLineDialog.show();

        }

        private View.OnClickListener twoLineListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    // Confirm closes the dialog and sends the vote; cancel only closes it.
                    case R.id.tv_dialog_sure://确定投票
                        if (twoLineDialog != null) {
                            twoLineDialog.dismiss();
                        }

                        touPiao();
                        break;

                    case R.id.tv_dialog_cancel:
                        if (twoLineDialog != null) {
                            twoLineDialog.dismiss();
                        }
                        break;
                }
            }
        };


        private void touPiao() {

            try {
                mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
                mRequest.add("action", "User_vote_PT");
                // The vote is sent with the id of the shop entry at the chosen row.
                mRequest.add("id", mShopQiangTuanList.get(choosePos).getId());
                mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID, "0"));

                CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(mContext, true, EmptyBean.class) {
                    @Override
                    public void doWork(EmptyBean empty, String msg) {

                        // After a vote, every row is marked as voted in this record and not for
                        // its own shop, which hides all vote buttons.
                        for (int i = 0; i < mShopQiangTuanList.size(); i++) {
                            mShopQiangTuanList.get(i).setIsTouGuoToPinTuan(1);
                            mShopQiangTuanList.get(i).setIsTouGuoToShop(0);
                        }

                        // Example: shops A with 3 votes and B with 5; voting for B shows B with 6
                        // votes and the voted mark, with no refetch.
                        mShopQiangTuanList.get(choosePos).setVoteCount(mShopQiangTuanList.get(choosePos).getVoteCount() + 1);
                        mShopQiangTuanList.get(choosePos).setIsTouGuoToShop(1);

                        xianHuoShopQiangTuanAdapter.setData(mShopQiangTuanList);
                        xianHuoShopQiangTuanAdapter.notifyDataSetChanged();

                    }

                    @Override
                    public void onFinally(JSONObject jObject, String s, boolean isSuccess) {
                        super.onFinally(jObject, s, isSuccess);
                    }
                }, true, true);

            } catch (Exception e) {
            }
        }


    }

    @Override
    protected void onStart() {
        super.onStart();
        //开始轮播
        if (banner != null && banner.isPrepare() && !banner.isStart())
            banner.startAutoPlay();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops auto-play only if it is running, mirroring onStart.
        if (banner != null && banner.isPrepare() && banner.isStart()) {
            banner.stopAutoPlay();//停止轮播
        }

        // The list of video views is taken before the player is released, then each view is
        // released and unregistered.
        List<VideoView> videoViews = VideoViewManager.instance().getVideoViews();
        //停掉正在播放的视频
        com.dueeeke.videoplayer.player.VideoViewManager.instance().releaseVideoPlayer();
        //释放掉所有列表渲染的视频
        for (VideoView videoView : videoViews) {
            videoView.release();
            VideoViewManager.instance().removeVideoView(videoView);
        }

    }

    @Override
    protected boolean isRegisterEventBus() {
        // Returns true so this screen counts as an EventBus subscriber, which the Event method
        // needs in order to receive codes 0 and 1.
        return true;
    }

}

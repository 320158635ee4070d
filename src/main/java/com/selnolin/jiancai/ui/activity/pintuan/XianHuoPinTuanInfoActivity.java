/*
 * Detail screen for one record, keyed by the "ID" extra. initData sends the PT_Info detail request
 * and the first page of the PT_Info_UserList list, and each response fills its own views. A radio
 * group switches the shared type field between the head grid (1) and the shop list (2). That field
 * also decides what a tap on llPintuan does: a user path gated on the cached IS_SHIMING flag, or a
 * shop path gated on the cached SHOP_STATUS. pinTuanInfoBean is set when the detail arrives and is
 * read by the share, chat, guanzhu and join handlers. Dialogs are built on first use and then
 * reused, and onStop pauses the banner and releases video players.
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

//现货拼团详情
public class XianHuoPinTuanInfoActivity extends BaseActivity {

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    private ImageView ivBack, ivTitleRight;
    private SmartRefreshLayout refreshLayout;
    /**
     * Most of these are found in initView. llWeixin, llWeixinPengyouquan and llQq belong to the
     * share dialog and are only assigned in initShareDialog.
     */
    private LinearLayout llMallInfo, llShopYipin, llUserYipin, llUserDanjia, llShopCount, llShuxing, llUserCantuan, llNo,llWeixin, llWeixinPengyouquan, llQq, llGuanzhu, llPintuan,llWeb;
    private CircleImageView civHead;
    private TextView tvName, tvTime, tvYiguanzhu,tvCount, tvDanwei, tvPrice, tvYipinCount, tvYipinDanwei, tvUserCount,
            tvYipinAllPrice, tvAllCount, tvAllDanwei, tvAllPrice, tvMallPrice, tvMallUnit, tvShopCount, tvShopCountQipin,
            tvShopDanwei, tvShopDanweiQipin, tvMallName, tvHuoyuan, tvShuxing, tvDesc, tvBtn, tvJieshu, tvLiao;
    /**
     * Counts down to the record's end time; it is only started in the state where the user can
     * still join.
     */
    private CountdownView cvOverCountdown;
    private NineGridView nineGrid;
    /**
     * Created in code by initWeb rather than found in the layout, and attached to llWeb after the
     * first detail response.
     */
    private WebView webView;
    private Banner banner;
    private RecyclerView rvHead, rvQiangtuan;
    private RecyclerView rvShuxing;
    private RadioGroup rgRecord;
    private RadioButton rb1, rb2;
    private TwoLineDialog twoLineDialog; //通用Dialog
    private Dialog shareDialog, shuXingDialog; //分享Dialog,属性Dialog
    private ImageView ivClose, ivShuXingClose; //关闭按钮

    private Bundle bundle;
    /**
     * Selected tab: 1 for rb_1 (head grid) and 2 for rb_2 (shop list). Besides visibility, it
     * picks the join path in onClick and decides whether getHead toggles the empty view.
     */
    private int type = 1;
    /**
     * index is the 1-based page of the head list that getHead sends. choosePos is the adapter
     * position of the shop picked for a vote; it is written before the confirm dialog and read by
     * touPiao.
     */
    private int index = 1, choosePos;
    private String id;
    private int role;
    /**
     * Null until the first PT_Info response and replaced on each reload; the click handlers that
     * read its uid or share text rely on it being set.
     */
    private PinTuanInfoBean.DataBean pinTuanInfoBean;
    /**
     * Attribute rows copied out of the detail; the attribute dialog's adapter is built over this
     * same list.
     */
    private List<MallInfoBean.DataBean.CanshuDicBean> mShuXingList;
    private List<CanTuanHeadListBean.DataBean> mHeadList;
    /**
     * Passed to the shop adapter at construction and then only changed in place (clear, addAll,
     * item setters), so the adapter keeps rendering this object.
     */
    private List<CanTuanShopListBean.DataBean> mShopQiangTuanList;

    private HeadNameAdapter headNameAdapter;
    private XianHuoShopQiangTuanAdapter xianHuoShopQiangTuanAdapter;
    private ShuXingAdapter shuXingAdapter;

    /**
     * These dialogs are created on first use and kept for later shows.
     */
    private QiangTuanDialog qiangTuanDialog;
    private TwoLineSureDialog qiangTuanSuccessDialog, shenheDialog;
    private KaiDianFailDialog failDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_xianhuo_pintuan_info;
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
        tvCount = (TextView) findViewById(R.id.tv_count);
        tvDanwei = (TextView) findViewById(R.id.tv_danwei);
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
        cvOverCountdown = (CountdownView) findViewById(R.id.cv_over_countdown);
        tvLiao = (TextView) findViewById(R.id.tv_liao);

        initWeb(); //初始化富文本

        // getBundle must carry "ID", which is sent as id in every request for this record;
        // Bundle.getString gives null when the key is absent.
        bundle = getBundle();
        id = bundle.getString("ID");
        role = bundle.getInt("ROLE");

        changeTitle("拼团详情");
        ivTitleRight.setImageResource(R.mipmap.fenxiang3);
        // Hidden until getInfo finds the record not yet over, so the share path only opens once
        // pinTuanInfoBean is set.
        ivTitleRight.setVisibility(View.GONE);

        mShuXingList = new ArrayList<>();
        mHeadList = new ArrayList<>();
        // Six columns, so heads wrap into rows of six.
        GridLayoutManager manager = new GridLayoutManager(this, 6);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        rvHead.setLayoutManager(manager);
        headNameAdapter = new HeadNameAdapter(this, R.layout.item_head_name, mHeadList);
        rvHead.setAdapter(headNameAdapter);
        headNameAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, final int position) {


            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        mShopQiangTuanList = new ArrayList<>();
        LinearLayoutManager manager2 = new LinearLayoutManager(this);
        manager2.setOrientation(LinearLayoutManager.VERTICAL);
        rvQiangtuan.setLayoutManager(manager2);
        // The adapter gets mShopQiangTuanList itself; getQiangTuan and touPiao edit that list and
        // then call notifyDataSetChanged.
        xianHuoShopQiangTuanAdapter = new XianHuoShopQiangTuanAdapter(this, R.layout.item_xianhuo_shop, mShopQiangTuanList);
        rvQiangtuan.setAdapter(xianHuoShopQiangTuanAdapter);
        xianHuoShopQiangTuanAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, final int position) {
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        rgRecord.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Switching to rb_2 refetches the shop list on every switch. Switching back to
                // rb_1 only swaps visibility and reuses the heads already loaded.
                switch (group.getCheckedRadioButtonId()) {
                    case R.id.rb_1:
                        type = 1;
                        rvHead.setVisibility(View.VISIBLE);
                        rvQiangtuan.setVisibility(View.GONE);
                        break;
                    case R.id.rb_2:
                        // type is set before getQiangTuan runs, so a tap on llPintuan while that
                        // request is pending already takes the shop path.
                        type = 2;
                        rvHead.setVisibility(View.GONE);
                        rvQiangtuan.setVisibility(View.VISIBLE);
                        getQiangTuan();
                        break;
                }
            }
        });

        setPullRefresher();

        // Each of these routes into onClick below, which switches on the view id.
        ivBack.setOnClickListener(this);
        ivTitleRight.setOnClickListener(this);
        llGuanzhu.setOnClickListener(this);
        tvYiguanzhu.setOnClickListener(this);
        llShuxing.setOnClickListener(this);
        llPintuan.setOnClickListener(this);
        tvLiao.setOnClickListener(this);
        civHead.setOnClickListener(this);
    }

    private void initWeb() {
        webView = new WebView(mContext);
    }

    /**
     * Both pull gestures reload only the head list; the detail and the shop list are not refetched
     * here.
     */
    private void setPullRefresher() {
        refreshLayout.setRefreshHeader(new ClassicsHeader(this)); //刷新样式
        refreshLayout.setRefreshFooter(new ClassicsFooter(this)); //加载样式
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) { //加载
                // Tells getHead's callbacks to append rather than replace; onFinally clears it
                // again.
                isLoadMore = true;
                // After an empty load-more page, index is not advanced, so the same page is
                // requested again. For example, index 3 with no more data asks for page 3 again.
                if (isHaveMore) {
                    index++;
                }
                getHead();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) { //刷新
                // Refresh restarts at page 1, and getHead then replaces mHeadList instead of
                // appending.
                index = 1;
                getHead();
            }
        });
    }

    private boolean isLoadMore = false;
    /**
     * Becomes false after an empty load-more page. It becomes true again after any non-empty page
     * or any refresh.
     */
    private boolean isHaveMore = true;

    @Override
    public void initData() {
        // Two independent requests whose responses may arrive in either order; each fills only its
        // own views.
        getInfo();
        getHead();
    }

    /**
     * 抢团商家列表
     */
    private void getQiangTuan() {
        // Always asks for page 1 and replaces the whole list, so the shop list is never paged.
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "PT_Info_ShopList");
            mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID, "0"));
            mRequest.add("index", "1");
            mRequest.add("id", id);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<CanTuanShopListBean>(mContext, true, CanTuanShopListBean.class) {
                @Override
                public void doWork(CanTuanShopListBean bean, String json) {
                    // clear followed by addAll keeps the same list object the adapter was built
                    // with, so notifyDataSetChanged shows the new rows.
                    mShopQiangTuanList.clear();
                    mShopQiangTuanList.addAll(bean.getData());
                    xianHuoShopQiangTuanAdapter.setData(mShopQiangTuanList);
                    xianHuoShopQiangTuanAdapter.notifyDataSetChanged();
                }
            }, true, true);
        } catch (Exception e) {
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(Event event) {
        // Code 0 resets paging and reloads both the detail and the head list. Code 1 closes the
        // screen. Other codes are ignored.
        switch (event.getCode()) {
            case 0:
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
                public void doWork(PinTuanInfoBean bean, String json) {
                    pinTuanInfoBean = bean.getData();

                    // The chat entry tvLiao is hidden when the stored USER_ID equals the record's
                    // uid, and shown otherwise.
                    if (PreferencesUtils.getString(mContext, SpParam.USER_ID, "0").equals(bean.getData().getUid())){
                        tvLiao.setVisibility(View.GONE);
                    }else {
                        tvLiao.setVisibility(View.VISIBLE);
                    }

                    GlideUtils.loadImageViewUser(mContext, pinTuanInfoBean.getU_logo(), civHead);
                    tvName.setText(pinTuanInfoBean.getU_nick());
                    tvTime.setText(pinTuanInfoBean.getDate());
                    // endtime and nowtime both come from the same response, so the device clock
                    // plays no part. Four button states follow: ended, own record, already joined,
                    // and joinable. Only the joinable state enables llPintuan and starts the
                    // countdown.
                    if (pinTuanInfoBean.getEndtime() <= pinTuanInfoBean.getNowtime()) { //已结束
                        tvBtn.setText("已结束");
                        tvJieshu.setVisibility(View.GONE);
                        cvOverCountdown.setVisibility(View.GONE);

                        // Disabling llPintuan stops taps from reaching onClick's join case, and
                        // bg_6c_24 marks the disabled look.
                        llPintuan.setEnabled(false);
                        llPintuan.setBackgroundResource(R.drawable.bg_6c_24);
                    } else {//未结束
                        ivTitleRight.setVisibility(View.VISIBLE);
                        if (PreferencesUtils.getString(mContext, SpParam.USER_ID, "0").equals(pinTuanInfoBean.getUid())){ //自己发起的
                            tvBtn.setText("拼团进行中");
                            tvJieshu.setVisibility(View.GONE);
                            cvOverCountdown.setVisibility(View.GONE);

                            llPintuan.setEnabled(false);
                            llPintuan.setBackgroundResource(R.drawable.bg_6c_24);
                        }else {//别人发起的
                            if (pinTuanInfoBean.getIsJoin() == 1) { //参与过拼团
                                tvBtn.setText("已参与拼团");
                                tvJieshu.setVisibility(View.GONE);
                                cvOverCountdown.setVisibility(View.GONE);

                                llPintuan.setEnabled(false);
                                llPintuan.setBackgroundResource(R.drawable.bg_6c_24);
                            }else { //没有参与过拼团
                                tvBtn.setText("立即参与拼团");
                                tvJieshu.setVisibility(View.VISIBLE);
                                cvOverCountdown.setVisibility(View.VISIBLE);
                                // The difference is multiplied by 1000 for CountdownView.start,
                                // which takes milliseconds, so the fields are in seconds. For
                                // example, endtime 1000 and nowtime 940 give 60, which starts as
                                // 60000 ms.
                                long time1 = pinTuanInfoBean.getEndtime() - pinTuanInfoBean.getNowtime();
                                cvOverCountdown.start(time1 * 1000);

                                llPintuan.setEnabled(true);
                                llPintuan.setBackgroundResource(R.drawable.bg_blue_24);
                            }
                        }
                    }

                    // Switches the UI to the ended state when the countdown reaches zero. It is
                    // registered in every state but can only fire where start was called.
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

                    // IsGuanZhu 0 shows llGuanzhu and any other value shows tvYiguanzhu; guanzhu's
                    // response later toggles the same pair.
                    if (pinTuanInfoBean.getIsGuanZhu() == 0) {
                        llGuanzhu.setVisibility(View.VISIBLE);
                        tvYiguanzhu.setVisibility(View.GONE);
                    } else {
                        llGuanzhu.setVisibility(View.GONE);
                        tvYiguanzhu.setVisibility(View.VISIBLE);
                    }

                    tvDesc.setText(pinTuanInfoBean.getDetile());
                    tvUserCount.setText("(" + pinTuanInfoBean.getPersonCount() + "人)");

                    initBanner(pinTuanInfoBean.getLogos(), pinTuanInfoBean.getVideoUrl()); //轮播图
                    tvYipinCount.setText(pinTuanInfoBean.getNowCount());
                    tvYipinDanwei.setText(pinTuanInfoBean.getUnit() + "，  拼团总金额");
                    tvYipinAllPrice.setText("¥ " + pinTuanInfoBean.getNowPrice());
                    tvPrice.setText("¥ " + pinTuanInfoBean.getPrice());
                    tvMallPrice.setText("¥ " + pinTuanInfoBean.getPrice());
                    tvMallUnit.setText("/" + pinTuanInfoBean.getPUnit());
                    tvShopCount.setText(pinTuanInfoBean.getAllCount());
                    tvShopDanwei.setText(pinTuanInfoBean.getUnit());
                    tvShopCountQipin.setText(pinTuanInfoBean.getMiniNum());
                    tvShopDanweiQipin.setText(pinTuanInfoBean.getUnit());
                    tvMallName.setText(pinTuanInfoBean.getTitle());
                    tvHuoyuan.setText(pinTuanInfoBean.getArea());

                    // Attribute rows are copied field by field into MallInfoBean entries, the type
                    // the attribute dialog's adapter works with. With zero rows, the previous list
                    // and tvShuxing text are kept. The summary shows only the first row: name A
                    // and value B give "A: B".
                    final int len = pinTuanInfoBean.getCanshuDic().size();
                    if (len > 0) {
                        mShuXingList.clear();
                        for (int i = 0; i < len; i++) {
                            MallInfoBean.DataBean.CanshuDicBean shuXingBean = new MallInfoBean.DataBean.CanshuDicBean();
                            shuXingBean.setCanshuName(pinTuanInfoBean.getCanshuDic().get(i).getCanshuName());
                            shuXingBean.setCanshuValue(pinTuanInfoBean.getCanshuDic().get(i).getCanshuValue());
                            mShuXingList.add(shuXingBean);
                        }

                        tvShuxing.setText(pinTuanInfoBean.getCanshuDic().get(0).getCanshuName()
                                + ": " + pinTuanInfoBean.getCanshuDic().get(0).getCanshuValue());
                    }

                    //富文本
                    webView.loadDataWithBaseURL(null, Consts.Html_Head + pinTuanInfoBean.getP_detile(), "text/html", "utf-8", null);
                    // Once the page finishes, the WebView is measured with UNSPECIFIED width and
                    // height specs, so it sizes itself to its content without a limit from those
                    // specs.
                    webView.setWebViewClient(new WebViewClient() {
                        @Override
                        public void onPageFinished(WebView view, String url) {
                            super.onPageFinished(view, url);
                            int w = View.MeasureSpec.makeMeasureSpec(0,
                                    View.MeasureSpec.UNSPECIFIED);
                            int h = View.MeasureSpec.makeMeasureSpec(0,
                                    View.MeasureSpec.UNSPECIFIED);
                            webView.measure(w, h);
                        }
                    });
                    //重新加载时WebView已在布局中
                    if (webView.getParent() == null) {
                        // addView throws IllegalStateException for a view that already has a
                        // parent, so this check lets a reload through Event code 0 reuse the
                        // attached WebView.
                        llWeb.addView(webView);
                    }

                }

                @Override
                public void onFinally(JSONObject jo, String info, boolean isSuccess) {
                    super.onFinally(jo, info, isSuccess);
                }
            }, true, true);
        } catch (Exception e) {
        }
    }

    /**
     * Looks the banner up again into a local variable; the field banner from initView refers to
     * the same view and is the one onStart and onStop use. The holder receives both the image list
     * and the video url.
     */
    private void initBanner(List<String> list, String url) {
        LogUtils.e("拼团轮播:" + list.toString());
        Banner banner = (Banner) findViewById(R.id.banner);
        banner.setAutoPlay(false).setPages(list, new CustomVideoImageViewHolder(list, url)).start();
        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                LogUtils.e("onPageSelected:position: " + i);
                // Selecting any page after index 0 releases the player held by VideoViewManager;
                // returning to page 0 does not release it.
                if (i > 0) {
                    VideoViewManager.instance().releaseVideoPlayer();
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * index is read when the request is built, so onLoadMore and onRefresh must set it before
     * calling.
     */
    private void getHead() {
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "PT_Info_UserList");
            mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID, "0"));
            mRequest.add("index", String.valueOf(index));
            mRequest.add("id", id);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<CanTuanHeadListBean>(mContext, true, CanTuanHeadListBean.class) {
                @Override
                public void doWork(CanTuanHeadListBean bean, String json) {
                    // Load-more appends. With 12 heads held and a page of 6 returned, the page
                    // goes in at position 12 and items 12 to 17 are announced, so earlier rows
                    // stay bound. An empty page sets isHaveMore to false and shows a toast
                    // instead.
                    if (isLoadMore) {
                        List<CanTuanHeadListBean.DataBean> list = new ArrayList<>();
                        list.addAll(bean.getData());
                        if (list.size() == 0) {
                            isHaveMore = false;
                            showToast("没有更多数据了");
                        } else {
                            isHaveMore = true;

                            int position = mHeadList.size();
                            mHeadList.addAll(position, list);
                            headNameAdapter.setData(mHeadList);
                            headNameAdapter.notifyItemRangeInserted(position, list.size());
                        }
                    } else {
                        // A refresh or first load replaces the list and re-enables paging.
                        isHaveMore = true;
                        if (mHeadList.size() > 0)
                            mHeadList.clear();
                        mHeadList.addAll(bean.getData());
                        headNameAdapter.setData(mHeadList);
                        headNameAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFinally(JSONObject jo, String info, boolean isSuccess) {
                    super.onFinally(jo, info, isSuccess);
                    // A failed load-more steps index back, so the next pull asks for the same
                    // page: index 2 advanced to 3, the request failed, and index returns to 2.
                    // There is no step back at page 1 or when paging had already ended, because
                    // index was not advanced in those cases.
                    if (isLoadMore) {
                        if (!isSuccess && isHaveMore && index > 1) {
                            index--;
                        }
                        // Done in onFinally so the load or refresh indicator is closed whether the
                        // request succeeded or failed.
                        refreshLayout.finishLoadMore();
                    } else {
                        refreshLayout.finishRefresh();
                    }
                    isLoadMore = false;

                    // rvHead is hidden whenever the list is empty, but llNo is only shown or
                    // hidden while tab 1 is selected, so the empty view is not drawn over the shop
                    // list.
                    if (mHeadList.size() < 1) {
                        if (type == 1)
                            llNo.setVisibility(View.VISIBLE);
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

    //初始化九宫格图片
    private void initNineGridView(NineGridView view, List<String> list) {
        ArrayList<ImageInfo> imageInfo = new ArrayList<>();

        if (list != null) {
            for (String urls : list) {
                ImageInfo info = new ImageInfo();
                info.setThumbnailUrl(urls);
                info.setBigImageUrl(urls);
                imageInfo.add(info);
            }
        }

        NineGridViewClickAdapter mAdapter = new NineGridViewClickAdapter(mContext, imageInfo);
        view.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.ll_shuxing:
                // Built on the first tap and reused; the rows it lists come from mShuXingList.
                if (shuXingDialog == null){
                    initShuXingDialog();
                }
                shuXingDialog.show();
                break;

            case R.id.ll_pintuan: //参与拼团
                // IS_LOGIN equal to 1 marks a logged-in user; any other value opens LoginActivity
                // instead.
                if (PreferencesUtils.getInt(mContext, SpParam.IS_LOGIN) == 1) {
                    if (type == 1) {

                        // IS_SHIMING read with default -1 means nothing is cached yet, so isAuth
                        // asks the server and then continues into authFunction. Any cached value
                        // goes straight to authFunction without a request.
                        if (PreferencesUtils.getInt(mContext, SpParam.IS_SHIMING,-1) == -1){
                            isAuth();
                        }else {
                            authFunction();
                        }

                    } else {
                        // A cached SHOP_STATUS of 3 opens the bid dialog at once. Any other value
                        // refreshes the profile through getUserInfo, which routes by the fresh
                        // status; a fresh 3 only updates the cache, so the dialog opens on the
                        // next tap.
                        if (PreferencesUtils.getInt(mContext, SpParam.SHOP_STATUS) == 3) {
                            initQiangTuanDialog();
                        } else {
                            getUserInfo();
                        }
                    }
                } else {
                    startActivity(LoginActivity.class);
                }
                break;

            case R.id.iv_title_right:
                // Created on the first tap and reused; its buttons are wired back into this same
                // onClick.
                if (shareDialog == null) {
                    initShareDialog();
                }
                shareDialog.show();
                break;

            case R.id.ll_guanzhu:
            case R.id.tv_yiguanzhu: //关注 取消关注
                if (PreferencesUtils.getInt(mContext, SpParam.IS_LOGIN) == 1) {
                    guanzhu();
                } else {
                    startActivity(LoginActivity.class);
                }
                break;

            case R.id.ll_weixin: //微信好友
                if (MyApp.mWxApi.isWXAppInstalled()) {
                    shareDialog.dismiss();
                    // The final argument is 0 here and 1 in the ll_weixin_pengyouquan case below.
                    // Both cases share the url made by appending the record id to
                    // Consts.shareXianHuoPTUrl.
                    ShareUtils.wxShareUrl(getApplicationContext(), Consts.shareXianHuoPTUrl + id, pinTuanInfoBean.getShareTitle(), pinTuanInfoBean.getShareInfo(), 0);
                } else {
                    showToast("没有安装微信");
                }
                break;

            case R.id.ll_weixin_pengyouquan: //微信朋友圈
                if (MyApp.mWxApi.isWXAppInstalled()) {
                    shareDialog.dismiss();
                    ShareUtils.wxShareUrl(getApplicationContext(), Consts.shareXianHuoPTUrl + id, pinTuanInfoBean.getShareTitle(), pinTuanInfoBean.getShareInfo(), 1);
                } else {
                    showToast("没有安装微信");
                }
                break;

            case R.id.ll_qq:
                // No installed-app check is made on this path, and the image is always
                // Consts.shareLogo.
                shareDialog.dismiss();
                ShareUtils.qqShareUrl(MyApp.getTencent(), mContext, pinTuanInfoBean.getShareTitle(),
                        Consts.shareXianHuoPTUrl + id, pinTuanInfoBean.getShareInfo(), Consts.shareLogo);
                break;

            case R.id.iv_close:
                if (shareDialog != null) {
                    shareDialog.dismiss();
                }
                break;

            case R.id.iv_shuxing_close:
                if (shuXingDialog != null) {
                    shuXingDialog.dismiss();
                }
                break;

            case R.id.tv_liao:
                // Chat and head taps do nothing until the detail has loaded, because both need the
                // record's uid.
                if (pinTuanInfoBean == null) {
                    break;
                }
                if (PreferencesUtils.getInt(mContext, SpParam.IS_LOGIN) == 1) {
                    ChatUtils.chatRongIM(mContext, pinTuanInfoBean.getUid(),
                            pinTuanInfoBean.getU_nick(), pinTuanInfoBean.getU_logo());
                } else {
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                }
                break;

            case R.id.civ_head:
                if (pinTuanInfoBean == null) {
                    break;
                }
                // This local Bundle hides the field bundle; it carries only the record's uid, as
                // "ID", to HomeInfoActivity.
                Bundle bundle = new Bundle();
                bundle.putString("ID", String.valueOf(pinTuanInfoBean.getUid()));
                Intent intent = new Intent(mContext, HomeInfoActivity.class);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
                break;

        }
    }

    private void getUserInfo() {
        try {
            // The timestamp is in seconds: for example, 1,000,000,500 ms divided by 1000 gives
            // 1,000,000.
            long timestamp = new Date().getTime()/1000;
            // The same timestamp is combined with the stored APPID to derive the key that encodes
            // the uid, and with APPSECRET to derive the value assigned to JiaMiUtils.DESIV. DESIV
            // is a static field, so this state is shared beyond this method. The timestamp is also
            // sent as its own parameter.
            String keyStr = JiaMiUtils.getkey(String.valueOf(timestamp),
                    PreferencesUtils.getString(mContext, SpParam.APPID));
            JiaMiUtils.DESIV = JiaMiUtils.getiv(String.valueOf(timestamp),
                    PreferencesUtils.getString(mContext, SpParam.APPSECRET));

            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "W_User_center");
            mRequest.add("uid", DESUtil.encode2(keyStr, PreferencesUtils.getString(mContext, SpParam.USER_ID)));
            mRequest.add("timestamp", String.valueOf(timestamp));
            mRequest.addHeader("appid", PreferencesUtils.getString(mContext, SpParam.APPID));
            mRequest.addHeader("appsecret", PreferencesUtils.getString(mContext, SpParam.APPSECRET));
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<UserInfoBean>(mContext, true, UserInfoBean.class) {
                @Override
                public void doWork(UserInfoBean bean, String json) {
                    // All profile fields, including SHOP_STATUS, are cached before branching, so
                    // later taps on llPintuan read the fresh status.
                    PreferencesUtils.putInt(mContext, SpParam.IS_LOGIN, 1);
                    PreferencesUtils.putString(mContext, SpParam.NICK_NAME, bean.getData().getU_nick());
                    PreferencesUtils.putString(mContext, SpParam.SEX, bean.getData().getU_Sex());
                    PreferencesUtils.putString(mContext, SpParam.BIRTHDAY, bean.getData().getBirthday());
                    PreferencesUtils.putString(mContext, SpParam.USER_PHONE, bean.getData().getU_tel());
                    PreferencesUtils.putString(mContext, SpParam.HEAD_PIC, bean.getData().getU_logo());
                    PreferencesUtils.putString(mContext, SpParam.SHOP_ID, bean.getData().getShopId());
                    PreferencesUtils.putInt(mContext, SpParam.SHOP_STATUS, bean.getData().getShop_status());

                    if (PreferencesUtils.getInt(mContext, SpParam.SHOP_STATUS) == 0) { //店铺状态(0:未申请 1:申请中 2:申请失败 3:申请成功)
                        Bundle bundle = new Bundle();
                        bundle.putInt("FUNCTION", 0);
                        startBundleActivity(KaiDianActivity.class, bundle);
                    } else if (PreferencesUtils.getInt(mContext, SpParam.SHOP_STATUS) == 1) {
                        initShenHeDialog();
                    } else if (PreferencesUtils.getInt(mContext, SpParam.SHOP_STATUS) == 2) {
                        initFailDialog(bean.getData().getU_back_reason());
                    } else if (PreferencesUtils.getInt(mContext, SpParam.SHOP_STATUS) == 4) {
                        showToast("您的店铺已被禁用,请联系平台解决");
                    }

                }

                @Override
                public void onFinally(JSONObject jo, String info, boolean isSuccess) {
                    super.onFinally(jo, info, isSuccess);
                }
            },  true, true);
        } catch (Exception e) {

        }
    }

    /**
     * Created on the first call with the reason passed at that time; later calls show the same
     * instance.
     */
    private void initFailDialog(String string) {
        if (failDialog == null) {
            failDialog = new KaiDianFailDialog(mContext, R.style.Dialog, string);
            failDialog.setCanceledOnTouchOutside(true);
        }
        failDialog.show();
    }

    private void initShenHeDialog() {
        if (shenheDialog == null) {
            shenheDialog = new TwoLineSureDialog(mContext, R.style.Dialog,
                    "您的开店申请正在审核中，", "敬请期待", "我知道了");
            shenheDialog.setCanceledOnTouchOutside(true);
        }
        shenheDialog.show();
    }

    /**
     * Only IS_SHIMING equal to 1 opens UserCanTuanActivity with the record id and the detail's
     * price. Any other cached value, including 0, opens AuthActivity.
     */
    private void authFunction() {
        if (PreferencesUtils.getInt(mContext, SpParam.IS_SHIMING) == 1) {//1:已经实名
            //参与拼团
            Bundle bundle = new Bundle();
            bundle.putString("ID", id);
            bundle.putString("PRICE", pinTuanInfoBean.getPrice());
            startBundleActivity(UserCanTuanActivity.class, bundle);
        } else {
            startActivity(AuthActivity.class);
        }
    }

    /**
     * Stores the server's flag under IS_SHIMING so later taps skip this request, then continues
     * straight into authFunction.
     */
    private void isAuth() {
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "IsTrueNameCertification");
            mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID));
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<AuthBean>(mContext, true, AuthBean.class) {
                @Override
                public void doWork(AuthBean bean, String json) {
                    PreferencesUtils.putInt(mContext, SpParam.IS_SHIMING, bean.getData().getIsShiming());

                    authFunction();
                }

                @Override
                public void onFinally(JSONObject jo, String info, boolean isSuccess) {
                    super.onFinally(jo, info, isSuccess);
                }
            }, true, true);
        } catch (Exception e) {

        }
    }

    /**
     * Touching outside does not close this dialog, unlike the other dialogs here, so the user
     * leaves through its own buttons or the back key.
     */
    private void initQiangTuanDialog() {
        if (qiangTuanDialog == null) {
            qiangTuanDialog = new QiangTuanDialog(mContext, R.style.Dialog);
            qiangTuanDialog.setCanceledOnTouchOutside(false);
        }
        qiangTuanDialog.show();
    }

    /**
     * As an inner class, it calls the activity's showToast and qiangtuan directly; its own
     * mContext field hides the activity's. Views are looked up in onCreate, which runs on the
     * first show, after setContentView has inflated the layout.
     */
    class QiangTuanDialog extends Dialog {
        private TextView tvDialogCancel, tvDialogSure;
        private EditText etRemark, etNum;
        private String remark, num;
        private Activity mContext;

        public QiangTuanDialog(Activity context, int theme) {
            super(context, theme);
            this.mContext = context;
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
                    dismiss();
                }
            });

            tvDialogSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both fields are trimmed and must be non-empty, with remark checked first.
                    // num goes to the request as the trimmed text, and the dialog stays open until
                    // that request succeeds.
                    remark = etRemark.getText().toString().trim();
                    num = etNum.getText().toString().trim();

                    if (TextUtils.isEmpty(remark)) {
                        showToast("请填写说明内容");
                        return;
                    }
                    if (TextUtils.isEmpty(num)) {
                        showToast("请填写最低接收数量");
                        return;
                    }

                    qiangtuan(num, remark);
                }
            });
        }
    }

    /**
     * SelfCount carries the number typed in the dialog. On success, the bid dialog closes and a
     * success dialog appears; on failure, the bid dialog stays open with its input.
     */
    private void qiangtuan(String num, String remark) {
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "Shop_Join_PT");
            mRequest.add("id", id);
            mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID, "0"));
            mRequest.add("SelfCount", num);
            mRequest.add("remark", remark);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(mContext, true, EmptyBean.class) {
                @Override
                public void doWork(EmptyBean bean, String json) {
                    showToast(bean.getMsg());
                    qiangTuanDialog.dismiss();
                    initSuccessDialog();
                }

                @Override
                public void onFinally(JSONObject jo, String info, boolean isSuccess) {
                    super.onFinally(jo, info, isSuccess);
                }
            }, true, true);
        } catch (Exception e) {

        }
    }

    /**
     * Built once with successListener, so its confirm button also closes this screen.
     */
    private void initSuccessDialog() {
        if (qiangTuanSuccessDialog == null) {
            qiangTuanSuccessDialog = new TwoLineSureDialog(mContext, R.style.Dialog,
                    "您已成功参与抢团", "中标结果将在用户投票后公布", "我知道了", successListener);
            qiangTuanSuccessDialog.setCanceledOnTouchOutside(true);
        }
        qiangTuanSuccessDialog.show();
    }

    /**
     * Only tv_sure is handled: it dismisses the dialog and then finishes the activity, leaving the
     * detail screen after a successful bid.
     */
    private View.OnClickListener successListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_sure: //关闭
                    if (qiangTuanSuccessDialog != null) {
                        qiangTuanSuccessDialog.dismiss();
                    }
                    finish();
                    break;
            }
        }
    };

    /**
     * The buttons are wired to the activity's onClick, whose ll_weixin, ll_weixin_pengyouquan,
     * ll_qq and iv_close cases handle them. The window is pinned to the bottom at full width and
     * content height.
     */
    private void initShareDialog() { //分享
        shareDialog = new Dialog(mContext, R.style.CustomDialog);
        View view = View.inflate(mContext, R.layout.dialog_share, null);

        llWeixin = (LinearLayout) view.findViewById(R.id.ll_weixin);
        llWeixinPengyouquan = (LinearLayout) view.findViewById(R.id.ll_weixin_pengyouquan);
        llQq = (LinearLayout) view.findViewById(R.id.ll_qq);
        ivClose = (ImageView) view.findViewById(R.id.iv_close);

        llWeixin.setOnClickListener(this);
        llWeixinPengyouquan.setOnClickListener(this);
        llQq.setOnClickListener(this);
        ivClose.setOnClickListener(this);

        shareDialog.setContentView(view);

        Window dialogWindow = shareDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        dialogWindow.setAttributes(lp);
    }

    /**
     * Laid out the same way as the share dialog. The adapter is given mShuXingList, the list that
     * getInfo refills from each detail response.
     */
    private void initShuXingDialog(){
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

        Window dialogWindow = shuXingDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        dialogWindow.setAttributes(lp);
    }

    /**
     * The same request is sent from either view. The response's IsGuan value, not which view was
     * tapped, decides whether llGuanzhu or tvYiguanzhu shows afterwards. ToUid is the record's uid
     * from the loaded detail.
     */
    private void guanzhu() {
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "AddGuanZhu");
            mRequest.add("ToUid", pinTuanInfoBean.getUid());
            mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID, "0"));
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<GuanZhuBean>(mContext, true, GuanZhuBean.class) {
                @Override
                public void doWork(GuanZhuBean bean, String json) {

                    if (bean.getData().getIsGuan() == 0) { //是否已关注(0:否 1:是)
                        llGuanzhu.setVisibility(View.VISIBLE);
                        tvYiguanzhu.setVisibility(View.GONE);
                    } else {
                        llGuanzhu.setVisibility(View.GONE);
                        tvYiguanzhu.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onFinally(JSONObject jo, String info, boolean isSuccess) {
                    super.onFinally(jo, info, isSuccess);
                }
            }, true, true);
        } catch (Exception e) {

        }
    }

    /**
     * Binds each shop entry with its vote state and sends the vote request. It reads and writes
     * the activity's mShopQiangTuanList, choosePos and twoLineDialog directly.
     */
    class XianHuoShopQiangTuanAdapter extends CommonAdapter<CanTuanShopListBean.DataBean> {
        private Context mContext;
        private List<CanTuanShopListBean.DataBean> mList = new ArrayList<>();

        public XianHuoShopQiangTuanAdapter(Context context, int layoutId, List<CanTuanShopListBean.DataBean> datas) {
            super(context, layoutId, datas);
            this.mContext = context;
            mList.clear();
            mList.addAll(datas);
        }

        public void setData(List<CanTuanShopListBean.DataBean> list) {
            this.mList = list;
        }

        @Override
        protected void convert(ViewHolder holder, final CanTuanShopListBean.DataBean item, final int position) {
            CircleImageView civ = holder.getView(R.id.civ_head);
            GlideUtils.loadImageViewUser(mContext, item.getU_logo(), civ);
            holder.setText(R.id.tv_name, item.getU_nick());
            holder.setText(R.id.tv_time, item.getDate());
            holder.setText(R.id.tv_depiao, item.getVoteCount() + "票");
            holder.setText(R.id.tv_desc, item.getRemark());

            // IsTouGuoToPinTuan equal to 1 hides the vote button on that row, and the voted label
            // shows only where IsTouGuoToShop is 1. Any other value shows the button and hides the
            // label. For example, after a vote for row 1 of three, rows 0 and 2 show neither.
            if (item.getIsTouGuoToPinTuan() == 1) {
                holder.setVisible(R.id.tv_toupiao, false);
                holder.setVisible(R.id.tv_yitoupiao, item.getIsTouGuoToShop() == 1);
            } else {
                holder.setVisible(R.id.tv_toupiao, true);
                holder.setVisible(R.id.tv_yitoupiao, false);
            }

            // position is captured per bind and handed to the confirm dialog; a user who is not
            // logged in goes to LoginActivity instead.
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

        /**
         * choosePos is set before the dialog shows and is read by touPiao after confirmation. The
         * dialog is built once and reused for every row.
         */
        private void initTwoLineDialog(int position) {
            choosePos = position;
            if (twoLineDialog == null) {
                twoLineDialog = new TwoLineDialog((Activity) mContext, R.style.Dialog, "您仅有一次投票机会，",
                        "是否确定投票给该商家?", "再等等", "确定投票", twoLineListener);
                twoLineDialog.setCanceledOnTouchOutside(true);
            }
            twoLineDialog.show();
        }

        /**
         * Cancel only dismisses the dialog. Confirm dismisses it and then sends the vote for
         * choosePos.
         */
        private View.OnClickListener twoLineListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_dialog_cancel:
                        if (twoLineDialog != null) {
                            twoLineDialog.dismiss();
                        }
                        break;
                    case R.id.tv_dialog_sure:
                        if (twoLineDialog != null) {
                            twoLineDialog.dismiss();
                        }
                        touPiao();
                        break;
                }
            }
        };

        /**
         * The vote sends the chosen shop entry's own id, not the record id.
         */
        private void touPiao() { //投票
            try {
                mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
                mRequest.add("action", "User_vote_PT");
                mRequest.add("id", mShopQiangTuanList.get(choosePos).getId());
                mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID, "0"));
                LogUtils.e("id:" + mShopQiangTuanList.get(choosePos).getId() + "=uid:" + PreferencesUtils.getString(mContext, SpParam.USER_ID, "0"));
                CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(mContext, true, EmptyBean.class) {
                    @Override
                    public void doWork(EmptyBean bean, String json) {

                        // On success the vote is mirrored locally without a refetch. Every row is
                        // marked as voted in this record with its shop flag cleared, then the
                        // chosen row gains one vote and its flag: for example, 4 votes become 5.
                        for (int i = 0; i < mShopQiangTuanList.size(); i++) {
                            mShopQiangTuanList.get(i).setIsTouGuoToPinTuan(1);
                            mShopQiangTuanList.get(i).setIsTouGuoToShop(0);
                        }
                        mShopQiangTuanList.get(choosePos).setVoteCount(mShopQiangTuanList.get(choosePos).getVoteCount() + 1);
                        mShopQiangTuanList.get(choosePos).setIsTouGuoToShop(1);
                        xianHuoShopQiangTuanAdapter.setData(mShopQiangTuanList);
                        xianHuoShopQiangTuanAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFinally(JSONObject jo, String info, boolean isSuccess) {
                        super.onFinally(jo, info, isSuccess);
                    }
                }, true, true);
            } catch (Exception e) {

            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // isPrepare guards against starting before setPages and start have run in initBanner;
        // isStart avoids a second start.
        if (banner != null && banner.isPrepare() && !banner.isStart()) {
            banner.startAutoPlay();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Autoplay is stopped, then the manager's player is released. Each registered VideoView is
        // then released and removed from the manager, so no playback continues while the screen is
        // hidden.
        if (banner != null && banner.isPrepare() && banner.isStart()) {
            banner.stopAutoPlay();
        }
        List<VideoView> mVideoViews = VideoViewManager.instance().getVideoViews();
        VideoViewManager.instance().releaseVideoPlayer();
        for (VideoView videoView : mVideoViews) {
            videoView.release();
            VideoViewManager.instance().removeVideoView(videoView);
        }
    }
}

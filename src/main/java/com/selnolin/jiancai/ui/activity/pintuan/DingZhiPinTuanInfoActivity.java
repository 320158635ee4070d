/*
 * Shows one customised group-buy, picked by the "ID" bundle extra, as a detail header over two
 * paged lists: the users who joined and the shops that bid. initView binds the views, reads the
 * ID, ROLE and IS_SELF extras, and builds the three list adapters and click listeners. initData
 * then sends the detail, first user page and settings requests, and each CustomHttpListener
 * callback fills its own fields and views. The fields index, isLoadMore, isHaveMore and type carry
 * paging and tab state between the refresh layout, the radio group and the two list loaders. The
 * bottom button routes by login state and the active tab, either to a real-name check and join
 * screen or to a shop-status check and a bid dialog.
 */
package com.selnolin.jiancai.ui.activity.pintuan;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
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
import com.selnolin.jiancai.application.MyApp;
import com.selnolin.jiancai.base.BaseActivity;
import com.selnolin.jiancai.bean.AuthBean;
import com.selnolin.jiancai.bean.CanTuanHeadListBean;
import com.selnolin.jiancai.bean.CanTuanShopListBean;
import com.selnolin.jiancai.bean.EmptyBean;
import com.selnolin.jiancai.bean.Event;
import com.selnolin.jiancai.bean.GuanZhuBean;
import com.selnolin.jiancai.bean.PinTuanInfoBean;
import com.selnolin.jiancai.bean.PinTuanListBean;
import com.selnolin.jiancai.bean.SettingCommonBean;
import com.selnolin.jiancai.bean.UserInfoBean;
import com.selnolin.jiancai.common.Consts;
import com.selnolin.jiancai.common.HttpIP;
import com.selnolin.jiancai.common.SpParam;
import com.selnolin.jiancai.nohttp.CallServer;
import com.selnolin.jiancai.nohttp.CustomHttpListener;
import com.selnolin.jiancai.ui.activity.login.LoginActivity;
import com.selnolin.jiancai.ui.activity.mall.HomeInfoActivity;
import com.selnolin.jiancai.ui.adapter.DingZhiAreaAdapter;
import com.selnolin.jiancai.ui.adapter.DingZhiShopQiangTuanAdapter;
import com.selnolin.jiancai.ui.adapter.DingZhiUserCanTuanAdapter;
import com.selnolin.jiancai.ui.dialog.KaiDianFailDialog;
import com.selnolin.jiancai.ui.dialog.ShuoMingDialog;
import com.selnolin.jiancai.ui.dialog.TwoLineSureDialog;
import com.selnolin.jiancai.utils.ChatUtils;
import com.selnolin.jiancai.utils.GlideUtils;
import com.selnolin.jiancai.utils.PreferencesUtils;
import com.selnolin.jiancai.utils.ShareUtils;
import com.selnolin.jiancai.views.CircleImageView;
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

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 定制拼团进行中/已结束
 */
public class DingZhiPinTuanInfoActivity extends BaseActivity {

    private RecyclerView rvArea;
    /**
     * City rows copied out of the detail response. The adapter is built on this same list
     * instance, so getInfo clears and refills it in place and then notifies.
     */
    private List<PinTuanListBean.DataBean.CitylistBean> mCityList;
    private DingZhiAreaAdapter dingZhiAreaAdapter;
    /**
     * Bound to R.id.ll_dingjin. Tapping it opens the date explanation dialog, or fetches that text
     * first if it is still empty.
     */
    private LinearLayout llDate;
    /**
     * Counts down the remaining time. It is started only when getInfo finds the end time still
     * after the server's current time.
     */
    private CountdownView cvShopCountdown;
    private RadioGroup rgRecord;
    /**
     * rb1 selects the user list (type 1) and rb2 the shop list (type 2). rb2 is hidden when role
     * is 1.
     */
    private RadioButton rb1, rb2;
    private RecyclerView rvUser, rvQiangtuan;
    /**
     * User rows collected page by page. A refresh replaces them and a load-more appends them, both
     * inside getHead.
     */
    private List<CanTuanHeadListBean.DataBean> mUserList;
    private DingZhiUserCanTuanAdapter dingZhiUserCanTuanAdapter;
    /**
     * Shop bid rows, kept the same way as mUserList but filled by getQiangTuan.
     */
    private List<CanTuanShopListBean.DataBean> mShopQiangTuanList;
    private DingZhiShopQiangTuanAdapter dingZhiShopQiangTuanAdapter;
    private ImageView ivBack, ivTitleRight;
    private SmartRefreshLayout refreshLayout;
    private CircleImageView civHead;
    private TextView tvName, tvTime;
    private TextView tvYiguanzhu;
    /**
     * Status badge. getInfo sets its visibility in the isSelf branch and then again in the state
     * branch, so the state branch decides.
     */
    private ImageView ivStatus;
    private TextView tvUserDesc;
    private LinearLayout llRemark;
    private TextView tvRemark;
    private NineGridView nineGrid;
    /**
     * Success block, visible only when the detail's state is 1. It shows the person count.
     */
    private LinearLayout llSuccess;
    private TextView tvPerson;
    private TextView tvLowCount;
    private TextView tvUserEnd;
    private TextView tvLiao;
    private LinearLayout llShopCountdown;
    /**
     * Empty placeholder. Each loader shows or hides it only while its own tab is the active type.
     */
    private LinearLayout llNo;
    /**
     * Action button container. getInfo enables it only when the group-buy is running, the viewer
     * is not the owner and has not joined yet.
     */
    private LinearLayout llPintuan;
    private Bundle bundle;
    /**
     * Group-buy id from the "ID" extra. It is sent as "id" in the detail, list, bid and join
     * requests and is appended to the share URL.
     */
    private String id;
    /**
     * Read from "ROLE". Bundle.getInt returns 0 for a missing key, and only the value 1 changes
     * the layout.
     */
    private int role;

    /**
     * Binds every view, reads the launch extras, sets up three vertical lists with their adapters,
     * and registers the tab, refresh and click listeners. No request is sent here.
     */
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
        ivStatus = (ImageView) findViewById(R.id.iv_status);
        tvUserDesc = (TextView) findViewById(R.id.tv_user_desc);
        llRemark = (LinearLayout) findViewById(R.id.ll_remark);
        tvRemark = (TextView) findViewById(R.id.tv_remark);
        nineGrid = (NineGridView) findViewById(R.id.nineGrid);
        llSuccess = (LinearLayout) findViewById(R.id.ll_success);
        tvPerson = (TextView) findViewById(R.id.tv_person);
        tvLowCount = (TextView) findViewById(R.id.tv_low_count);
        rvArea = (RecyclerView) findViewById(R.id.rv_area);
        llDate = (LinearLayout) findViewById(R.id.ll_dingjin);
        tvUserEnd = (TextView) findViewById(R.id.tv_user_end);
        llShopCountdown = (LinearLayout) findViewById(R.id.ll_shop_countdown);
        cvShopCountdown = (CountdownView) findViewById(R.id.cv_shop_countdown);
        rgRecord = (RadioGroup) findViewById(R.id.rg_record);
        rb1 = (RadioButton) findViewById(R.id.rb_1);
        rb2 = (RadioButton) findViewById(R.id.rb_2);
        rvUser = (RecyclerView) findViewById(R.id.rv_user);
        rvQiangtuan = (RecyclerView) findViewById(R.id.rv_qiangtuan);
        llNo = (LinearLayout) findViewById(R.id.ll_no);
        llPintuan = (LinearLayout) findViewById(R.id.ll_pintuan);
        tvBtn = (TextView) findViewById(R.id.tv_btn);
        tvJieshu = (TextView) findViewById(R.id.tv_jieshu);
        cvOverCountdown = (CountdownView) findViewById(R.id.cv_over_countdown);
        tvLiao = (TextView) findViewById(R.id.tv_liao);

        // A missing "IS_SELF" reads as 0, which later shows the follow controls instead of the
        // status badge.
        bundle = getBundle();
        id = bundle.getString("ID");
        role = bundle.getInt("ROLE");
        isSelf = bundle.getInt("IS_SELF");
        // With role 1 the shop tab and its list are removed, so type stays 1 and only participants
        // can be browsed.
        if (role == 1) {
            rb2.setVisibility(View.GONE);
            rvQiangtuan.setVisibility(View.GONE);
        }
        changeTitle("拼团详情");
        // The share icon gets its image now but stays hidden until getInfo finds the group-buy
        // still running.
        ivTitleRight.setImageResource(R.mipmap.fenxiang3);
        ivTitleRight.setVisibility(View.GONE);

        mCityList = new ArrayList<>();
        LinearLayoutManager linearLayoutManager3 = new LinearLayoutManager(this);
        linearLayoutManager3.setOrientation(LinearLayoutManager.VERTICAL);
        rvArea.setLayoutManager(linearLayoutManager3);
        dingZhiAreaAdapter = new DingZhiAreaAdapter(mContext, R.layout.item_dingzhi_city, mCityList);
        rvArea.setAdapter(dingZhiAreaAdapter);

        mUserList = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvUser.setLayoutManager(linearLayoutManager);
        dingZhiUserCanTuanAdapter = new DingZhiUserCanTuanAdapter(this, R.layout.item_dingzhi_user_cantuan, mUserList);
        rvUser.setAdapter(dingZhiUserCanTuanAdapter);
        // Item taps do nothing here. Returning false from the long-click callback leaves the long
        // press unconsumed.
        dingZhiUserCanTuanAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        mShopQiangTuanList = new ArrayList<>();
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(this);
        linearLayoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
        rvQiangtuan.setLayoutManager(linearLayoutManager2);
        dingZhiShopQiangTuanAdapter = new DingZhiShopQiangTuanAdapter(this, R.layout.item_dingzhi_shop_qiangtuan, mShopQiangTuanList);
        rvQiangtuan.setAdapter(dingZhiShopQiangTuanAdapter);
        dingZhiShopQiangTuanAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        // A tab switch sets type, resets to page 1 and reloads only that tab's list. isLoadMore is
        // false at this point, so the loader replaces the rows instead of appending. The label set
        // here replaces the text getInfo gave the action button.
        rgRecord.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The checked id is read back from the group, and it matches checkedId for this
                // callback.
                switch (group.getCheckedRadioButtonId()) {
                    case R.id.rb_1:
                        type = 1;
                        rvUser.setVisibility(View.VISIBLE);
                        rvQiangtuan.setVisibility(View.GONE);
                        tvBtn.setText("我要参团");
                        index = 1;
                        getHead();
                        break;
                    case R.id.rb_2:
                        type = 2;
                        rvUser.setVisibility(View.GONE);
                        rvQiangtuan.setVisibility(View.VISIBLE);
                        tvBtn.setText("我要抢团");
                        index = 1;
                        getQiangTuan();
                        break;
                }
            }
        });

        // All listeners below send their clicks to this Activity's onClick, which switches on the
        // view id.
        setPullRefresher();
        ivBack.setOnClickListener(this);
        ivTitleRight.setOnClickListener(this);
        llGuanzhu.setOnClickListener(this);
        tvYiguanzhu.setOnClickListener(this);
        tvLowCount.setOnClickListener(this);
        llDate.setOnClickListener(this);
        llPintuan.setOnClickListener(this);
        tvLiao.setOnClickListener(this);
        civHead.setOnClickListener(this);
    }

    /**
     * Attaches header and footer and routes refresh and load-more to the loader picked by type.
     * Neither gesture asks for the detail again; only the lists reload.
     */
    private void setPullRefresher() {
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // isLoadMore makes the loader's doWork append and its onFinally end the footer
                // animation. onFinally resets the flag to false afterwards.
                isLoadMore = true;
                // The page number goes up only while more data is expected. For example, if page 3
                // came back empty, isHaveMore is false, index stays 3, and the next pull asks for
                // page 3 again.
                if (isHaveMore) {
                    index++;
                }
                if (type == 2) {
                    getQiangTuan();
                } else {
                    getHead();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh starts again from page 1. Since isLoadMore stays false, the loader
                // clears and replaces the current rows.
                index = 1;
                if (type == 2) {
                    getQiangTuan();
                } else {
                    getHead();
                }
            }
        });
    }

    /**
     * Follow button, shown when the viewer does not follow the owner. tvYiguanzhu is its followed
     * counterpart, and both call guanzhu.
     */
    private LinearLayout llGuanzhu;
    private TextView tvBtn;
    /**
     * 1-based page number sent as "index". A refresh, a tab switch and event code 0 reset it to 1.
     */
    private int index = 1;
    private boolean isLoadMore = false;
    /**
     * End-of-data flag. It is written only by getHead's doWork and read by the load-more listener
     * and by both loaders' onFinally.
     */
    private boolean isHaveMore = true;
    /**
     * Detail data, null until the first PT_Info response. The chat and avatar handlers check for
     * null; the share, join and follow paths read it directly.
     */
    private PinTuanInfoBean.DataBean pinTuanInfoBean;
    /**
     * From "IS_SELF". 0 shows the follow controls; any other value shows the status badge in their
     * place.
     */
    private int isSelf;
    /**
     * Active tab: 1 is users, 2 is shops. It picks the loader for refresh and load-more and the
     * branch taken by the action button.
     */
    private int type = 1;
    private TextView tvJieshu;
    private CountdownView cvOverCountdown;
    /**
     * Explanation texts loaded by getWebInfo. They stay empty until that response arrives, and the
     * related taps fetch again while they are empty.
     */
    private String numShuoming = "";
    private String dateShuoming = "";
    /**
     * Created on first use with the text current at that time, then reused as they are.
     */
    private ShuoMingDialog numDialog, dateDialog;

    /**
     * Sends three requests in turn: detail, first page of users, and the settings text. Each
     * callback updates only its own fields and views.
     */
    @Override
    public void initData() {
        getInfo();
        getHead();
        getWebInfo();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_dingzhi_pintuan_info;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    /**
     * Code 0 resets to page 1 and reruns initData. Code 1 closes the screen, and any other code is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(Event event) {
        switch (event.getCode()) {
            case 0:
                index = 1;
                // initData always calls getHead, so on the shop tab this reloads the user list
                // while the shop list keeps its rows.
                initData();
                break;
            case 1:
                finish();
                break;
        }
    }

    /**
     * 详情
     */
    private void getInfo() {
        // Posts action PT_Info with the group-buy id and the stored user id, which is "0" when
        // none is stored. doWork fills the header, the status, the action button and the city
        // list.
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "PT_Info");
            mRequest.add("id", id);
            mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID, "0"));
            CallServer.getRequestInstance().add(mContext, 0, mRequest,
                    new CustomHttpListener<PinTuanInfoBean>(mContext, true, PinTuanInfoBean.class) {
                        @Override
                        public void doWork(PinTuanInfoBean bean, String info) {
                            // Kept for the share, chat, avatar, follow and join handlers that run
                            // later.
                            pinTuanInfoBean = bean.getData();
                            // The chat entry is hidden when the stored user id equals the owner's
                            // uid, so owners cannot message themselves.
                            if (PreferencesUtils.getString(mContext, SpParam.USER_ID, "0").equals(bean.getData().getUid())) {
                                tvLiao.setVisibility(View.GONE);
                            } else {
                                tvLiao.setVisibility(View.VISIBLE);
                            }
                            GlideUtils.loadImageViewUser(mContext, pinTuanInfoBean.getU_logo(), civHead);
                            tvName.setText(pinTuanInfoBean.getU_nick());
                            tvTime.setText(pinTuanInfoBean.getDate());
                            if (!TextUtils.isEmpty(pinTuanInfoBean.getDetile())) {
                                tvUserDesc.setVisibility(View.VISIBLE);
                                tvUserDesc.setText(pinTuanInfoBean.getDetile());
                            } else {
                                tvUserDesc.setVisibility(View.GONE);
                            }
                            if (!TextUtils.isEmpty(pinTuanInfoBean.getRemark())) {
                                llRemark.setVisibility(View.VISIBLE);
                                tvRemark.setText(pinTuanInfoBean.getRemark());
                            } else {
                                llRemark.setVisibility(View.GONE);
                            }

                            // 剩余时间，单位为秒
                            long shopMillis = pinTuanInfoBean.getEndtime() - pinTuanInfoBean.getNowtime();
                            // The time has run out once endtime is not later than nowtime. For
                            // example, endtime 1000 and nowtime 1000 gives the ended state, with
                            // the button disabled and grey.
                            if (pinTuanInfoBean.getEndtime() <= pinTuanInfoBean.getNowtime()) {
                                tvBtn.setText("已结束");
                                tvJieshu.setVisibility(View.GONE);
                                llShopCountdown.setVisibility(View.INVISIBLE);
                                cvOverCountdown.setVisibility(View.GONE);
                                llPintuan.setEnabled(false);
                                llPintuan.setBackgroundResource(R.drawable.bg_6c_24);
                            } else {
                                ivTitleRight.setVisibility(View.VISIBLE);
                                llShopCountdown.setVisibility(View.VISIBLE);
                                // Seconds are turned into milliseconds. For example, endtime 5000
                                // and nowtime 1400 gives 3600 s, which starts a 3,600,000 ms (one
                                // hour) countdown.
                                cvShopCountdown.start(shopMillis * 1000);

                                // The owner sees a disabled in-progress button, because they
                                // cannot join their own group-buy.
                                if (PreferencesUtils.getString(mContext, SpParam.USER_ID, "0").equals(pinTuanInfoBean.getUid())) {
                                    tvBtn.setText("拼团进行中");
                                    tvJieshu.setVisibility(View.GONE);
                                    cvOverCountdown.setVisibility(View.GONE);
                                    llPintuan.setEnabled(false);
                                    llPintuan.setBackgroundResource(R.drawable.bg_6c_24);
                                } else {
                                    // isJoin 1 means this viewer already joined, so the button is
                                    // disabled. Otherwise it is enabled and a second countdown
                                    // shows the same remaining time.
                                    if (pinTuanInfoBean.getIsJoin() == 1) {
                                        tvBtn.setText("已参与拼团");
                                        tvJieshu.setVisibility(View.GONE);
                                        cvOverCountdown.setVisibility(View.GONE);
                                        llPintuan.setEnabled(false);
                                        llPintuan.setBackgroundResource(R.drawable.bg_6c_24);
                                    } else {
                                        tvBtn.setText("立即参与拼团");
                                        tvJieshu.setVisibility(View.VISIBLE);
                                        cvOverCountdown.setVisibility(View.VISIBLE);
                                        cvOverCountdown.start(shopMillis * 1000);
                                        llPintuan.setEnabled(true);
                                        llPintuan.setBackgroundResource(R.drawable.bg_blue_6c_24);
                                    }
                                }
                            }
                            // Registered in every branch, but it can fire only when
                            // cvOverCountdown was started, which happens in the joinable case. It
                            // then switches the button to the ended, disabled state.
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

                            // The size call needs getImgs to return a list. When the list is empty
                            // the grid is hidden instead of showing an empty adapter.
                            if (pinTuanInfoBean.getImgs().size() > 0) {
                                initNineGridView(nineGrid, pinTuanInfoBean.getImgs());
                                nineGrid.setVisibility(View.VISIBLE);
                            } else {
                                nineGrid.setVisibility(View.GONE);
                            }

                            // Visitors see the follow or followed control based on getIsGuanZhu.
                            // Other viewers see a badge chosen by state instead.
                            if (isSelf == 0) {
                                ivStatus.setVisibility(View.GONE);
                                if (pinTuanInfoBean.getIsGuanZhu() == 0) {
                                    llGuanzhu.setVisibility(View.VISIBLE);
                                    tvYiguanzhu.setVisibility(View.GONE);
                                } else {
                                    llGuanzhu.setVisibility(View.GONE);
                                    tvYiguanzhu.setVisibility(View.VISIBLE);
                                }
                            } else {
                                ivStatus.setVisibility(View.VISIBLE);
                                llGuanzhu.setVisibility(View.GONE);
                                tvYiguanzhu.setVisibility(View.GONE);
                                if (pinTuanInfoBean.getState() == 1) {
                                    ivStatus.setImageResource(R.mipmap.chenggong);
                                } else {
                                    ivStatus.setImageResource(R.mipmap.jinxingzhong);
                                }
                            }

                            // This runs after the isSelf block and sets ivStatus again. State 1
                            // shows the success badge and person count; any other state hides the
                            // badge and shows the minimum-count text.
                            if (pinTuanInfoBean.getState() == 1) {
                                ivStatus.setVisibility(View.VISIBLE);
                                ivStatus.setImageResource(R.mipmap.chenggong);
                                llSuccess.setVisibility(View.VISIBLE);
                                tvPerson.setText(pinTuanInfoBean.getPersonCount() + "人");
                                tvLowCount.setVisibility(View.GONE);
                            } else {
                                ivStatus.setVisibility(View.GONE);
                                llSuccess.setVisibility(View.GONE);
                                tvLowCount.setVisibility(View.VISIBLE);
                                // The minimum person count is shown in the label. Tapping the
                                // label opens its explanation dialog.
                                tvLowCount.setText("成团最低人数" + pinTuanInfoBean.getMinPerson() + "人");
                            }

                            tvUserEnd.setText(pinTuanInfoBean.getGoTime());

                            // Each city entry is rebuilt as a PinTuanListBean city object carrying
                            // only personCount and provinceName, so mCityList keeps its declared
                            // element type. An empty citylist leaves the list cleared.
                            mCityList.clear();
                            if (bean.getData().getCitylist().size() > 0) {
                                for (int i = 0; i < bean.getData().getCitylist().size(); i++) {
                                    PinTuanListBean.DataBean.CitylistBean citylistBean = new PinTuanListBean.DataBean.CitylistBean();
                                    citylistBean.setPersonCount(bean.getData().getCitylist().get(i).getPersonCount());
                                    citylistBean.setProvinceName(bean.getData().getCitylist().get(i).getProvinceName());
                                    mCityList.add(citylistBean);
                                }
                            }
                            // The whole list is redrawn, since the rows were replaced rather than
                            // appended.
                            dingZhiAreaAdapter.setData(mCityList);
                            dingZhiAreaAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onFinally(JSONObject object, String info, boolean isSuccess) {
                            super.onFinally(object, info, isSuccess);
                        }
                    }, true, true);
        } catch (Exception e) {
        }
    }

    /**
     * 参团用户列表
     */
    private void getHead() {
        // Posts action PT_Info_UserList for page index. doWork either appends or replaces rows
        // depending on isLoadMore, and onFinally ends the right animation and switches the empty
        // placeholder.
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "PT_Info_UserList");
            mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID, "0"));
            mRequest.add("index", String.valueOf(index));
            mRequest.add("id", id);
            CallServer.getRequestInstance().add(mContext, 0, mRequest,
                    new CustomHttpListener<CanTuanHeadListBean>(mContext, true, CanTuanHeadListBean.class) {
                        @Override
                        public void doWork(CanTuanHeadListBean bean, String info) {
                            // Load-more path. The page is copied into a new list first, so its
                            // size is known for the empty check and for the insert range.
                            if (isLoadMore) {
                                List<CanTuanHeadListBean.DataBean> list = new ArrayList<CanTuanHeadListBean.DataBean>();
                                list.addAll(bean.getData());
                                // An empty page means the end of data: isHaveMore becomes false,
                                // so later pulls stop advancing index.
                                if (list.size() == 0) {
                                    isHaveMore = false;
                                    showToast("没有更多数据了");
                                } else {
                                    isHaveMore = true;
                                    // Only the new rows are announced. For example, 20 existing
                                    // rows plus 10 new ones inserts positions 20 to 29.
                                    int oldSize = mUserList.size();
                                    mUserList.addAll(oldSize, list);
                                    dingZhiUserCanTuanAdapter.setData(mUserList);
                                    dingZhiUserCanTuanAdapter.notifyItemRangeInserted(oldSize, list.size());
                                }
                            } else {
                                // Refresh path: more pages are expected again, and the old rows
                                // are replaced by page 1.
                                isHaveMore = true;
                                if (mUserList.size() > 0) {
                                    mUserList.clear();
                                }
                                mUserList.addAll(bean.getData());
                                dingZhiUserCanTuanAdapter.setData(mUserList);
                                dingZhiUserCanTuanAdapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onFinally(JSONObject object, String info, boolean isSuccess) {
                            // Runs after doWork on success and also on failure, so the refresh and
                            // load-more animations always end.
                            super.onFinally(object, info, isSuccess);
                            if (isLoadMore) {
                                // A failed load-more undoes the increment. For example, if page 3
                                // fails, index goes back to 2, so the next pull asks for 3 again.
                                // The index > 1 check keeps the page at 1 or above.
                                if (!isSuccess && isHaveMore && index > 1) {
                                    index--;
                                }
                                refreshLayout.finishLoadMore();
                            } else {
                                refreshLayout.finishRefresh();
                            }
                            // Cleared so that a later refresh or tab switch is not treated as an
                            // append.
                            isLoadMore = false;
                            // With no rows, rvUser is hidden in either case, but the placeholder
                            // is shown only when the user tab is active, so it does not cover the
                            // shop tab.
                            if (mUserList.size() < 1) {
                                if (type == 1) {
                                    llNo.setVisibility(View.VISIBLE);
                                }
                                rvUser.setVisibility(View.GONE);
                            } else {
                                if (type == 1) {
                                    llNo.setVisibility(View.GONE);
                                    rvUser.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }, true, true);
        } catch (Exception e) {
        }
    }

    /**
     * 抢团商家列表
     */
    private void getQiangTuan() {
        // Posts action PT_Info_ShopList for page index. It follows the same append-or-replace and
        // finish pattern as getHead.
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "PT_Info_ShopList");
            mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID, "0"));
            mRequest.add("index", String.valueOf(index));
            mRequest.add("id", id);
            CallServer.getRequestInstance().add(mContext, 0, mRequest,
                    new CustomHttpListener<CanTuanShopListBean>(mContext, true, CanTuanShopListBean.class) {
                        @Override
                        public void doWork(CanTuanShopListBean bean, String info) {
                            // Unlike the user path, this load-more path leaves isHaveMore as it
                            // is; an empty page only shows the no-more-data toast.
                            if (isLoadMore) {
                                List<CanTuanShopListBean.DataBean> list = new ArrayList<CanTuanShopListBean.DataBean>();
                                list.addAll(bean.getData());
                                if (list.size() == 0) {
                                    showToast("没有更多数据了");
                                } else {
                                    // New rows are appended after the existing ones, and only that
                                    // range is announced to the adapter.
                                    int oldSize = mShopQiangTuanList.size();
                                    mShopQiangTuanList.addAll(oldSize, list);
                                    dingZhiShopQiangTuanAdapter.setData(mShopQiangTuanList);
                                    dingZhiShopQiangTuanAdapter.notifyItemRangeInserted(oldSize, list.size());
                                }
                            } else {
                                if (mShopQiangTuanList.size() > 0) {
                                    mShopQiangTuanList.clear();
                                }
                                mShopQiangTuanList.addAll(bean.getData());
                                dingZhiShopQiangTuanAdapter.setData(mShopQiangTuanList);
                                dingZhiShopQiangTuanAdapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onFinally(JSONObject object, String info, boolean isSuccess) {
                            super.onFinally(object, info, isSuccess);
                            if (isLoadMore) {
                                // Same rollback as the user list: a failed load-more returns index
                                // to the page before, but never below 1.
                                if (!isSuccess && isHaveMore && index > 1) {
                                    index--;
                                }
                                refreshLayout.finishLoadMore();
                            } else {
                                refreshLayout.finishRefresh();
                            }
                            isLoadMore = false;
                            // The shop list hides itself when empty. The placeholder follows it
                            // only while the shop tab is active.
                            if (mShopQiangTuanList.size() < 1) {
                                if (type == 2) {
                                    llNo.setVisibility(View.VISIBLE);
                                }
                                rvQiangtuan.setVisibility(View.GONE);
                            } else {
                                if (type == 2) {
                                    llNo.setVisibility(View.GONE);
                                    rvQiangtuan.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }, true, true);
        } catch (Exception e) {
        }
    }

    /**
     * Bottom share sheet, built on the first share tap and reused afterwards.
     */
    private Dialog shareDialog;
    private LinearLayout llWeixin, llWeixinPengyouquan, llQq;
    private ImageView ivClose;

    /**
     * Inflates the share layout, sends its four buttons to onClick, and docks the window at the
     * bottom at full screen width.
     */
    private void initShareDialog() {
        //底部弹出dialog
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
        Window window = shareDialog.getWindow();
        // 设置显示位置
        window.setGravity(Gravity.BOTTOM);
        // Window attributes are changed and written back, so the sheet is as wide as the screen
        // and only as tall as its content.
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wl);
    }

    /**
     * Lazily created dialogs for shop-status replies, the bid input form and bid success. Each is
     * built once and then shown again as it is.
     */
    private TwoLineSureDialog shenheDialog;
    private KaiDianFailDialog failDialog;
    private TwoLineSureDialog qiangTuanSuccessDialog;
    private QiangTuanDialog qiangTuanDialog;

    /**
     * One click handler for the screen's views and the share sheet buttons, chosen by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_title_right:
                if (shareDialog == null) {
                    initShareDialog();
                }
                shareDialog.show();
                break;
            case R.id.ll_pintuan:
                // Only IS_LOGIN equal to 1 counts as logged in. Any other value sends the user to
                // LoginActivity.
                if (PreferencesUtils.getInt(mContext, SpParam.IS_LOGIN) == 1) {
                    if (type == 1) {
                        // An IS_SHIMING value of -1 (the default) means certification was never
                        // fetched, so isAuth asks the server first. Any cached value goes straight
                        // to authFunction.
                        if (PreferencesUtils.getInt(mContext, SpParam.IS_SHIMING, -1) != -1) {
                            authFunction();
                        } else {
                            isAuth();
                        }
                    } else {
                        // Only an approved shop, status 3 in the cache, opens the bid form. Any
                        // other status refreshes the profile first, and getUserInfo then routes by
                        // the new value.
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
            case R.id.ll_guanzhu:
            case R.id.tv_yiguanzhu:
                // Both the follow and the followed view call the same request. The server reply
                // decides which of the two stays visible.
                if (PreferencesUtils.getInt(mContext, SpParam.IS_LOGIN) == 1) {
                    guanzhu();
                } else {
                    startActivity(LoginActivity.class);
                }
                break;
            case R.id.ll_weixin:
                // Shares Consts.shareDingZhiPTUrl + id with the detail's share title and text.
                // This call and the moments button differ only in the final argument, 0 here and 1
                // there.
                if (MyApp.mWxApi.isWXAppInstalled()) {
                    shareDialog.dismiss();
                    ShareUtils.wxShareUrl(getApplicationContext(), Consts.shareDingZhiPTUrl + id, pinTuanInfoBean.getShareTitle(), pinTuanInfoBean.getShareInfo(), 0);
                } else {
                    showToast("没有安装微信");
                }
                break;
            case R.id.ll_weixin_pengyouquan:
                if (MyApp.mWxApi.isWXAppInstalled()) {
                    shareDialog.dismiss();
                    ShareUtils.wxShareUrl(getApplicationContext(), Consts.shareDingZhiPTUrl + id, pinTuanInfoBean.getShareTitle(), pinTuanInfoBean.getShareInfo(), 1);
                } else {
                    showToast("没有安装微信");
                }
                break;
            case R.id.ll_qq:
                // The QQ branch checks no install state and passes the shared logo as the image.
                shareDialog.dismiss();
                ShareUtils.qqShareUrl(MyApp.getTencent(), mContext, pinTuanInfoBean.getShareTitle(), Consts.shareDingZhiPTUrl + id, pinTuanInfoBean.getShareInfo(), Consts.shareLogo);
                break;
            case R.id.iv_close:
                if (shareDialog != null) {
                    shareDialog.dismiss();
                }
                break;
            case R.id.tv_liao:
                // Chat and avatar taps do nothing until the detail has loaded.
                if (pinTuanInfoBean == null) {
                    break;
                }
                if (PreferencesUtils.getInt(mContext, SpParam.IS_LOGIN) == 1) {
                    ChatUtils.chatRongIM(mContext, pinTuanInfoBean.getUid(), pinTuanInfoBean.getU_nick(), pinTuanInfoBean.getU_logo());
                } else {
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                }
                break;
            case R.id.civ_head:
                if (pinTuanInfoBean == null) {
                    break;
                }
                // This local bundle shadows the field of the same name. It passes the owner's uid
                // as "ID" to the profile screen.
                Bundle bundle = new Bundle();
                bundle.putString("ID", String.valueOf(pinTuanInfoBean.getUid()));
                Intent intent = new Intent(mContext, HomeInfoActivity.class);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
                break;
            case R.id.tv_low_count:
                // While the explanation text is still empty, a tap only fetches it, and the dialog
                // opens on a later tap.
                if (TextUtils.isEmpty(numShuoming)) {
                    getWebInfo();
                } else {
                    initNumShuoMingDialog();
                }
                break;
            case R.id.ll_dingjin:
                if (TextUtils.isEmpty(dateShuoming)) {
                    getWebInfo();
                } else {
                    initDateShuoMingDialog();
                }
                break;
        }
    }

    private void getUserInfo() {
        // Fetches the user's profile with an encrypted uid, caches the fields, and routes by the
        // shop status it just stored.
        try {
            // Current time in whole seconds. For example, 12,345,678 ms becomes 12,345. It is used
            // to derive the key and IV and is also sent as "timestamp".
            long TimeStamp = (new Date().getTime()) / 1000;
            String key = JiaMiUtils.getkey(String.valueOf(TimeStamp), PreferencesUtils.getString(mContext, SpParam.APPID));
            // The IV is stored in JiaMiUtils' static DESIV before the uid is encoded with the key
            // below.
            JiaMiUtils.DESIV = JiaMiUtils.getiv(String.valueOf(TimeStamp), PreferencesUtils.getString(mContext, SpParam.APPSECRET));
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "W_User_center");
            mRequest.add("uid", DESUtil.encode2(key, PreferencesUtils.getString(mContext, SpParam.USER_ID)));
            mRequest.add("timestamp", String.valueOf(TimeStamp));
            mRequest.addHeader("appid", PreferencesUtils.getString(mContext, SpParam.APPID));
            mRequest.addHeader("appsecret", PreferencesUtils.getString(mContext, SpParam.APPSECRET));
            CallServer.getRequestInstance().add(mContext, 0, mRequest,
                    new CustomHttpListener<UserInfoBean>(mContext, true, UserInfoBean.class) {
                        @Override
                        public void doWork(UserInfoBean bean, String info) {
                            // Successful profile fetches rewrite the cached login flag, profile
                            // fields, shop id and shop status.
                            PreferencesUtils.putInt(mContext, SpParam.IS_LOGIN, 1);
                            PreferencesUtils.putString(mContext, SpParam.NICK_NAME, bean.getData().getU_nick());
                            PreferencesUtils.putString(mContext, SpParam.SEX, bean.getData().getU_Sex());
                            PreferencesUtils.putString(mContext, SpParam.BIRTHDAY, bean.getData().getBirthday());
                            PreferencesUtils.putString(mContext, SpParam.USER_PHONE, bean.getData().getU_tel());
                            PreferencesUtils.putString(mContext, SpParam.HEAD_PIC, bean.getData().getU_logo());
                            PreferencesUtils.putString(mContext, SpParam.SHOP_ID, bean.getData().getShopId());
                            PreferencesUtils.putInt(mContext, SpParam.SHOP_STATUS, bean.getData().getShop_status());

                            // Shop status 0 opens the open-shop screen with FUNCTION 0. Status 1
                            // shows the under-review dialog, 2 the rejection dialog with its
                            // reason, and 4 a disabled toast. Status 3 does nothing here, so the
                            // bid form opens on the next tap.
                            if (PreferencesUtils.getInt(mContext, SpParam.SHOP_STATUS) == 0) {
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
                        public void onFinally(JSONObject object, String info, boolean isSuccess) {
                            super.onFinally(object, info, isSuccess);
                        }
                    }, true, true);
        } catch (Exception e) {
        }
    }

    /**
     * The rejection dialog is built with the reason from its first call, and later calls show that
     * same instance.
     */
    private void initFailDialog(String reason) {
        if (failDialog == null) {
            failDialog = new KaiDianFailDialog(mContext, R.style.Dialog, reason);
            failDialog.setCanceledOnTouchOutside(true);
        }
        failDialog.show();
    }

    private void initShenHeDialog() {
        if (shenheDialog == null) {
            shenheDialog = new TwoLineSureDialog(mContext, R.style.Dialog, "您的开店申请正在审核中，", "敬请期待", "我知道了");
            shenheDialog.setCanceledOnTouchOutside(true);
        }
        shenheDialog.show();
    }

    /**
     * Only IS_SHIMING 1 opens the join screen with the id and price, and the price is read from
     * pinTuanInfoBean. Any other value, including 0 and -1, opens AuthActivity.
     */
    private void authFunction() {
        if (PreferencesUtils.getInt(mContext, SpParam.IS_SHIMING) == 1) {
            Bundle bundle = new Bundle();
            bundle.putString("ID", id);
            bundle.putString("PRICE", pinTuanInfoBean.getPrice());
            startBundleActivity(UserDingZhiCanTuanActivity.class, bundle);
        } else {
            startActivity(AuthActivity.class);
        }
    }

    private void isAuth() {
        // Asks the server whether the user is real-name certified and caches the answer, so later
        // joins skip this request. It then continues with authFunction.
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "IsTrueNameCertification");
            mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID, "0"));
            CallServer.getRequestInstance().add(mContext, 0, mRequest,
                    new CustomHttpListener<AuthBean>(mContext, true, AuthBean.class) {
                        @Override
                        public void doWork(AuthBean bean, String info) {
                            PreferencesUtils.putInt(mContext, SpParam.IS_SHIMING, bean.getData().getIsShiming());
                            authFunction();
                        }

                        @Override
                        public void onFinally(JSONObject object, String info, boolean isSuccess) {
                            super.onFinally(object, info, isSuccess);
                        }
                    }, true, true);
        } catch (Exception e) {
        }
    }

    //抢团：填写说明和最低接收数量
    private void initQiangTuanDialog() {
        // Built once with outside taps ignored. Because the same instance is shown again, text
        // typed earlier is still in the fields.
        if (qiangTuanDialog == null) {
            qiangTuanDialog = new QiangTuanDialog(mContext, R.style.Dialog);
            qiangTuanDialog.setCanceledOnTouchOutside(false);
        }
        qiangTuanDialog.show();
    }

    /**
     * Non-static inner dialog, so its buttons can call the Activity's showToast and qiangtuan. Its
     * own mContext field hides the Activity's field of that name.
     */
    class QiangTuanDialog extends Dialog {

        private Activity mContext;

        public QiangTuanDialog(Activity context, int theme) {
            super(context, theme);
            this.mContext = context;
        }

        /**
         * onCreate runs on the first show, so the views are inflated and bound only then.
         */
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_qiangtuan);
            initView();
        }

        private EditText etRemark, etNum;
        private TextView tvDialogCancel;
        private TextView tvDialogSure;
        private String remark;
        private String num;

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
                    // Both fields are trimmed and must be non-empty. The description is checked
                    // first, and any non-empty count text is sent as SelfCount.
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
        // Posts action Shop_Join_PT with the count and description. On success it shows the server
        // message, closes the input form and shows the success dialog.
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "Shop_Join_PT");
            mRequest.add("id", id);
            mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID, "0"));
            mRequest.add("SelfCount", num);
            mRequest.add("remark", remark);
            CallServer.getRequestInstance().add(mContext, 0, mRequest,
                    new CustomHttpListener<EmptyBean>(mContext, true, EmptyBean.class) {
                        @Override
                        public void doWork(EmptyBean bean, String info) {
                            showToast(bean.getMsg());
                            if (qiangTuanDialog != null) {
                                qiangTuanDialog.dismiss();
                            }
                            initSuccessDialog();
                        }

                        @Override
                        public void onFinally(JSONObject object, String info, boolean isSuccess) {
                            super.onFinally(object, info, isSuccess);
                        }
                    }, true, true);
        } catch (Exception e) {
        }
    }

    private void initSuccessDialog() {
        // The success dialog uses successListener, so confirming it also closes this screen.
        if (qiangTuanSuccessDialog == null) {
            qiangTuanSuccessDialog = new TwoLineSureDialog(mContext, R.style.Dialog, "您已成功参与抢团", "中标结果将在用户投票后公布", "我知道了", successListener);
            qiangTuanSuccessDialog.setCanceledOnTouchOutside(true);
        }
        qiangTuanSuccessDialog.show();
    }

    /**
     * Reacts only to the tv_sure view: it dismisses the success dialog and then finishes the
     * Activity.
     */
    private View.OnClickListener successListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_sure) {
                if (qiangTuanSuccessDialog != null) {
                    qiangTuanSuccessDialog.dismiss();
                }
                finish();
            }
        }
    };

    private void initNumShuoMingDialog() {
        // onClick opens this only when numShuoming is non-empty, so the dialog is built with text
        // loaded.
        if (numDialog == null) {
            numDialog = new ShuoMingDialog(mContext, R.style.Dialog, "成团人数说明", numShuoming);
            numDialog.setCanceledOnTouchOutside(true);
        }
        numDialog.show();
    }

    private void initDateShuoMingDialog() {
        // Built with dateShuoming, which onClick has already checked is non-empty.
        if (dateDialog == null) {
            dateDialog = new ShuoMingDialog(mContext, R.style.Dialog, "到场日期说明", dateShuoming);
            dateDialog.setCanceledOnTouchOutside(true);
        }
        dateDialog.show();
    }

    private void guanzhu() {
        // Posts action AddGuanZhu with the owner's uid, which needs pinTuanInfoBean to be loaded.
        // The reply's isGuan, 0 meaning not followed, sets which control is visible.
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "AddGuanZhu");
            mRequest.add("ToUid", pinTuanInfoBean.getUid());
            mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID, "0"));
            CallServer.getRequestInstance().add(mContext, 0, mRequest,
                    new CustomHttpListener<GuanZhuBean>(mContext, true, GuanZhuBean.class) {
                        @Override
                        public void doWork(GuanZhuBean bean, String info) {
                            if (bean.getData().getIsGuan() == 0) {
                                llGuanzhu.setVisibility(View.VISIBLE);
                                tvYiguanzhu.setVisibility(View.GONE);
                            } else {
                                llGuanzhu.setVisibility(View.GONE);
                                tvYiguanzhu.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onFinally(JSONObject object, String info, boolean isSuccess) {
                            super.onFinally(object, info, isSuccess);
                        }
                    }, true, true);
        } catch (Exception e) {
        }
    }

    /**
     * 设置九宫格图片
     */
    private void initNineGridView(NineGridView mNineGrid, List<String> list) {
        // Each URL is used both as thumbnail and as full image. A null list gives an adapter with
        // no images.
        ArrayList<ImageInfo> imageInfo = new ArrayList<>();
        if (list != null) {
            for (String url : list) {
                ImageInfo info = new ImageInfo();
                info.setThumbnailUrl(url);
                info.setBigImageUrl(url);
                imageInfo.add(info);
            }
        }
        mNineGrid.setAdapter(new NineGridViewClickAdapter(mContext, imageInfo));
    }

    private void getWebInfo() {
        // Posts action W_Set and keeps the two explanation texts. It opens no dialog itself; a
        // later tap opens one.
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "W_Set");
            CallServer.getRequestInstance().add(mContext, 0, mRequest,
                    new CustomHttpListener<SettingCommonBean>(mContext, true, SettingCommonBean.class) {
                        @Override
                        public void doWork(SettingCommonBean bean, String info) {
                            numShuoming = bean.getData().getInfo().getPerSonShow();
                            dateShuoming = bean.getData().getInfo().getPinTuanTime();
                        }

                        @Override
                        public void onFinally(JSONObject object, String info, boolean isSuccess) {
                            super.onFinally(object, info, isSuccess);
                        }
                    }, true, false);
        } catch (Exception e) {
        }
    }
}

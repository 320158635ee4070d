/*
 * Shows the signed-in shop user's own group-buy list, filtered by three pieces of state: Type
 * (spot, finished-product or custom group buys), AddOrJoin (published versus joined, only offered
 * for custom) and States (all, ongoing, succeeded, failed). Every filter change, pull-to-refresh
 * or load-more resets or advances the page index and goes through initData, which posts one paged
 * list request and either replaces or appends the rows in mList. ShopPinTuanAdapter renders each
 * row differently per Type, and tapping a row opens a detail page chosen by Type and the row's
 * state. The publish button checks shop status and may first fetch the remaining service count and
 * confirm it in a dialog before opening the publish page for the current Type.
 */
package com.selnolin.jiancai.ui.activity.pintuan;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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

import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;
import com.selnolin.jiancai.DESUtils.DESUtil;
import com.selnolin.jiancai.DESUtils.JiaMiUtils;
import com.selnolin.jiancai.R;
import com.selnolin.jiancai.base.BaseActivity;
import com.selnolin.jiancai.bean.ChoosePosBean;
import com.selnolin.jiancai.bean.MyPinTuanListBean;
import com.selnolin.jiancai.bean.MyServiceCountBean;
import com.selnolin.jiancai.bean.PinTuanListBean;
import com.selnolin.jiancai.common.Consts;
import com.selnolin.jiancai.common.HttpIP;
import com.selnolin.jiancai.common.SpParam;
import com.selnolin.jiancai.nohttp.CallServer;
import com.selnolin.jiancai.nohttp.CustomHttpListener;
import com.selnolin.jiancai.ui.activity.login.LoginActivity;
import com.selnolin.jiancai.ui.activity.mall.HomeInfoActivity;
import com.selnolin.jiancai.ui.activity.my.MyTuiGuangActivity;
import com.selnolin.jiancai.ui.adapter.ChooseOrderAdapter;
import com.selnolin.jiancai.ui.adapter.DingZhiAreaAdapter;
import com.selnolin.jiancai.ui.adapter.HeadAdapter;
import com.selnolin.jiancai.ui.dialog.FuWuDialog;
import com.selnolin.jiancai.utils.ChatUtils;
import com.selnolin.jiancai.utils.GlideUtils;
import com.selnolin.jiancai.utils.LogUtils;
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
 * Screen for the "My group buys" list; it reads the layout views in initView and loads data
 * through initData, both hooks of BaseActivity.
 */
public class ShopPinTuanActivity extends BaseActivity {

    private ImageView ivBack;
    private RadioGroup rgType;
    private RadioGroup rgRecord;
    private RadioButton rbXianhuo;
    private RadioButton rbChengpin;
    private RadioButton rbDingzhi;
    private RadioButton rb1;
    private RadioButton rb2;
    private LinearLayout llStatus;
    private TextView tvStatus;
    private ImageView ivStatus;
    private LinearLayout llData;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView rvInfo;
    private LinearLayout llNo;
    private Button btnSure;
    private LinearLayout llChoose;
    private RecyclerView rvStatus;
    private List<MyPinTuanListBean.DataBean> mList;
    private ShopPinTuanAdapter shopPinTuanAdapter;
    private View viewBg;

    /**
     * One-based page number sent as "index"; filter changes and pull-to-refresh set it back to 1,
     * load-more increments it.
     */
    private int index = 1;
    private Bundle bundle;
    /**
     * True only while a load-more request is in flight; doWork reads it to choose append over
     * replace, and onFinally clears it.
     */
    private boolean isLoadMore = false;
    /**
     * Set false when a load-more page comes back empty, which stops index from advancing on later
     * load-more gestures; any refresh sets it true again.
     */
    private boolean isHaveMore = true;
    /**
     * Group-buy kind sent as "Type": "0" spot, "1" finished product, "2" custom; it also decides
     * row layout, row click target and which publish page opens.
     */
    private String Type = "0";
    /**
     * Sent as "AddOrJoin": "0" for the first record tab and "1" for the second, which is only
     * visible when Type is "2".
     */
    private String AddOrJoin = "0";
    /**
     * Options of the status drop-down; each entry's position field is the value copied into States
     * when it is picked.
     */
    private ArrayList<ChoosePosBean> pintuanStatusList;
    /**
     * Whether the status drop-down is open; it drives the arrow rotation and the visibility of
     * llChoose.
     */
    private boolean isChooseStatus;
    private ChooseOrderAdapter chooseAdapter;
    private ObjectAnimator objectAnimator;
    private FuWuDialog fuWuDialog;
    /**
     * Status filter sent as "States"; "-1" matches the "all" entry, so the list starts unfiltered.
     */
    private String States = "-1";
    /**
     * Remaining service count returned by getServiceCount; zero or less sends the confirm button
     * to the promotion page instead of a publish page.
     */
    private int pintuanCount = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_shop_pintuan;
    }

    /**
     * Binds views, builds the status drop-down and the list adapter, and wires the filter
     * listeners; no request is sent here, so the first load relies on BaseActivity calling
     * initData.
     */
    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        rgType = (RadioGroup) findViewById(R.id.rg_type);
        rbXianhuo = (RadioButton) findViewById(R.id.rb_xianhuo);
        rbChengpin = (RadioButton) findViewById(R.id.rb_chengpin);
        rbDingzhi = (RadioButton) findViewById(R.id.rb_dingzhi);
        rgRecord = (RadioGroup) findViewById(R.id.rg_record);
        rb1 = (RadioButton) findViewById(R.id.rb_1);
        rb2 = (RadioButton) findViewById(R.id.rb_2);
        llStatus = (LinearLayout) findViewById(R.id.ll_status);
        tvStatus = (TextView) findViewById(R.id.tv_status);
        ivStatus = (ImageView) findViewById(R.id.iv_status);
        llData = (LinearLayout) findViewById(R.id.ll_data);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        rvInfo = (RecyclerView) findViewById(R.id.rv_info);
        llNo = (LinearLayout) findViewById(R.id.ll_no);
        btnSure = (Button) findViewById(R.id.btn_sure);
        llChoose = (LinearLayout) findViewById(R.id.ll_choose);
        rvStatus = (RecyclerView) findViewById(R.id.rv_status);
        viewBg = findViewById(R.id.view_bg);

        changeTitle("我的拼团");

        // Status options, in the order they appear: all, ongoing, succeeded, failed, with server
        // values "-1" to "2".
        pintuanStatusList = new ArrayList<>();
        pintuanStatusList.add(new ChoosePosBean("-1", "全部", false));
        pintuanStatusList.add(new ChoosePosBean("0", "进行中", false));
        pintuanStatusList.add(new ChoosePosBean("1", "拼团成功", false));
        pintuanStatusList.add(new ChoosePosBean("2", "拼团失败", false));

        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvStatus.setLayoutManager(manager);
        chooseAdapter = new ChooseOrderAdapter(mContext, R.layout.item_choose, pintuanStatusList);
        rvStatus.setAdapter(chooseAdapter);


        chooseAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Picking a status closes the drop-down, turns the arrow back, shows the chosen
                // title and reloads from page 1 with the new States value.
                llChoose.setVisibility(View.GONE);
                isChooseStatus = false;
                rotation(ivStatus, 0);
                tvStatus.setText(pintuanStatusList.get(position).title);
                States = pintuanStatusList.get(position).position;
                index = 1;
                initData();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        // A type change resets AddOrJoin to "0" and checks the first record tab; if the second tab
        // was checked before, that check also fires the rgRecord listener, which reloads once on
        // its own before this listener reloads again.
        rgType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (group.getCheckedRadioButtonId()) {
                    case R.id.rb_xianhuo: // 现货拼团
                        Type = "0";
                        AddOrJoin = "0";
                        // Only custom group buys have a second record tab; for spot and finished
                        // product it is hidden and the first tab is labelled as the status tab.
                        rb2.setVisibility(View.GONE);
                        rb1.setText("拼团状态");
                        rgRecord.check(R.id.rb_1);
                        break;

                    case R.id.rb_chengpin: // 成品拼团
                        Type = "1";
                        AddOrJoin = "0";
                        rb2.setVisibility(View.GONE);
                        rb1.setText("拼团状态");
                        rgRecord.check(R.id.rb_1);
                        break;

                    case R.id.rb_dingzhi: // 定制拼团
                        Type = "2";
                        AddOrJoin = "0";
                        rb2.setVisibility(View.VISIBLE);
                        rb1.setText("我发布的");
                        rgRecord.check(R.id.rb_1);
                        break;
                }

                // Page index goes back to 1 so the new filter starts on its first page and doWork
                // replaces the list rather than appending.
                index = 1;
                initData();
            }
        });

        // Record tab change maps the first tab to AddOrJoin "0" and the second to "1", then
        // reloads from page 1.
        rgRecord.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (group.getCheckedRadioButtonId()) {
                    case R.id.rb_1:
                        AddOrJoin = "0";
                        break;

                    case R.id.rb_2:
                        AddOrJoin = "1";
                        break;
                }

                index = 1;
                initData();
            }
        });

        // Installs the refresh header, load-more footer and their listener before the list is set
        // up.
        setPullRefresher();

        // mList is the list handed to the adapter; initData's callbacks change this same list and
        // then notify the adapter.
        mList = new ArrayList<>();
        LinearLayoutManager manager1 = new LinearLayoutManager(this);
        manager1.setOrientation(LinearLayoutManager.VERTICAL);
        rvInfo.setLayoutManager(manager1);
        shopPinTuanAdapter = new ShopPinTuanAdapter(this, R.layout.item_shop_pintuan, mList);
        rvInfo.setAdapter(shopPinTuanAdapter);
        shopPinTuanAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                jump(position);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        ivBack.setOnClickListener(this);
        llStatus.setOnClickListener(this);
        viewBg.setOnClickListener(this);
        btnSure.setOnClickListener(this);
    }

    /**
     * Opens the detail page for a tapped row, passing the row id as the string extra "ID"; the
     * page chosen depends on Type and the row's state.
     */
    private void jump(int position) {
        switch (Type) {
            case "0": //现货
                bundle = new Bundle();
                bundle.putString("ID", String.valueOf(mList.get(position).getId()));

                // State 0 means ongoing: for spot buys it opens the group-buy detail page with
                // ROLE 1, otherwise the shop's finished spot detail page.
                if (mList.get(position).getState() == 0) {
                    bundle.putInt("ROLE", 1);
                    startBundleActivity(XianHuoPinTuanInfoActivity.class, bundle);
                } else {
                    startBundleActivity(ShopXianHuoInfoActivity.class, bundle);
                }

                break;

            case "1": //成品
                bundle = new Bundle();
                bundle.putString("ID", String.valueOf(mList.get(position).getId()));

                if (mList.get(position).getState() == 0) {
                    bundle.putInt("ROLE", 1);
                    startBundleActivity(ChengPinPinTuanInfoActivity.class, bundle);
                } else {
                    startBundleActivity(ShopChengPinInfoActivity.class, bundle);
                }

                break;

            case "2": //定制
                bundle = new Bundle();
                bundle.putString("ID", String.valueOf(mList.get(position).getId()));

                // Custom buys use the group-buy detail page for both ongoing (0) and succeeded (1)
                // rows, passing the row's own role and IS_SELF 1; any other state opens the shop
                // custom detail page.
                if (mList.get(position).getState() == 0 || mList.get(position).getState() == 1) {
                    bundle.putInt("ROLE", mList.get(position).getRole());
                    bundle.putInt("IS_SELF", 1);
                    startBundleActivity(DingZhiPinTuanInfoActivity.class, bundle);
                } else {
                    startBundleActivity(ShopDingZhiInfoActivity.class, bundle);
                }
                break;
        }
    }

    /**
     * Refresh resets to page 1 and reloads; load-more marks the request as an append before
     * calling initData.
     */
    private void setPullRefresher() {
        refreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
        refreshLayout.setRefreshFooter(new ClassicsFooter(mContext));
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                isLoadMore = true;

                // After an empty page has set isHaveMore false, index is not advanced, so a later
                // load-more asks for the same page again; with index 3 and more data, the request
                // goes for page 4.
                if (isHaveMore)
                    index++;
                initData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // isLoadMore is left false here, so doWork replaces the whole list with page 1.
                index = 1;
                initData();
            }
        });
    }

    /**
     * Posts the paged list request with the current filters; success is handled in doWork, and
     * onFinally always ends the refresh or load-more animation, rolls back a failed page and
     * toggles the empty view.
     */
    @Override
    public void initData() {
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "ShopCenter_PT_List");
            // The user id is read from preferences with "0" as the fallback when none is stored.
            mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID, "0"));
            mRequest.add("index", String.valueOf(index));
            mRequest.add("Type", Type);
            mRequest.add("States", States);
            mRequest.add("AddOrJoin", AddOrJoin);
            LogUtils.e("uid:" + PreferencesUtils.getString(mContext, SpParam.USER_ID, "0") +
                    "==index:" + index + "==Type:" + Type + "==States:" + States + "==AddOrJoin:" + AddOrJoin);

            // Both the success path and the finally path read isLoadMore, so it must stay set
            // until onFinally clears it.
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<MyPinTuanListBean>
                    (mContext, true, MyPinTuanListBean.class) {
                @Override
                public void doWork(MyPinTuanListBean bean, String info) {
                    // Load-more path: the new page is copied first so its size can be checked
                    // before anything is appended.
                    if (isLoadMore) { // 加载更多
                        ArrayList<MyPinTuanListBean.DataBean> tempList = new ArrayList<>();
                        tempList.addAll(bean.getData());

                        // An empty page ends paging: isHaveMore goes false and a "no more data"
                        // toast is shown, while the rows already listed stay as they are.
                        if (tempList.size() == 0) {
                            isHaveMore = false;
                            showToast("没有更多数据了");
                        } else {
                            isHaveMore = true;
                            // Rows are appended at the old end and only that range is announced;
                            // with 20 rows and 10 new ones, items 20 to 29 are inserted.
                            int position = mList.size();
                            mList.addAll(position, tempList);
                            shopPinTuanAdapter.setData(mList);
                            shopPinTuanAdapter.notifyItemRangeInserted(position, tempList.size());
                        }

                    } else {
                        // Refresh path: paging is re-enabled and mList is cleared and refilled
                        // with page 1, then the whole adapter is redrawn.
                        isHaveMore = true;

                        if (mList.size() > 0)
                            mList.clear();
                        mList.addAll(bean.getData());
                        shopPinTuanAdapter.setData(mList);
                        shopPinTuanAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFinally(JSONObject jo, String info, boolean isSuccess) {
                    // After a failed load-more the page index is stepped back, so the next attempt
                    // asks for the same page; a page that was never advanced (isHaveMore false) or
                    // page 1 is left alone.
                    super.onFinally(jo, info, isSuccess);
                    if (isLoadMore) {
                        if (!isSuccess && isHaveMore && index > 1) {
                            index--;
                        }
                        refreshLayout.finishLoadMore();
                    } else {
                        refreshLayout.finishRefresh();
                    }

                    isLoadMore = false;
                    // An empty list shows the "no data" layout and hides the refresh layout; any
                    // rows bring the list back.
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
     * Handles back, the status drop-down header, the dimmed background behind the drop-down, and
     * the publish button.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;

            // The header first closes the drop-down and resets the arrow, then flips
            // isChooseStatus and reopens it with the arrow turned 180 degrees when it is now open.
            case R.id.ll_status:
                llChoose.setVisibility(View.GONE);
                rotation(ivStatus, 0);
                isChooseStatus = !isChooseStatus;

                if (isChooseStatus) {
                    llChoose.setVisibility(View.VISIBLE);
                    rotation(ivStatus, 1);
                } else {
                    llChoose.setVisibility(View.GONE);
                }
                break;

            // Tapping the dimmed background always closes the drop-down and resets the arrow and
            // flag.
            case R.id.view_bg:
                llChoose.setVisibility(View.GONE);
                isChooseStatus = false;
                rotation(ivStatus, 0);
                break;

            // Publishing needs SHOP_STATUS 3; any other value only shows a toast saying ordinary
            // users must open a shop first.
            case R.id.btn_sure: // 发布拼团
                if (PreferencesUtils.getInt(mContext, SpParam.SHOP_STATUS) == 3) {
                    // When Consts.isOpenFuWu is set, the remaining service count is fetched and
                    // confirmed in a dialog first; otherwise the publish page for the current Type
                    // opens at once.
                    if (Consts.isOpenFuWu) {
                        getServiceCount();
                    } else {
                        switch (Type) {
                            case "0": // 现货拼团
                                startActivity(ShopXianHuoPinTuanActivity.class);
                                break;

                            case "1": // 成品拼团
                                startActivity(ShopChengPinPinTuanActivity.class);
                                break;

                            case "2": // 定制拼团
                                Bundle bundle = new Bundle();
                                bundle.putString("ROLE", "1");
                                startBundleActivity(DingZhiFaBuPinTuanActivity.class, bundle);
                                break;
                        }
                    }

                } else {
                    showToast("您当前身份为普通用户，不能发布拼团。请先开店注册成为商家。");
                }
                break;
        }
    }

    /**
     * 获取服务次数
     */
    private void getServiceCount() {
        // Asks the server for the remaining count of service type 2; on success it stores the
        // count and shows the confirm dialog, and on failure nothing further happens.
        try {
            // Timestamp is in whole seconds; the same value is sent as "timestamp" and used to
            // derive both the key and the IV.
            long timeTemp = new Date().getTime() / 1000;
            // Key comes from the timestamp and APPID; the IV, derived from the timestamp and
            // APPSECRET, is written to the static JiaMiUtils.DESIV before the uid is encoded
            // below.
            String jiami = JiaMiUtils.getkey(String.valueOf(timeTemp), PreferencesUtils.getString(mContext, SpParam.APPID));
            JiaMiUtils.DESIV = JiaMiUtils.getiv(String.valueOf(timeTemp), PreferencesUtils.getString(mContext, SpParam.APPSECRET));

            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.addHeader("appid", PreferencesUtils.getString(mContext, SpParam.APPID));
            mRequest.addHeader("appsecret", PreferencesUtils.getString(mContext, SpParam.APPSECRET));
            mRequest.add("timestamp", String.valueOf(timeTemp));
            // The user id is sent encoded with the per-request key instead of as plain text.
            mRequest.add("uid", DESUtil.encode2(jiami, PreferencesUtils.getString(mContext, SpParam.USER_ID)));
            mRequest.add("action", "MyServerLastCount");
            mRequest.add("Type", 2);

            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<MyServiceCountBean>
                    (mContext, true, MyServiceCountBean.class) {
                @Override
                public void doWork(MyServiceCountBean bean, String info) {
                    // The count is kept in pintuanCount because the dialog's confirm handler
                    // decides from it later.
                    pintuanCount = bean.getData().getCount();
                    initPinTuanDialog();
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
     * Builds and shows the service-count dialog; only finished-product buys (Type "1") use the
     * constructor that takes an extra true flag, and both versions report clicks to
     * pintuanListener.
     */
    private void initPinTuanDialog() {
        if (Type.equals("1")) {
            fuWuDialog = new FuWuDialog(mContext, R.style.Dialog, "即将使用", "拼团服务", "当前服务次数剩余", pintuanCount, true, pintuanListener);
        } else {
            fuWuDialog = new FuWuDialog(mContext, R.style.Dialog, "即将使用", "拼团服务", "当前服务次数剩余", pintuanCount, pintuanListener);
        }
        fuWuDialog.setCanceledOnTouchOutside(true);
        fuWuDialog.show();
    }

    /**
     * Shared click handler for the dialog's cancel and confirm buttons; both dismiss the dialog
     * when it exists.
     */
    private View.OnClickListener pintuanListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_dialog_cancel:
                    if (fuWuDialog != null)
                        fuWuDialog.dismiss();
                    break;

                case R.id.tv_dialog_sure:
                    if (fuWuDialog != null)
                        fuWuDialog.dismiss();

                    // With no service uses left, confirm opens the promotion page; otherwise it
                    // opens the publish page for the current Type, the same targets as the direct
                    // path in onClick.
                    if (pintuanCount <= 0) { // 没有服务次数
                        startActivity(MyTuiGuangActivity.class);
                    } else {
                        switch (Type) {
                            case "0": // 现货拼团
                                startActivity(ShopXianHuoPinTuanActivity.class);
                                break;

                            case "1": // 成品拼团
                                startActivity(ShopChengPinPinTuanActivity.class);
                                break;

                            case "2": // 定制拼团
                                Bundle bundle = new Bundle();
                                bundle.putString("ROLE", "1");
                                startBundleActivity(DingZhiFaBuPinTuanActivity.class, bundle);
                                break;
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Turns the drop-down arrow to an absolute angle over 300 ms: type 1 means 180 degrees (open)
     * and any other value means 0 (closed).
     */
    private void rotation(ImageView view, int type) {
        if (type == 1) {
            // With a single value, ObjectAnimator starts from the view's current rotation, so
            // calling it again while already at that angle leaves the arrow still.
            objectAnimator = ObjectAnimator.ofFloat(view, "rotation", new float[]{180f});
        } else {
            objectAnimator = ObjectAnimator.ofFloat(view, "rotation", new float[]{0f});
        }

        objectAnimator.setDuration(300);
        objectAnimator.start();
    }

    /**
     * Fills a nine-image grid from URLs; a null list gives an empty grid rather than an error.
     */
    private void initNineGridView(NineGridView nineGrid, List<String> imgList) {
        ArrayList<ImageInfo> imageInfo = new ArrayList<>();
        if (imgList != null) {
            for (String str : imgList) {
                ImageInfo info = new ImageInfo();
                info.setThumbnailUrl(str);
                // The same URL serves as both thumbnail and full-size image in the preview.
                info.setBigImageUrl(str);
                imageInfo.add(info);
            }
        }

        nineGrid.setAdapter(new NineGridViewClickAdapter(mContext, imageInfo));
    }

    /**
     * Row adapter for the group-buy list; it reads the outer Type field on every bind, so rows
     * always render for the current filter.
     */
    class ShopPinTuanAdapter extends CommonAdapter<MyPinTuanListBean.DataBean> {

        private List<MyPinTuanListBean.DataBean> mList = new ArrayList<>();
        private Context mContext;
        private List<String> mHeadList;
        private List<PinTuanListBean.DataBean.CitylistBean> mCityList;

        public ShopPinTuanAdapter(Context context, int layoutId, List<MyPinTuanListBean.DataBean> datas) {
            super(context, layoutId, datas);
            this.mContext = context;
            this.mList.clear();
            this.mList.addAll(datas);
        }

        /**
         * Replaces only this class's own mList reference; the outer activity calls it before
         * notifying after each change.
         */
        public void setData(List<MyPinTuanListBean.DataBean> mList) {
            this.mList = mList;
        }

        /**
         * Each bind first hides every optional section, because rows are recycled and could
         * otherwise keep sections shown for an earlier item or Type; the steps below then show the
         * shared parts and one Type-specific block.
         */
        @Override
        protected void convert(ViewHolder holder, MyPinTuanListBean.DataBean bean, int position) {
            holder.setVisible(R.id.ll_xianhuo_chengpin, false);
            holder.setVisible(R.id.ll_yipin, false);
            holder.setVisible(R.id.ll_chengpin, false);
            holder.setVisible(R.id.ll_shop, false);
            holder.setVisible(R.id.tv_user_desc, false);
            holder.setVisible(R.id.ll_user, false);
            holder.setVisible(R.id.nineGrid, false);
            holder.setVisible(R.id.ll_end_time, false);
            holder.setVisible(R.id.ll_chengpin_danjia, false);
            holder.setVisible(R.id.ll_dingzhi, false);

            // Tapping the avatar opens the poster's home page with their u_id as the string extra
            // "ID".
            final CircleImageView civ = (CircleImageView) holder.getView(R.id.civ_head);
            GlideUtils.loadImageViewUser(mContext, bean.getU_logo(), civ);
            holder.setOnClickListener(R.id.civ_head, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("ID", String.valueOf(bean.getU_id()));
                    Intent intent = new Intent(mContext, HomeInfoActivity.class);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            });

            // The chat action starts a chat only when IS_LOGIN is 1; otherwise it opens the login
            // page.
            holder.setOnClickListener(R.id.tv_liao, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PreferencesUtils.getInt(mContext, SpParam.IS_LOGIN) == 1) {
                        ChatUtils.chatRongIM(mContext, bean.getU_id(), bean.getU_nick(), bean.getU_logo());
                    } else {
                        mContext.startActivity(new Intent(mContext, LoginActivity.class));
                    }
                }
            });

            // The chat action is hidden when the stored user id equals the row's u_id, so no one
            // is offered a chat with themselves.
            if (PreferencesUtils.getString(mContext, SpParam.USER_ID, "0").equals(bean.getU_id()))
                holder.setVisible(R.id.tv_liao, false);
            else
                holder.setVisible(R.id.tv_liao, true);

            holder.setText(R.id.tv_name, bean.getU_nick());
            holder.setText(R.id.tv_time, bean.getDate());
            final TextView tvPinTuan = (TextView) holder.getView(R.id.tv_pintuan);
            final CountdownView cvTime = (CountdownView) holder.getView(R.id.cv_shop_countdown);

            // Spot and custom rows use the absolute end time: expired rows show "ended" and hide
            // the countdown, while live rows start a countdown of (endtime - nowtime) seconds
            // turned into milliseconds, for example 1000 and 400 give 600000 ms.
            if (Type.equals("0") || Type.equals("2")) {
                if (bean.getEndtime() <= bean.getNowtime()) {
                    holder.setVisible(R.id.ll_end_time, false);
                    tvPinTuan.setText("已结束");
                    tvPinTuan.setEnabled(false);
                    tvPinTuan.setBackgroundResource(R.drawable.bg_6c_4);
                } else {
                    // 设置为LinearLayout 显示出来
                    holder.setVisible(R.id.ll_end_time, true);

                    // 设置时间
                    cvTime.start((bean.getEndtime() - bean.getNowtime()) * 1000L);

                    tvPinTuan.setText("拼团进行中");
                    tvPinTuan.setEnabled(false);
                    tvPinTuan.setBackgroundResource(R.drawable.bg_6c_4);
                }
            } else {
                holder.setVisible(R.id.ll_end_time, false);

                // Finished-product rows use userendtime instead: "0" means ended, any other value
                // is shown as that many days, for example "3" shows "3天".
                if (bean.getUserendtime().equals("0")) {
                    tvPinTuan.setText("已结束");
                    tvPinTuan.setEnabled(false);
                    tvPinTuan.setBackgroundResource(R.drawable.bg_6c_4);
                } else {
                    holder.setText(R.id.tv_chengpin_end, bean.getUserendtime() + "天");
                    tvPinTuan.setText("拼团进行中");
                    tvPinTuan.setEnabled(false);
                    tvPinTuan.setBackgroundResource(R.drawable.bg_6c_4);
                }
            }

            // Status stamp and user countdown area follow state: 0 ongoing shows the countdown, 1
            // succeeded and any other value (failed) hide it.
            if (bean.getState() == 0) {
                holder.setImageResource(R.id.iv_status, R.mipmap.jinxingzhong);
                holder.setVisible(R.id.ll_user_countdown, true);
            } else if (bean.getState() == 1) {
                holder.setVisible(R.id.ll_user_countdown, false);
                holder.setImageResource(R.id.iv_status, R.mipmap.chenggong);
            } else {
                holder.setVisible(R.id.ll_user_countdown, false);
                holder.setImageResource(R.id.iv_status, R.mipmap.shibai);
            }

            // Participant avatars get a fresh list and adapter on every bind; the avatar row is
            // hidden when there are none.
            RecyclerView rvHead = (RecyclerView) holder.getView(R.id.rv_head);
            mHeadList = new ArrayList<>();
            mHeadList.addAll(bean.getPerSonLogos());
            // The participant count is set as text exactly as the bean returns it.
            holder.setText(R.id.tv_people_count, bean.getPersonCount());
            holder.setVisible(R.id.rv_head, mHeadList.size() > 0);

            LinearLayoutManager manager = new LinearLayoutManager(mContext);
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rvHead.setLayoutManager(manager);
            rvHead.setAdapter(new HeadAdapter(mContext, R.layout.item_head, mHeadList));

            ImageView ivPic = (ImageView) holder.getView(R.id.iv_pic);

            // Type-specific block: spot and finished product share the totals and product card,
            // and custom shows its own description, remark, area breakdown and countdown.
            switch (Type) {
                case "0": // 现货拼团
                    holder.setVisible(R.id.ll_xianhuo_chengpin, true);
                    holder.setVisible(R.id.ll_yipin, true);
                    holder.setText(R.id.tv_all_count, bean.getNowCount());
                    holder.setText(R.id.tv_all_danwei, bean.getUnit() + "，  拼团总金额");
                    holder.setText(R.id.tv_all_price, "¥ " + bean.getNowPrice());

                    // 拼团结束倒计时
                    if (bean.getState() == 0) { //  - 0：正在拼团 1：拼团成功 2：拼团失败
                        // For spot rows this final setting decides the end-time countdown by state
                        // alone, overriding the expiry check above: only ongoing rows keep it.
                        holder.setVisible(R.id.ll_end_time, true);
                    } else if (bean.getState() == 1) {
                        holder.setVisible(R.id.ll_end_time, false);
                    } else {
                        holder.setVisible(R.id.ll_end_time, false);
                    }
                    // Product card: image, title, unit price and "/unit" suffix, the same for spot
                    // and finished product.
                    holder.setVisible(R.id.ll_shop, true);
                    GlideUtils.loadImageView(mContext, bean.getLogo(), ivPic);
                    holder.setText(R.id.tv_mall_name, bean.getTitle());
                    holder.setText(R.id.tv_price, "¥ " + bean.getPrice());
                    holder.setText(R.id.tv_unit, "/" + bean.getUnit());
                    break;

                case "1": // 成品拼团
                    holder.setVisible(R.id.ll_xianhuo_chengpin, true);
                    holder.setVisible(R.id.ll_yipin, true);
                    holder.setText(R.id.tv_all_count, bean.getNowCount());
                    holder.setText(R.id.tv_all_danwei, bean.getUnit() + "，  拼团总金额");
                    holder.setText(R.id.tv_all_price, "¥ " + bean.getNowPrice());

                    // 拼团成品领取期限
                    if (bean.getState() == 0) { //  - 0：正在拼团 1：拼团成功 2：拼团失败
                        // For finished-product rows the pickup-deadline block only shows while the
                        // buy is ongoing.
                        holder.setVisible(R.id.ll_chengpin, true);
                    } else if (bean.getState() == 1) {
                        holder.setVisible(R.id.ll_chengpin, false);
                    } else {
                        holder.setVisible(R.id.ll_chengpin, false);
                    }
                    holder.setVisible(R.id.ll_shop, true);
                    GlideUtils.loadImageView(mContext, bean.getLogo(), ivPic);
                    holder.setText(R.id.tv_mall_name, bean.getTitle());
                    holder.setText(R.id.tv_price, "¥ " + bean.getPrice());
                    holder.setText(R.id.tv_unit, "/" + bean.getUnit());
                    break;

                // Custom rows show the description and remark sections only when their text is
                // non-empty.
                case "2": // 定制拼团
                    holder.setVisible(R.id.ll_dingzhi, true);
                    if (TextUtils.isEmpty(bean.getDetile())) {
                        holder.setVisible(R.id.tv_dingzhi_desc, false);
                    } else {
                        holder.setVisible(R.id.tv_dingzhi_desc, true);
                        holder.setText(R.id.tv_dingzhi_desc, bean.getDetile());
                    }

                    if (TextUtils.isEmpty(bean.getRemark())) {
                        holder.setVisible(R.id.ll_dingzhi_remark, false);
                    } else {
                        holder.setVisible(R.id.ll_dingzhi_remark, true);
                        holder.setText(R.id.tv_dingzhi_remark, bean.getRemark());
                    }

                    // Text for the custom user end field comes from getGoTime.
                    holder.setText(R.id.tv_dingzhi_user_end, bean.getGoTime());

                    // 设置底部文字
                    if (bean.getState() == 0) { //  - 0：正在拼团 1：拼团成功 2：拼团失败
                        // Footer text: ongoing and failed rows show the minimum group size, and
                        // succeeded rows show the final participant count instead.
                        holder.setVisible(R.id.tv_dingzhi_low_count, true);
                        holder.setVisible(R.id.ll_success, false);
                        holder.setText(R.id.tv_dingzhi_low_count, "成团最低人数" + bean.getMinPerson() + "人");
                    } else if (bean.getState() == 1) {
                        holder.setVisible(R.id.tv_dingzhi_low_count, false);
                        holder.setVisible(R.id.ll_success, true);
                        holder.setText(R.id.tv_person, bean.getPersonCount() + "人");

                    } else {
                        holder.setVisible(R.id.tv_dingzhi_low_count, true);
                        holder.setVisible(R.id.ll_success, false);
                        holder.setText(R.id.tv_dingzhi_low_count, "成团最低人数" + bean.getMinPerson() + "人");
                    }

                    // 拼团结束倒计时
                    CountdownView cvCountdown = (CountdownView) holder.getView(R.id.cv_dingzhi_countdown);
                    // This countdown starts from endtime minus nowtime for every custom row,
                    // whatever its state or whether the end time has passed.
                    cvCountdown.start((bean.getEndtime() - bean.getNowtime()) * 1000L);

                    // 各地区参团人数
                    RecyclerView rvArea = (RecyclerView) holder.getView(R.id.rv_area);
                    // Province counts are copied into PinTuanListBean city beans, the type
                    // DingZhiAreaAdapter takes; a fresh list is built on every bind.
                    mCityList = new ArrayList<>();
                    if (bean.getCitylist().size() > 0) {
                        for (int i = 0; i < bean.getCitylist().size(); i++) {
                            PinTuanListBean.DataBean.CitylistBean cityBean = new PinTuanListBean.DataBean.CitylistBean();
                            cityBean.setProvinceName(bean.getCitylist().get(i).getProvinceName());
                            cityBean.setPersonCount(bean.getCitylist().get(i).getPersonCount());
                            mCityList.add(cityBean);
                        }
                    }

                    // The area list is hidden when no provinces are present and gets a new
                    // vertical layout manager and adapter each bind.
                    holder.setVisible(R.id.rv_area, mCityList.size() > 0);
                    LinearLayoutManager manager1 = new LinearLayoutManager(mContext);
                    manager1.setOrientation(LinearLayoutManager.VERTICAL);
                    rvArea.setLayoutManager(manager1);
                    rvArea.setAdapter(new DingZhiAreaAdapter(mContext, R.layout.item_dingzhi_city, mCityList));

                    break;
            }
        }
    }
}

/*
 * Lists the signed-in user's orders under seven status tabs, the last of which has a two-button
 * sub-filter, and runs order actions from each row. Tab, filter, refresh and event changes set
 * states and index before initData posts W_User_Order, and the reply replaces or extends mList
 * according to isLoadMore and isHaveMore. OrderAdapter shows buttons by order status and sends
 * cancel, delete, delay, receive or refund through function. The supplementary-payment dialog
 * fills shared fields that commit posts, and its reply starts an Alipay or WeChat payment. Each
 * request sets JiaMiUtils.DESIV and encodes the user id from a fresh seconds timestamp.
 */
package com.selnolin.jiancai.ui.activity.order;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import com.alipay.sdk.app.PayTask;
import com.bigkoo.alertview.AlertView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.selnolin.jiancai.DESUtils.DESUtil;
import com.selnolin.jiancai.DESUtils.JiaMiUtils;
import com.selnolin.jiancai.R;
import com.selnolin.jiancai.application.MyApp;
import com.selnolin.jiancai.base.BaseActivity;
import com.selnolin.jiancai.bean.BuKuanBean;
import com.selnolin.jiancai.bean.EmptyBean;
import com.selnolin.jiancai.bean.Event;
import com.selnolin.jiancai.bean.OrderListBean;
import com.selnolin.jiancai.bean.PayResult;
import com.selnolin.jiancai.bean.WXPayBean;
import com.selnolin.jiancai.bean.ZfbPayBean;
import com.selnolin.jiancai.common.Consts;
import com.selnolin.jiancai.common.HttpIP;
import com.selnolin.jiancai.common.SpParam;
import com.selnolin.jiancai.nohttp.CallServer;
import com.selnolin.jiancai.nohttp.CustomHttpListener;
import com.selnolin.jiancai.ui.adapter.ImageRclAdapter;
import com.selnolin.jiancai.ui.dialog.TwoLineDialog;
import com.selnolin.jiancai.ui.fragment.NullFragment;
import com.selnolin.jiancai.utils.FileUtil;
import com.selnolin.jiancai.utils.GlideUtils;
import com.selnolin.jiancai.utils.LogUtils;
import com.selnolin.jiancai.utils.MPermissionUtils;
import com.selnolin.jiancai.utils.PreferencesUtils;
import com.selnolin.jiancai.views.EditInputFilter;
import com.selnolin.jiancai.views.NoScrollViewPager;
import com.selnolin.jiancai.views.ScaleTransitionPagerTitleView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.yanzhenjie.nohttp.NoHttp;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class UserOrderActivity extends BaseActivity {
    private ImageView ivBack;
    private MagicIndicator magicIndicator;
    private NoScrollViewPager vpPager;
    private SmartRefreshLayout refreshLayout;
    private RadioGroup rgRecord;
    private RadioButton rb1;
    private RadioButton rb2;
    private RecyclerView rvInfo;
    private LinearLayout llNo;
    private Bundle bundle;
    /**
     * Status filter sent as the states field. An empty string is the all-orders tab, "0" to "4"
     * are tabs 1 to 5, and "10" or "11" are the sub-filter choices on tab 6. It starts from the
     * STATUS extra and is overwritten by every tab or sub-filter change.
     */
    private String states = "";
    /**
     * One-based page number sent as index. It is reset to 1 on every refresh, tab change, filter
     * change and reload. Only onLoadMore raises it, and onFinally lowers it again when a load-more
     * request fails.
     */
    private int index = 1;
    /**
     * True only for a load-more request. doWork reads it to append rather than replace, and
     * onFinally clears it after every response, so the next request defaults to replace mode.
     */
    private boolean isLoadMore = false;
    /**
     * Becomes false after a load-more page comes back empty. While it is false, onLoadMore
     * re-requests the same page instead of advancing. Any non-empty page or any replacing load
     * sets it true again.
     */
    private boolean isHaveMore = true;

    private MyPagerAdapter pagerAdapter;
    /**
     * Tab titles. Their order fixes the mapping in onPageSelected from tab index to states, and
     * the list size sets both the pager page count and the indicator title count.
     */
    private List<String> orderStatusList;//动态状态
    /**
     * Backing list shared by reference with OrderAdapter; every load, removal and status patch
     * mutates this one instance.
     */
    private List<OrderListBean.DataBean> mList;
    private OrderAdapter orderAdapter;
    private TwoLineDialog tuikuanDialog;
    /**
     * Row index of the order targeted by the refund or supplementary-payment action. It is set
     * when the button is tapped and read later by the refund confirm handler and by commit through
     * mList.get(checkPos).
     */
    private int checkPos;
    /**
     * Initial tab index from the POSITION extra; 6 is the refund tab, whose sub-filter is shown on
     * start.
     */
    private int position;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_order;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {

        ivBack = (ImageView) findViewById(R.id.iv_back);
        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        vpPager = (NoScrollViewPager) findViewById(R.id.vp_pager);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        rgRecord = (RadioGroup) findViewById(R.id.rg_record);
        rb1 = (RadioButton) findViewById(R.id.rb_1);
        rb2 = (RadioButton) findViewById(R.id.rb_2);
        rvInfo = (RecyclerView) findViewById(R.id.rv_info);
        llNo = (LinearLayout) findViewById(R.id.ll_no);

        // STATUS and POSITION come from the launching bundle. The page listener is attached only
        // after the initial setCurrentItem, so this states value is not replaced on start.
        bundle = getBundle();
        states = bundle.getString("STATUS");
        position = bundle.getInt("POSITION");

        // Only tab index 6 has the two-choice sub-filter, so the radio group is visible only when
        // the screen opens on that tab.
        if (position == 6) {
            rgRecord.setVisibility(View.VISIBLE);
        } else {
            rgRecord.setVisibility(View.GONE);
        }

        changeTitle("采购清单");
        // 动态列表
        orderStatusList = new ArrayList<>();
        orderStatusList.add("全部");
        orderStatusList.add("待支付");
        orderStatusList.add("待发货");
        orderStatusList.add("待收货");
        orderStatusList.add("待评价");
        orderStatusList.add("已完成");
        orderStatusList.add("退款");

        rb1.setText("退款中");
        rb2.setText("已退款");

        // The adapter receives mList itself, not a copy, so a later mutation plus a notify call is
        // enough to refresh rows.
        mList = new ArrayList<>();
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvInfo.setLayoutManager(manager);
        orderAdapter = new OrderAdapter(mContext, R.layout.item_user_order, mList);
        rvInfo.setAdapter(orderAdapter);

        // A row tap opens UserOrderInfoActivity with that order's O_order_id under ID; long
        // presses return false and are not consumed.
        orderAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Bundle bundle = new Bundle();
                bundle.putString("ID", mList.get(position).getO_order_id());
                startBundleActivity(UserOrderInfoActivity.class, bundle);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        // Reads the checked button id rather than the i argument, and every change restarts at
        // page 1. An id other than rb_1 or rb_2 leaves states as it was but still reloads.
        rgRecord.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (radioGroup.getCheckedRadioButtonId()) {
                    case R.id.rb_1://退款中
                        states = "10";
                        break;
                    case R.id.rb_2://已退款
                        states = "11";
                        break;
                }

                // isLoadMore is forced false so the response replaces mList instead of appending
                // to the previous filter's rows.
                index = 1;
                isLoadMore = false;
                initData();
            }
        });
        // setPullRefresher needs refreshLayout, and initTabLayout needs orderStatusList and
        // rgRecord, so both run after the view lookups and list setup above.
        setPullRefresher();
        initTabLayout();

        ivBack.setOnClickListener(this);
    }

    /**
     * Wires pull-to-refresh and load-more to initData. Worked trace: with pages 1 and 2 loaded,
     * load-more sets index to 3. If that request fails, onFinally drops index back to 2. If it
     * succeeds but is empty, isHaveMore turns false and index stays 3, so the next load-more asks
     * for page 3 again without advancing.
     */
    private void setPullRefresher() {
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Set before initData so that doWork and onFinally treat this response as an
                // append.
                isLoadMore = true;
                if (isHaveMore) {
                    index++;
                }
                initData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh only resets the page. isLoadMore is normally already false here because
                // onFinally clears it after each response.
                index = 1;
                initData();
            }
        });
    }

    @Override
    public void initData() {
        try {
            // Seconds since the epoch. The same value feeds the key, DESIV and the timestamp
            // field, so all three agree for this request.
            long time = new Date().getTime() / 1000;
            String key = JiaMiUtils.getkey(time + "", PreferencesUtils.getString(mContext, SpParam.APPID));
            // DESIV is a shared static, so it is reassigned on each request from this request's
            // timestamp before the user id is encoded.
            JiaMiUtils.DESIV = JiaMiUtils.getiv(time + "", PreferencesUtils.getString(mContext, SpParam.APPSECRET));

            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("timestamp", time + "");
            mRequest.add("action", "W_User_Order");
            mRequest.add("index", index + "");
            // Only the user id is encoded with the derived key; index, states and the other fields
            // are sent as plain strings.
            mRequest.add("uid", DESUtil.encode2(key, PreferencesUtils.getString(mContext, SpParam.USER_ID)));
            mRequest.add("states", states);
            mRequest.addHeader("appid", PreferencesUtils.getString(mContext, SpParam.APPID));
            mRequest.addHeader("appsecret", PreferencesUtils.getString(mContext, SpParam.APPSECRET));

            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<OrderListBean>(mContext, true, OrderListBean.class) {
                @Override
                public void doWork(OrderListBean bean, String json) {
                    // Append path: an empty page marks the end and leaves mList untouched.
                    // Example: with 10 rows and a 10-item page, the new items land at positions 10
                    // to 19, and only that range is notified.
                    if (isLoadMore) {
                        List<OrderListBean.DataBean> data = new ArrayList<>();
                        data.addAll(bean.getData());
                        if (data.size() == 0) {
                            isHaveMore = false;
                            showToast("没有更多数据了");
                        } else {
                            isHaveMore = true;
                            int size = mList.size();
                            mList.addAll(size, data);
                            orderAdapter.setData(mList);
                            orderAdapter.notifyItemRangeInserted(size, data.size());
                        }
                    } else {
                        // Replace path: the whole list is swapped for this page, and isHaveMore is
                        // reset so load-more can advance again.
                        isHaveMore = true;
                        if (mList.size() > 0) {
                            mList.clear();
                        }
                        mList.addAll(bean.getData());
                        orderAdapter.setData(mList);
                        orderAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFinally(JSONObject json, String msg, boolean isSuccess) {
                    super.onFinally(json, msg, isSuccess);
                    if (isLoadMore) {
                        // Rolls back the advance made in onLoadMore when this page failed. index >
                        // 1 keeps page 1 as the floor. The isHaveMore check matters because
                        // onLoadMore did not advance when isHaveMore was false, so a failed repeat
                        // of the same page is not decremented.
                        if (!isSuccess && isHaveMore && index > 1) {
                            index--;
                        }
                        refreshLayout.finishLoadMore();
                    } else {
                        refreshLayout.finishRefresh();
                    }
                    // Cleared after every response, success or failure, so a later refresh or tab
                    // change starts in replace mode.
                    isLoadMore = false;

                    // When mList is empty, the refresh layout is hidden together with its pull
                    // gesture. From that state, only a tab change, a filter change or an Event
                    // reloads the list.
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
     * Binds the pager and the indicator and maps each selected page to a states value. Pages are
     * NullFragment instances, while the orders show in rvInfo, which is refilled on every page
     * selection.
     */
    public void initTabLayout() {
        pagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        vpPager.setAdapter(pagerAdapter);
        vpPager.setNoScroll(true);

        magicIndicator.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        // With seven titles this is false, so the titles keep their own widths and scroll instead
        // of sharing the bar's width. The flag changes only if the list has fewer than six
        // entries.
        commonNavigator.setAdjustMode(orderStatusList.size() < 6);//控制个数
        commonNavigator.setAdapter(commonNavigatorAdapter);
        magicIndicator.setNavigator(commonNavigator);

        // ViewPagerHelper.bind forwards pager scroll and selection to the indicator, so the line
        // and the title colours track the current page.
        ViewPagerHelper.bind(magicIndicator, vpPager);

        // Selects the starting tab before the listener below is added, so this call does not reach
        // onPageSelected and the states value from the bundle stays in effect.
        vpPager.setCurrentItem(position);
        vpPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The sub-filter is hidden for every tab and shown again only in case 6.
                rgRecord.setVisibility(View.GONE);

                // Tab index to states: tab 0 sends an empty filter, tabs 1 to 5 send the index
                // minus one (tab 3 sends "2"), and tab 6 sends "10". These values are the O_status
                // values that convert labels with the same tab titles.
                switch (position) {
                    case 0:
                        states = "";
                        break;
                    case 1:
                        states = "0";
                        break;
                    case 2:
                        states = "1";
                        break;
                    case 3:
                        states = "2";
                        break;
                    case 4:
                        states = "3";
                        break;
                    case 5:
                        states = "4";
                        break;
                    case 6:
                        rgRecord.setVisibility(View.VISIBLE);
                        // check() moves the sub-filter back to rb_1. If rb_2 was checked, this
                        // fires the group listener, which also sets "10" and reloads.
                        rgRecord.check(R.id.rb_1);  //先在这里点击一次
                        states = "10";
                        break;
                }

                // Every tab switch restarts at page 1.
                index = 1;
                initData();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow is registered with this listener (in initView), and it closes the
        // screen.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 订单状态标题
     */
    CommonNavigatorAdapter commonNavigatorAdapter = new CommonNavigatorAdapter() {
        @Override
        public int getCount() {
            // Reports zero while orderStatusList is still null.
            return orderStatusList == null ? 0 : orderStatusList.size();
        }

        @Override
        public IPagerTitleView getTitleView(Context context, final int position) {
            SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
            simplePagerTitleView.setText(orderStatusList.get(position));
            simplePagerTitleView.setTextSize(16);
            simplePagerTitleView.setNormalColor(getResources().getColor(R.color.text_333));
            simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.theme));
            simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    vpPager.setCurrentItem(position);
                }
            });
            return simplePagerTitleView;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            // Draws one line under the selected title, sized to the title text by
            // MODE_WRAP_CONTENT and coloured with theme.
            LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
            linePagerIndicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
            linePagerIndicator.setColors(getResources().getColor(R.color.theme));
            return linePagerIndicator;
        }
    };

    /**
     * 适配器
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each page is NullFragment.newInstance(position); the order rows are shown in rvInfo,
            // not built from these fragments.
            return NullFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            // The page count follows orderStatusList, so tab indexes 0 to 6 line up with pages.
            return orderStatusList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps the index in range. For any index below the list size, it returns
            // the same title as get(position).
            return orderStatusList.get(position % orderStatusList.size());
        }
    }

    /**
     * 订单列表适配器
     */
    class OrderAdapter extends CommonAdapter<OrderListBean.DataBean> {
        /**
         * These fields shadow the activity's mContext and mList inside the adapter. mList starts
         * as the activity's list, and setData keeps it pointing there.
         */
        private Context mContext;
        private List<OrderListBean.DataBean> mList;

        public OrderAdapter(Context context, int layoutId, List<OrderListBean.DataBean> datas) {
            super(context, layoutId, datas);
            this.mContext = context;
            this.mList = datas;
        }

        /**
         * Only swaps the reference, so callers still have to notify. Every caller passes either
         * the activity's mList or this field, and both refer to the same list.
         */
        public void setData(List<OrderListBean.DataBean> mData) {
            this.mList = mData;
        }

        @Override
        protected void convert(ViewHolder holder, OrderListBean.DataBean dataBean, int position) {
            ImageView ivPic = holder.getView(R.id.iv_pic);
            GlideUtils.loadImageView(mContext, dataBean.getProlist().get(0).getP_Fengmian(), ivPic);
            holder.setText(R.id.tv_order_num, "订单编号   " + dataBean.getO_order_num());
            holder.setText(R.id.tv_name, dataBean.getProlist().get(0).getP_title());
            holder.setText(R.id.tv_desc, dataBean.getProlist().get(0).getOP_sku());
            holder.setText(R.id.tv_price, "¥ " + dataBean.getProlist().get(0).getOP_Price());
            holder.setText(R.id.tv_count, "x" + dataBean.getProlist().get(0).getOP_count());
            holder.setText(R.id.tv_mall_count, String.valueOf(dataBean.getProlist().get(0).getOP_count()));
            holder.setText(R.id.tv_all_money, "¥ " + dataBean.getO_money());

            holder.setVisible(R.id.ll_daojishi, false); //用于待支付
            ((CountdownView) holder.getView(R.id.cv_countdown)).stop();
            holder.setVisible(R.id.ll_function, true);

            holder.setVisible(R.id.tv_quxiao, false); //用于待支付
            holder.setVisible(R.id.tv_tuikuan, false);
            holder.setVisible(R.id.tv_pingzheng, false);
            holder.setVisible(R.id.tv_pay, false); //用于待支付
            holder.setVisible(R.id.tv_bujiao, false);
            holder.setVisible(R.id.tv_yanchi_shouhuo, false);
            holder.setVisible(R.id.tv_shouhuo, false);
            holder.setVisible(R.id.tv_del, false);
            holder.setVisible(R.id.tv_pingjia, false);

            // Status values without a case keep every action hidden and leave tv_order_type and
            // tv_monty_type as last set on the recycled row.
            switch (dataBean.getO_status()) {
                case -1://  -1 已关闭；   <----------------------------
                    holder.setText(R.id.tv_order_type, "已关闭");
                    holder.setVisible(R.id.tv_del, true);
                    holder.setText(R.id.tv_monty_type, "待付金额：");
                    break;
                case 0://  0待付款；     <----------------------------
                    holder.setVisible(R.id.ll_daojishi, true);

                    holder.setText(R.id.tv_order_type, "待支付");
                    holder.setVisible(R.id.tv_quxiao, true);
                    holder.setVisible(R.id.tv_pingzheng, false);
                    holder.setVisible(R.id.tv_pay, true);
                    holder.setText(R.id.tv_monty_type, "待付金额：");

                    CountdownView cvCountDown = holder.getView(R.id.cv_countdown);
                    // end_time is parsed as a whole number of seconds and multiplied by 1000
                    // because the countdown takes milliseconds. For example, "900" runs a 900000
                    // ms, fifteen-minute timer.
                    cvCountDown.start(Long.valueOf(dataBean.getEnd_time()) * 1000);
                    cvCountDown.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                        @Override
                        public void onEnd(CountdownView cv) {
                            // Looks the order up again instead of using the bound position,
                            // because deletions can shift rows after binding. A result of -1 means
                            // the order is gone and nothing is sent. On expiry, the order is
                            // cancelled with code 1, the same code the cancel button sends.
                            int pos = mList.indexOf(dataBean);
                            if (pos >= 0) {
                                function(pos, 1, "");
                            }
                        }
                    });
                    break;
                case 1://  1已付款；  <----------------------------
                    holder.setText(R.id.tv_order_type, "待发货");
                    holder.setVisible(R.id.tv_tuikuan, true);

                    TextView tvState = holder.getView(R.id.tv_tuikuan);
                    // The refund button is enabled only while O_refund is 0. Any other value greys
                    // it out and disables taps.
                    if (dataBean.getO_refund() == 0) {
                        tvState.setTextColor(getResources().getColor(R.color.matching_color1));
                        tvState.setBackgroundResource(R.drawable.bg_matching1_fff2ec_4);
                        tvState.setEnabled(true);
                    } else {
                        tvState.setTextColor(getResources().getColor(R.color.white));
                        tvState.setBackgroundResource(R.drawable.bg_6c_4);
                        tvState.setEnabled(false);
                    }

                    holder.setVisible(R.id.tv_bujiao, true);
                    holder.setText(R.id.tv_monty_type, "实付金额：");
                    break;
                case 2://  2已发货  <----------------------------
                    holder.setText(R.id.tv_order_type, "待收货");
                    holder.setVisible(R.id.tv_yanchi_shouhuo, true);
                    holder.setVisible(R.id.tv_shouhuo, true);
                    holder.setText(R.id.tv_monty_type, "实付金额：");
                    break;
                case 3://  3已收货；        <----------------------------
                    holder.setText(R.id.tv_order_type, "待评价");
                    holder.setVisible(R.id.tv_del, true);
                    holder.setVisible(R.id.tv_pingjia, true);
                    holder.setText(R.id.tv_monty_type, "实付金额：");
                    break;
                case 4://  4已评价  <----------------------------
                    holder.setText(R.id.tv_order_type, "已完成");
                    holder.setVisible(R.id.tv_del, true);
                    holder.setText(R.id.tv_monty_type, "实付金额：");
                    break;
                case 10://  申请退款
                    holder.setText(R.id.tv_order_type, "退款中");
                    // Refund in progress hides the whole action bar, not only its buttons.
                    holder.setVisible(R.id.ll_function, false);
                    holder.setText(R.id.tv_monty_type, "实付金额：");
                    break;
                case 11://  已退款
                    holder.setText(R.id.tv_order_type, "已退款");
                    holder.setVisible(R.id.tv_del, true);
                    holder.setText(R.id.tv_monty_type, "实付金额：");
                    break;
            }

            // 取消
            holder.setOnClickListener(R.id.tv_quxiao, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The callback index counts the buttons in the string array, which holds only
                    // 确定. So position2 == 0 is the single path that triggers the action.
                    new AlertView("提示", "确认取消订单？", "取消",
                            new String[]{"确定"}, null,
                            mContext, null,
                            new com.bigkoo.alertview.OnItemClickListener() {
                                @Override
                                public void onItemClick(Object o, int position2) {
                                    if (position2 == 0) {
                                        // Code 1 posts W_Cancel_Order for the row at the position
                                        // bound to this holder.
                                        function(position, 1, "");
                                    }
                                }
                            }).show();
                }
            });

            // 退款
            holder.setOnClickListener(R.id.tv_tuikuan, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stored in the activity field because the shared refund dialog's listener
                    // takes no row argument; it reads checkPos when the user confirms.
                    checkPos = position;
                    initTuiKuanDialog();
                }
            });

            // 凭证
            holder.setOnClickListener(R.id.tv_pingzheng, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reuses the activity's bundle field for the outgoing extras; the opening
                    // extras were already read in initView.
                    bundle = new Bundle();
                    bundle.putString("ID", dataBean.getO_order_id());
                    startBundleActivity(PingZhengActivity.class, bundle);
                }
            });

            // 支付
            holder.setOnClickListener(R.id.tv_pay, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // PayActivity receives TYPE "1" plus the order's pay id, order number, amount
                    // and IsOnlinPay flag, all as strings.
                    bundle = new Bundle();
                    bundle.putString("TYPE", "1");
                    bundle.putString("PAY_ID", dataBean.getPay_oid());
                    bundle.putString("ORDER_SN", dataBean.getO_order_num());
                    bundle.putString("PRICE", dataBean.getO_money());
                    bundle.putString("IsOnlinPay", dataBean.getIsOnlinPay());

                    startBundleActivity(PayActivity.class, bundle);
                }
            });

            // 补缴
            holder.setOnClickListener(R.id.tv_bujiao, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The supplementary-payment dialog is built fresh on each tap, and commit
                    // later reads checkPos to choose the oid.
                    checkPos = position;
                    initBuJiaoDialog();
                }
            });

            // 延迟收货
            holder.setOnClickListener(R.id.tv_yanchi_shouhuo, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new AlertView("提示", "确认延迟收货？", "取消",
                            new String[]{"确定"}, null,
                            mContext, null,
                            new com.bigkoo.alertview.OnItemClickListener() {
                                @Override
                                public void onItemClick(Object o, int position2) {
                                    if (position2 == 0) {
                                        // Code 3 (TimedelayOrder) only toasts the server message
                                        // on success; the row is neither changed nor reloaded.
                                        function(position, 3, "");
                                    }
                                }
                            }).show();
                }
            });

            // 收货
            holder.setOnClickListener(R.id.tv_shouhuo, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new AlertView("提示", "是否确认收货？", "取消",
                            new String[]{"确定"}, null,
                            mContext, null,
                            new com.bigkoo.alertview.OnItemClickListener() {
                                @Override
                                public void onItemClick(Object o, int position2) {
                                    if (position2 == 0) {
                                        // Code 4 (W_User_ShouHuo) clears the list and reloads page
                                        // 1 on success, so the row is rebuilt from the server
                                        // reply.
                                        function(position, 4, "");
                                    }
                                }
                            }).show();
                }
            });

            // 删除
            holder.setOnClickListener(R.id.tv_del, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new AlertView("提示", "确认删除订单？", "取消",
                            new String[]{"确定"}, null,
                            mContext, null,
                            new com.bigkoo.alertview.OnItemClickListener() {
                                @Override
                                public void onItemClick(Object o, int position2) {
                                    if (position2 == 0) {
                                        // Code 2 removes the row locally on success without
                                        // refetching.
                                        function(position, 2, "");
                                    }
                                }
                            }).show();
                }
            });

            // 评价
            holder.setOnClickListener(R.id.tv_pingjia, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bundle = new Bundle();
                    // Passes the first product's opid, cover, title, sku, price and count; no
                    // other product of the order is sent.
                    bundle.putString("ID", mList.get(position).getProlist().get(0).getOpid());
                    bundle.putString("PIC", mList.get(position).getProlist().get(0).getP_Fengmian());
                    bundle.putString("MALLNAME", mList.get(position).getProlist().get(0).getP_title());
                    bundle.putString("DESC", mList.get(position).getProlist().get(0).getOP_sku());
                    bundle.putString("PRICE", mList.get(position).getProlist().get(0).getOP_Price());
                    bundle.putString("COUNT", String.valueOf(mList.get(position).getProlist().get(0).getOP_count()));

                    startBundleActivity(GoPingJiaActivity.class, bundle);
                }
            });
        }

        /**
         * 退款确认对话框
         */
        private void initTuiKuanDialog() {
            // Built once and then reused. Its texts and listener are fixed at creation, so only
            // checkPos, set by the caller, changes between uses.
            if (tuikuanDialog == null) {
                tuikuanDialog = new TwoLineDialog((Activity) mContext, R.style.Dialog,
                        "您仅有一次取消订单退款机会，",
                        "请务必提前与卖家沟通", "取消", "确定退款", twoLineListener);
                tuikuanDialog.setCanceledOnTouchOutside(true);
            }
            tuikuanDialog.show();
        }

        /**
         * 双Button框监听器
         */
        private View.OnClickListener twoLineListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons dismiss the dialog; only tv_dialog_sure then sends code 5
                // (W_User_Refund) for the row in checkPos.
                switch (v.getId()) {
                    case R.id.tv_dialog_cancel:
                        if (tuikuanDialog != null) {
                            tuikuanDialog.dismiss();
                        }
                        break;
                    case R.id.tv_dialog_sure:

                        if (tuikuanDialog != null) {
                            tuikuanDialog.dismiss();
                        }

                        function(checkPos, 5, "");
                        break;
                }
            }
        };

        /**
         * Sends one order action for the row at position, chosen by code: 1 cancel, 2 delete, 3
         * delay receipt, 4 confirm receipt, 5 refund. On success, code 1 marks the row closed (-1)
         * in place, 2 removes it, 3 changes nothing locally, and 4 and 5 clear the list and reload
         * page 1. Any other code adds no action field.
         */
        private void function(int position, int code, String TuikuanReason) {
            try {
                long time = new Date().getTime() / 1000;
                String key = JiaMiUtils.getkey(time + "", PreferencesUtils.getString(mContext, SpParam.APPID));
                JiaMiUtils.DESIV = JiaMiUtils.getiv(time + "", PreferencesUtils.getString(mContext, SpParam.APPSECRET));

                mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
                // uid is encoded the same way as in initData, with a key derived from this call's
                // timestamp.
                mRequest.add("uid", DESUtil.encode2(key, PreferencesUtils.getString(mContext, SpParam.USER_ID)));
                mRequest.add("timestamp", time + "");
                mRequest.add("oid", mList.get(position).getO_order_id());
                mRequest.addHeader("appid", PreferencesUtils.getString(mContext, SpParam.APPID));
                mRequest.addHeader("appsecret", PreferencesUtils.getString(mContext, SpParam.APPSECRET));
                LogUtils.e("操作的订单ID：" + mList.get(position).getO_order_id());

                if (code == 1) {
                    mRequest.add("action", "W_Cancel_Order");   // 取消订单
                } else if (code == 2) {
                    mRequest.add("action", "W_User_Del_order");   // 删除订单
                } else if (code == 3) {
                    mRequest.add("action", "TimedelayOrder");   // 延迟收货
                } else if (code == 4) {
                    mRequest.add("action", "W_User_ShouHuo");   // 收货
                } else if (code == 5) {
                    mRequest.add("action", "W_User_Refund");   // 退款
                }

                CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(mContext, true, EmptyBean.class) {
                    @Override
                    public void doWork(EmptyBean bean, String json) {
                        try {
                            showToast(bean.getMsg());
                            // Example: cancelling row 2 sets its O_status to -1, so convert
                            // redraws it as 已关闭 with only the delete button.
                            if (code == 1) {
                                mList.get(position).setO_status(-1);
                                orderAdapter.setData(mList);
                                orderAdapter.notifyDataSetChanged();
                            } else if (code == 2) {
                                // Removing by index requires position to still point at the same
                                // order as when the request was sent.
                                mList.remove(position);
                                orderAdapter.setData(mList);
                                orderAdapter.notifyDataSetChanged();
                            } else if (code != 3) {
                                mList.clear();
                                index = 1;
                                initData();
                            }
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onFinally(JSONObject json, String msg, boolean isSuccess) {
                        super.onFinally(json, msg, isSuccess);
                    }
                }, true, true);
            } catch (Exception e) {
            }
        }
    }

    /**
     * 买家补缴对话框
     */
    private BuJiaoDialog buJiaoDialog;

    /**
     * 初始化补缴对话框
     */
    private void initBuJiaoDialog() {
        // Resets the shared payment fields to their defaults (PayWay "0", no images) before
        // creating the dialog, so images from an earlier dialog are not resent. Unlike the refund
        // dialog, a new instance is made on every call, and tapping outside does not close it.
        PayWay = "0";
        imagePathList.clear();
        img1 = "";
        img2 = "";
        img3 = "";
        buJiaoDialog = new BuJiaoDialog(mContext, R.style.Dialog);
        buJiaoDialog.setCanceledOnTouchOutside(false);//点击外部不消失
        buJiaoDialog.show();
    }

    /**
     * Collects a supplementary payment: a method choice, then an amount for methods "0" and "1" or
     * up to three proof images for "2". Its inputs write into the activity's PayWay, price, img
     * fields and imagePathList, which commit reads; the dialog itself holds no result.
     */
    class BuJiaoDialog extends Dialog {
        private Activity mContext;
        private LinearLayout llEditMoney;
        private EditText etDialogMoney;
        private RadioGroup rgGroup;
        /**
         * These fields shadow the activity's rb1 and rb2 and are looked up in this dialog's own
         * layout, so the reused rb_1 and rb_2 ids resolve to the dialog's buttons.
         */
        private RadioButton rb1;
        private RadioButton rb2;
        private RadioButton rb3;
        private LinearLayout llPic;
        private RecyclerView rvDialogPic;
        private TextView tvDialogCancel;
        private TextView tvDialogSure;

        public BuJiaoDialog(Activity context, int themeResId) {
            super(context, themeResId);
            this.mContext = context;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // setContentView must run before initView so that findViewById finds the dialog_bujiao
            // views.
            setContentView(R.layout.dialog_bujiao);

            initView();
        }

        private void initView() {
            llEditMoney = (LinearLayout) findViewById(R.id.ll_edit_money);
            etDialogMoney = (EditText) findViewById(R.id.et_dialog_money);
            rgGroup = (RadioGroup) findViewById(R.id.rg_group);
            rb1 = (RadioButton) findViewById(R.id.rb_1);
            rb2 = (RadioButton) findViewById(R.id.rb_2);
            rb3 = (RadioButton) findViewById(R.id.rb_3);
            llPic = (LinearLayout) findViewById(R.id.ll_pic);
            rvDialogPic = (RecyclerView) findViewById(R.id.rv_dialog_pic);
            tvDialogCancel = (TextView) findViewById(R.id.tv_dialog_cancel);
            tvDialogSure = (TextView) findViewById(R.id.tv_dialog_sure);

            // 初始化输入框
            InputFilter[] filters = {new EditInputFilter()};
            etDialogMoney.setFilters(filters);
            rgGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int i) {
                    // Methods "0" and "1" show the amount row and hide the image grid; "2" does
                    // the reverse.
                    switch (radioGroup.getCheckedRadioButtonId()) {
                        case R.id.rb_1:
                            PayWay = "0";
                            llEditMoney.setVisibility(View.VISIBLE);
                            llPic.setVisibility(View.GONE);
                            break;
                        case R.id.rb_2:
                            PayWay = "1";
                            llEditMoney.setVisibility(View.VISIBLE);
                            llPic.setVisibility(View.GONE);
                            break;
                        case R.id.rb_3:
                            PayWay = "2";
                            llEditMoney.setVisibility(View.GONE);
                            llPic.setVisibility(View.VISIBLE);
                            break;
                    }
                }
            });

            // 控制三列显示
            GridLayoutManager manager = new GridLayoutManager(mContext, 3);
            rvDialogPic.setLayoutManager(manager);
            rvDialogPic.setNestedScrollingEnabled(false);
            // The adapter is handed imagePathList itself and capped at 3, the same limit the
            // picker count and onActivityResult use. onActivityResult appends paths to this list
            // and then notifies the adapter.
            imageRclAdapter = new ImageRclAdapter(mContext, imagePathList);
            imageRclAdapter.setMaxCount(3);
            rvDialogPic.setAdapter(imageRclAdapter);
            imageRclAdapter.setOnViewClickListener(new ImageRclAdapter.OnViewClickListener() {
                @Override
                public void onAddViewClick(View v) {
                    // Storage permission is requested first. Once it is granted, the picker opens
                    // for the free slots only: with one image already chosen it allows two more,
                    // and with three chosen it opens nothing.
                    MPermissionUtils.requestPermissionsResult(mContext, 1,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            new MPermissionUtils.OnPermissionListener() {
                                @Override
                                @TargetApi(23)
                                public void onPermissionGranted() {
                                    if (imagePathList.size() < 3) {
                                        initPhotoPickerMultiple(3 - imagePathList.size());
                                    }
                                }

                                @Override
                                public void onPermissionDenied() {
                                    showToast("请打开存储权限");
                                }
                            });
                }
            });

            tvDialogCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BuJiaoDialog.this.dismiss();
                }
            });

            tvDialogSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
//                  补交方式 0支付宝支付 1微信支付 2银行转账
//                  Price 金额
//                  Img1 img2 img3
                    if (PayWay.equals("2")) {
                        if (TextUtils.isEmpty(img1)) {
                            showToast("请上传凭证");
                            return;
                        }
                    } else {
                        price = etDialogMoney.getText().toString().trim();
                        if (TextUtils.isEmpty(price)) {
                            showToast("请输入金额");
                            return;
                        }
                    }

                    commit();
                }
            });
        }
    }

    /**
     * State shared between BuJiaoDialog and commit. PayWay is "0", "1" or "2" as listed in the
     * dialog comment, img1 to img3 hold the strings built by getImg, and imagePathList holds the
     * local file paths shown in the dialog grid.
     */
    private ImageRclAdapter imageRclAdapter;
    private String PayWay = "0";
    private String price = "";
    private String img1 = "";
    private String img2 = "";
    private String img3 = "";
    private List<String> imagePathList = new ArrayList<>();
    /**
     * Holds the latest picker result and is replaced on each return, while imagePathList
     * accumulates across picks.
     */
    private List<LocalMedia> selectList = new ArrayList<>();

    /**
     * Posts Order_BuKuan for the order at checkPos with price, three image fields and PayWay, all
     * sent whatever the method. On success it toasts, closes the dialog and, for "0" or "1",
     * starts a payment for the oid in the reply; for "2" it stops after the toast.
     */
    private void commit() {
        try {
            long time = new Date().getTime() / 1000;
            String key = JiaMiUtils.getkey(time + "", PreferencesUtils.getString(mContext, SpParam.APPID));
            JiaMiUtils.DESIV = JiaMiUtils.getiv(time + "", PreferencesUtils.getString(mContext, SpParam.APPSECRET));

            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "Order_BuKuan");
            mRequest.add("uid", DESUtil.encode2(key, PreferencesUtils.getString(mContext, SpParam.USER_ID)));
            mRequest.add("timestamp", time + "");

            mRequest.add("oid", mList.get(checkPos).getO_order_id());
            mRequest.add("price", price);
            mRequest.add("img1", img1);
            mRequest.add("img2", img2);
            mRequest.add("img3", img3);
            mRequest.add("PayWay", PayWay);
            mRequest.add("desc", "");
            mRequest.addHeader("appid", PreferencesUtils.getString(mContext, SpParam.APPID));
            mRequest.addHeader("appsecret", PreferencesUtils.getString(mContext, SpParam.APPSECRET));

            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<BuKuanBean>(mContext, true, BuKuanBean.class) {
                @Override
                public void doWork(BuKuanBean bean, String json) {
                    showToast(bean.getMsg());

                    if (buJiaoDialog != null)
                    {
                        buJiaoDialog.dismiss();
                    }

                    if (PayWay.equals("0"))//补缴方式 0支付宝支付 1微信支付 2银行转账
                    {
                        // The payment is started for the oid returned by Order_BuKuan, not for the
                        // listed order's id.
                        zfbPay(bean.getData().getOid());
                    }else if (PayWay.equals("1"))
                    {
                        wxPay(bean.getData().getOid());
                    }
                }

                @Override
                public void onFinally(JSONObject json, String msg, boolean isSuccess) {
                    super.onFinally(json, msg, isSuccess);
                }
            }, true, true);
        } catch (Exception e) {
        }
    }

    /**
     * Opens the gallery for images only, allowing from 1 to count picks with compression on and
     * cropping off. The result comes back through onActivityResult under request code 188.
     */
    private void initPhotoPickerMultiple(int count) {
        // 进入相册
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .theme(R.style.picture_white_style)//主题样式(不设置为默认样式)
                .maxSelectNum(count)// 最大图片选择数量 int
                .minSelectNum(1)// 最小选择数量 int
                .imageSpanCount(3)// 每行显示个数 int
                .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选 PictureConfig.MULTIPLE or PictureConfig.SINGLE
                .previewImage(true)// 是否可预览图片 true or false
                .previewVideo(false)// 是否可预览视频 true or false
                .enablePreviewAudio(false) // 是否可播放音频 true or false
                .isCamera(true)// 是否显示拍照按钮 true or false
                .isZoomAnim(false)// 图片列表点击 缩放效果 默认true
                .enableCrop(false)// 是否裁剪 true or false
                .isDragFrame(false)// 是否可拖动裁剪框(固定)
                .compress(true)// 是否压缩 true or false
                .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .previewEggs(true)
                .withAspectRatio(1, 1)// 裁剪比例
                .hideBottomControls(true)
                .isGif(false)// 是否显示gif图片 true or false
                .freeStyleCropEnabled(false)// 裁剪框是否可拖拽 true or false
                .circleDimmedLayer(false)// 是否圆形裁剪 true or false
                .showCropFrame(false)// 是否显示裁剪矩形边框
                .showCropGrid(false)// 是否显示裁剪矩边框的网格
                .openClickSound(false)// 是否开启点击声音 true or false
                .cropCompressQuality(85)// 裁剪压缩质量 int
                .minimumCompressSize(100)// 小于100kb的图片不压缩 int
                .forResult(188);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK leaves the paths and image strings unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 188:
                    //图片选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data);
                    // 例如 LocalMedia 里面返回三种path
                    // 1.media.getPath(); 为原图path
                    // 2.media.getCutPath();为裁剪后path，需判断media.isCut();是否为true
                    // 3.media.getCompressPath();为压缩后path，需判断media.isCompressed();是否为true
                    // 如果裁剪并压缩了，以取压缩路径为准，因为是先裁剪后压缩的
                    if (selectList.size() == 0) {
                        return;
                    }
                    // New picks are appended, so a second visit adds to the earlier ones instead
                    // of replacing them.
                    for (LocalMedia media : selectList) {
                        imagePathList.add(media.getCompressPath());
                    }

                    // Rebuilds the image strings from the full path list each time. Example: one
                    // earlier image plus two new picks gives size 3, so img1 to img3 are all
                    // encoded again. Sizes 0 or above 3 leave the strings as they were.
                    switch (imagePathList.size()) {
                        default:
                            break;
                        case 1:
                            img1 = getImg(imagePathList.get(0));
                            break;
                        case 2:
                            img1 = getImg(imagePathList.get(0));
                            img2 = getImg(imagePathList.get(1));
                            break;
                        case 3:
                            img1 = getImg(imagePathList.get(0));
                            img2 = getImg(imagePathList.get(1));
                            img3 = getImg(imagePathList.get(2));
                            break;
                    }

                    imageRclAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    private String getImg(String path) {
        // Decodes the file into a bitmap and returns FileUtil.Bitmap2StrByBase64 of it with 50 as
        // the second argument; commit sends that string as img1 to img3.
        Bitmap bm = BitmapFactory.decodeFile(new File(path).toString());
        return FileUtil.Bitmap2StrByBase64(bm, 50);
    }

    /**
     * Asks the server (weixin_pay) for payment parameters for orderId. If the WeChat app is
     * installed, it hands a PayReq built from those parameters to MyApp.mWxApi; otherwise it shows
     * a toast.
     */
    private void wxPay(String orderId) {
        try {
            long time = new Date().getTime() / 1000;
            String key = JiaMiUtils.getkey(time + "", PreferencesUtils.getString(mContext, SpParam.APPID));
            JiaMiUtils.DESIV = JiaMiUtils.getiv(time + "", PreferencesUtils.getString(mContext, SpParam.APPSECRET));

            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action","weixin_pay");
            mRequest.add("uid", DESUtil.encode2(key, PreferencesUtils.getString(mContext, SpParam.USER_ID)));
            mRequest.add("timestamp", time + "");
            mRequest.add("oid", orderId);
            mRequest.addHeader("appid", PreferencesUtils.getString(mContext, SpParam.APPID));
            mRequest.addHeader("appsecret", PreferencesUtils.getString(mContext, SpParam.APPSECRET));

            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<WXPayBean>(mContext, true, WXPayBean.class) {
                @Override
                public void doWork(WXPayBean bean, String json) {
                    try {
                        if (TextUtils.equals("1", json)) {
                            PayReq request = new PayReq();
                            request.appId = bean.getData().getAppid();
                            request.partnerId = bean.getData().getPartnerid();
                            request.prepayId = bean.getData().getPrepayid();
                            // packageValue is a fixed string; every other request field comes from
                            // the server reply's data.
                            request.packageValue = "Sign=WXPay";
                            request.nonceStr = bean.getData().getNoncestr();
                            request.timeStamp = bean.getData().getTimestamp();
                            request.sign = bean.getData().getSign();

                            if (MyApp.mWxApi.isWXAppInstalled()) {
                                MyApp.mWxApi.sendReq(request);
                            } else {
                                showToast("没有安装微信");
                            }

                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onFinally(JSONObject json, String msg, boolean isSuccess) {
                    super.onFinally(json, msg, isSuccess);
                }
            }, true, true);
        } catch (Exception e) {
        }
    }

    /**
     * Fetches the order string for orderId through ali_pay and passes it to zfbPayMoney.
     */
    private void zfbPay(String orderId) {
        try {
            long time = new Date().getTime() / 1000;
            String key = JiaMiUtils.getkey(time + "", PreferencesUtils.getString(mContext, SpParam.APPID));
            JiaMiUtils.DESIV = JiaMiUtils.getiv(time + "", PreferencesUtils.getString(mContext, SpParam.APPSECRET));

            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action","ali_pay");
            mRequest.add("uid", DESUtil.encode2(key, PreferencesUtils.getString(mContext, SpParam.USER_ID)));
            mRequest.add("timestamp", time + "");
            mRequest.add("oid", orderId);
            mRequest.addHeader("appid", PreferencesUtils.getString(mContext, SpParam.APPID));
            mRequest.addHeader("appsecret", PreferencesUtils.getString(mContext, SpParam.APPSECRET));

            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<ZfbPayBean>(mContext, true, ZfbPayBean.class) {
                @Override
                public void doWork(ZfbPayBean bean, String json) {
                    // getMySign supplies the string that zfbPayMoney hands unchanged to
                    // PayTask.payV2.
                    String orderInfo = bean.getData().getMySign();   // 订单信息
                    zfbPayMoney(orderInfo);
                }

                @Override
                public void onFinally(JSONObject json, String msg, boolean isSuccess) {
                    super.onFinally(json, msg, isSuccess);
                }
            }, true, true);
        } catch (Exception e) {
        }
    }

    /**
     * PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new thread. The result map
     * is then posted to mHandler, which processes it on the handler's own thread.
     */
    private void zfbPayMoney(final String data) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(mContext);
                Map<String, String> result = alipay.payV2(data, true);
                Log.i("msp", result.toString());

                Message msg = new Message();
                // SDK_PAY_FLAG tags the message so that handleMessage can pick out payment
                // results.
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    // 支付宝支付回调
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        showToast("支付失败");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
    /**
     * Final with a constant initialiser, so it is a compile-time constant, which lets it serve as
     * a case label in handleMessage.
     */
    public final int SDK_PAY_FLAG = 100;

    // 刷新订单列表
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(Event event) {
        // Codes 5, 11 and 20 reload page 1 on the main thread; any other code is ignored.
        switch (event.getCode()) {
            case 5:
            case 11:
            case 20:
                index = 1;
                initData();
                break;
            default:
                break;
        }
    }
}

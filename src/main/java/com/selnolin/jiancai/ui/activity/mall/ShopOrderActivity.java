/*
 * Shows a merchant's orders in one paged list. A status tab row filters the list, and on the
 * refund tab a two-button radio group filters it further. A filter change, pull-to-refresh,
 * load-more, or EventBus event with code 6 either resets or advances the page counter and calls
 * initData, which posts a W_Shop_Order request and then replaces or extends the shared mList. The
 * nested ShopOrderAdapter draws each order's first product and shows action buttons by status.
 * Those buttons record the row in choosePos and open dialogs whose confirm sends a delete,
 * refund-agree, refund-refuse or ship request. Each of those requests posts event 6 on success, so
 * the list reloads from page 1.
 */
package com.selnolin.jiancai.ui.activity.mall;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bigkoo.alertview.AlertView;
import com.selnolin.jiancai.DESUtils.DESUtil;
import com.selnolin.jiancai.DESUtils.JiaMiUtils;
import com.selnolin.jiancai.R;
import com.selnolin.jiancai.base.BaseActivity;
import com.selnolin.jiancai.bean.EmptyBean;
import com.selnolin.jiancai.bean.Event;
import com.selnolin.jiancai.bean.OrderListBean;
import com.selnolin.jiancai.common.Consts;
import com.selnolin.jiancai.common.HttpIP;
import com.selnolin.jiancai.common.SpParam;
import com.selnolin.jiancai.nohttp.CallServer;
import com.selnolin.jiancai.nohttp.CustomHttpListener;
import com.selnolin.jiancai.ui.adapter.OrderStatusAdapter;
import com.selnolin.jiancai.ui.dialog.TwoLineDialog;
import com.selnolin.jiancai.ui.fragment.NullFragment;
import com.selnolin.jiancai.utils.ChatUtils;
import com.selnolin.jiancai.utils.EventBusUtil;
import com.selnolin.jiancai.utils.GlideUtils;
import com.selnolin.jiancai.utils.LogUtils;
import com.selnolin.jiancai.utils.PreferencesUtils;
import com.selnolin.jiancai.views.NoScrollViewPager;
import com.selnolin.jiancai.views.ScaleTransitionPagerTitleView;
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

/**
 * 商家订单中心界面
 */
public class ShopOrderActivity extends BaseActivity {
    private ImageView ivBack;
    private MagicIndicator magicIndicator;
    private NoScrollViewPager vpPager;
    private SmartRefreshLayout refreshLayout;
    private RadioGroup rgRecord;
    private RadioButton rb1, rb2;
    private RecyclerView rvInfo;
    private Bundle bundle;
    private LinearLayout llNo;
    private MyPagerAdapter pagerAdapter;
    private OrderStatusAdapter orderStatusAdapter;

    /**
     * Backing list shared with ShopOrderAdapter. The adapter's actions and fahuo index into it by
     * row position. It is changed only in initData, by the replace path or the append path.
     */
    private List<OrderListBean.DataBean> mList;
    /**
     * Tab titles. Their order matches the case numbers 0–5 in onPageSelected, and the list's size
     * also sets both pager and navigator counts.
     */
    private List<String> orderStatusList;
    private ShopOrderAdapter shopOrderAdapter;
    /**
     * Status filter sent with every list request. It is "" for all orders, "1"–"4" for tabs 1–4,
     * and "10" (pending refund) or "11" (refunded) on the refund tab. It starts from the STATUS
     * bundle extra.
     */
    private String states = "";
    /**
     * index is the 1-based page requested next. position is the tab to open first, read from the
     * POSITION extra, where 5 is the refund tab.
     */
    private int index = 1, position;
    /**
     * isLoadMore chooses append versus replace when a response arrives and is cleared in
     * onFinally. isHaveMore turns false once a load-more page comes back empty.
     */
    private boolean isLoadMore = false, isHaveMore = true;
    /**
     * Both refund dialogs are built once and reused. Their listeners act on choosePos as it stands
     * when the confirm button is pressed, not when the dialog was built.
     */
    private TwoLineDialog okDialog, refuseDialog;
    private FaHuoDialog faHuoDialog;
    /**
     * Row whose action button was tapped last. The dialog confirm handlers and fahuo read it later
     * to find the order id.
     */
    private int choosePos;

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

        // Reads the starting filter and tab. The radio group is shown here for tab 5 because the
        // page listener is attached only after the initial setCurrentItem, so onPageSelected does
        // not run for the first tab.
        bundle = getBundle();
        states = bundle.getString("STATUS");
        position = bundle.getInt("POSITION");

        if (position == 5) {
            rgRecord.setVisibility(View.VISIBLE);
        } else {
            rgRecord.setVisibility(View.GONE);
        }

        changeTitle("我的订单");

        orderStatusList = new ArrayList<>();
        orderStatusList.add("全部");
        orderStatusList.add("待发货");
        orderStatusList.add("待收货");
        orderStatusList.add("待评价");
        orderStatusList.add("已完成");
        orderStatusList.add("退款");

        rb1.setText("待处理");
        rb2.setText("已退款");

        mList = new ArrayList<>();
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvInfo.setLayoutManager(manager);

        shopOrderAdapter = new ShopOrderAdapter(mContext, R.layout.item_shop_order, mList);
        rvInfo.setAdapter(shopOrderAdapter);

        // Opens the detail screen with the order id and the buyer's uid, name and logo taken from
        // the tapped row.
        shopOrderAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Bundle bundle = new Bundle();
                bundle.putString("ID", mList.get(position).getO_order_id());
                bundle.putString("UID", mList.get(position).getUid());
                bundle.putString("NAME", mList.get(position).getuName());
                bundle.putString("HEAD_PIC", mList.get(position).getuLogo());
                startBundleActivity(ShopOrderInfoActivity.class, bundle);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        rgRecord.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // rb_1 selects status 10 and rb_2 selects status 11. Either change restarts at
                // page 1 in replace mode before reloading.
                switch (group.getCheckedRadioButtonId()) {
                    case R.id.rb_1:
                        states = "10";
                        break;
                    case R.id.rb_2:
                        states = "11";
                        break;
                }

                index = 1;
                isLoadMore = false;
                initData();
            }
        });

        setPullRefresher();
        initTabLayout();
        ivBack.setOnClickListener(this);
    }

    private void setPullRefresher() {
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                isLoadMore = true;
                // The page advances only while more data is expected. After an empty page, the
                // next load-more asks for the same index again: if page 3 came back empty, index
                // stays 3.
                if (isHaveMore) {
                    index++;
                }
                LogUtils.e("index:" + index + "==" + isHaveMore);
                initData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // isLoadMore was already cleared by the previous onFinally, so this response takes
                // the replace path.
                index = 1;
                initData();
            }
        });
    }

    @Override
    public void initData() {
        try {
            // Timestamp in whole seconds. The same value feeds the key, the static DESIV and the
            // timestamp field, so all three agree within one request.
            String time = (new Date().getTime() / 1000) + "";
            String key = JiaMiUtils.getkey(time, PreferencesUtils.getString(mContext, SpParam.APPID));
            // DESIV is a shared static, assigned here from this request's timestamp before encode2
            // runs.
            JiaMiUtils.DESIV = JiaMiUtils.getiv(time, PreferencesUtils.getString(mContext, SpParam.APPSECRET));
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("timestamp", time);
            mRequest.add("action", "W_Shop_Order");
            mRequest.add("index", String.valueOf(index));
            // The user id is sent DES-encoded with the per-request key. The appid and appsecret go
            // as headers.
            mRequest.add("uid", DESUtil.encode2(key, PreferencesUtils.getString(mContext, SpParam.USER_ID)));
            mRequest.add("states", states);
            mRequest.addHeader("appid", PreferencesUtils.getString(mContext, SpParam.APPID));
            mRequest.addHeader("appsecret", PreferencesUtils.getString(mContext, SpParam.APPSECRET));

            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<OrderListBean>(mContext, true, OrderListBean.class) {
                @Override
                public void doWork(OrderListBean bean, String dataAll) {
                    if (isLoadMore) {
                        // The page's rows are copied into a new list, so the insert range below
                        // uses that copy's size.
                        List<OrderListBean.DataBean> dataList = new ArrayList<>();
                        dataList.addAll(bean.getData());
                        // An empty page marks the end of the data and shows a toast. The list is
                        // left unchanged.
                        if (dataList.size() == 0) {
                            isHaveMore = false;
                            LogUtils.e("index没数据:" + index + "==" + isHaveMore);
                            showToast("没有更多数据了");
                        } else {
                            isHaveMore = true;

                            // Appends after the current rows and notifies only the inserted range.
                            // With 10 rows on screen and 10 new ones, rows 10–19 are announced.
                            int mPosition = mList.size();
                            mList.addAll(mPosition, dataList);
                            shopOrderAdapter.setData(mList);
                            shopOrderAdapter.notifyItemRangeInserted(mPosition, dataList.size());
                        }
                    } else {
                        // Replace path, used for refresh, tab change, radio change or event 6. Old
                        // rows are dropped and the first page is shown. isHaveMore is re-armed so
                        // load-more can advance again.
                        isHaveMore = true;

                        if (mList.size() > 0) {
                            mList.clear();
                        }
                        mList.addAll(bean.getData());
                        shopOrderAdapter.setData(mList);
                        shopOrderAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFinally(JSONObject s, String dataAll, boolean isSuccess) {
                    super.onFinally(s, dataAll, isSuccess);
                    if (isLoadMore) {
                        // Rolls back a failed load-more so the next attempt retries the same page.
                        // If index 3 fails, it returns to 2, and the next load-more increments it
                        // back to 3. Page 1 is never decremented.
                        if (!isSuccess && isHaveMore && index > 1) {
                            index--;
                        }
                        // Stops whichever indicator this request started: the footer for
                        // load-more, the header otherwise.
                        refreshLayout.finishLoadMore();
                    } else {
                        refreshLayout.finishRefresh();
                    }
                    // Clears append mode, so the next request replaces the list unless onLoadMore
                    // sets the flag again.
                    isLoadMore = false;

                    // While the list is empty, the empty view replaces the refresh layout, which
                    // also hides pull-to-refresh. Tab, radio and event 6 can still reload it.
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
     * Builds tab titles and the indicator line from orderStatusList. The count is 0 while that
     * list is null, because this field is initialized before initView fills it.
     */
    CommonNavigatorAdapter commonNavigatorAdapter = new CommonNavigatorAdapter() {

        @Override
        public int getCount() {
            return orderStatusList == null ? 0 : orderStatusList.size();
        }

        @Override
        public IPagerTitleView getTitleView(Context context, final int index) {
            SimplePagerTitleView titleView = new ScaleTransitionPagerTitleView(context);
            titleView.setText(orderStatusList.get(index));
            titleView.setTextSize(16);
            titleView.setNormalColor(getResources().getColor(R.color.text_333));
            titleView.setSelectedColor(getResources().getColor(R.color.theme));

            titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a title moves the pager to that tab. That fires onPageSelected,
                    // which sets the filter and reloads.
                    vpPager.setCurrentItem(index);
                }
            });

            return titleView;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            LinePagerIndicator indicator = new LinePagerIndicator(context);
            indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
            indicator.setColors(getResources().getColor(R.color.theme));

            return indicator;
        }
    };

    /**
     * Must run after orderStatusList is filled in initView, since the pager adapter and the
     * navigator both read its size.
     */
    public void initTabLayout() {
        pagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        vpPager.setAdapter(pagerAdapter);
        vpPager.setNoScroll(true);
        magicIndicator.setBackgroundColor(Color.WHITE);
        CommonNavigator navigator = new CommonNavigator(mContext);
        // Adjust mode is on only for fewer than six tabs. With the six titles here it is off.
        navigator.setAdjustMode(orderStatusList.size() < 6);
        navigator.setAdapter(commonNavigatorAdapter);
        magicIndicator.setNavigator(navigator);
        // Ties the indicator's selection and scrolling to the pager's page changes.
        ViewPagerHelper.bind(magicIndicator, vpPager);

        vpPager.setCurrentItem(position);

        vpPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Hides the radio group by default. Only case 5 shows it again.
                rgRecord.setVisibility(View.GONE);

                LogUtils.e("选中索引:" + position);
                switch (position) {
                    case 0:
                        states = "";
                        break;
                    case 1:
                        states = "1";
                        break;
                    case 2:
                        states = "2";
                        break;
                    case 3:
                        states = "3";
                        break;
                    case 4:
                        states = "4";
                        break;
                    case 5:
                        rgRecord.setVisibility(View.VISIBLE);
                        // The refund tab shows the radio group with 待处理 checked and filters by
                        // status 10.
                        rgRecord.check(R.id.rb_1);
                        states = "10";
                        break;
                }

                // Every tab change restarts at page 1 before reloading.
                index = 1;
                initData();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * Code 6 is posted by this screen after a successful delete, refund decision or shipment. It
     * reloads the first page; other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(Event event) {
        switch (event.getCode()) {
            case 6:
                index = 1;
                initData();
                break;
        }
    }

    /**
     * Keeps its own reference to the row list. Here setData is always passed the activity's mList,
     * the same object given to the constructor, so tv_call reads the rows currently shown.
     */
    class ShopOrderAdapter extends CommonAdapter<OrderListBean.DataBean> {
        private Context mContext;
        private List<OrderListBean.DataBean> mList;

        public ShopOrderAdapter(Context context, int layoutId, List<OrderListBean.DataBean> datas) {
            super(context, layoutId, datas);
            this.mList = datas;
            this.mContext = context;
        }

        public void setData(List<OrderListBean.DataBean> mList) {
            this.mList = mList;
        }

        @Override
        protected void convert(ViewHolder holder, final OrderListBean.DataBean item, final int position) {
            ImageView ivPic = holder.getView(R.id.iv_pic);
            GlideUtils.loadImageView(mContext, item.getProlist().get(0).getP_Fengmian(), ivPic);

            holder.setText(R.id.tv_order_num, "订单编号   " + item.getO_order_num());
            holder.setText(R.id.tv_name, item.getProlist().get(0).getP_title());
            holder.setText(R.id.tv_desc, item.getProlist().get(0).getOP_sku());
            holder.setText(R.id.tv_price, "¥" + item.getProlist().get(0).getOP_Price());
            holder.setText(R.id.tv_count, "x" + item.getProlist().get(0).getOP_count());
            holder.setText(R.id.tv_mall_count, String.valueOf(item.getProlist().get(0).getOP_count()));
            holder.setText(R.id.tv_all_money, item.getO_money());

            // All action buttons are hidden first because holders are recycled. Each status then
            // shows its own set. A status outside 1–4, 10 and 11 leaves every button hidden and
            // tv_order_type as the holder last had it.
            holder.setVisible(R.id.tv_fahuo, false);
            holder.setVisible(R.id.tv_del, false);
            holder.setVisible(R.id.tv_refuse, false);
            holder.setVisible(R.id.tv_ok, false);
            holder.setVisible(R.id.tv_call, false);

            switch (item.getO_status()) {
                case 1:
                    holder.setText(R.id.tv_order_type, "待发货");
                    holder.setVisible(R.id.tv_fahuo, true);
                    break;
                case 2:
                    holder.setText(R.id.tv_order_type, "待收货");
                    holder.setVisible(R.id.tv_call, true);
                    break;
                case 3:
                    holder.setText(R.id.tv_order_type, "待评价");
                    holder.setVisible(R.id.tv_del, true);
                    break;
                case 4:
                    holder.setText(R.id.tv_order_type, "已完成");
                    holder.setVisible(R.id.tv_del, true);
                    break;
                case 10:
                    holder.setText(R.id.tv_order_type, "退款中");
                    holder.setVisible(R.id.tv_ok, true);
                    holder.setVisible(R.id.tv_refuse, true);
                    holder.setVisible(R.id.tv_call, true);
                    break;
                case 11:
                    holder.setText(R.id.tv_order_type, "已退款");
                    holder.setVisible(R.id.tv_del, true);
                    break;
            }

            holder.setOnClickListener(R.id.tv_fahuo, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Stores the row so fahuo can look up the order id once the shipping dialog is
                    // confirmed.
                    choosePos = position;
                    initFaHuoDialog();
                }
            });

            holder.setOnClickListener(R.id.tv_ok, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    choosePos = position;
                    initOkDialog();
                }
            });

            holder.setOnClickListener(R.id.tv_refuse, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    choosePos = position;
                    initRefuseDialog();
                }
            });

            holder.setOnClickListener(R.id.tv_del, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertView alertView = new AlertView("确认删除？", null, "取消",
                            new String[]{"确定"}, null, mContext, null, new com.bigkoo.alertview.OnItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int position1) {
                            // Index 0 is the single 确定 entry in the others array. Only it sends
                            // the delete (lx 2) for this row.
                            if (position1 == 0) {
                                function(position, 2, "");
                            }
                        }
                    });
                    alertView.show();
                }
            });

            holder.setOnClickListener(R.id.tv_call, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens a chat with the buyer, using the uid, name and logo of this row.
                    ChatUtils.chatRongIM(mContext, mList.get(position).getUid(), mList.get(position).getuName(), mList.get(position).getuLogo());
                }
            });
        }

        /**
         * Both buttons dismiss the dialog. Only the sure button sends lx 5 for choosePos.
         */
        private View.OnClickListener okListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_dialog_cancel:
                        if (okDialog != null) {
                            okDialog.dismiss();
                        }
                        break;
                    case R.id.tv_dialog_sure:
                        if (okDialog != null) {
                            okDialog.dismiss();
                        }
                        function(choosePos, 5, "");
                        break;
                }
            }
        };

        /**
         * Mirrors okListener, but the sure button sends lx 6 for choosePos.
         */
        private View.OnClickListener refuseListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_dialog_cancel:
                        if (refuseDialog != null) {
                            refuseDialog.dismiss();
                        }
                        break;
                    case R.id.tv_dialog_sure:
                        if (refuseDialog != null) {
                            refuseDialog.dismiss();
                        }
                        function(choosePos, 6, "");
                        break;
                }
            }
        };

        private void initOkDialog() {
            // Created on the first use only. Later taps reuse the same dialog instance.
            if (okDialog == null) {
                okDialog = new TwoLineDialog((Activity) mContext, R.style.Dialog, "您同意退款后，货款将返回买家，", "请务必提前与卖家沟通", "取消", "同意退款", okListener);
                okDialog.setCanceledOnTouchOutside(true);
            }
            okDialog.show();
        }

        private void initRefuseDialog() {
            if (refuseDialog == null) {
                refuseDialog = new TwoLineDialog((Activity) mContext, R.style.Dialog, "您拒绝退款后，订单将继续进行", "请务必提前与买家沟通", "取消", "拒绝退款", refuseListener);
                refuseDialog.setCanceledOnTouchOutside(true);
            }
            refuseDialog.show();
        }

        /**
         * Builds the same signed request as initData, adding the row's order id as oid. lx picks
         * the action: 2 delete, 5 agree refund, 6 refuse refund. Any other lx adds no action
         * field.
         */
        private void function(int position1, int lx, String msg) {//2=删除订单 5=同意退款 6=拒绝退款
            try {
                String time = (new Date().getTime() / 1000) + "";
                String key = JiaMiUtils.getkey(time, PreferencesUtils.getString(mContext, SpParam.APPID));
                JiaMiUtils.DESIV = JiaMiUtils.getiv(time, PreferencesUtils.getString(mContext, SpParam.APPSECRET));
                mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
                mRequest.add("uid", DESUtil.encode2(key, PreferencesUtils.getString(mContext, SpParam.USER_ID)));
                mRequest.add("timestamp", time);
                mRequest.add("oid", mList.get(position1).getO_order_id());
                mRequest.addHeader("appid", PreferencesUtils.getString(mContext, SpParam.APPID));
                mRequest.addHeader("appsecret", PreferencesUtils.getString(mContext, SpParam.APPSECRET));
                LogUtils.e("操作的订单ID：" + mList.get(position1).getO_order_id());
                if (lx == 2) {
                    mRequest.add("action", "W_Shop_Del_order");
                } else if (lx == 5) {
                    mRequest.add("action", "W_Shop_Agree_Refund");
                } else if (lx == 6) {
                    mRequest.add("action", "W_Shop_Refused_Refund");
                }

                CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(mContext, true, EmptyBean.class) {
                    @Override
                    public void doWork(EmptyBean emptyBean, String dataAll) {
                        try {
                            showToast(emptyBean.getMsg());
                            // After a success toast, event 6 makes this screen's Event handler
                            // reload the first page.
                            EventBusUtil.sendEvent(new com.selnolin.jiancai.bean.Event(6));
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onFinally(JSONObject s, String dataAll, boolean isSuccess) {
                        super.onFinally(s, dataAll, isSuccess);
                    }
                }, true, true);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Pages are NullFragment instances. The order list itself lives in rvInfo, so the pager only
     * supplies the selected tab to the indicator and onPageSelected.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return NullFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            return orderStatusList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps the lookup inside the list. With six titles, positions 0–5 map to
            // themselves.
            return orderStatusList.get(position % orderStatusList.size());
        }
    }

    private void initFaHuoDialog() {
        // A new dialog is built on each tap, so both input fields start empty.
        faHuoDialog = new FaHuoDialog(mContext, R.style.Dialog);
        faHuoDialog.setCanceledOnTouchOutside(false);
        faHuoDialog.show();
    }

    /**
     * Collects a courier name and tracking number. Confirm requires both to be non-blank after
     * trimming before fahuo is called.
     */
    class FaHuoDialog extends Dialog {
        private Activity mContext;
        private TextView tvText1;
        private EditText etWuliuName, etWuliuNum;
        private TextView tvDialogCancel, tvDialogSure;
        private String name, num;

        public FaHuoDialog(Activity context, int themeResId) {
            super(context, themeResId);
            this.mContext = context;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_fahuo);
            initView();
        }

        private void initView() {
            tvText1 = (TextView) findViewById(R.id.tv_text1);
            etWuliuName = (EditText) findViewById(R.id.et_wuliu_name);
            etWuliuNum = (EditText) findViewById(R.id.et_wuliu_num);
            tvDialogCancel = (TextView) findViewById(R.id.tv_dialog_cancel);
            tvDialogSure = (TextView) findViewById(R.id.tv_dialog_sure);

            tvText1.setText("您将发货给用户");

            tvDialogCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });

            tvDialogSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    name = etWuliuName.getText().toString().trim();
                    num = etWuliuNum.getText().toString().trim();

                    if (TextUtils.isEmpty(name)) {
                        showToast("请填写物流公司名称");
                        return;
                    }

                    if (TextUtils.isEmpty(num)) {
                        showToast("请输入物流单号");
                        return;
                    }

                    // The tracking number goes first as danhao, and the courier name second.
                    fahuo(num, name);
                }
            });
        }
    }

    /**
     * Sends shop_FaHuo with the courier name, tracking number and the order id at choosePos. The
     * dialog is dismissed only in doWork, so when a request fails it stays open with the entered
     * values.
     */
    private void fahuo(String danhao, String name) {
        try {
            String time = (new Date().getTime() / 1000) + "";
            String key = JiaMiUtils.getkey(time, PreferencesUtils.getString(mContext, SpParam.APPID));
            JiaMiUtils.DESIV = JiaMiUtils.getiv(time, PreferencesUtils.getString(mContext, SpParam.APPSECRET));
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "shop_FaHuo");
            mRequest.add("uid", DESUtil.encode2(key, PreferencesUtils.getString(mContext, SpParam.USER_ID)));
            mRequest.add("timestamp", time);
            mRequest.add("name", name);
            mRequest.add("danhao", danhao);
            // choosePos was set by the tv_fahuo tap that opened this dialog, so the shipment
            // targets that row.
            mRequest.add("oid", mList.get(choosePos).getO_order_id());
            mRequest.addHeader("appid", PreferencesUtils.getString(mContext, SpParam.APPID));
            mRequest.addHeader("appsecret", PreferencesUtils.getString(mContext, SpParam.APPSECRET));

            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(mContext, true, EmptyBean.class) {
                @Override
                public void doWork(EmptyBean bean, String dataAll) {
                    faHuoDialog.dismiss();

                    showToast(bean.getMsg());
                    EventBusUtil.sendEvent(new com.selnolin.jiancai.bean.Event(6));
                }

                @Override
                public void onFinally(JSONObject s, String dataAll, boolean isSuccess) {
                    super.onFinally(s, dataAll, isSuccess);
                }
            }, true, true);
        } catch (Exception e) {
        }
    }
}

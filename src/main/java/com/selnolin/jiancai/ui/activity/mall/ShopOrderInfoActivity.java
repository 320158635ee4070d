/*
 * Shows one order's details fetched from the server and lets the user ship it, delete it, agree to
 * or refuse a refund, or open a chat with the buyer. initView reads the order id and chat partner
 * from the launch bundle and wires the views. initData then posts the W_Order_info action and
 * fills the screen from the reply, choosing which rows and buttons to show by order status. Clicks
 * go through onClick to confirmation dialogs, which call function for delete and refund actions or
 * fahuo for shipping. Each successful action toasts the server message, posts event code 6 and
 * closes the screen.
 */
package com.selnolin.jiancai.ui.activity.mall;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.selnolin.jiancai.DESUtils.DESUtil;
import com.selnolin.jiancai.DESUtils.JiaMiUtils;
import com.selnolin.jiancai.R;
import com.selnolin.jiancai.base.BaseActivity;
import com.selnolin.jiancai.bean.EmptyBean;
import com.selnolin.jiancai.bean.Event;
import com.selnolin.jiancai.bean.OrderInfoBean;
import com.selnolin.jiancai.common.Consts;
import com.selnolin.jiancai.common.HttpIP;
import com.selnolin.jiancai.common.SpParam;
import com.selnolin.jiancai.nohttp.CallServer;
import com.selnolin.jiancai.nohttp.CustomHttpListener;
import com.selnolin.jiancai.ui.adapter.BuJiaoAdapter;
import com.selnolin.jiancai.ui.dialog.TwoLineDialog;
import com.selnolin.jiancai.utils.ChatUtils;
import com.selnolin.jiancai.utils.EventBusUtil;
import com.selnolin.jiancai.utils.GlideUtils;
import com.selnolin.jiancai.utils.PreferencesUtils;
import com.yanzhenjie.nohttp.NoHttp;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Members such as mContext, mRequest, getBundle, changeTitle, showToast and startBundleActivity
 * are not declared here and come from BaseActivity.
 */
public class ShopOrderInfoActivity extends BaseActivity {

    /**
     * Built anew on every ship click, unlike okDialog and refuseDialog, which are built once and
     * reused; the fahuo reply dismisses whichever instance this field holds last.
     */
    private FaHuoDialog faHuoDialog;
    private TwoLineDialog okDialog;
    private TwoLineDialog refuseDialog;
    private ImageView ivBack;
    private TextView tvOrderType;
    private LinearLayout llChooseAddress;
    private TextView tvName;
    private TextView tvPhone;
    private TextView tvAddress;
    private LinearLayout llMallInfo;
    private ImageView ivPic;
    private TextView tvMallName;
    private TextView tvDesc;
    private TextView tvPrice;
    private TextView tvCount;
    private LinearLayout llPrice;
    private TextView tvMallCount;
    private TextView tvAllMoney;
    private LinearLayout llOrderRemark;
    private TextView tvOrderRemark;
    private TextView tvOrderNum;
    private TextView tvOrderTime;
    private LinearLayout llPayTime;
    private TextView tvPayTime;
    private LinearLayout llFahuoTime;
    private TextView tvFahuoTime;
    private LinearLayout llWuliuName;
    private TextView tvWuliuName;
    private LinearLayout llWuliuNum;
    private TextView tvWuliuNum;
    private LinearLayout llShouhuoTime;
    private TextView tvShouhuoTime;
    private RecyclerView rvBujiao;
    private BuJiaoAdapter buJiaoAdapter;
    /**
     * The one list instance handed to BuJiaoAdapter at construction; initData clears and refills
     * this same object, so the adapter reads the new rows without being given a new list.
     */
    private List<OrderInfoBean.DataBean.BuKuanListBean> mList;
    private LinearLayout llFunction;
    private TextView tvFahuo;
    private TextView tvDel;
    private TextView tvOk;
    private TextView tvRefuse;
    private TextView tvCall;
    /**
     * Holds the launch extras at first, then is replaced by the bundle built for MallInfoActivity
     * when the product row is tapped.
     */
    private Bundle bundle;

    /**
     * Never changed in this class, so the adapter is built with 0; the real order status reaches
     * the adapter later through setData.
     */
    private int orderType = 0;

    @Override
    public void initView(@Nullable Bundle mSavedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);

        tvOrderType = (TextView) findViewById(R.id.tv_order_type);
        llChooseAddress = (LinearLayout) findViewById(R.id.ll_choose_address);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        llMallInfo = (LinearLayout) findViewById(R.id.ll_mall_info);
        ivPic = (ImageView) findViewById(R.id.iv_pic);
        tvMallName = (TextView) findViewById(R.id.tv_mall_name);
        tvDesc = (TextView) findViewById(R.id.tv_desc);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        tvCount = (TextView) findViewById(R.id.tv_count);
        llPrice = (LinearLayout) findViewById(R.id.ll_price);
        tvMallCount = (TextView) findViewById(R.id.tv_mall_count);
        tvAllMoney = (TextView) findViewById(R.id.tv_all_money);
        llOrderRemark = (LinearLayout) findViewById(R.id.ll_order_remark);
        tvOrderRemark = (TextView) findViewById(R.id.tv_order_remark);
        tvOrderNum = (TextView) findViewById(R.id.tv_order_num);
        tvOrderTime = (TextView) findViewById(R.id.tv_order_time);
        llPayTime = (LinearLayout) findViewById(R.id.ll_pay_time);
        tvPayTime = (TextView) findViewById(R.id.tv_pay_time);
        llFahuoTime = (LinearLayout) findViewById(R.id.ll_fahuo_time);
        tvFahuoTime = (TextView) findViewById(R.id.tv_fahuo_time);
        llWuliuName = (LinearLayout) findViewById(R.id.ll_wuliu_name);
        tvWuliuName = (TextView) findViewById(R.id.tv_wuliu_name);
        llWuliuNum = (LinearLayout) findViewById(R.id.ll_wuliu_num);
        tvWuliuNum = (TextView) findViewById(R.id.tv_wuliu_num);
        llShouhuoTime = (LinearLayout) findViewById(R.id.ll_shouhuo_time);
        tvShouhuoTime = (TextView) findViewById(R.id.tv_shouhuo_time);
        rvBujiao = (RecyclerView) findViewById(R.id.rv_bujiao);
        llFunction = (LinearLayout) findViewById(R.id.ll_function);
        tvFahuo = (TextView) findViewById(R.id.tv_fahuo);
        tvDel = (TextView) findViewById(R.id.tv_del);
        tvOk = (TextView) findViewById(R.id.tv_ok);
        tvRefuse = (TextView) findViewById(R.id.tv_refuse);
        tvCall = (TextView) findViewById(R.id.tv_call);

        // ID becomes the oid sent with every request, while UID, NAME and HEAD_PIC only feed the
        // chat call; a key missing from the bundle leaves its field null.
        bundle = getBundle();

        orderId = bundle.getString("ID");
        uid = bundle.getString("UID");
        name = bundle.getString("NAME");
        logo = bundle.getString("HEAD_PIC");

        changeTitle("我的订单");

        // Starts empty, so the payment rows stay blank until the order reply arrives.
        mList = new ArrayList<>();
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvBujiao.setLayoutManager(manager);
        buJiaoAdapter = new BuJiaoAdapter(mContext, R.layout.item_bujiao, mList, orderType, 1);
        rvBujiao.setAdapter(buJiaoAdapter);

        // The activity listens for all six clickable views, and onClick dispatches on the view id.
        ivBack.setOnClickListener(this);

        llMallInfo.setOnClickListener(this);
        tvFahuo.setOnClickListener(this);
        tvDel.setOnClickListener(this);
        tvOk.setOnClickListener(this);
        tvRefuse.setOnClickListener(this);
        tvCall.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_shop_order_info;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    /**
     * Null until the order reply arrives; the product-row click checks for this, so a tap before
     * loading does nothing.
     */
    private OrderInfoBean.DataBean orderInfoBean;
    private String orderId;
    private String uid;
    private String name;
    private String logo;

    @Override
    public void initData() {
        try {
            // Seconds, not milliseconds: 12,345,678 ms becomes 12345, and that same value is sent
            // as the timestamp parameter and used to derive the key and IV.
            long timeStamp = new Date().getTime() / 1000;
            String key = JiaMiUtils.getkey(String.valueOf(timeStamp), PreferencesUtils.getString(mContext, SpParam.APPID));
            // The IV goes into a static field of JiaMiUtils, so each request overwrites the value
            // left by the one before it; it is set before encode2 runs below.
            JiaMiUtils.DESIV = JiaMiUtils.getiv(String.valueOf(timeStamp), PreferencesUtils.getString(mContext, SpParam.APPSECRET));
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("timestamp", String.valueOf(timeStamp));
            mRequest.add("action", "W_Order_info");
            // Only the user id is encrypted with the derived key; the order id travels as plain
            // oid.
            mRequest.add("uid", DESUtil.encode2(key, PreferencesUtils.getString(mContext, SpParam.USER_ID)));
            mRequest.add("oid", orderId);
            mRequest.addHeader("appid", PreferencesUtils.getString(mContext, SpParam.APPID));
            mRequest.addHeader("appsecret", PreferencesUtils.getString(mContext, SpParam.APPSECRET));
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<OrderInfoBean>
                    (mContext, true, OrderInfoBean.class) {
                @Override
                public void doWork(OrderInfoBean t, String isSuccess) {
                    // The reply's data object is kept in a field so that later clicks can read the
                    // product id from it.
                    orderInfoBean = t.getData();
                    tvName.setText(orderInfoBean.getO_name());
                    tvPhone.setText(orderInfoBean.getO_tel());
                    // Province, city, county and street are joined with no separator.
                    tvAddress.setText(orderInfoBean.getO_pro() + orderInfoBean.getO_city() + orderInfoBean.getO_county() + orderInfoBean.getO_address());
                    // Only the first entry of prolist is shown; the image, title, sku, unit price
                    // and count all come from index 0.
                    GlideUtils.loadImageView(mContext, orderInfoBean.getProlist().get(0).getP_Fengmian(), ivPic);
                    tvMallName.setText(orderInfoBean.getProlist().get(0).getP_title());
                    tvDesc.setText(orderInfoBean.getProlist().get(0).getOP_sku());
                    tvPrice.setText("¥ " + orderInfoBean.getProlist().get(0).getOP_Price());
                    tvCount.setText("x" + orderInfoBean.getProlist().get(0).getOP_count());
                    // The same count appears twice, once prefixed with x next to the price and
                    // once bare in the totals row.
                    tvMallCount.setText(orderInfoBean.getProlist().get(0).getOP_count());
                    tvAllMoney.setText("¥ " + orderInfoBean.getO_money());
                    // The remark row is shown only when the remark is non-empty, and
                    // TextUtils.isEmpty treats null as empty.
                    if (!TextUtils.isEmpty(orderInfoBean.getO_desc())) {
                        llOrderRemark.setVisibility(View.VISIBLE);
                        tvOrderRemark.setText(orderInfoBean.getO_desc());
                    } else {
                        llOrderRemark.setVisibility(View.GONE);
                    }
                    tvOrderNum.setText(orderInfoBean.getO_order_num());
                    tvOrderTime.setText(orderInfoBean.getO_add_time());
                    // Clearing first stops a second load from appending duplicate rows.
                    mList.clear();
                    mList.addAll(t.getData().getBuKuanList());
                    if (mList.size() > 0) {
                        rvBujiao.setVisibility(View.VISIBLE);
                        // Passes the live status and 1, replacing the orderType of 0 given at
                        // construction, so the adapter can vary its rows by status.
                        buJiaoAdapter.setData(mList, t.getData().getO_status(), 1);
                        buJiaoAdapter.notifyDataSetChanged();
                    } else {
                        rvBujiao.setVisibility(View.GONE);
                    }
                    // Each case sets the status label and turns on extra rows and buttons, but no
                    // case hides a button, so anything not named stays as the layout left it. Any
                    // status not listed leaves the label and buttons untouched. The pay-time row
                    // is hidden in every case even though its text is filled. For example, status
                    // 2 shows the label, the chat button, the ship time, the courier name and the
                    // tracking number.
                    switch (orderInfoBean.getO_status()) {
                        case 1://待发货
                            tvOrderType.setText("待发货");
                            tvCall.setVisibility(View.VISIBLE);
                            // Status 1 is the only case that shows the ship button, which opens
                            // FaHuoDialog.
                            tvFahuo.setVisibility(View.VISIBLE);
                            llPayTime.setVisibility(View.GONE);
                            tvPayTime.setText(orderInfoBean.getO_pay_time());
                            break;
                        case 2://待收货
                            tvOrderType.setText("待收货");
                            tvCall.setVisibility(View.VISIBLE);
                            llPayTime.setVisibility(View.GONE);
                            tvPayTime.setText(orderInfoBean.getO_pay_time());
                            llFahuoTime.setVisibility(View.VISIBLE);
                            tvFahuoTime.setText(orderInfoBean.getO_fahuo_time());
                            llWuliuName.setVisibility(View.VISIBLE);
                            tvWuliuName.setText(orderInfoBean.getO_fa_kdname());
                            llWuliuNum.setVisibility(View.VISIBLE);
                            tvWuliuNum.setText(orderInfoBean.getO_fa_kdnum());
                            break;
                        case 3://待评价
                            tvOrderType.setText("待评价");
                            // Statuses 3 and 4 show the same rows, ship details plus receipt time,
                            // and differ only in the label.
                            tvDel.setVisibility(View.VISIBLE);
                            tvCall.setVisibility(View.VISIBLE);
                            llPayTime.setVisibility(View.GONE);
                            tvPayTime.setText(orderInfoBean.getO_pay_time());
                            llFahuoTime.setVisibility(View.VISIBLE);
                            tvFahuoTime.setText(orderInfoBean.getO_fahuo_time());
                            llWuliuName.setVisibility(View.VISIBLE);
                            tvWuliuName.setText(orderInfoBean.getO_fa_kdname());
                            llWuliuNum.setVisibility(View.VISIBLE);
                            tvWuliuNum.setText(orderInfoBean.getO_fa_kdnum());
                            llShouhuoTime.setVisibility(View.VISIBLE);
                            tvShouhuoTime.setText(orderInfoBean.getO_real_shouhuo_time());
                            break;
                        case 4://已完成
                            tvOrderType.setText("已完成");
                            tvDel.setVisibility(View.VISIBLE);
                            tvCall.setVisibility(View.VISIBLE);
                            llPayTime.setVisibility(View.GONE);
                            tvPayTime.setText(orderInfoBean.getO_pay_time());
                            llFahuoTime.setVisibility(View.VISIBLE);
                            tvFahuoTime.setText(orderInfoBean.getO_fahuo_time());
                            llWuliuName.setVisibility(View.VISIBLE);
                            tvWuliuName.setText(orderInfoBean.getO_fa_kdname());
                            llWuliuNum.setVisibility(View.VISIBLE);
                            tvWuliuNum.setText(orderInfoBean.getO_fa_kdnum());
                            llShouhuoTime.setVisibility(View.VISIBLE);
                            tvShouhuoTime.setText(orderInfoBean.getO_real_shouhuo_time());
                            break;
                        case 10://退款中
                            tvOrderType.setText("退款中");
                            // Status 10 is the only case that shows the agree and refuse buttons,
                            // which lead to actions 5 and 6.
                            tvOk.setVisibility(View.VISIBLE);
                            tvRefuse.setVisibility(View.VISIBLE);
                            tvCall.setVisibility(View.VISIBLE);
                            llPayTime.setVisibility(View.GONE);
                            tvPayTime.setText(orderInfoBean.getO_pay_time());
                            break;
                        case 11://已退款
                            tvOrderType.setText("已退款");
                            // Status 11 shows delete but, unlike the other cases, not the chat
                            // button.
                            tvDel.setVisibility(View.VISIBLE);
                            llPayTime.setVisibility(View.GONE);
                            tvPayTime.setText(orderInfoBean.getO_pay_time());
                            break;
                    }
                }

                @Override
                public void onFinally(JSONObject jo, String msg, boolean isSuccess) {
                    // Only hands off to the base listener's handling.
                    super.onFinally(jo, msg, isSuccess);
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

            case R.id.ll_mall_info:
                // Guards the index-0 read below until the order has loaded.
                if (orderInfoBean == null) {
                    break;
                }
                bundle = new Bundle();
                bundle.putString("ID", orderInfoBean.getProlist().get(0).getProductId());
                startBundleActivity(MallInfoActivity.class, bundle);
                break;

            case R.id.tv_fahuo:
                initFaHuoDialog();
                break;

            case R.id.tv_del:
                // Only position 0, the single entry in the others array, leads to deletion; any
                // other position just closes the alert.
                new AlertView("确认删除？", null, "取消", new String[]{"确定"}, null, mContext, null, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        switch (position) {
                            case 0:
                                function(2, "");
                                break;
                        }
                    }
                }).show();
                break;

            case R.id.tv_ok:
                initOkDialog();
                break;

            case R.id.tv_refuse:
                initRefuseDialog();
                break;

            case R.id.tv_call:
                // Uses the UID, NAME and HEAD_PIC values from the launch bundle, so they may be
                // null if the bundle lacked them.
                ChatUtils.chatRongIM(mContext, uid, name, logo);
                break;
        }
    }

    //同意退款
    private void initOkDialog() {
        // Built on the first tap and kept, so later taps reuse the same dialog and listener.
        if (okDialog == null) {
            okDialog = new TwoLineDialog(mContext, R.style.Dialog, "您同意退款后，货款将返回买家，", "请务必提前与卖家沟通", "取消", "同意退款", okListener);
            okDialog.setCanceledOnTouchOutside(true);
        }
        okDialog.show();
    }

    /**
     * Both buttons close the dialog, and only the confirm id goes on to send action 5 through
     * function.
     */
    private View.OnClickListener okListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_dialog_cancel:
                    if (okDialog != null)
                        okDialog.dismiss();
                    break;

                case R.id.tv_dialog_sure:
                    if (okDialog != null) {
                        okDialog.dismiss();
                    }
                    function(5, "");
                    break;
            }
        }
    };

    //拒绝退款
    private void initRefuseDialog() {
        if (refuseDialog == null) {
            // Mirrors the agree dialog with its own texts and listener; its confirm button sends
            // action 6.
            refuseDialog = new TwoLineDialog(mContext, R.style.Dialog, "您拒绝退款后，订单将继续进行", "请务必提前与买家沟通", "取消", "拒绝退款", refuseListener);
            refuseDialog.setCanceledOnTouchOutside(true);
        }
        refuseDialog.show();
    }

    private View.OnClickListener refuseListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Cancel only closes the dialog, while confirm closes it and then requests the
            // refusal.
            switch (v.getId()) {
                case R.id.tv_dialog_cancel:
                    if (refuseDialog != null)
                        refuseDialog.dismiss();
                    break;

                case R.id.tv_dialog_sure:
                    if (refuseDialog != null) {
                        refuseDialog.dismiss();
                    }
                    function(6, "");
                    break;
            }
        }
    };

    /**
     * Delivered on the main thread, so finish runs on the UI thread; codes 5 and 20 close this
     * screen. Code 6, which this screen posts itself, is not handled here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(Event event) {
        switch (event.getCode()) {
            case 5:
            case 20:
                finish();
                break;
        }
    }

    /**
     * Sends one order action to the server and closes the screen on success. Type 2 maps to
     * W_Shop_Del_order, 5 to W_Shop_Agree_Refund and 6 to W_Shop_Refused_Refund; any other type
     * adds no action parameter at all.
     */
    private void function(final int type, String resone) {
        try {
            // Uses the same timestamp, key and IV steps as initData, so each call again overwrites
            // mRequest and the static DESIV.
            long timeStamp = new Date().getTime() / 1000;
            String key = JiaMiUtils.getkey(String.valueOf(timeStamp), PreferencesUtils.getString(mContext, SpParam.APPID));
            JiaMiUtils.DESIV = JiaMiUtils.getiv(String.valueOf(timeStamp), PreferencesUtils.getString(mContext, SpParam.APPSECRET));
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("uid", DESUtil.encode2(key, PreferencesUtils.getString(mContext, SpParam.USER_ID)));
            mRequest.add("timestamp", String.valueOf(timeStamp));
            mRequest.add("oid", orderId);
            mRequest.addHeader("appid", PreferencesUtils.getString(mContext, SpParam.APPID));
            mRequest.addHeader("appsecret", PreferencesUtils.getString(mContext, SpParam.APPSECRET));
            // For example, the delete alert calls function(2, ""), which sends action
            // W_Shop_Del_order with this order's oid.
            if (type == 2) {
                mRequest.add("action", "W_Shop_Del_order");
            } else if (type == 5) {
                mRequest.add("action", "W_Shop_Agree_Refund");
            } else if (type == 6) {
                mRequest.add("action", "W_Shop_Refused_Refund");
            }

            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(mContext, true, EmptyBean.class) {
                @Override
                public void doWork(EmptyBean t, String isSuccess) {
                    // Any exception while showing the toast, posting the event or finishing is
                    // caught and dropped.
                    try {
                        showToast(t.getMsg());
                        // Code 6 tells other bus listeners that the order changed; finish follows,
                        // so this screen does not reload itself.
                        EventBusUtil.sendEvent(new Event<>(6));
                        finish();
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onFinally(JSONObject jo, String msg, boolean isSuccess) {
                    super.onFinally(jo, msg, isSuccess);
                }
            }, true, true);
        } catch (Exception e) {
        }
    }

    /**
     * A new dialog every time, so the fields start empty. Outside taps do not cancel it, so a
     * stray tap cannot throw away what was typed.
     */
    private void initFaHuoDialog() {
        faHuoDialog = new FaHuoDialog(mContext, R.style.Dialog);
        faHuoDialog.setCanceledOnTouchOutside(false);
        faHuoDialog.show();
    }

    /**
     * Inner dialog that collects the courier name and tracking number. It calls the outer
     * activity's showToast and fahuo, while its own mContext and name fields shadow the activity's
     * fields of the same names.
     */
    class FaHuoDialog extends Dialog {
        private Activity mContext;
        private TextView tvText1;
        private EditText etWuliuName;
        private EditText etWuliuNum;
        private TextView tvDialogCancel;
        private TextView tvDialogSure;

        public FaHuoDialog(Activity context, int theme) {
            super(context, theme);
            mContext = context;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The layout is set in onCreate, so the views in initView exist only once the dialog
            // is first shown.
            setContentView(R.layout.dialog_fahuo);
            initView();
        }

        /**
         * Hold the trimmed inputs from the last confirm tap; this name is the courier name, not
         * the chat partner's name held by the activity.
         */
        private String name;
        private String num;

        private void initView() {
            tvText1 = (TextView) findViewById(R.id.tv_text1);
            etWuliuName = (EditText) findViewById(R.id.et_wuliu_name);
            etWuliuNum = (EditText) findViewById(R.id.et_wuliu_num);
            tvDialogCancel = (TextView) findViewById(R.id.tv_dialog_cancel);
            tvDialogSure = (TextView) findViewById(R.id.tv_dialog_sure);

            tvText1.setText("您将发货给用户");

            tvDialogCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            tvDialogSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Trimming makes whitespace-only input empty: "  " becomes "" and fails the
                    // check below.
                    name = etWuliuName.getText().toString().trim();
                    num = etWuliuNum.getText().toString().trim();

                    // The courier name is checked before the number, so with both empty only the
                    // name prompt shows and the dialog stays open.
                    if (TextUtils.isEmpty(name)) {
                        showToast("请填写物流公司名称");
                        return;
                    }
                    if (TextUtils.isEmpty(num)) {
                        showToast("请输入物流单号");
                        return;
                    }
                    // The arguments go in number-then-name order: num becomes intro and is sent as
                    // danhao, and name becomes title and is sent as name.
                    fahuo(num, name);
                }
            });
        }
    }

    /**
     * Posts shop_FaHuo with the courier data for this order. On success the reply closes the ship
     * dialog, posts event 6 and finishes the screen; on failure the dialog stays open for another
     * try.
     */
    private void fahuo(String intro, String title) {
        try {
            long timeStamp = new Date().getTime() / 1000;
            String key = JiaMiUtils.getkey(String.valueOf(timeStamp), PreferencesUtils.getString(mContext, SpParam.APPID));
            JiaMiUtils.DESIV = JiaMiUtils.getiv(String.valueOf(timeStamp), PreferencesUtils.getString(mContext, SpParam.APPSECRET));
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "shop_FaHuo");
            mRequest.add("uid", DESUtil.encode2(key, PreferencesUtils.getString(mContext, SpParam.USER_ID)));
            mRequest.add("timestamp", String.valueOf(timeStamp));
            // For input courier "ABC" and number "123", this sends name=ABC and danhao=123.
            mRequest.add("name", title);
            mRequest.add("danhao", intro);
            mRequest.add("oid", orderId);
            mRequest.addHeader("appid", PreferencesUtils.getString(mContext, SpParam.APPID));
            mRequest.addHeader("appsecret", PreferencesUtils.getString(mContext, SpParam.APPSECRET));
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(mContext, true, EmptyBean.class) {
                @Override
                public void doWork(EmptyBean t, String isSuccess) {
                    showToast(t.getMsg());
                    // faHuoDialog is set before this request can start, because only the dialog's
                    // confirm button leads here.
                    faHuoDialog.dismiss();
                    EventBusUtil.sendEvent(new Event<>(6));
                    finish();
                }

                @Override
                public void onFinally(JSONObject jo, String msg, boolean isSuccess) {
                    super.onFinally(jo, msg, isSuccess);
                }
            }, true, true);
        } catch (Exception e) {
        }
    }

}

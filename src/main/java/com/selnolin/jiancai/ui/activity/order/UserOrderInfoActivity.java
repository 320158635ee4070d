/*
 * Shows one order fetched from the server and offers the actions that its status allows: cancel,
 * delete, delay or confirm receipt, refund, review, pay, and a follow-up payment made through a
 * dialog. initView wires the views and the row adapter. initData loads the order into
 * orderInfoBean and switches controls on by status. Clicks, dialogs and the adapter callback lead
 * into function, commit, wxPay and zfbPay, and each of these builds a POST that carries one
 * epoch-seconds timestamp together with a uid encoded under a key derived from that same
 * timestamp. The dialog shares PayWay, price and img1 to img3 with commit, and onActivityResult
 * fills the images from the picker. Successful payments and most finished actions post event code
 * 20, and the Event subscriber here answers it by finishing.
 */
package com.selnolin.jiancai.ui.activity.order;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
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
import com.bigkoo.alertview.OnItemClickListener;
import com.luck.picture.lib.PictureSelector;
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
import com.selnolin.jiancai.bean.OrderInfoBean;
import com.selnolin.jiancai.bean.PayResult;
import com.selnolin.jiancai.bean.WXPayBean;
import com.selnolin.jiancai.bean.ZfbPayBean;
import com.selnolin.jiancai.common.Consts;
import com.selnolin.jiancai.common.HttpIP;
import com.selnolin.jiancai.common.SpParam;
import com.selnolin.jiancai.nohttp.CallServer;
import com.selnolin.jiancai.nohttp.CustomHttpListener;
import com.selnolin.jiancai.ui.activity.login.LoginActivity;
import com.selnolin.jiancai.ui.activity.mall.MallInfoActivity;
import com.selnolin.jiancai.ui.adapter.BuJiaoAdapter;
import com.selnolin.jiancai.ui.adapter.ImageRclAdapter;
import com.selnolin.jiancai.ui.dialog.TwoLineDialog;
import com.selnolin.jiancai.utils.ChatUtils;
import com.selnolin.jiancai.utils.EventBusUtil;
import com.selnolin.jiancai.utils.FileUtil;
import com.selnolin.jiancai.utils.GlideUtils;
import com.selnolin.jiancai.utils.MPermissionUtils;
import com.selnolin.jiancai.utils.PreferencesUtils;
import com.selnolin.jiancai.views.EditInputFilter;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.yanzhenjie.nohttp.NoHttp;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Click handlers read order fields from orderInfoBean, which stays null until the first
 * W_Order_info response arrives. Taps on the product row, contact, pay or review controls
 * therefore depend on that load having completed.
 */
public class UserOrderInfoActivity extends BaseActivity {
    private OrderInfoBean.DataBean orderInfoBean;
    private Bundle bundle;
    private String orderId;
    /**
     * Payment way for the dialog flow. "0" and "1" make commit continue to zfbPay and wxPay
     * respectively. "2" means proof images are sent and no payment call follows. It starts at "0",
     * the same value the rb_1 branch sets.
     */
    private String PayWay = "0";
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
    private TextView tvMontyType;
    private TextView tvAllMoney;
    private LinearLayout llDaojishi;
    private CountdownView cvCountdown;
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
    private LinearLayout llYifahuo;
    private TextView tvYifahuoTime;
    private LinearLayout llFunction;
    private TextView tvLianXi;
    private TextView tvQuxiao;
    private TextView tvTuikuan;
    private TextView tvPingzheng;
    private TextView tvPay;
    private TextView tvBujiao, tvDel;
    private TextView tvYanchiShouhuo;
    private TextView tvShouhuo;
    private TextView tvPingjia;
    private TwoLineDialog tuikuanDialog;
    /**
     * Handles the two buttons of the whole-order refund dialog. Both buttons close the dialog, and
     * only the confirm button goes on to send a request.
     */
    private View.OnClickListener twoLineListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_dialog_cancel:
                    if (tuikuanDialog != null) tuikuanDialog.dismiss();
                    break;

                case R.id.tv_dialog_sure:
                    if (tuikuanDialog != null) tuikuanDialog.dismiss();
                    // Code 5 refunds the whole order by oid. Code 6, from the adapter rows,
                    // instead refunds the single row held in tid.
                    function(5,"");
                    break;
            }
        }
    };
    /**
     * Base64 image strings start empty, so commit sends "" for unused slots. The dialog's confirm
     * button checks only img1 before it lets a proof submission through.
     */
    private String img1 = "";
    private String img2 = "";
    private String img3 = "";
    private String price;
    /**
     * Compressed file paths of the picked images, shared with imageRclAdapter. It only grows in
     * this class, and its size decides how many img fields onActivityResult fills.
     */
    private List<String> imagePathList = new ArrayList<>();
    private ImageRclAdapter imageRclAdapter;

    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Created on first use and then kept. Its entered amount, radio choice and images therefore
     * survive between openings.
     */
    private BuJiaoDialog buJiaoDialog;
    private RecyclerView rvBujiao;

    private BuJiaoAdapter buJiaoAdapter;
    /**
     * The list given to buJiaoAdapter. The response handler clears and refills this same instance
     * so that the adapter keeps pointing at current rows.
     */
    private List<OrderInfoBean.DataBean.BuKuanListBean> mList;
    /**
     * Never reassigned here, so the adapter is always constructed with 0. The real order status
     * reaches it later through setData.
     */
    private int orderType = 0;
    /**
     * Row id chosen in the adapter callback. function reads it only for code 6, and sends it as
     * the "Tid" parameter.
     */
    private String tid = "";

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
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
        tvMontyType = (TextView) findViewById(R.id.tv_monty_type);
        tvAllMoney = (TextView) findViewById(R.id.tv_all_money);
        llDaojishi = (LinearLayout) findViewById(R.id.ll_daojishi);
        cvCountdown = (CountdownView) findViewById(R.id.cv_countdown);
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
        llYifahuo = (LinearLayout) findViewById(R.id.ll_yifahuo);
        tvYifahuoTime = (TextView) findViewById(R.id.tv_yifahuo_time);
        rvBujiao = (RecyclerView) findViewById(R.id.rv_bujiao);
        llFunction = (LinearLayout) findViewById(R.id.ll_function);
        tvLianXi = (TextView) findViewById(R.id.tv_lianxi);
        tvQuxiao = (TextView) findViewById(R.id.tv_quxiao);
        tvTuikuan = (TextView) findViewById(R.id.tv_tuikuan);
        tvPingzheng = (TextView) findViewById(R.id.tv_pingzheng);
        tvPay = (TextView) findViewById(R.id.tv_pay);
        tvBujiao = (TextView) findViewById(R.id.tv_bujiao);
        tvYanchiShouhuo = (TextView) findViewById(R.id.tv_yanchi_shouhuo);
        tvShouhuo = (TextView) findViewById(R.id.tv_shouhuo);
        tvDel = (TextView) findViewById(R.id.tv_del);
        tvPingjia = (TextView) findViewById(R.id.tv_pingjia);

        // The caller must supply the order id under "ID". initData, function and commit all send
        // it as oid.
        bundle = getBundle();
        orderId = bundle.getString("ID");

        changeTitle("订单详情");
        mList = new ArrayList<>();
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvBujiao.setLayoutManager(manager);
        // The adapter starts on the empty mList. initData later hands it the rows and the order
        // status.
        buJiaoAdapter = new BuJiaoAdapter(mContext, R.layout.item_bujiao, mList,orderType,0);
        rvBujiao.setAdapter(buJiaoAdapter);
        buJiaoAdapter.setOnViewClickListener(new BuJiaoAdapter.OnViewClickListener() {
            @Override
            public void tuikuan(int pos) {
                // tid must be stored before function(6) runs, because function reads the field
                // rather than taking the id as an argument.
                tid = mList.get(pos).getTid();
                function(6,"");
            }
        });

        // Every control uses this activity as its listener, so all of them pass through the single
        // onClick switch below.
        ivBack.setOnClickListener(this);
        llMallInfo.setOnClickListener(this);
        tvLianXi.setOnClickListener(this);
        tvQuxiao.setOnClickListener(this);
        tvTuikuan.setOnClickListener(this);
        tvPingzheng.setOnClickListener(this);
        tvPay.setOnClickListener(this);
        tvBujiao.setOnClickListener(this);
        tvYanchiShouhuo.setOnClickListener(this);
        tvShouhuo.setOnClickListener(this);
        tvDel.setOnClickListener(this);
        tvPingjia.setOnClickListener(this);
    }

    @Override
    public void initData() {
        try {
            // Seconds since the epoch, for example 1700000000. The same value seeds the key, DESIV
            // and the "timestamp" parameter, so all three agree within one request.
            long time = new Date().getTime() / 1000;
            String key = JiaMiUtils.getkey(String.valueOf(time), PreferencesUtils.getString(mContext, SpParam.APPID));
            // DESIV is a static field on JiaMiUtils. Every request method here resets it right
            // before encoding, so each call uses an IV for its own timestamp.
            JiaMiUtils.DESIV = JiaMiUtils.getiv(String.valueOf(time), PreferencesUtils.getString(mContext, SpParam.APPSECRET));

            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("timestamp", String.valueOf(time));
            mRequest.add("action", "W_Order_info");
            // Only the user id is encoded with the derived key. The order id travels as plain
            // text.
            mRequest.add("uid", DESUtil.encode2(key, PreferencesUtils.getString(mContext, SpParam.USER_ID)));
            mRequest.add("oid", orderId);
            mRequest.addHeader("appid", PreferencesUtils.getString(mContext, SpParam.APPID));
            mRequest.addHeader("appsecret", PreferencesUtils.getString(mContext, SpParam.APPSECRET));

            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<OrderInfoBean>(mContext, true, OrderInfoBean.class) {

                @Override
                public void doWork(OrderInfoBean orderInfoBean, String Message) {
                    // Kept so that later clicks, such as pay, review or product details, can read
                    // the loaded order.
                    UserOrderInfoActivity.this.orderInfoBean = orderInfoBean.getData();
                    tvName.setText(orderInfoBean.getData().getO_name());
                    tvPhone.setText(orderInfoBean.getData().getO_tel());
                    // The address parts are joined with no separator between them.
                    tvAddress.setText(orderInfoBean.getData().getO_pro() + orderInfoBean.getData().getO_city() + orderInfoBean.getData().getO_county() + orderInfoBean.getData().getO_address());
                    // Only the first entry of prolist is displayed, so the response has to contain
                    // at least one product.
                    GlideUtils.loadImageView(mContext, orderInfoBean.getData().getProlist().get(0).getP_Fengmian(), ivPic);
                    tvMallName.setText(orderInfoBean.getData().getProlist().get(0).getP_title());
                    tvDesc.setText(orderInfoBean.getData().getProlist().get(0).getOP_sku());
                    tvPrice.setText("¥ " + orderInfoBean.getData().getProlist().get(0).getOP_Price());
                    tvCount.setText("x" + orderInfoBean.getData().getProlist().get(0).getOP_count());
                    tvMallCount.setText(orderInfoBean.getData().getProlist().get(0).getOP_count());
                    tvAllMoney.setText("¥ " + orderInfoBean.getData().getO_money());

                    // The remark row appears only when O_desc is neither null nor empty.
                    if (!TextUtils.isEmpty(orderInfoBean.getData().getO_desc())) {
                        llOrderRemark.setVisibility(View.VISIBLE);
                        tvOrderRemark.setText(orderInfoBean.getData().getO_desc());
                    } else {
                        llOrderRemark.setVisibility(View.GONE);
                    }
                    tvOrderNum.setText(orderInfoBean.getData().getO_order_num());
                    tvOrderTime.setText(orderInfoBean.getData().getO_add_time());

                    // Clearing before adding keeps a reload, such as the one after a single-row
                    // refund, from showing duplicate rows.
                    mList.clear();
                    mList.addAll(orderInfoBean.getData().getBuKuanList());
                    if (mList.size() > 0) {
                        rvBujiao.setVisibility(View.VISIBLE);
                        // The order status goes in along with the rows, and the adapter is then
                        // told to redraw.
                        buJiaoAdapter.setData(mList,orderInfoBean.getData().getO_status(),0);
                        buJiaoAdapter.notifyDataSetChanged();
                    } else {
                        rvBujiao.setVisibility(View.GONE);
                    }

                    // Each status only switches on or hides the controls it lists. A status with
                    // no case leaves every view exactly as the layout and earlier loads set it.
                    switch (orderInfoBean.getData().getO_status()) {
                        case -1:            // 已取消
                            tvOrderType.setText("已取消");
                            tvLianXi.setVisibility(View.GONE);
                            tvDel.setVisibility(View.VISIBLE);
                            tvMontyType.setText("待付金额：");
                            break;

                        case 0:             // 待付款
                            tvOrderType.setText("待支付");
                            tvLianXi.setVisibility(View.VISIBLE);
                            tvQuxiao.setVisibility(View.VISIBLE);
                            tvPingzheng.setVisibility(View.GONE);
                            tvPay.setVisibility(View.VISIBLE);
                            tvMontyType.setText("待付金额：");
                            llDaojishi.setVisibility(View.VISIBLE);
                            // end_time is read as seconds and scaled to milliseconds for the
                            // countdown. For example, "90" gives 90000 ms, which counts down a
                            // minute and a half.
                            cvCountdown.start(Long.valueOf(orderInfoBean.getData().getEnd_time()) * 1000);
                            cvCountdown.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                                @Override
                                public void onEnd(CountdownView cv) {
                                    // When the countdown runs out, the order is cancelled through
                                    // the same code 1 request that the cancel button uses.
                                    function(1, "");
                                }
                            });
                            break;

                        case 1:             // 待发货
                            tvOrderType.setText("待发货");
                            tvLianXi.setVisibility(View.VISIBLE);
                            tvTuikuan.setVisibility(View.VISIBLE);
                            // The refund button is enabled and coloured only when O_refund is 0.
                            // Any other value greys it out and disables it, which matches the
                            // single refund chance stated in the dialog text.
                            if (orderInfoBean.getData().getO_refund() == 0) {
                                tvTuikuan.setTextColor(getResources().getColor(R.color.matching_color1));
                                tvTuikuan.setBackgroundResource(R.drawable.bg_matching1_fff2ec_4);
                                tvTuikuan.setEnabled(true);
                            } else {
                                tvTuikuan.setTextColor(getResources().getColor(R.color.white));
                                tvTuikuan.setBackgroundResource(R.drawable.bg_6c_4);
                                tvTuikuan.setEnabled(false);
                            }
                            tvBujiao.setVisibility(View.VISIBLE);
                            llPayTime.setVisibility(View.GONE);
                            tvPayTime.setText(orderInfoBean.getData().getO_pay_time());
                            break;

                        case 2:         // 待收货
                            tvOrderType.setText("待收货");
                            tvLianXi.setVisibility(View.VISIBLE);
                            tvYanchiShouhuo.setVisibility(View.VISIBLE);
                            tvShouhuo.setVisibility(View.VISIBLE);
                            llPayTime.setVisibility(View.GONE);
                            tvPayTime.setText(orderInfoBean.getData().getO_pay_time());
                            llFahuoTime.setVisibility(View.VISIBLE);
                            tvFahuoTime.setText(orderInfoBean.getData().getO_fahuo_time());
                            llWuliuName.setVisibility(View.VISIBLE);
                            tvWuliuName.setText(orderInfoBean.getData().getO_fa_kdname());
                            llWuliuNum.setVisibility(View.VISIBLE);
                            tvWuliuNum.setText(orderInfoBean.getData().getO_fa_kdnum());
                            llYifahuo.setVisibility(View.VISIBLE);
                            // The EndShouHuo value from the server is shown in the llYifahuo row.
                            tvYifahuoTime.setText(orderInfoBean.getData().getEndShouHuo());
                            break;

                        case 3:         // 待评价
                            tvOrderType.setText("待评价");
                            tvLianXi.setVisibility(View.VISIBLE);
                            tvDel.setVisibility(View.VISIBLE);
                            tvPingjia.setVisibility(View.VISIBLE);
                            llPayTime.setVisibility(View.GONE);
                            tvPayTime.setText(orderInfoBean.getData().getO_pay_time());
                            llFahuoTime.setVisibility(View.VISIBLE);
                            tvFahuoTime.setText(orderInfoBean.getData().getO_fahuo_time());
                            llWuliuName.setVisibility(View.VISIBLE);
                            tvWuliuName.setText(orderInfoBean.getData().getO_fa_kdname());
                            llWuliuNum.setVisibility(View.VISIBLE);
                            tvWuliuNum.setText(orderInfoBean.getData().getO_fa_kdnum());
                            llShouhuoTime.setVisibility(View.VISIBLE);
                            tvShouhuoTime.setText(orderInfoBean.getData().getO_real_shouhuo_time());
                            break;

                        case 4:         // 已完成
                            tvOrderType.setText("已完成");
                            tvLianXi.setVisibility(View.GONE);
                            tvDel.setVisibility(View.VISIBLE);
                            llPayTime.setVisibility(View.GONE);
                            tvPayTime.setText(orderInfoBean.getData().getO_pay_time());
                            llFahuoTime.setVisibility(View.VISIBLE);
                            tvFahuoTime.setText(orderInfoBean.getData().getO_fahuo_time());
                            llWuliuName.setVisibility(View.VISIBLE);
                            tvWuliuName.setText(orderInfoBean.getData().getO_fa_kdname());
                            llWuliuNum.setVisibility(View.VISIBLE);
                            tvWuliuNum.setText(orderInfoBean.getData().getO_fa_kdnum());
                            llShouhuoTime.setVisibility(View.VISIBLE);
                            tvShouhuoTime.setText(orderInfoBean.getData().getO_real_shouhuo_time());
                            break;

                        // While a refund is pending, the delete control is hidden and contact
                        // stays available.
                        case 10:            // 退款中
                            tvOrderType.setText("退款中");
                            tvLianXi.setVisibility(View.VISIBLE);
                            tvDel.setVisibility(View.GONE);
                            llPayTime.setVisibility(View.GONE);
                            tvPayTime.setText(orderInfoBean.getData().getO_pay_time());
                            llFahuoTime.setVisibility(View.GONE);
                            break;

                        case 11:            // 已退款
                            tvOrderType.setText("已退款");
                            tvLianXi.setVisibility(View.GONE);
                            tvDel.setVisibility(View.VISIBLE);
                            llPayTime.setVisibility(View.GONE);
                            tvPayTime.setText(orderInfoBean.getData().getO_pay_time());
                            llFahuoTime.setVisibility(View.GONE);
                            break;
                    }
                }

                @Override
                public void onFinally(JSONObject jsonObject, String Message, boolean isSuccess) {
                    super.onFinally(jsonObject, Message, isSuccess);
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
                bundle = new Bundle();
                // Opens the detail page for the first product of the loaded order.
                bundle.putString("ID", orderInfoBean.getProlist().get(0).getProductId());
                startBundleActivity(MallInfoActivity.class, bundle);
                break;

            case R.id.tv_lianxi:
                // Chat needs a logged-in user, and IS_LOGIN equal to 1 marks one. Otherwise the
                // login screen opens.
                if (PreferencesUtils.getInt(mContext, SpParam.IS_LOGIN) == 1) {
                    ChatUtils.chatRongIM(mContext, orderInfoBean.getShop_uid(), orderInfoBean.getShop_name(), orderInfoBean.getShop_logo());
                } else {
                    startActivity(LoginActivity.class);
                }

                break;

            case R.id.tv_quxiao:     // 取消订单
                new AlertView("提示", "确认取消订单？", "取消", new String[]{"确定"}, null, mContext, null, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        // Position 0 is the only entry in the other-buttons array, the confirm
                        // button, so only that choice sends code 1.
                        if (position == 0) {
                            function(1,"");
                        }
                    }
                }).show();
                break;

            case R.id.tv_tuikuan:    // 申请退款
                initTuiKuanDialog();
                break;

            case R.id.tv_pingzheng: // 上传凭证
                bundle = new Bundle();
                bundle.putString("ID", orderId);
                // Only the order id is passed on. PingZhengActivity loads anything else it needs
                // by itself.
                startBundleActivity(PingZhengActivity.class, bundle);
                break;

            case R.id.tv_pay:       // 支付
                // This local bundle hides the bundle field inside this case. Payment happens in
                // PayActivity with TYPE "1" and the order's pay id, number and amount.
                Bundle bundle = new Bundle();
                bundle.putString("TYPE", "1");
                bundle.putString("PAY_ID", orderInfoBean.getPay_oid());
                bundle.putString("ORDER_SN", orderInfoBean.getO_order_num());
                bundle.putString("PRICE", orderInfoBean.getO_money());
                bundle.putString("IsOnlinPay", orderInfoBean.getIsOnlinPay());
                startBundleActivity(PayActivity.class, bundle);
                break;

            case R.id.tv_bujiao:     // 补交款项
                initBuJiaoDialog();
                break;

            case R.id.tv_yanchi_shouhuo:     // 延迟收货
                new AlertView("提示", "确认延迟收货？", "取消", new String[]{"确定"}, null, mContext, null, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        if (position == 0) {
                            function(3,"");
                        }
                    }
                }).show();
                break;

            case R.id.tv_shouhuo:     // 确认收货
                new AlertView("提示", "是否确认收货？", "取消", new String[]{"确定"}, null, mContext, null, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        if (position == 0) {
                            function(4,"");
                        }
                    }
                }).show();
                break;

            case R.id.tv_del:     // 删除订单
                new AlertView("提示", "确认删除订单？", "取消", new String[]{"确定"}, null, mContext, null, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        if (position == 0) {
                            function(2,"");
                        }
                    }
                }).show();
                break;

            case R.id.tv_pingjia:
                Bundle mBundle = new Bundle();
                // The review screen gets the first product's opid together with its display
                // fields. COUNT goes through String.valueOf before it is stored as a string extra.
                mBundle.putString("ID", orderInfoBean.getProlist().get(0).getOpid());
                mBundle.putString("PIC", orderInfoBean.getProlist().get(0).getP_Fengmian());
                mBundle.putString("MALLNAME", orderInfoBean.getProlist().get(0).getP_title());
                mBundle.putString("DESC", orderInfoBean.getProlist().get(0).getOP_sku());
                mBundle.putString("PRICE", orderInfoBean.getProlist().get(0).getOP_Price());
                mBundle.putString("COUNT", String.valueOf(orderInfoBean.getProlist().get(0).getOP_count()));
                startBundleActivity(GoPingJiaActivity.class, mBundle);
                break;
        }
    }

    private void initTuiKuanDialog() {
        // The dialog is built once and reused. Touching outside closes it without sending
        // anything.
        if (tuikuanDialog == null) {
            tuikuanDialog = new TwoLineDialog(mContext, R.style.Dialog, "您仅有一次取消订单退款机会，", "请务必提前与卖家沟通", "取消", "确定退款", twoLineListener);
            tuikuanDialog.setCanceledOnTouchOutside(true);
        }
        tuikuanDialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)  //在ui线程执行
    public void Event(Event event) {
        switch (event.getCode()) {
            case 5:
            case 11:
            case 20:   // 支付成功
                finish();
                break;
        }
    }

    /**
     * Sends one order action chosen by code: 1 cancel, 2 delete, 3 delay receipt, 4 confirm
     * receipt, 5 refund the whole order, 6 refund the row in tid. A code outside 1 to 6 sends the
     * request with no action parameter.
     */
    private void function(int function, String text) {
        try {
            long time = new Date().getTime() / 1000;
            String key = JiaMiUtils.getkey(String.valueOf(time), PreferencesUtils.getString(mContext, SpParam.APPID));
            JiaMiUtils.DESIV = JiaMiUtils.getiv(String.valueOf(time), PreferencesUtils.getString(mContext, SpParam.APPSECRET));

            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("uid", DESUtil.encode2(key, PreferencesUtils.getString(mContext, SpParam.USER_ID)));
            mRequest.add("timestamp", String.valueOf(time));
            // A single-row refund is identified by Tid alone. Every other code is identified by
            // the order id.
            if(function == 6){
                mRequest.add("Tid", tid);
            }else {
                mRequest.add("oid", orderId);
            }
            mRequest.addHeader("appid", PreferencesUtils.getString(mContext, SpParam.APPID));
            mRequest.addHeader("appsecret", PreferencesUtils.getString(mContext, SpParam.APPSECRET));

            if (function == 1) {
                mRequest.add("action", "W_Cancel_Order");
            } else if (function == 2) {
                mRequest.add("action", "W_User_Del_order");
            } else if (function == 3) {
                mRequest.add("action", "TimedelayOrder");
            } else if (function == 4) {
                mRequest.add("action", "W_User_ShouHuo");
            } else if (function == 5) {
                mRequest.add("action", "W_User_Refund");
            }else if (function == 6) {
                mRequest.add("action", "W_One_Refund");
            }

            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(mContext, true, EmptyBean.class) {
                @Override
                public void doWork(EmptyBean emptyBean, String Message) {
                    try {
                        showToast(emptyBean.getMsg());
                        // After a success message, code 3 leaves the page unchanged. Code 6
                        // reloads the order so the refunded row and its buttons refresh. Every
                        // other code posts event 20 and finishes.
                        if(function != 3){
                            if(function == 6){
                                initData();
                            }else {
                                // Event 20 also reaches this activity's own Event subscriber,
                                // which finishes it as well, and other subscribers get the chance
                                // to refresh.
                                EventBusUtil.sendEvent(new Event<>(20));
                                finish();
                            }
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onFinally(JSONObject jsonObject, String Message, boolean isSuccess) {
                    super.onFinally(jsonObject, Message, isSuccess);
                }
            }, true, true);
        } catch (Exception e) {
        }
    }

    private void initBuJiaoDialog() {
        // Touching outside does not close this dialog, so only its cancel and confirm buttons
        // dismiss it.
        if (buJiaoDialog == null) {
            buJiaoDialog = new BuJiaoDialog(mContext, R.style.Dialog);
            buJiaoDialog.setCanceledOnTouchOutside(false);
        }
        buJiaoDialog.show();
    }

    /**
     * A non-static inner dialog, so its listeners write the activity's PayWay, price and
     * imageRclAdapter directly and read imagePathList. Its own mContext field hides the activity's
     * one inside this class.
     */
    class BuJiaoDialog extends Dialog {

        private Activity mContext;
        private EditText etDialogMoney;
        private TextView tvDialogCancel;
        private TextView tvDialogSure;
        private RadioGroup rgGroup;
        private RadioButton rb1;
        private RadioButton rb2;
        private RadioButton rb3;
        private RecyclerView rvDialogPic;
        private LinearLayout llPic;
        private LinearLayout llEditMoney;

        public BuJiaoDialog(Activity context, int theme) {
            super(context, theme);
            mContext = context;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The views exist only after setContentView, so initView runs here, the first time the
            // dialog is shown.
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

            // The amount field accepts input only through EditInputFilter.
            InputFilter[] filters = {new EditInputFilter()};
            etDialogMoney.setFilters(filters);

            // Four-column grid for the thumbnails. The adapter itself is capped at three images.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 4);
            rvDialogPic.setLayoutManager(gridLayoutManager);
            rvDialogPic.setNestedScrollingEnabled(false);
            // Stored in the activity field so that onActivityResult can refresh the thumbnails
            // after the picker returns.
            imageRclAdapter = new ImageRclAdapter(mContext, imagePathList);
            imageRclAdapter.setMaxCount(3);
            rvDialogPic.setAdapter(imageRclAdapter);
            imageRclAdapter.setOnViewClickListener(new ImageRclAdapter.OnViewClickListener() {
                @Override
                public void onAddViewClick(View view) {
                    MPermissionUtils.requestPermissionsResult(mContext, 1,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}
                            , new MPermissionUtils.OnPermissionListener() {
                                @TargetApi(Build.VERSION_CODES.M)
                                @Override
                                public void onPermissionGranted() {
                                    // Only the free slots can be picked. For example, with one
                                    // image already chosen, max is 3 - 1 = 2, and with three
                                    // chosen the picker does not open.
                                    if (imagePathList.size() < 3) {
                                        int max = 3 - imagePathList.size();
                                        initPhotoPickerMultiple(max);
                                    }
                                }

                                @Override
                                public void onPermissionDenied() {
                                    showToast("请打开存储权限");
                                }
                            });
                }
            });

            rgGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int i) {
                    // rb_1 and rb_2 ask for an amount and hide the picture area. rb_3 does the
                    // opposite and switches PayWay to the proof mode.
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

            tvDialogCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });

            tvDialogSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A proof submission needs at least img1. The other ways need a non-empty
                    // trimmed amount. Only a passing check reaches commit, so the dialog stays
                    // open on failure.
                    if (PayWay.equals("2")) {
                        if (TextUtils.isEmpty(img1)) {
                            showToast("请上传凭证");
                            return;
                        }
                    } else {
                        // The trimmed amount is kept in the activity's price field, which is what
                        // commit sends.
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
     * Sends price, all three image slots and PayWay whatever the chosen way is. For PayWay "2",
     * price carries whatever was last stored, which is null if no amount was ever confirmed.
     */
    private void commit() {
        try {
            long time = new Date().getTime() / 1000;
            String key = JiaMiUtils.getkey(String.valueOf(time), PreferencesUtils.getString(mContext, SpParam.APPID));
            JiaMiUtils.DESIV = JiaMiUtils.getiv(String.valueOf(time), PreferencesUtils.getString(mContext, SpParam.APPSECRET));

            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);

            mRequest.add("action", "Order_BuKuan");
            mRequest.add("uid", DESUtil.encode2(key, PreferencesUtils.getString(mContext, SpParam.USER_ID)));
            mRequest.add("timestamp", String.valueOf(time));
            mRequest.add("oid", orderId);
            mRequest.add("price", price);
            mRequest.add("img1", img1);
            mRequest.add("img2", img2);
            mRequest.add("img3", img3);
            mRequest.add("PayWay", PayWay);
            // An empty description is always sent.
            mRequest.add("desc", "");

            mRequest.addHeader("appid", PreferencesUtils.getString(mContext, SpParam.APPID));
            mRequest.addHeader("appsecret", PreferencesUtils.getString(mContext, SpParam.APPSECRET));

            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<BuKuanBean>(mContext, true, BuKuanBean.class) {
                @Override
                public void doWork(BuKuanBean buKuanBean, String Message) {
                    showToast(buKuanBean.getMsg());
                    // The dialog closes only after the server accepts the submission, so a failed
                    // request leaves it open with its inputs intact.
                    if(buJiaoDialog != null) buJiaoDialog.dismiss();

                    // The server returns a new oid, and the payment call uses that oid rather than
                    // orderId. PayWay "2" stops after the toast.
                    if (PayWay.equals("0")) {      //支付宝
                        zfbPay(buKuanBean.getData().getOid());
                    } else if (PayWay.equals("1")) {   //微信

                        wxPay(buKuanBean.getData().getOid());
                    }
                }

                @Override
                public void onFinally(JSONObject jsonObject, String Message, boolean isSuccess) {
                    super.onFinally(jsonObject, Message, isSuccess);
                }
            }, true, true);
        } catch (Exception e) {
        }
    }

    /**
     * Opens the image picker for 1 to Max photos. The request code 188 must match the check in
     * onActivityResult.
     */
    private void initPhotoPickerMultiple(int Max) {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_white_style)
                .maxSelectNum(Max)
                .minSelectNum(1)
                .imageSpanCount(3)
                .selectionMode(2)
                .previewImage(true)
                .previewVideo(false)
                .enablePreviewAudio(false)
                .isCamera(true)
                .isZoomAnim(false)
                .enableCrop(false)
                .isDragFrame(false)
                .compress(true)
                .glideOverride(160, 160)
                .previewEggs(true)
                .withAspectRatio(1, 1)
                .hideBottomControls(true)
                .isGif(false)
                .freeStyleCropEnabled(false)
                .circleDimmedLayer(false)
                .showCropFrame(false)
                .showCropGrid(false)
                .openClickSound(false)
                .cropCompressQuality(85)
                .minimumCompressSize(100)
                .forResult(188);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful picker result with request code 188 is handled here. Anything else
        // just passes through super.
        if (resultCode == RESULT_OK && requestCode == 188) {
            selectList = PictureSelector.obtainMultipleResult(data);
            if (selectList.size() == 0) {
                return;
            }
            for (LocalMedia media : selectList) {
                // New picks are appended after earlier ones, so the order of paths is the order in
                // which they were picked.
                imagePathList.add(media.getCompressPath());
            }

            // Re-encodes every slot from the whole path list. For example, picking two images and
            // later one more gives size 3, so img1, img2 and img3 are all rebuilt from paths 0 to
            // 2.
            switch (imagePathList.size()) {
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
            // Redraws the thumbnails, since the adapter shares imagePathList.
            imageRclAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Decodes the compressed file into a Bitmap and converts it to a Base64 string through
     * FileUtil, with 50 as the second argument.
     */
    private String getImg(String compressPath) {
        File file = new File(compressPath);
        Bitmap bitmap = BitmapFactory.decodeFile(String.valueOf(file));
        String lastPic = FileUtil.Bitmap2StrByBase64(bitmap, 50);
        return lastPic;
    }

    /**
     * Asks the server for app-payment parameters for the given oid, then hands a PayReq to the
     * WeChat API held in MyApp.
     */
    private void wxPay(String oid) {
        try {
            long time = new Date().getTime() / 1000;
            String key = JiaMiUtils.getkey(String.valueOf(time), PreferencesUtils.getString(mContext, SpParam.APPID));
            JiaMiUtils.DESIV = JiaMiUtils.getiv(String.valueOf(time), PreferencesUtils.getString(mContext, SpParam.APPSECRET));

            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);

            mRequest.add("action", "weixin_pay");
            mRequest.add("uid", DESUtil.encode2(key, PreferencesUtils.getString(mContext, SpParam.USER_ID)));
            mRequest.add("timestamp", String.valueOf(time));
            mRequest.add("oid", oid);

            mRequest.addHeader("appid", PreferencesUtils.getString(mContext, SpParam.APPID));
            mRequest.addHeader("appsecret", PreferencesUtils.getString(mContext, SpParam.APPSECRET));

            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<WXPayBean>(mContext, true, WXPayBean.class) {

                @Override
                public void doWork(WXPayBean WXPayBean, String code) {
                    try {
                        // Only a response code of "1" starts the payment. Any other code does
                        // nothing more here.
                        if (TextUtils.equals("1", code)) {
                            PayReq req = new PayReq();
                            req.appId = WXPayBean.getData().getAppid();
                            req.partnerId = WXPayBean.getData().getPartnerid();
                            req.prepayId = WXPayBean.getData().getPrepayid();
                            // Fixed packageValue that the WeChat open SDK expects for app
                            // payments. Every other field comes from the server response.
                            req.packageValue = "Sign=WXPay";
                            req.nonceStr = WXPayBean.getData().getNoncestr();
                            req.timeStamp = WXPayBean.getData().getTimestamp();
                            req.sign = WXPayBean.getData().getSign();
                            // Without the WeChat app installed, no request is sent and only a
                            // toast appears.
                            if (MyApp.mWxApi.isWXAppInstalled()) {
                                MyApp.mWxApi.sendReq(req);
                            } else {
                                showToast("没有安装微信");
                            }
                        }

                    } catch (Exception e) {
                    }
                }

                @Override
                public void onFinally(JSONObject jsonObject, String Message, boolean isSuccess) {
                    super.onFinally(jsonObject, Message, isSuccess);
                }
            }, true, true);
        } catch (Exception e) {
        }
    }

    /**
     * Asks the server for the Alipay order string for the given oid, then starts the SDK payment
     * with it.
     */
    private void zfbPay(String oid) {
        try {
            long time = new Date().getTime() / 1000;
            String key = JiaMiUtils.getkey(String.valueOf(time), PreferencesUtils.getString(mContext, SpParam.APPID));
            JiaMiUtils.DESIV = JiaMiUtils.getiv(String.valueOf(time), PreferencesUtils.getString(mContext, SpParam.APPSECRET));

            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);

            mRequest.add("action", "ali_pay");
            mRequest.add("uid", DESUtil.encode2(key, PreferencesUtils.getString(mContext, SpParam.USER_ID)));
            mRequest.add("timestamp", String.valueOf(time));
            mRequest.add("oid", oid);

            mRequest.addHeader("appid", PreferencesUtils.getString(mContext, SpParam.APPID));
            mRequest.addHeader("appsecret", PreferencesUtils.getString(mContext, SpParam.APPSECRET));

            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<ZfbPayBean>(mContext, true, ZfbPayBean.class) {

                @Override
                public void doWork(ZfbPayBean ZfbPayBean, String code) {
                    // MySign is passed to the SDK unchanged as the order info string.
                    zfbPayMoney(ZfbPayBean.getData().getMySign());
                }

                @Override
                public void onFinally(JSONObject jsonObject, String Message, boolean isSuccess) {
                    super.onFinally(jsonObject, Message, isSuccess);
                }
            }, true, true);
        } catch (Exception e) {
        }
    }

    /**
     * Message code that connects zfbPayMoney's background thread to mHandler. It only has to match
     * on both sides.
     */
    public final int SDK_PAY_FLAG = 100;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the Map returned by payV2, and PayResult reads the status and
                    // result out of it.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // A successful Alipay payment posts event 20, which also finishes this
                        // activity through its own subscriber. Any other status only shows a
                        // failure toast.
                        EventBusUtil.sendEvent(new Event<>(20));
                    } else {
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
     * PayTask.payV2 blocks until the user finishes in the Alipay flow, so it runs on a new thread.
     * The result goes back through mHandler to the main thread.
     */
    private void zfbPayMoney(final String data) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(mContext);
                // The second argument asks the SDK to show its own loading indicator while it
                // works.
                Map<String, String> result = alipay.payV2(data, true);
                Log.i("msp", result.toString());

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 在子线程中发起支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_order_info;
    }
}

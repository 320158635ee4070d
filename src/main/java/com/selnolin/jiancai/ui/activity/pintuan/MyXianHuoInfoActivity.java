/*
 * Shows the details of one group-buy entry, identified by an ID passed in the launching bundle,
 * and lets the viewer chat or confirm receipt. initView binds every view, reads ID and ROLE from
 * the bundle and sends clicks to onClick. initData posts a PT_Info request; its callback stores
 * the result in pinTuanInfoBean and shows or hides whole sections based on state, role and
 * order_status. onClick then reads that stored bean to open a profile, start a chat or confirm
 * receipt. Confirming receipt posts PT_ShouHuo and closes the screen. initData depends on id
 * already being set by initView.
 */
package com.selnolin.jiancai.ui.activity.pintuan;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;
import com.selnolin.jiancai.R;
import com.selnolin.jiancai.base.BaseActivity;
import com.selnolin.jiancai.bean.EmptyBean;
import com.selnolin.jiancai.bean.PinTuanInfoBean;
import com.selnolin.jiancai.common.Consts;
import com.selnolin.jiancai.common.HttpIP;
import com.selnolin.jiancai.common.SpParam;
import com.selnolin.jiancai.nohttp.CallServer;
import com.selnolin.jiancai.nohttp.CustomHttpListener;
import com.selnolin.jiancai.ui.activity.login.LoginActivity;
import com.selnolin.jiancai.ui.activity.mall.HomeInfoActivity;
import com.selnolin.jiancai.utils.ChatUtils;
import com.selnolin.jiancai.utils.GlideUtils;
import com.selnolin.jiancai.utils.PreferencesUtils;
import com.selnolin.jiancai.views.CircleImageView;
import com.yanzhenjie.nohttp.NoHttp;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Group-buy detail screen. It registers itself as the click listener for its buttons, so every tap
 * lands in onClick below. The view fields are filled once in initView and never reassigned.
 */
public class MyXianHuoInfoActivity extends BaseActivity {

    /**
     * Taken from the bundle key "ID" and sent as the id parameter of the PT_Info request.
     */
    private String id;
    /**
     * Taken from the bundle key "ROLE". Bundle.getInt returns 0 when the key is absent. The
     * callback treats 0 as the user-side layout and any other value as the shop-side layout.
     */
    private int role;
    /**
     * Holds the bundle returned by getBundle; it is read only in initView.
     */
    private Bundle bundle;

    private ImageView ivBack;
    private CircleImageView civHead;
    private TextView tvName;
    private TextView tvTime;
    private ImageView ivStatus;
    private LinearLayout llShop;
    private ImageView ivPic;
    private TextView tvMallName;
    private TextView tvMallPrice;
    private TextView tvUnit;
    private LinearLayout llUserDanjia;
    private TextView tvCount;
    private TextView tvDanwei;
    private TextView tvPrice;
    private LinearLayout llShopYipin;
    private TextView tvYipinCount;
    private TextView tvYipinDanwei;
    private TextView tvYipinAllPrice;
    private TextView tvDesc;
    private NineGridView nineGrid;

    private LinearLayout llUserYipin;
    private TextView tvUserYipinCount;
    private TextView tvUserYipinDanwei;
    private TextView tvUserYipinAllPrice;

    private TextView tvEnd;
    private CircleImageView civFaqiHead;
    private TextView tvFaqiName;
    private TextView tvFaqi;
    private TextView tvFaqiTime;
    private TextView tvFaqiYipin;
    private TextView tvFaqiDingjin;
    private TextView tvFaqiDesc;

    private LinearLayout llFail;
    private TextView tvFail;

    private LinearLayout llZhongbiao;
    private CircleImageView civShopHead;
    private TextView tvShopName;
    private TextView tvShopTime;
    private TextView tvShopStatus;
    private TextView tvShopZhongbiao;
    private TextView tvShopDesc;

    private LinearLayout llShouhuo;
    private TextView tvShopFahuo;
    private TextView tvShopWuliuName;
    private TextView tvShopWuliuNum;
    private TextView tvShopShouhuo;

    private LinearLayout llFunction;
    private TextView tvCall;
    private TextView tvSureShouhuo;
    private TextView tvLiao;

    /**
     * Stays null until the PT_Info callback runs. The civ_head and tv_liao handlers check it for
     * null before use, and shouhuo reads Self_ApplyId from it.
     */
    private PinTuanInfoBean.DataBean pinTuanInfoBean;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_xianhuo_info;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        // Binds the views by id. This must finish before initData's callback, which writes to all
        // of them.
        ivBack = (ImageView) findViewById(R.id.iv_back);
        civHead = (CircleImageView) findViewById(R.id.civ_head);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvTime = (TextView) findViewById(R.id.tv_time);
        ivStatus = (ImageView) findViewById(R.id.iv_status);
        llShop = (LinearLayout) findViewById(R.id.ll_shop);
        ivPic = (ImageView) findViewById(R.id.iv_pic);
        tvMallName = (TextView) findViewById(R.id.tv_mall_name);
        tvMallPrice = (TextView) findViewById(R.id.tv_mall_price);
        tvUnit = (TextView) findViewById(R.id.tv_unit);
        llUserDanjia = (LinearLayout) findViewById(R.id.ll_user_danjia);
        tvCount = (TextView) findViewById(R.id.tv_count);
        tvDanwei = (TextView) findViewById(R.id.tv_danwei);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        llShopYipin = (LinearLayout) findViewById(R.id.ll_shop_yipin);
        tvYipinCount = (TextView) findViewById(R.id.tv_yipin_count);
        tvYipinDanwei = (TextView) findViewById(R.id.tv_yipin_danwei);
        tvYipinAllPrice = (TextView) findViewById(R.id.tv_yipin_all_price);
        tvDesc = (TextView) findViewById(R.id.tv_desc);
        nineGrid = (NineGridView) findViewById(R.id.nineGrid);
        llUserYipin = (LinearLayout) findViewById(R.id.ll_user_yipin);
        tvUserYipinCount = (TextView) findViewById(R.id.tv_user_yipin_count);
        tvUserYipinDanwei = (TextView) findViewById(R.id.tv_user_yipin_danwei);
        tvUserYipinAllPrice = (TextView) findViewById(R.id.tv_user_yipin_all_price);
        tvEnd = (TextView) findViewById(R.id.tv_end);
        civFaqiHead = (CircleImageView) findViewById(R.id.civ_faqi_head);
        tvFaqiName = (TextView) findViewById(R.id.tv_faqi_name);
        tvFaqi = (TextView) findViewById(R.id.tv_faqi);
        tvFaqiTime = (TextView) findViewById(R.id.tv_faqi_time);
        tvFaqiYipin = (TextView) findViewById(R.id.tv_faqi_yipin);
        tvFaqiDingjin = (TextView) findViewById(R.id.tv_faqi_dingjin);
        tvFaqiDesc = (TextView) findViewById(R.id.tv_faqi_desc);
        llFail = (LinearLayout) findViewById(R.id.ll_fail);
        tvFail = (TextView) findViewById(R.id.tv_fail);
        llZhongbiao = (LinearLayout) findViewById(R.id.ll_zhongbiao);
        civShopHead = (CircleImageView) findViewById(R.id.civ_shop_head);
        tvShopName = (TextView) findViewById(R.id.tv_shop_name);
        tvShopTime = (TextView) findViewById(R.id.tv_shop_time);
        tvShopStatus = (TextView) findViewById(R.id.tv_shop_status);
        tvShopZhongbiao = (TextView) findViewById(R.id.tv_shop_zhongbiao);
        tvShopDesc = (TextView) findViewById(R.id.tv_shop_desc);
        llShouhuo = (LinearLayout) findViewById(R.id.ll_shouhuo);
        tvShopFahuo = (TextView) findViewById(R.id.tv_shop_fahuo);
        tvShopWuliuName = (TextView) findViewById(R.id.tv_shop_wuliu_name);
        tvShopWuliuNum = (TextView) findViewById(R.id.tv_shop_wuliu_num);
        tvShopShouhuo = (TextView) findViewById(R.id.tv_shop_shouhuo);
        llFunction = (LinearLayout) findViewById(R.id.ll_function);
        tvCall = (TextView) findViewById(R.id.tv_call);
        tvSureShouhuo = (TextView) findViewById(R.id.tv_sure_shouhuo);
        tvLiao = (TextView) findViewById(R.id.tv_liao);


        // The bundle must carry ID for the request to target an entry. A missing ROLE falls back
        // to 0, which selects the user-side layout.
        bundle = getBundle();
        id = bundle.getString("ID");
        role = bundle.getInt("ROLE");

        changeTitle("拼团详情");

        // These five views are the only ones routed to onClick; the switch there handles exactly
        // these ids.
        ivBack.setOnClickListener(this);
        tvCall.setOnClickListener(this);
        tvSureShouhuo.setOnClickListener(this);
        tvLiao.setOnClickListener(this);
        civHead.setOnClickListener(this);

    }

    @Override
    public void initData() {
        try {
            // POSTs to HttpIP.IP with the operation named by the action parameter. The uid comes
            // from preferences and defaults to "0" when no user id is stored.
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "PT_Info");
            mRequest.add("id", id);
            mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID, "0"));
            // The listener parses the reply into PinTuanInfoBean before doWork runs. Everything
            // inside doWork assumes getData() returned a populated object.
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<PinTuanInfoBean>(mContext, true, PinTuanInfoBean.class) {
                @Override
                public void doWork(PinTuanInfoBean pinTuanBean, String error) {

                    // Saved in a field so the later click handlers and shouhuo can read the same
                    // entry.
                    pinTuanInfoBean = pinTuanBean.getData();
                    Log.e("initData", "doWork: " + pinTuanBean.getData().getUid());
                    // Hides the chat button when the stored user id equals the poster's uid, so
                    // nobody chats with themselves. The comparison is a string equals, so a stored
                    // "0" only matches a poster uid of "0".
                    if (PreferencesUtils.getString(mContext, SpParam.USER_ID, "0").equals(pinTuanBean.getData().getUid())) {
                        tvLiao.setVisibility(View.GONE);
                    } else {
                        tvLiao.setVisibility(View.VISIBLE);
                    }

                    // The header shows the poster's avatar, nickname and date, whatever the state.
                    GlideUtils.loadImageViewUser(mContext, pinTuanInfoBean.getU_logo(), civHead);
                    tvName.setText(pinTuanInfoBean.getU_nick());
                    tvTime.setText(pinTuanInfoBean.getDate());
                    // TextUtils.isEmpty treats null and "" alike, so a missing description hides
                    // the text view rather than showing an empty line.
                    if (!TextUtils.isEmpty(pinTuanInfoBean.getDetile())) {
                        tvDesc.setVisibility(View.VISIBLE);
                        tvDesc.setText(pinTuanInfoBean.getDetile());
                    } else {
                        tvDesc.setVisibility(View.GONE);
                    }
                    // The grid is shown only when the image list has at least one entry; otherwise
                    // it is hidden.
                    if (pinTuanInfoBean.getImgs().size() > 0) {
                        initNineGridView(nineGrid, pinTuanInfoBean.getImgs());
                        nineGrid.setVisibility(View.VISIBLE);
                    } else {
                        nineGrid.setVisibility(View.GONE);
                    }

                    // The Self_ fields fill the Faqi block in every state, before the state branch
                    // below.
                    GlideUtils.loadImageViewUser(mContext, pinTuanInfoBean.getSelf_U_logo(), civFaqiHead);
                    tvFaqiName.setText(pinTuanInfoBean.getSelf_U_nick());
                    tvFaqiTime.setText(pinTuanInfoBean.getSelf_date());
                    tvFaqiDesc.setText(pinTuanInfoBean.getSelf_remark());
                    // tvFaqi is shown only when getFaQiRen() returns exactly 1; any other value
                    // hides it.
                    tvFaqi.setVisibility(pinTuanInfoBean.getFaQiRen() == 1 ? View.VISIBLE : View.GONE);
                    // Plain string concatenation: a count of 5 with unit "m" displays "5m".
                    tvFaqiYipin.setText(pinTuanInfoBean.getSelf_Count() + pinTuanInfoBean.getUnit());
                    tvFaqiDingjin.setText("¥ " + pinTuanInfoBean.getSelf_Price());

                    // State 1 takes this branch. Every other state value, including 0, falls to
                    // the else branch further down.
                    if (pinTuanInfoBean.getState() == 1) {
                        ivStatus.setImageResource(R.mipmap.chenggong);

                        // In the user-side layout the product card llShop is hidden and the Yipin
                        // totals are shown instead.
                        if (role == 0) {
                            llUserYipin.setVisibility(View.VISIBLE);
                            tvUserYipinCount.setText(pinTuanInfoBean.getNowCount());
                            tvUserYipinDanwei.setText(pinTuanInfoBean.getUnit() + "，  拼团总金额");
                            tvUserYipinAllPrice.setText("¥ " + pinTuanInfoBean.getNowPrice());

                            llShop.setVisibility(View.GONE);
                        } else {
                            // In the shop-side layout the product card is shown, with its logo,
                            // title, unit price and "/unit" suffix.
                            llUserYipin.setVisibility(View.GONE);

                            llShop.setVisibility(View.VISIBLE);
                            GlideUtils.loadImageView(mContext, pinTuanInfoBean.getLogo(), ivPic);
                            tvMallName.setText(pinTuanInfoBean.getTitle());
                            tvMallPrice.setText("¥ " + pinTuanInfoBean.getPrice());
                            tvUnit.setText("/" + pinTuanInfoBean.getUnit());
                        }
                        // In state 1, llShopYipin is shown for both roles and the unit-price row
                        // is hidden.
                        llShopYipin.setVisibility(View.VISIBLE);
                        tvYipinCount.setText(pinTuanInfoBean.getNowCount());
                        tvYipinDanwei.setText(pinTuanInfoBean.getUnit() + "，  拼团总金额");
                        tvYipinAllPrice.setText("¥ " + pinTuanInfoBean.getNowPrice());
                        llUserDanjia.setVisibility(View.GONE);

                        // tvEnd and the failure block appear only in the non-1 branch, so they are
                        // hidden here.
                        tvEnd.setVisibility(View.GONE);
                        llFail.setVisibility(View.GONE);

                        // llZhongbiao and the function bar are shown only in state 1. This is the
                        // only branch where the call, chat and confirm buttons can be reached.
                        llZhongbiao.setVisibility(View.VISIBLE);
                        llFunction.setVisibility(View.VISIBLE);

                        GlideUtils.loadImageViewUser(mContext, pinTuanInfoBean.getShop_U_logo(), civShopHead);
                        tvShopName.setText(pinTuanInfoBean.getShop_U_nick());
                        tvShopTime.setText(pinTuanInfoBean.getShop_Date());
                        // The shop remark is hidden when it is null or empty, the same way as the
                        // main description.
                        if (!TextUtils.isEmpty(pinTuanInfoBean.getShop_remark())) {
                            tvShopDesc.setVisibility(View.VISIBLE);
                            tvShopDesc.setText(pinTuanInfoBean.getShop_remark());
                        } else {
                            tvShopDesc.setVisibility(View.GONE);
                        }

                        // order_status 1 shows "待发货", hides shipping details and hides the confirm
                        // button. Status 2 shows "待收货" with the confirm button. Any other value is
                        // shown as "已完成" without the button.
                        if (pinTuanInfoBean.getOrder_status() == 1) {
                            tvShopStatus.setText("待发货");
                            llShouhuo.setVisibility(View.GONE);
                            tvSureShouhuo.setVisibility(View.GONE);
                        } else {
                            if (pinTuanInfoBean.getOrder_status() == 2) {
                                tvShopStatus.setText("待收货");
                                tvSureShouhuo.setVisibility(View.VISIBLE);
                            } else {
                                tvShopStatus.setText("已完成");
                                tvSureShouhuo.setVisibility(View.GONE);
                            }

                            // Reached for any order_status other than 1. Each field is prefixed by
                            // a fixed label and concatenated with the raw value, so a null value
                            // prints as "null".
                            llShouhuo.setVisibility(View.VISIBLE);
                            tvShopFahuo.setText("发货时间  " + pinTuanInfoBean.getOrder_fahuoTime());
                            tvShopWuliuName.setText("物流名称  " + pinTuanInfoBean.getOrder_wuliuName());
                            tvShopWuliuNum.setText("物流单号  " + pinTuanInfoBean.getOrder_wuliuNum());
                            tvShopShouhuo.setText("收货时间  " + pinTuanInfoBean.getOrder_ShouHuoTime());
                        }

                    } else {
                        // Non-1 state: the shibai image is set, and sections that state 1 might
                        // have shown are hidden first.
                        ivStatus.setImageResource(R.mipmap.shibai);
                        llShop.setVisibility(View.GONE);
                        llShopYipin.setVisibility(View.GONE);

                        tvEnd.setVisibility(View.VISIBLE);
                        // llUserYipin is hidden here but shown again in the role 0 branch below.
                        // The later call wins, so the order of these calls decides what the user
                        // sees.
                        llUserYipin.setVisibility(View.GONE);

                        // In the user-side layout, the totals and unit-price rows are shown and
                        // the product card stays hidden. The count here comes from getAllCount,
                        // not getNowCount.
                        if (role == 0) {
                            llUserYipin.setVisibility(View.VISIBLE);
                            llUserDanjia.setVisibility(View.VISIBLE);

                            tvCount.setText(pinTuanInfoBean.getAllCount());
                            tvDanwei.setText(pinTuanInfoBean.getUnit() + "，  单价");
                            tvPrice.setText("¥ " + pinTuanInfoBean.getPrice());

                            llShop.setVisibility(View.GONE);
                        } else {
                            // In the shop-side layout, the product card and the llShopYipin totals
                            // built from getNowCount and getNowPrice are shown.
                            llShop.setVisibility(View.VISIBLE);
                            GlideUtils.loadImageView(mContext, pinTuanInfoBean.getLogo(), ivPic);
                            tvMallName.setText(pinTuanInfoBean.getTitle());
                            tvMallPrice.setText("¥ " + pinTuanInfoBean.getPrice());
                            tvUnit.setText("/" + pinTuanInfoBean.getUnit());
                            llShopYipin.setVisibility(View.VISIBLE);
                            tvYipinCount.setText(pinTuanInfoBean.getNowCount());
                            tvYipinDanwei.setText(pinTuanInfoBean.getUnit() + "，  拼团总金额");
                            tvYipinAllPrice.setText("¥ " + pinTuanInfoBean.getNowPrice());
                        }
                        // The failure block shows the server's reason text in every non-1 state.
                        llFail.setVisibility(View.VISIBLE);
                        tvFail.setText(pinTuanInfoBean.getReason());

                        // Hiding the function bar removes the call, chat and confirm buttons in
                        // this state.
                        llZhongbiao.setVisibility(View.GONE);
                        llFunction.setVisibility(View.GONE);

                    }
                }

                // Only delegates to the base listener; it adds no handling of its own.
                @Override
                public void onFinally(JSONObject object, String error, boolean isSuccess) {
                    super.onFinally(object, error, isSuccess);
                }
            }, true, true);
        } catch (Exception e) {

        }
    }

    /**
     * Wraps each URL in an ImageInfo that uses the same address for the thumbnail and the full
     * image. A null list produces an adapter with no images.
     */
    private void initNineGridView(NineGridView nineGrid, List<String> imagsBeans) {
        ArrayList<ImageInfo> imageInfo = new ArrayList<>();
        if (imagsBeans != null) {
            for (String bean : imagsBeans) {
                ImageInfo info = new ImageInfo();
                info.setThumbnailUrl(bean);
                info.setBigImageUrl(bean);
                imageInfo.add(info);
            }
        }
        // NineGridViewClickAdapter receives the click context together with the images.
        nineGrid.setAdapter(new NineGridViewClickAdapter(mContext, imageInfo));
    }


    /**
     * Every branch keys on the view id, matching the five listeners registered in initView.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Opens HomeInfoActivity for the poster's uid, passed under "ID" as a string. Taps
            // before the data arrives do nothing.
            case R.id.civ_head:
                if (pinTuanInfoBean == null) {
                    break;
                }
                Bundle bundle = new Bundle();
                bundle.putString("ID", String.valueOf(pinTuanInfoBean.getUid()));
                Intent intent = new Intent(mContext, HomeInfoActivity.class);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
                break;
            // Only closes this screen.
            case R.id.iv_back:
                finish();
                break;
            // A logged-in user (IS_LOGIN equal to 1) opens a chat with the shop's uid and
            // nickname, with getU_logo supplied as the avatar argument. Anyone else is sent to
            // LoginActivity.
            case R.id.tv_call:
                if (PreferencesUtils.getInt(mContext, SpParam.IS_LOGIN) == 1) {
                    ChatUtils.chatRongIM(mContext, pinTuanInfoBean.getShop_Uid(), pinTuanInfoBean.getShop_U_nick(), pinTuanInfoBean.getU_logo());
                } else {
                    startActivity(LoginActivity.class);
                }
                break;

            // Opens a chat with the poster when IS_LOGIN is 1, and otherwise opens LoginActivity.
            // Taps before the data arrives are ignored.
            case R.id.tv_liao:
                if (pinTuanInfoBean == null) {
                    break;
                }
                if (PreferencesUtils.getInt(mContext, SpParam.IS_LOGIN) == 1) {
                    ChatUtils.chatRongIM(mContext, pinTuanInfoBean.getUid(), pinTuanInfoBean.getU_nick(), pinTuanInfoBean.getU_logo());
                } else {
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                }

                break;

            case R.id.tv_sure_shouhuo:
                // Confirmation dialog with a cancel label and one other button, "确定". The listener
                // calls shouhuo only when position is 0.
                AlertView mAlertViewExt = new AlertView("提示", "是否确认收货？", "取消", new String[]{"确定"},
                        null, mContext, null, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        if (position == 0) {
                            shouhuo();
                        }
                    }
                });
                mAlertViewExt.show();
                break;
        }
    }

    /**
     * Posts PT_ShouHuo with the current user id and the entry's Self_ApplyId. It therefore needs
     * pinTuanInfoBean to be loaded; this is only the case when the button is visible in state 1
     * with order_status 2.
     */
    private void shouhuo() {
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "PT_ShouHuo");
            mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID, "0"));
            mRequest.add("id", pinTuanInfoBean.getSelf_ApplyId());
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(mContext, true, EmptyBean.class) {
                @Override
                public void doWork(EmptyBean emptyBean, String error) {
                    try {
                        // Shows the server's message and closes the screen. The toast comes first,
                        // so the message appears even as the activity finishes.
                        showToast(emptyBean.getMsg());
                        finish();
                    } catch (Exception e) {

                    }
                }

                @Override
                public void onFinally(JSONObject object, String error, boolean isSuccess) {
                    super.onFinally(object, error, isSuccess);
                }
            }, true, true);
        } catch (Exception e) {

        }
    }
}

/*
 * Shows the detail screen for one group-buy record and lets the viewer chat, open a profile or
 * confirm receipt of the goods. initView binds every view and reads the record id and role from
 * the launch extras. It also attaches an empty ladder-price list to its adapter. initData then
 * posts a PT_Info request, and its reply fills pinTuanInfoBean, which onClick and shouhuo later
 * read. The reply picks which sections are visible from three fields: state (1 or not), role (0 or
 * not) and, when state is 1, order_status. Confirming receipt posts PT_ShouHuo and closes the
 * screen once the reply arrives.
 */
package com.selnolin.jiancai.ui.activity.pintuan;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.selnolin.jiancai.ui.adapter.ChengPinPriceAdapter;
import com.selnolin.jiancai.utils.ChatUtils;
import com.selnolin.jiancai.utils.GlideUtils;
import com.selnolin.jiancai.utils.PreferencesUtils;
import com.selnolin.jiancai.views.CircleImageView;
import com.yanzhenjie.nohttp.NoHttp;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 我的 成品约 详情
 */

public class MyChengPinInfoActivity extends BaseActivity {
    /**
     * Views that initData shows, hides or fills; which of them are visible depends on the record's
     * state and the caller's role, so none should be assumed visible.
     */
    private LinearLayout llJiaohuoTime, llShop, llPrice, llFunction, llUserDanjia, llUserYipin;
    private LinearLayout llShopYipin, llYipin, llFail, llZhongbiao, llShouhuo;
    private TextView tvMallName, tvMallPrice, tvUnit, tvShopZhongbiao, tvFail;
    private TextView tvTime, tvPrice, tvShopDesc, tvShopFahuo, tvShopWuliuName;
    private TextView tvName, tvJiaohuoTime, tvCall, tvSureShouhuo, tvUserYipinCount;
    private TextView tvEnd, tvFaqiName, tvFaqi, tvFaqiTime, tvFaqiYipin, tvFaqiDingjin;
    private TextView tvShopName, tvShopTime, tvShopStatus, tvShopWuliuNum, tvShopShouhuo;
    private TextView tvFaqiDesc, tvDesc, tvYipinCount, tvYipinAllPrice, tvYipinDanwei;
    private TextView tvAllCount, tvAllDanwei, tvUserYipinDanwei, tvUserYipinAllPrice;
    private CircleImageView civFaqiHead, civShopHead, civHead;
    private ImageView ivBack, ivPic, ivStatus;
    private RecyclerView rvPrice;
    private NineGridView nineGrid;
    private TextView tvLiao;

    /**
     * Record id from the "ID" launch extra, sent as "id" in the PT_Info request.
     */
    private String id;
    /**
     * From the "ROLE" launch extra; 0 selects the user layout and any other value the shop layout.
     * A missing extra reads as 0 through Bundle.getInt.
     */
    private int role;
    private Bundle bundle;
    /**
     * Stays null until the PT_Info reply arrives; the tv_liao and civ_head click cases check for
     * null before using it.
     */
    private PinTuanInfoBean.DataBean pinTuanInfoBean;
    /**
     * The same list instance is handed to the adapter at construction and again through setData,
     * so the reply refills it in place.
     */
    private List<PinTuanInfoBean.DataBean.LadderPriceBean> mPriceList;
    private ChengPinPriceAdapter chengPinPriceAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_chengpin_info;
    }

    @Override
    public void initView(@Nullable Bundle paramBundle) {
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
        tvPrice = (TextView) findViewById(R.id.tv_price);

        llShopYipin = (LinearLayout) findViewById(R.id.ll_shop_yipin);
        tvYipinCount = (TextView) findViewById(R.id.tv_yipin_count);
        tvYipinDanwei = (TextView) findViewById(R.id.tv_yipin_danwei);
        tvYipinAllPrice = (TextView) findViewById(R.id.tv_yipin_all_price);

        llYipin = (LinearLayout) findViewById(R.id.ll_yipin);
        tvAllCount = (TextView) findViewById(R.id.tv_all_count);
        tvAllDanwei = (TextView) findViewById(R.id.tv_all_danwei);

        llJiaohuoTime = (LinearLayout) findViewById(R.id.ll_jiaohuo_time);
        tvJiaohuoTime = (TextView) findViewById(R.id.tv_jiaohuo_time);

        llPrice = (LinearLayout) findViewById(R.id.ll_price);
        rvPrice = (RecyclerView) findViewById(R.id.rv_price);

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

        // The "ID" and "ROLE" extras must be supplied by the launching screen; they are read once
        // here and reused by both requests.
        bundle = getBundle();
        id = bundle.getString("ID");
        role = bundle.getInt("ROLE");

        changeTitle("拼团详情");

        // The adapter starts with the empty list and an empty unit string; the real unit arrives
        // only with the PT_Info reply through setData.
        mPriceList = new ArrayList<>();
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvPrice.setLayoutManager(manager);
        chengPinPriceAdapter = new ChengPinPriceAdapter(this, R.layout.item_chengpin_price, mPriceList, "");
        rvPrice.setAdapter(chengPinPriceAdapter);

        // All five click listeners route to onClick below, which tells them apart by view id.
        ivBack.setOnClickListener(this);
        tvCall.setOnClickListener(this);
        tvSureShouhuo.setOnClickListener(this);
        tvLiao.setOnClickListener(this);
        civHead.setOnClickListener(this);
    }

    @Override
    public void initData() {
        try {
            // Posts action PT_Info with the record id and the stored user id. When no user id is
            // stored, "0" is sent instead.
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "PT_Info");
            mRequest.add("id", id);
            mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID, "0"));

            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<PinTuanInfoBean>(mContext, true, PinTuanInfoBean.class) {
                @Override
                public void doWork(PinTuanInfoBean bean, String jsonResult) {
                    // Kept in a field so that onClick and shouhuo can use the loaded record after
                    // this callback returns.
                    pinTuanInfoBean = bean.getData();

                    Log.e("initData", "doWork: "+bean.getData().getUid());


                    // The chat button is hidden when the stored user id equals the record's uid.
                    // Because of the "0" fallback, a viewer with no stored id still sees it unless
                    // the record's uid is also "0".
                    if (PreferencesUtils.getString(mContext, SpParam.USER_ID,"0").equals(bean.getData().getUid())){
                        tvLiao.setVisibility(View.GONE);
                    }else {
                        tvLiao.setVisibility(View.VISIBLE);
                    }



                    GlideUtils.loadImageViewUser(mContext, pinTuanInfoBean.getU_logo(), civHead);
                    tvName.setText(pinTuanInfoBean.getU_nick());
                    tvTime.setText(pinTuanInfoBean.getDate());

                    // Clearing and refilling the shared list, then notifying, replaces the ladder
                    // rows without building a new adapter.
                    mPriceList.clear();
                    mPriceList.addAll(bean.getData().getLadder_price());
                    chengPinPriceAdapter.setData(mPriceList, pinTuanInfoBean.getUnit());
                    chengPinPriceAdapter.notifyDataSetChanged();

                    // TextUtils.isEmpty treats both null and "" as empty, so the description row
                    // appears only when there is real text.
                    if (!TextUtils.isEmpty(pinTuanInfoBean.getDetile())) {
                        tvDesc.setVisibility(View.VISIBLE);
                        tvDesc.setText(pinTuanInfoBean.getDetile());
                    } else {
                        tvDesc.setVisibility(View.GONE);
                    }

                    // The image grid is built and shown only when at least one image URL exists;
                    // otherwise it is hidden.
                    if (pinTuanInfoBean.getImgs().size() > 0) {
                        initNineGridView(nineGrid, pinTuanInfoBean.getImgs());
                        nineGrid.setVisibility(View.VISIBLE);
                    } else {
                        nineGrid.setVisibility(View.GONE);
                    }

                    GlideUtils.loadImageViewUser(mContext, pinTuanInfoBean.getSelf_U_logo(), civFaqiHead);
                    tvFaqiName.setText(pinTuanInfoBean.getSelf_U_nick());
                    tvFaqiTime.setText(pinTuanInfoBean.getSelf_date());
                    tvFaqiDesc.setText(pinTuanInfoBean.getSelf_remark());
                    // The label is shown only when getFaQiRen() returns exactly 1; any other value
                    // hides it.
                    tvFaqi.setVisibility(pinTuanInfoBean.getFaQiRen() == 1 ? View.VISIBLE : View.GONE);
                    // The count is joined directly to the unit with no space; for example, a count
                    // of 5 and a unit of "kg" display as "5kg".
                    tvFaqiYipin.setText(pinTuanInfoBean.getSelf_Count() + pinTuanInfoBean.getUnit());
                    tvFaqiDingjin.setText("¥ " + pinTuanInfoBean.getSelf_Price());

                    // A state of 1 fills the success layout with delivery time, shop section and
                    // action bar. Any other value falls through to the failure layout with its
                    // reason text.
                    if (pinTuanInfoBean.getState() == 1) {
                        ivStatus.setImageResource(R.mipmap.chenggong);
                        llJiaohuoTime.setVisibility(View.VISIBLE);
                        tvJiaohuoTime.setText(pinTuanInfoBean.getLastTime());
                        // Role 0 gets a simple unit-price row plus its own count and total
                        // section. Other roles get a product card with logo, title, price per
                        // unit, count, total amount and overall count.
                        if (role == 0) {
                            llShop.setVisibility(View.GONE);
                            llUserDanjia.setVisibility(View.VISIBLE);
                            tvPrice.setText("¥ " + pinTuanInfoBean.getPrice());
                            llUserYipin.setVisibility(View.VISIBLE);
                            tvUserYipinCount.setText(pinTuanInfoBean.getNowCount());
                            // The unit is followed by a fixed label, so the line reads
                            // "<count><unit>，  拼团总金额" before the total amount in the next view.
                            tvUserYipinDanwei.setText(pinTuanInfoBean.getUnit() + "，  拼团总金额");
                            tvUserYipinAllPrice.setText("¥ " + pinTuanInfoBean.getNowPrice());
                        } else {
                            llUserDanjia.setVisibility(View.GONE);
                            llShop.setVisibility(View.VISIBLE);
                            GlideUtils.loadImageView(mContext, pinTuanInfoBean.getLogo(), ivPic);
                            tvMallName.setText(pinTuanInfoBean.getTitle());
                            tvMallPrice.setText("¥ " + pinTuanInfoBean.getPrice());
                            tvUnit.setText("/" + pinTuanInfoBean.getUnit());
                            llShopYipin.setVisibility(View.VISIBLE);
                            tvYipinCount.setText(pinTuanInfoBean.getNowCount());
                            tvYipinDanwei.setText(pinTuanInfoBean.getUnit() + "，  拼团总金额");
                            tvYipinAllPrice.setText("¥ " + pinTuanInfoBean.getNowPrice());
                            llYipin.setVisibility(View.VISIBLE);
                            tvAllCount.setText(pinTuanInfoBean.getAllCount());
                            tvAllDanwei.setText(pinTuanInfoBean.getUnit());
                        }

                        // On success the end label and failure box are hidden, while the shop
                        // section and the action bar with chat and confirm buttons are shown.
                        tvEnd.setVisibility(View.GONE);
                        llFail.setVisibility(View.GONE);
                        llZhongbiao.setVisibility(View.VISIBLE);
                        llFunction.setVisibility(View.VISIBLE);

                        GlideUtils.loadImageViewUser(mContext, pinTuanInfoBean.getShop_U_logo(), civShopHead);
                        tvShopName.setText(pinTuanInfoBean.getShop_U_nick());
                        tvShopTime.setText(pinTuanInfoBean.getShop_Date());
                        // The shop remark row follows the same non-empty rule as the description
                        // above.
                        if (!TextUtils.isEmpty(pinTuanInfoBean.getShop_remark())) {
                            tvShopDesc.setVisibility(View.VISIBLE);
                            tvShopDesc.setText(pinTuanInfoBean.getShop_remark());
                        } else {
                            tvShopDesc.setVisibility(View.GONE);
                        }

                        // An order_status of 1 hides the shipping box and the confirm button. A
                        // status of 2 shows the confirm button, and any other value is shown as
                        // finished without it.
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
                            // For every status other than 1, the shipping box shows ship time,
                            // carrier name, tracking number and receipt time, each after a fixed
                            // label.
                            llShouhuo.setVisibility(View.VISIBLE);
                            tvShopFahuo.setText("发货时间  " + pinTuanInfoBean.getOrder_fahuoTime());
                            tvShopWuliuName.setText("物流名称  " + pinTuanInfoBean.getOrder_wuliuName());
                            tvShopWuliuNum.setText("物流单号  " + pinTuanInfoBean.getOrder_wuliuNum());
                            tvShopShouhuo.setText("收货时间  " + pinTuanInfoBean.getOrder_ShouHuoTime());
                        }
                    } else {
                        // Any state other than 1 shows the failure icon and the end label and
                        // hides the delivery-time row.
                        ivStatus.setImageResource(R.mipmap.shibai);
                        tvEnd.setVisibility(View.VISIBLE);
                        llJiaohuoTime.setVisibility(View.GONE);
                        // Role 0 shows only the unit price here. Other roles get the same product
                        // card and count sections as in the success branch.
                        if (role == 0) {
                            llShop.setVisibility(View.GONE);
                            llUserDanjia.setVisibility(View.VISIBLE);
                            tvPrice.setText("¥ " + pinTuanInfoBean.getPrice());
                        } else {
                            llUserDanjia.setVisibility(View.GONE);
                            llShop.setVisibility(View.VISIBLE);
                            GlideUtils.loadImageView(mContext, pinTuanInfoBean.getLogo(), ivPic);
                            tvMallName.setText(pinTuanInfoBean.getTitle());
                            tvMallPrice.setText("¥ " + pinTuanInfoBean.getPrice());
                            tvUnit.setText("/" + pinTuanInfoBean.getUnit());
                            llShopYipin.setVisibility(View.VISIBLE);
                            tvYipinCount.setText(pinTuanInfoBean.getNowCount());
                            tvYipinDanwei.setText(pinTuanInfoBean.getUnit() + "，  拼团总金额");
                            tvYipinAllPrice.setText("¥ " + pinTuanInfoBean.getNowPrice());
                            llYipin.setVisibility(View.VISIBLE);
                            tvAllCount.setText(pinTuanInfoBean.getAllCount());
                            tvAllDanwei.setText(pinTuanInfoBean.getUnit());
                        }

                        // The failure box shows the reason string from the reply.
                        llFail.setVisibility(View.VISIBLE);
                        tvFail.setText(pinTuanInfoBean.getReason());

                        // Hiding the shop section and action bar leaves tv_call and
                        // tv_sure_shouhuo out of view on a failed record.
                        llZhongbiao.setVisibility(View.GONE);
                        llFunction.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFinally(JSONObject result, String jsonResult, boolean isSuccess) {
                    // Only defers to the listener's own end-of-request handling; nothing extra
                    // runs here.
                    super.onFinally(result, jsonResult, isSuccess);
                }
            }, true, true);

        } catch (Exception e) {
        }
    }

    /**
     * Each URL is used as both the thumbnail and the large image. A null list yields an empty
     * adapter, while an empty list never reaches here because the caller checks the size first.
     */
    private void initNineGridView(NineGridView nineGrid, List<String> data) {
        ArrayList<ImageInfo> imageInfo = new ArrayList<>();
        if (data != null) {
            for (String url : data) {
                ImageInfo info = new ImageInfo();
                info.setThumbnailUrl(url);
                info.setBigImageUrl(url);
                imageInfo.add(info);
            }
        }

        // A new adapter is set on every call, so reloading replaces any earlier images instead of
        // adding to them.
        NineGridViewClickAdapter nineGridViewClickAdapter = new NineGridViewClickAdapter(mContext, imageInfo);
        nineGrid.setAdapter(nineGridViewClickAdapter);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the id of the view that was clicked; ids not listed here do nothing.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_call:
                // The login check reads the stored IS_LOGIN flag; only the value 1 opens the chat,
                // and anything else sends the user to LoginActivity.
                if (PreferencesUtils.getInt(mContext, SpParam.IS_LOGIN) == 1) {
                    // Opens a chat with the shop's uid and nickname, passing the record's
                    // getU_logo() as the avatar.
                    ChatUtils.chatRongIM(mContext, pinTuanInfoBean.getShop_Uid(),
                            pinTuanInfoBean.getShop_U_nick(), pinTuanInfoBean.getU_logo());
                } else {
                    startActivity(LoginActivity.class);
                }
                break;
            case R.id.tv_sure_shouhuo:
                // The dialog has a cancel button plus a single other button, "确定". That button is
                // the only entry in the others array and so sits at position 0.
                new AlertView("提示", "是否确认收货？", "取消", new String[]{"确定"},
                        null, mContext, null, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        // Only the "确定" choice sends the receipt request; any other position just
                        // lets the dialog close.
                        if (position == 0) {
                            shouhuo();
                        }
                    }
                }).show();
                break;
            case R.id.tv_liao:
                // Before the PT_Info reply arrives there is no record to chat about, so the click
                // is ignored.
                if (pinTuanInfoBean == null) {
                    break;
                }
                // Uses the same login rule as tv_call, but chats with the record's owner uid and
                // nickname instead of the shop.
                if (PreferencesUtils.getInt(mContext, SpParam.IS_LOGIN) == 1) {
                    ChatUtils.chatRongIM(mContext, pinTuanInfoBean.getUid(),
                            pinTuanInfoBean.getU_nick(), pinTuanInfoBean.getU_logo());
                } else {
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                }
                break;
            case R.id.civ_head:
                // Ignored until the record is loaded, because the profile id comes from it.
                if (pinTuanInfoBean == null) {
                    break;
                }
                // This local bundle shadows the bundle field; the field keeps the extras this
                // screen was launched with.
                Bundle bundle = new Bundle();
                // String.valueOf turns the owner uid into the "ID" extra that HomeInfoActivity
                // receives.
                bundle.putString("ID", String.valueOf(pinTuanInfoBean.getUid()));
                Intent intent = new Intent(mContext, HomeInfoActivity.class);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
                break;
        }
    }

    /**
     * Sends PT_ShouHuo with the stored user id and the record's getSelf_ApplyId() as "id". It is
     * reached only from the confirm dialog, whose button is visible only when order_status is 2.
     */
    private void shouhuo() {
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "PT_ShouHuo");
            mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID, "0"));
            // The id sent here is the viewer's own apply id from the reply, not the record id used
            // by PT_Info.
            mRequest.add("id", pinTuanInfoBean.getSelf_ApplyId());

            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(mContext,
                    true, EmptyBean.class) {
                @Override
                public void doWork(EmptyBean bean, String jsonResult) {
                    try {
                        // Shows the message the server sent back, then closes this screen, so the
                        // previous screen is shown again.
                        showToast(bean.getMsg());
                        finish();
                    } catch (Exception ex) {
                    }
                }

                @Override
                public void onFinally(JSONObject result, String jsonResult, boolean isSuccess) {
                    super.onFinally(result, jsonResult, isSuccess);
                }
            }, true, true);

        } catch (Exception e) {
        }
    }
}

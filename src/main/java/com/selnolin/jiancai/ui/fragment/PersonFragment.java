/*
 * Drives the personal-center screen: initView binds every entry view and routes its clicks to
 * onClick, which opens the matching activity, dialog or toast. While logged in, onResume, and
 * EventBus code 23, call getUserInfo. It signs a request with a key derived from the timestamp,
 * caches the returned profile in PreferencesUtils, fills the name, avatar and order-count badges,
 * and registers the profile with RongIM. Several click branches read those cached preferences or
 * the userInfoBean field set by the last successful fetch, so they behave differently before the
 * first response arrives. EventBus code 2 repaints the name and avatar from preferences without a
 * network call.
 */
package com.selnolin.jiancai.ui.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnolin.jiancai.DESUtils.DESUtil;
import com.selnolin.jiancai.DESUtils.JiaMiUtils;
import com.selnolin.jiancai.R;
import com.selnolin.jiancai.base.BaseFragment;
import com.selnolin.jiancai.bean.EmptyBean;
import com.selnolin.jiancai.bean.Event;
import com.selnolin.jiancai.bean.UserInfoBean;
import com.selnolin.jiancai.common.Consts;
import com.selnolin.jiancai.common.HttpIP;
import com.selnolin.jiancai.common.SpParam;
import com.selnolin.jiancai.nohttp.CallServer;
import com.selnolin.jiancai.nohttp.CustomHttpListener;
import com.selnolin.jiancai.ui.activity.home.ZhuanJiaListActivity;
import com.selnolin.jiancai.ui.activity.mall.AddressManagerActivity;
import com.selnolin.jiancai.ui.activity.my.DongTaiActivity;
import com.selnolin.jiancai.ui.activity.my.JinBiActivity;
import com.selnolin.jiancai.ui.activity.my.KaPackageActivity;
import com.selnolin.jiancai.ui.activity.my.MoneyPackageActivity;
import com.selnolin.jiancai.ui.activity.my.MyCollectActivity;
import com.selnolin.jiancai.ui.activity.my.MyDouhuoActivity;
import com.selnolin.jiancai.ui.activity.my.MyGuanZhuActivity;
import com.selnolin.jiancai.ui.activity.my.MyMessageActivity;
import com.selnolin.jiancai.ui.activity.my.MyPingJiaActivity;
import com.selnolin.jiancai.ui.activity.my.MyQiuGouActivity;
import com.selnolin.jiancai.ui.activity.my.MyWeiDianActivity;
import com.selnolin.jiancai.ui.activity.my.SettingActivity;
import com.selnolin.jiancai.ui.activity.my.UserInfoActivity;
import com.selnolin.jiancai.ui.activity.my.YaoQingActivity;
import com.selnolin.jiancai.ui.activity.order.UserOrderActivity;
import com.selnolin.jiancai.ui.activity.pintuan.AuthActivity;
import com.selnolin.jiancai.ui.activity.pintuan.KaiDianActivity;
import com.selnolin.jiancai.ui.activity.pintuan.MyPinTuanActivity;
import com.selnolin.jiancai.ui.dialog.KaiDianFailDialog;
import com.selnolin.jiancai.ui.dialog.TwoLineSureDialog;
import com.selnolin.jiancai.utils.EventBusUtil;
import com.selnolin.jiancai.utils.GlideUtils;
import com.selnolin.jiancai.utils.PreferencesUtils;
import com.selnolin.jiancai.views.CircleImageView;
import com.yanzhenjie.nohttp.NoHttp;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.Date;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

// 我的Fragment
public class PersonFragment extends BaseFragment {

    /**
     * Starts true and is passed as the last argument of the getUserInfo request; the first
     * successful response sets it to false, so every later refresh passes false instead.
     */
    private boolean isLoading = true;
    private ImageView ivSetting, ivWeiDian;
    private TextView tvAddress, tvPingjia, tvDouhuo, tvYaoqing, tvTuiGuang, tvKaidian, tvName, tvGuanzhu, tvCollect, tvDongtai, tvMessage,
            tvKaPachage, tvMoneyPackage, tvJinbi, tvPintuan, tvQiugou, tvAuth, tvJiangtang;
    private LinearLayout llUserInfo;
    private CircleImageView civHead;
    private TextView tvMallOrder, tvMallPay, tvMallFahuo, tvMallShouhuo, tvMallPingjia, tvMallWancheng, tvMallTuikuan,
                        tvPayCount, tvFahuoCount, tvShouhuoCount, tvPingjiaCount, tvWanchengCount, tvTuikuanCount;
    /**
     * Stays null until a getUserInfo response succeeds; the wallet and failed-shop branches in
     * onClick check it for null and do nothing until then.
     */
    private UserInfoBean.DataBean userInfoBean;
    /**
     * Both dialogs are created lazily on first use and then kept, so repeated clicks show the same
     * instance rather than building a new one.
     */
    private KaiDianFailDialog failDialog;
    private TwoLineSureDialog shenheDialog;
    /**
     * Reused by the click branches that need extras; each of those branches assigns a fresh Bundle
     * before filling it, so no extras carry over from an earlier click.
     */
    private Bundle bundle;

    /**
     * Looks up every clickable entry and the six order-count badges, then registers this fragment
     * as the click listener for each entry; the badge views get no listener and are only written
     * by getUserInfo.
     */
    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        ivSetting = (ImageView) view.findViewById(R.id.iv_setting);
        llUserInfo = (LinearLayout) view.findViewById(R.id.ll_user_info);
        civHead = (CircleImageView) view.findViewById(R.id.civ_head);
        tvName = (TextView) view.findViewById(R.id.tv_name);
        ivWeiDian = (ImageView) view.findViewById(R.id.iv_weidian);
        tvMallOrder = (TextView) view.findViewById(R.id.tv_mall_order);
        tvMallPay = (TextView) view.findViewById(R.id.tv_mall_pay);
        tvPayCount = (TextView) view.findViewById(R.id.tv_pay_count);
        tvMallFahuo = (TextView) view.findViewById(R.id.tv_mall_fahuo);
        tvFahuoCount = (TextView) view.findViewById(R.id.tv_fahuo_count);
        tvMallShouhuo = (TextView) view.findViewById(R.id.tv_mall_shouhuo);
        tvShouhuoCount = (TextView) view.findViewById(R.id.tv_shouhuo_count);
        tvMallPingjia = (TextView) view.findViewById(R.id.tv_mall_pingjia);
        tvPingjiaCount = (TextView) view.findViewById(R.id.tv_pingjia_count);
        tvMallWancheng = (TextView) view.findViewById(R.id.tv_mall_wancheng);
        tvWanchengCount = (TextView) view.findViewById(R.id.tv_wancheng_count);
        tvMallTuikuan = (TextView) view.findViewById(R.id.tv_mall_tuikuan);
        tvTuikuanCount = (TextView) view.findViewById(R.id.tv_tuikuan_count);
        tvAuth = (TextView) view.findViewById(R.id.tv_auth);
        tvMoneyPackage = (TextView) view.findViewById(R.id.tv_money_package);
        tvJinbi = (TextView) view.findViewById(R.id.tv_jinbi);
        tvKaPachage = (TextView) view.findViewById(R.id.tv_ka_pachage);
        tvPintuan = (TextView) view.findViewById(R.id.tv_pintuan);
        tvQiugou = (TextView) view.findViewById(R.id.tv_qiugou);
        tvTuiGuang = (TextView) view.findViewById(R.id.tv_tuiguang);
        tvKaidian = (TextView) view.findViewById(R.id.tv_kaidian);
        tvMessage = (TextView) view.findViewById(R.id.tv_message);
        tvDongtai = (TextView) view.findViewById(R.id.tv_dongtai);
        tvCollect = (TextView) view.findViewById(R.id.tv_collect);
        tvGuanzhu = (TextView) view.findViewById(R.id.tv_guanzhu);
        tvPingjia = (TextView) view.findViewById(R.id.tv_pingjia);
        tvYaoqing = (TextView) view.findViewById(R.id.tv_yaoqing);
        tvAddress = (TextView) view.findViewById(R.id.tv_address);
        tvDouhuo = (TextView) view.findViewById(R.id.tv_douhuo);
        tvJiangtang = (TextView) view.findViewById(R.id.tv_jiangtang);

        ivSetting.setOnClickListener(this);
        llUserInfo.setOnClickListener(this);
        ivWeiDian.setOnClickListener(this);
        tvMallOrder.setOnClickListener(this);
        tvMallPay.setOnClickListener(this);
        tvMallFahuo.setOnClickListener(this);
        tvMallShouhuo.setOnClickListener(this);
        tvMallPingjia.setOnClickListener(this);
        tvMallWancheng.setOnClickListener(this);
        tvMallTuikuan.setOnClickListener(this);
        tvAuth.setOnClickListener(this);
        tvMoneyPackage.setOnClickListener(this);
        tvJinbi.setOnClickListener(this);
        tvKaPachage.setOnClickListener(this);
        tvPintuan.setOnClickListener(this);
        tvQiugou.setOnClickListener(this);
        tvTuiGuang.setOnClickListener(this);
        tvKaidian.setOnClickListener(this);
        tvMessage.setOnClickListener(this);
        tvDongtai.setOnClickListener(this);
        tvCollect.setOnClickListener(this);
        tvGuanzhu.setOnClickListener(this);
        tvPingjia.setOnClickListener(this);
        tvYaoqing.setOnClickListener(this);
        tvAddress.setOnClickListener(this);
        tvDouhuo.setOnClickListener(this);
        tvJiangtang.setOnClickListener(this);
    }

    /**
     * Fetches the user-center data and syncs it into preferences, the header views, the order
     * badges and RongIM; any exception while building or queueing the request is caught and
     * dropped, so the screen simply keeps its previous contents.
     */
    private void getUserInfo() {
        try {
            // Date.getTime() is in milliseconds and the integer division yields whole seconds,
            // e.g. 12,345,678 ms becomes 12345; this same value feeds the key, the IV and the
            // timestamp parameter, so all three stay consistent.
            long timeStamp = new Date().getTime() / 1000;

            // The key depends on both the timestamp and the stored APPID, so it changes on every
            // call and must be rebuilt here rather than cached.
            String key = JiaMiUtils.getkey(String.valueOf(timeStamp), PreferencesUtils.getString(mContext, SpParam.APPID));
            // The IV is written to a static field on JiaMiUtils instead of being passed along, so
            // it is shared state; it is set here, before the uid is encoded with the key on the
            // following lines.
            JiaMiUtils.DESIV = JiaMiUtils.getiv(String.valueOf(timeStamp), PreferencesUtils.getString(mContext, SpParam.APPSECRET));

            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "W_User_center");
            // Only the user id is encoded; action and timestamp travel as plain parameters, with
            // the timestamp in plain form alongside the encoded uid.
            mRequest.add("uid", DESUtil.encode2(key, PreferencesUtils.getString(mContext, SpParam.USER_ID)));
            mRequest.add("timestamp", String.valueOf(timeStamp));
            // The same stored APPID and APPSECRET used to derive the key and IV are also sent as
            // headers.
            mRequest.addHeader("appid", PreferencesUtils.getString(mContext, SpParam.APPID));
            mRequest.addHeader("appsecret", PreferencesUtils.getString(mContext, SpParam.APPSECRET));

            // Queued with request id 0; doWork runs only for a response that parses as
            // UserInfoBean, and the trailing isLoading argument differs between the first call and
            // later ones.
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<UserInfoBean>(mContext, true, UserInfoBean.class) {
                @Override
                public void doWork(UserInfoBean o, String responseString) {
                    // Cleared on the first success only; a failed response leaves it true, so the
                    // next attempt passes true again.
                    isLoading = false;

                    userInfoBean = o.getData();

                    // Marks the session as logged in and caches the profile fields; onResume and
                    // the shop, auth and message branches of onClick read these keys later instead
                    // of the response object.
                    PreferencesUtils.putInt(mContext, SpParam.IS_LOGIN, 1);
                    PreferencesUtils.putString(mContext, SpParam.NICK_NAME, o.getData().getU_nick());
                    PreferencesUtils.putString(mContext, SpParam.SEX, o.getData().getU_Sex());
                    PreferencesUtils.putString(mContext, SpParam.BIRTHDAY, o.getData().getBirthday());
                    PreferencesUtils.putInt(mContext, SpParam.IS_SHIMING, o.getData().getIsShiming());
                    PreferencesUtils.putString(mContext, SpParam.USER_PHONE, o.getData().getU_tel());
                    PreferencesUtils.putString(mContext, SpParam.HEAD_PIC, o.getData().getU_logo());

                    PreferencesUtils.putString(mContext, SpParam.JINBI, o.getData().getJinBi());
                    PreferencesUtils.putString(mContext, SpParam.SHOP_ID, o.getData().getShopId());
                    PreferencesUtils.putInt(mContext, SpParam.SHOP_STATUS, o.getData().getShop_status());
                    PreferencesUtils.putString(mContext, SpParam.ERWEIMA, o.getData().getErWeiMa());
                    PreferencesUtils.putString(mContext, SpParam.YAOQINGMA, o.getData().getYQCode());
                    PreferencesUtils.putString(mContext, SpParam.U_ROLE, o.getData().getU_role());

                    // The name and avatar are read back from the preferences just written rather
                    // than from the response, so this screen and the code-2 event handler display
                    // the same source.
                    tvName.setText(PreferencesUtils.getString(mContext, SpParam.NICK_NAME));
                    GlideUtils.loadImageViewUser(mContext, PreferencesUtils.getString(mContext, SpParam.HEAD_PIC), civHead);

                    // Each badge is shown with its count only when the count is positive; for
                    // example an order_DZF of 3 shows "3", while 0 hides the badge with GONE so it
                    // takes no space.
                    if (userInfoBean.getOrder_DZF() > 0) {
                        tvPayCount.setVisibility(View.VISIBLE);
                        tvPayCount.setText(String.valueOf(userInfoBean.getOrder_DZF()));
                    } else {
                        tvPayCount.setVisibility(View.GONE);
                    }

                    if (userInfoBean.getOrder_DFH() > 0) {
                        tvFahuoCount.setVisibility(View.VISIBLE);
                        tvFahuoCount.setText(String.valueOf(userInfoBean.getOrder_DFH()));
                    } else {
                        tvFahuoCount.setVisibility(View.GONE);
                    }

                    if (userInfoBean.getOrder_DSH() > 0) {
                        tvShouhuoCount.setVisibility(View.VISIBLE);
                        tvShouhuoCount.setText(String.valueOf(userInfoBean.getOrder_DSH()));
                    } else {
                        tvShouhuoCount.setVisibility(View.GONE);
                    }

                    if (userInfoBean.getOrder_DPJ() > 0) {
                        tvPingjiaCount.setVisibility(View.VISIBLE);
                        tvPingjiaCount.setText(String.valueOf(userInfoBean.getOrder_DPJ()));
                    } else {
                        tvPingjiaCount.setVisibility(View.GONE);
                    }

                    if (userInfoBean.getOrder_YWC() > 0) {
                        tvWanchengCount.setVisibility(View.VISIBLE);
                        tvWanchengCount.setText(String.valueOf(userInfoBean.getOrder_YWC()));
                    } else {
                        tvWanchengCount.setVisibility(View.GONE);
                    }

                    if (userInfoBean.getOrder_TUI() > 0) {
                        tvTuikuanCount.setVisibility(View.VISIBLE);
                        tvTuikuanCount.setText(String.valueOf(userInfoBean.getOrder_TUI()));
                    } else {
                        tvTuikuanCount.setVisibility(View.GONE);
                    }

                    // Registers a provider that answers every lookup with the cached user id,
                    // nickname and avatar from preferences, whatever userId is passed in; an empty
                    // avatar preference is parsed from the "" default.
                    RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {

                        @Override
                        public UserInfo getUserInfo(String userId) {
                            Uri uri = Uri.parse(PreferencesUtils.getString(mContext, SpParam.HEAD_PIC, ""));
                            return new UserInfo(PreferencesUtils.getString(mContext, SpParam.USER_ID, ""),
                                    PreferencesUtils.getString(mContext, SpParam.NICK_NAME, ""), uri);
                        }

                    }, true);

                    // Pushes the freshly cached profile into RongIM's user cache right away so the
                    // new nickname and avatar replace any entry RongIM already holds.
                    RongIM.getInstance().refreshUserInfoCache(new UserInfo(PreferencesUtils.getString(mContext, SpParam.USER_ID, ""),
                            PreferencesUtils.getString(mContext, SpParam.NICK_NAME, ""),
                            Uri.parse(PreferencesUtils.getString(mContext, SpParam.HEAD_PIC, ""))));
                }

                @Override
                public void onFinally(JSONObject jsonObject, String result, boolean isSuccess) {
                    super.onFinally(jsonObject, result, isSuccess);
                }
            }, true, isLoading);
        } catch (Exception e) {
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my;
    }

    /**
     * Dispatches on the clicked view id; most entries just open an activity, while the order,
     * wallet, auth, shop, message and lecture entries first attach extras or check cached state.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_setting:  //  设置
                startActivity(SettingActivity.class);
                break;
            case R.id.iv_weidian:  //  微店
                canUserWeiDian();
                break;
            case R.id.ll_user_info:  //  个人信息
                startActivity(UserInfoActivity.class);
                break;
            // The order entries open the same activity with a STATUS string and a tab POSITION;
            // "all" sends an empty STATUS with position 0, and each later tab sends its own STATUS
            // with positions 1 to 6.
            case R.id.tv_mall_order:  //  全部
                bundle = new Bundle();
                bundle.putString("STATUS", "");
                bundle.putInt("POSITION", 0);
                startBundleActivity(UserOrderActivity.class, bundle);
                break;
            case R.id.tv_mall_pay:  //  待付款
                bundle = new Bundle();
                bundle.putString("STATUS", "0");
                bundle.putInt("POSITION", 1);
                startBundleActivity(UserOrderActivity.class, bundle);
                break;
            case R.id.tv_mall_fahuo:  //  待发货
                bundle = new Bundle();
                bundle.putString("STATUS", "1");
                bundle.putInt("POSITION", 2);
                startBundleActivity(UserOrderActivity.class, bundle);
                break;
            case R.id.tv_mall_shouhuo:  //  待收货
                bundle = new Bundle();
                bundle.putString("STATUS", "2");
                bundle.putInt("POSITION", 3);
                startBundleActivity(UserOrderActivity.class, bundle);
                break;
            case R.id.tv_mall_pingjia:  //  待评价
                bundle = new Bundle();
                bundle.putString("STATUS", "3");
                bundle.putInt("POSITION", 4);
                startBundleActivity(UserOrderActivity.class, bundle);
                break;
            case R.id.tv_mall_wancheng:  //  已完成
                bundle = new Bundle();
                bundle.putString("STATUS", "4");
                bundle.putInt("POSITION", 5);
                startBundleActivity(UserOrderActivity.class, bundle);
                break;
            case R.id.tv_mall_tuikuan:  //  退款
                bundle = new Bundle();
                // The refund tab sends STATUS "10" rather than continuing the 0 to 4 sequence used
                // by the other tabs.
                bundle.putString("STATUS", "10");
                bundle.putInt("POSITION", 6);
                startBundleActivity(UserOrderActivity.class, bundle);
                break;
            case R.id.tv_money_package:  //  钱包余额
                // Without a completed fetch there is no balance to pass on, so the click is
                // ignored.
                if (userInfoBean == null) break;
                bundle = new Bundle();
                bundle.putString("money", userInfoBean.getMoney());
                startBundleActivity(MoneyPackageActivity.class, bundle);
                break;
            case R.id.tv_jinbi:  //  金币
                startActivity(JinBiActivity.class);
                break;
            case R.id.tv_ka_pachage:  //  卡券包
                startActivity(KaPackageActivity.class);
                break;
            case R.id.tv_pintuan:  //  我的拼团
                startActivity(MyPinTuanActivity.class);
                break;
            case R.id.tv_qiugou:  //  我的求购
                startActivity(MyQiuGouActivity.class);
                break;
            case R.id.tv_auth:  //  实名认证
                // Reads the flag cached by getUserInfo; a value of 1 only shows a toast, and any
                // other value, including an unset preference, opens the auth screen.
                if (PreferencesUtils.getInt(mContext, SpParam.IS_SHIMING) == 1) {
                    showToast("您已做过实名认证");
                } else {
                    startActivity(AuthActivity.class);
                }
                break;
            case R.id.tv_tuiguang:  //  推广赚钱
                showToast("暂未开放，敬请期待");
                break;
            case R.id.tv_kaidian:  //  开店
                // A role of "3" ends the click here, before any shop status is checked; a missing
                // role defaults to "0" and falls through.
                if (PreferencesUtils.getString(mContext, SpParam.U_ROLE, "0").equals("3")) {
                    showToast("您是客服身份,暂时不允许开店!");
                    return;
                }

                // Branches on the cached shop status: 3 posts event code 18, 0 opens the shop
                // screen with FUNCTION 0, 1 shows the under-review dialog, 2 shows the failure
                // dialog with the back reason, 4 shows a toast, and any other value does nothing.
                if (PreferencesUtils.getInt(mContext, SpParam.SHOP_STATUS) == 3) {
                    EventBusUtil.sendEvent(new Event(18));
                } else if (PreferencesUtils.getInt(mContext, SpParam.SHOP_STATUS) == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("FUNCTION", 0);
                    startBundleActivity(KaiDianActivity.class, bundle);
                } else if (PreferencesUtils.getInt(mContext, SpParam.SHOP_STATUS) == 1) {  //  审核中
                    initShenHeDialog();
                } else if (PreferencesUtils.getInt(mContext, SpParam.SHOP_STATUS) == 2) {  //  失败
                    if (userInfoBean != null) initFailDialog(userInfoBean.getU_back_reason());
                } else if (PreferencesUtils.getInt(mContext, SpParam.SHOP_STATUS) == 4) {  //  禁用
                    showToast("您的店铺已被禁用,请联系平台解决");
                }
                break;
            case R.id.tv_message:  //  我的消息
                // The message type preference is written before the activity starts, so
                // MyMessageActivity sees "1" as soon as it opens.
                PreferencesUtils.putString(mContext, SpParam.MESSAGE_TYPE, "1");
                startActivity(MyMessageActivity.class);
                break;
            case R.id.tv_dongtai:  //  我的动态
                startActivity(DongTaiActivity.class);
                break;
            case R.id.tv_collect:  //  我的收藏
                startActivity(MyCollectActivity.class);
                break;
            case R.id.tv_guanzhu:  //  我的关注
                startActivity(MyGuanZhuActivity.class);
                break;
            case R.id.tv_pingjia:  //  我的评价
                startActivity(MyPingJiaActivity.class);
                break;
            case R.id.tv_yaoqing:  //  我的邀请
                startActivity(YaoQingActivity.class);
                break;
            case R.id.tv_address:  //  我的地址
                startActivity(AddressManagerActivity.class);
                break;
            case R.id.tv_douhuo:  //  我的逗货
                startActivity(MyDouhuoActivity.class);
                break;
            case R.id.tv_jiangtang:  //  我的讲堂
                // The lecture list is opened with type 2, isSelf 1 and fromPage "myJiangtang" as
                // extras.
                bundle = new Bundle();
                bundle.putInt("type", 2);
                bundle.putInt("isSelf", 1);
                bundle.putString("fromPage", "myJiangtang");
                startBundleActivity(ZhuanJiaListActivity.class, bundle);
                break;
        }
    }

    /**
     * Asks the server whether the weidian screen may be used and opens MyWeiDianActivity only when
     * doWork runs for a response that parses as EmptyBean; otherwise nothing opens, and exceptions
     * while building the request are swallowed.
     */
    private void canUserWeiDian() {
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "CanUseWeiShop");
            // Unlike getUserInfo, the uid is sent as stored, with no key, timestamp or appid
            // headers.
            mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID));

            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(mContext, true, EmptyBean.class) {
                @Override
                public void doWork(EmptyBean o, String responseString) {
                    startActivity(MyWeiDianActivity.class);
                }

                @Override
                public void onFinally(JSONObject jsonObject, String result, boolean isSuccess) {
                    super.onFinally(jsonObject, result, isSuccess);
                }
            }, true, true);
        } catch (Exception e) {
        }
    }

    /**
     * Creates the failure dialog on the first call, using that call's reason, and shows that same
     * instance on every later call; touching outside closes it.
     */
    private void initFailDialog(String reason) {
        if (failDialog == null) {
            failDialog = new KaiDianFailDialog(mContext, R.style.Dialog, reason);
            failDialog.setCanceledOnTouchOutside(true);
        }
        failDialog.show();
    }

    /**
     * The under-review dialog has fixed text, so it is built once and reused for every later
     * click.
     */
    private void initShenHeDialog() {
        if (shenheDialog == null) {
            shenheDialog = new TwoLineSureDialog(mContext, R.style.Dialog, "您的开店申请正在审核中，", "敬请期待", "我知道了");
            shenheDialog.setCanceledOnTouchOutside(true);
        }
        shenheDialog.show();
    }

    /**
     * Runs on the main thread, which the view updates below need, whatever thread posted the
     * event; codes other than 2 and 23 are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(Event event) {
        switch (event.getCode()) {
            // Repaints the header from preferences only, with no network request, so it shows
            // whatever values another screen last wrote there.
            case 2:
                tvName.setText(PreferencesUtils.getString(mContext, SpParam.NICK_NAME));
                GlideUtils.loadImageViewUser(mContext, PreferencesUtils.getString(mContext, SpParam.HEAD_PIC), civHead);
                break;
            // Triggers a full refetch, which also refreshes the badges and RongIM.
            case 23:
                getUserInfo();
                break;
        }
    }

    /**
     * Returning true asks BaseFragment to register this fragment with EventBus; the Event
     * subscriber above depends on that registration.
     */
    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    /**
     * Refreshes the data every time the fragment resumes, but only when IS_LOGIN is 1; getUserInfo
     * sets that flag on success, so a fragment that is not logged in makes no request here.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (PreferencesUtils.getInt(mContext, SpParam.IS_LOGIN) == 1) {
            getUserInfo();
        }
    }
}

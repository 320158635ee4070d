/*
 * Shows a shop owner's dashboard: the shop header, verification icons, traffic counts and
 * per-status order badges, plus shortcuts to other shop screens. initView binds the views and
 * sends every tap to onClick. initData posts a "Shop_Center" request for the stored user and fills
 * the views inside the response callback, so the view fields must already be assigned when a
 * response arrives. onClick opens the order list with a status string and tab index, or opens
 * another screen. Event reruns initData when event code 6 or 22 is posted, so the same request
 * path handles both first load and refresh.
 */
package com.selnolin.jiancai.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnolin.jiancai.R;
import com.selnolin.jiancai.base.BaseFragment;
import com.selnolin.jiancai.bean.Event;
import com.selnolin.jiancai.bean.ShopHomeBean;
import com.selnolin.jiancai.common.Consts;
import com.selnolin.jiancai.common.HttpIP;
import com.selnolin.jiancai.common.SpParam;
import com.selnolin.jiancai.nohttp.CallServer;
import com.selnolin.jiancai.nohttp.CustomHttpListener;
import com.selnolin.jiancai.ui.activity.main.WebAboutUsActivity;
import com.selnolin.jiancai.ui.activity.mall.ShopInfoActivity;
import com.selnolin.jiancai.ui.activity.mall.ShopMallActivity;
import com.selnolin.jiancai.ui.activity.mall.ShopOrderActivity;
import com.selnolin.jiancai.ui.activity.my.MyFensiActivity;
import com.selnolin.jiancai.ui.activity.my.MyGuanZhuActivity;
import com.selnolin.jiancai.ui.activity.pintuan.ShopPinTuanActivity;
import com.selnolin.jiancai.utils.GlideUtils;
import com.selnolin.jiancai.utils.PreferencesUtils;
import com.selnolin.jiancai.views.CircleImageView;
import com.yanzhenjie.nohttp.NoHttp;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class ShopFragment extends BaseFragment {

    /**
     * Holds the data section of the latest successful response; it stays null until the first one
     * arrives and is replaced on each refresh.
     */
    private ShopHomeBean.DataBean shopHomeBean;

    private LinearLayout llInfo;
    private CircleImageView ivPic;
    private TextView tvDengji, tvName, tvShuoming, tvBaoguang, tvLiulan, tvFensi, tvGuanzhu, tvShopOrder, tvMallFahuo,
            tvFahuoCount, tvMallShouhuo, tvShouhuoCount, tvMallPingjia, tvPingjiaCount, tvMallWancheng, tvWanchengCount,
            tvShopTuikuan, tvTuikuanCount;
    /**
     * ivQi, ivCheng, ivBao and ivYou are status icons toggled from response flags; ivMall,
     * ivPintuan, ivTuiguang and ivDengJi are tap targets handled in onClick.
     */
    private ImageView ivQi, ivCheng, ivBao, ivYou, ivMall, ivPintuan, ivTuiguang, ivDengJi;
    private LinearLayout llFensi, llGuanzhu;
    /**
     * Reassigned with a new Bundle on each order-list tap, so no extras carry over from an earlier
     * click.
     */
    private Bundle bundle;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_shop;
    }

    @Override
    protected boolean isRegisterEventBus() {
        // Returning true opts this fragment into the base class's EventBus registration, which the
        // @Subscribe method Event below needs in order to receive anything.
        return true;
    }

    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        llInfo = (LinearLayout) view.findViewById(R.id.ll_info);
        ivPic = (CircleImageView) view.findViewById(R.id.iv_pic);
        tvDengji = (TextView) view.findViewById(R.id.tv_dengji);
        tvName = (TextView) view.findViewById(R.id.tv_name);

        ivQi = (ImageView) view.findViewById(R.id.iv_qi);
        ivCheng = (ImageView) view.findViewById(R.id.iv_cheng);
        ivBao = (ImageView) view.findViewById(R.id.iv_bao);
        ivYou = (ImageView) view.findViewById(R.id.iv_you);

        tvShuoming = (TextView) view.findViewById(R.id.tv_shuoming);
        tvBaoguang = (TextView) view.findViewById(R.id.tv_baoguang);
        tvLiulan = (TextView) view.findViewById(R.id.tv_liulan);
        tvFensi = (TextView) view.findViewById(R.id.tv_fensi);
        tvGuanzhu = (TextView) view.findViewById(R.id.tv_guanzhu);

        tvShopOrder = (TextView) view.findViewById(R.id.tv_shop_order);

        tvMallFahuo = (TextView) view.findViewById(R.id.tv_mall_fahuo);
        tvFahuoCount = (TextView) view.findViewById(R.id.tv_fahuo_count);

        tvMallShouhuo = (TextView) view.findViewById(R.id.tv_mall_shouhuo);
        tvShouhuoCount = (TextView) view.findViewById(R.id.tv_shouhuo_count);

        tvMallPingjia = (TextView) view.findViewById(R.id.tv_mall_pingjia);
        tvPingjiaCount = (TextView) view.findViewById(R.id.tv_pingjia_count);

        tvMallWancheng = (TextView) view.findViewById(R.id.tv_mall_wancheng);
        tvWanchengCount = (TextView) view.findViewById(R.id.tv_wancheng_count);

        tvShopTuikuan = (TextView) view.findViewById(R.id.tv_shop_tuikuan);
        tvTuikuanCount = (TextView) view.findViewById(R.id.tv_tuikuan_count);

        ivMall = (ImageView) view.findViewById(R.id.iv_mall);
        ivPintuan = (ImageView) view.findViewById(R.id.iv_pintuan);
        ivTuiguang = (ImageView) view.findViewById(R.id.iv_tuiguang);
        ivDengJi = (ImageView) view.findViewById(R.id.iv_dengji);

        llFensi = (LinearLayout) view.findViewById(R.id.ll_fensi);
        llGuanzhu = (LinearLayout) view.findViewById(R.id.ll_guanzhu);

        // Every listener is this fragment, so all taps land in onClick and are told apart by view
        // id; views not registered here, such as the other count badges and the name text, do not
        // react to taps.
        llInfo.setOnClickListener(this);
        tvShuoming.setOnClickListener(this);
        tvShopOrder.setOnClickListener(this);
        tvMallFahuo.setOnClickListener(this);
        tvMallShouhuo.setOnClickListener(this);
        tvMallPingjia.setOnClickListener(this);
        tvMallWancheng.setOnClickListener(this);
        tvShopTuikuan.setOnClickListener(this);
        tvTuikuanCount.setOnClickListener(this);
        ivMall.setOnClickListener(this);
        ivPintuan.setOnClickListener(this);
        ivTuiguang.setOnClickListener(this);
        ivDengJi.setOnClickListener(this);
        llFensi.setOnClickListener(this);
        llGuanzhu.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Any exception thrown while building or queuing the request is swallowed, leaving the
        // views with whatever they showed before.
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "Shop_Center");
            // The stored user id is sent as "uid", with "0" used when nothing has been stored yet.
            mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID, "0"));

            // The listener parses the reply into ShopHomeBean and calls doWork with it; onFinally
            // runs afterwards whether or not the call succeeded.
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<ShopHomeBean>(mContext, true,
                    ShopHomeBean.class) {
                @Override
                public void doWork(ShopHomeBean element, String json) {
                    // Cached here, and the order badges below read from this cached copy rather
                    // than from element.
                    shopHomeBean = element.getData();

                    // Stores the shop id in preferences under SHOP_ID, overwriting any earlier
                    // value each time the dashboard loads.
                    PreferencesUtils.putString(mContext, SpParam.SHOP_ID, element.getData().getShop_ID());
                    GlideUtils.loadImageViewUser(mContext, element.getData().getShop_Logo(), ivPic);
                    tvName.setText(element.getData().getShop_Name());
                    tvBaoguang.setText(element.getData().getBaoGuangCount());
                    tvLiulan.setText(element.getData().getLookCount());
                    tvFensi.setText(element.getData().getFunsCount());
                    tvGuanzhu.setText(element.getData().getGzCount());

                    // ivQi uses the opposite test from the other three icons: it shows when
                    // Shop_Type is 0, while Cheng, You and Bao show only when their flag is
                    // exactly 1. Any other value hides the icon and removes its space (GONE).
                    ivQi.setVisibility(element.getData().getShop_Type() == 0 ? View.VISIBLE : View.GONE);
                    ivCheng.setVisibility(element.getData().getIsCheng() == 1 ? View.VISIBLE : View.GONE);
                    ivYou.setVisibility(element.getData().getIsYou() == 1 ? View.VISIBLE : View.GONE);
                    ivBao.setVisibility(element.getData().getIsBao() == 1 ? View.VISIBLE : View.GONE);

                    // The level is shown with a "V" prefix; for example, level 3 displays as "V3".
                    tvDengji.setText("V" + element.getData().getLevel());

                    // Each order badge follows the same rule: a positive count is shown as text,
                    // for example 5 displays "5", while zero or a negative count hides the badge.
                    // String.valueOf is needed because setText(int) would treat the number as a
                    // string resource id.
                    if (shopHomeBean.getOrder_DFH() > 0) {
                        tvFahuoCount.setVisibility(View.VISIBLE);
                        tvFahuoCount.setText(String.valueOf(shopHomeBean.getOrder_DFH()));
                    } else {
                        tvFahuoCount.setVisibility(View.GONE);
                    }

                    if (shopHomeBean.getOrder_DSH() > 0) {
                        tvShouhuoCount.setVisibility(View.VISIBLE);
                        tvShouhuoCount.setText(String.valueOf(shopHomeBean.getOrder_DSH()));
                    } else {
                        tvShouhuoCount.setVisibility(View.GONE);
                    }


                    if (shopHomeBean.getOrder_DPJ() > 0) {
                        tvPingjiaCount.setVisibility(View.VISIBLE);
                        tvPingjiaCount.setText(String.valueOf(shopHomeBean.getOrder_DPJ()));
                    } else {
                        tvPingjiaCount.setVisibility(View.GONE);
                    }

                    if (shopHomeBean.getOrder_YWC() > 0) {
                        tvWanchengCount.setVisibility(View.VISIBLE);
                        tvWanchengCount.setText(String.valueOf(shopHomeBean.getOrder_YWC()));
                    } else {
                        tvWanchengCount.setVisibility(View.GONE);
                    }


                    if (shopHomeBean.getOrder_TUI() > 0) {
                        tvTuikuanCount.setVisibility(View.VISIBLE);
                        tvTuikuanCount.setText(String.valueOf(shopHomeBean.getOrder_TUI()));
                    } else {
                        tvTuikuanCount.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFinally(JSONObject json, String s, boolean isSuccess) {
                    // Adds nothing beyond the superclass behaviour; kept as an overridable hook
                    // for finishing work after the request.
                    super.onFinally(json, s, isSuccess);
                }
            }, true, true);
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        // Order-list taps pass two extras: STATUS is the filter string and POSITION is the tab
        // index. Shipping is 1/1, receiving 2/2, review 3/3, completed 4/4, refunds "10"/5, and
        // all orders ""/0.
        switch (v.getId()) {

            case R.id.ll_info:
                startActivity(ShopInfoActivity.class);
                break;
            case R.id.tv_mall_fahuo:
                bundle = new Bundle();
                bundle.putString("STATUS", "1");
                bundle.putInt("POSITION", 1);
                startBundleActivity(ShopOrderActivity.class, bundle);
                break;
            case R.id.tv_mall_shouhuo:
                bundle = new Bundle();
                bundle.putString("STATUS", "2");
                bundle.putInt("POSITION", 2);
                startBundleActivity(ShopOrderActivity.class, bundle);
                break;
            case R.id.tv_mall_pingjia:
                bundle = new Bundle();
                bundle.putString("STATUS", "3");
                bundle.putInt("POSITION", 3);
                startBundleActivity(ShopOrderActivity.class, bundle);
                break;
            case R.id.tv_mall_wancheng:
                bundle = new Bundle();
                bundle.putString("STATUS", "4");
                bundle.putInt("POSITION", 4);
                startBundleActivity(ShopOrderActivity.class, bundle);
                break;
            case R.id.tv_shop_tuikuan:
                bundle = new Bundle();
                // Refunds are the one case where STATUS and POSITION differ ("10" versus 5), so
                // neither value can be derived from the other when adding a tab.
                bundle.putString("STATUS", "10");
                bundle.putInt("POSITION", 5);
                startBundleActivity(ShopOrderActivity.class, bundle);
                break;
            case R.id.tv_shop_order:
                bundle = new Bundle();
                // An empty STATUS paired with tab 0 opens the list without a status filter.
                bundle.putString("STATUS", "");
                bundle.putInt("POSITION", 0);
                startBundleActivity(ShopOrderActivity.class, bundle);
                break;
            case R.id.iv_mall:
                startActivity(ShopMallActivity.class);
                break;
            case R.id.iv_pintuan:
                startActivity(ShopPinTuanActivity.class);
                break;
            case R.id.iv_tuiguang:
                // This shortcut only shows a toast and opens no screen.
                showToast("暂未开放，敬请期待");
                break;
            case R.id.iv_dengji:
                Bundle mBundle = new Bundle();
                // The level-description page is chosen by type 8, and the title string is passed
                // along for display.
                mBundle.putInt("type", 8);
                mBundle.putString("title", "店铺等级说明");
                startBundleActivity(WebAboutUsActivity.class, mBundle);
                break;
            case R.id.ll_fensi:
                startActivity(MyFensiActivity.class);
                break;
            case R.id.ll_guanzhu:
                startActivity(MyGuanZhuActivity.class);
                break;
        }
    }

    /**
     * Delivered on the main thread because initData's callback updates views. Only codes 6 and 22
     * trigger a reload; all other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(Event event) {
        switch (event.getCode()) {
            case 6:
            case 22:
                initData();
                break;
        }
    }
}

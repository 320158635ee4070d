/*
 * Shows one product's detail screen. It reads a product id from the launching bundle, posts a
 * "Pro_Info" request, and fills the page from the reply: a banner, either a normal price with a
 * collect button or a flash-sale price with a countdown, attributes, shop badges, reviews and an
 * HTML description in a WebView built in code. All clicks go to a single onClick, which opens
 * bottom dialogs that are each built on first use: share, attributes, buy, listing to the user's
 * own shop, and a follow-up poster dialog. The response is stored in mallInfoBean, and most
 * handlers and dialog builders read it, so they rely on a load having succeeded. EventBus codes 0,
 * 11 and 12 rerun the whole load, so every load step has to be repeatable.
 */
package com.selnolin.jiancai.ui.activity.mall;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import com.ms.banner.Banner;
import com.selnolin.jiancai.DESUtils.DESUtil;
import com.selnolin.jiancai.DESUtils.JiaMiUtils;
import com.selnolin.jiancai.R;
import com.selnolin.jiancai.application.MyApp;
import com.selnolin.jiancai.base.BaseActivity;
import com.selnolin.jiancai.bean.CollectBean;
import com.selnolin.jiancai.bean.EmptyBean;
import com.selnolin.jiancai.bean.Event;
import com.selnolin.jiancai.bean.MallInfoBean;
import com.selnolin.jiancai.common.Consts;
import com.selnolin.jiancai.common.HttpIP;
import com.selnolin.jiancai.common.SpParam;
import com.selnolin.jiancai.nohttp.CallServer;
import com.selnolin.jiancai.nohttp.CustomHttpListener;
import com.selnolin.jiancai.ui.activity.login.LoginActivity;
import com.selnolin.jiancai.ui.activity.message.TuisongMessageListActivity;
import com.selnolin.jiancai.ui.activity.my.MyWeiDianActivity;
import com.selnolin.jiancai.ui.activity.order.ConfirmOrderActivity;
import com.selnolin.jiancai.ui.adapter.GuiGeAdapter;
import com.selnolin.jiancai.ui.adapter.MallInfoImageAdapter;
import com.selnolin.jiancai.ui.adapter.MallPingJiaAdapter;
import com.selnolin.jiancai.ui.adapter.ShuXingAdapter;
import com.selnolin.jiancai.ui.dialog.CallDialog;
import com.selnolin.jiancai.ui.dialog.OneLineSureDialog;
import com.selnolin.jiancai.utils.EventBusUtil;
import com.selnolin.jiancai.utils.GlideUtils;
import com.selnolin.jiancai.utils.LogUtils;
import com.selnolin.jiancai.utils.PreferencesUtils;
import com.selnolin.jiancai.utils.ShareUtils;
import com.selnolin.jiancai.views.CustomVideoImageViewHolder;
import com.selnolin.jiancai.views.EditInputFilter;
import com.yanzhenjie.nohttp.NoHttp;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 商品详情页 (MallInfoActivity)
 * */

public class MallInfoActivity extends BaseActivity {

    private static final String TAG = "MallInfoActivity";
    /**
     * Bound in initView and used by onStart/onStop to start and stop autoplay; initBanner looks up
     * the same view id again and configures it with autoplay and looping both off.
     */
    private Banner banner;

    /**
     * Flash-sale header row, visible only when the product's IsQiang flag is non-zero; the collect
     * row is hidden in that mode.
     */
    private LinearLayout llQiang;
    private ImageView ivQiang;
    private CountdownView cvCountdown;

    private TextView tvPrice;
    private TextView tvYuanPrice;

    private LinearLayout llCollect;
    private ImageView ivCollect;
    private TextView tvCollect;

    /**
     * Remaining-stock row, shown only in flash-sale mode, with the count and unit taken from the
     * reply.
     */
    private LinearLayout llShengyu;
    private TextView tvShengyuCount;
    private TextView tvShengyuUnit;

    private TextView tvName;
    private TextView tvHuoyuan;

    private LinearLayout llShuxing;
    private TextView tvShuxing;

    private ImageView ivShopLogo;
    private TextView tvShopName;
    private TextView tvShopDesc;

    private ImageView ivQi;
    private ImageView ivCheng;
    private ImageView ivYou;
    private ImageView ivBao;
    private TextView tvJinShop;

    private LinearLayout llPingjia;
    private TextView tvPingjiaCount;
    private TextView tvAllPingjia;
    private RecyclerView rvPingjia;

    /**
     * Container that receives the code-built WebView after each load.
     */
    private LinearLayout llWeb;

    private ImageView ivBack;
    private ImageView ivShare;

    /**
     * Bottom action bar; its background and colours are restyled only in non-flash-sale mode.
     */
    private LinearLayout llBottomBg;

    private LinearLayout llShop;
    private ImageView ivShop;
    private TextView tvShop;

    private LinearLayout llCall;
    private ImageView ivCall;
    private TextView tvCall;

    private LinearLayout llLiao;
    private ImageView ivLiao;
    private TextView tvLiao;

    private TextView tvShangjia;
    private TextView tvBuy;

    /**
     * Share dialog and its buttons stay null until the first tap on the share icon.
     */
    private Dialog shareDialog;
    private LinearLayout llWeixin;
    private LinearLayout llWeixinPengyouquan;
    private LinearLayout llQq;
    private ImageView ivClose;

    /**
     * Dialog for listing the product in the user's own shop; built only after the server's
     * CanUseWeiShop check succeeds, so its EditTexts are null before that.
     */
    private Dialog shangJiaDialog;
    private EditText etDialogTitle;
    private EditText etDialogContent;
    private EditText etDialogPrice;
    private TextView tvDialogNahuoPrice;
    private TextView tvDialogShangjia;
    private ImageView ivShangJiaClose;

    /**
     * Dialog shown after a successful listing; it offers a poster screen, the user's shop screen,
     * or close.
     */
    private Dialog haiBaoDialog;

    /**
     * Attributes dialog, built on the first tap of the attribute row; its adapter shares
     * mShuXingList.
     */
    private Dialog shuXingDialog;
    private RecyclerView rvShuxing;
    private ShuXingAdapter shuXingAdapter;
    private ImageView ivShuXingClose;

    /**
     * Buy dialog views; they exist only after initBuyDialog, so the quantity and close cases in
     * onClick can fire only once this dialog has been built.
     */
    private Dialog buyDialog;
    private TextView tvBuyPrice;
    private ImageView ivBuyClose;
    private TextView tvBuyYixuan;
    private ImageView ivBuyPic;
    private LinearLayout llGuige;
    private RecyclerView rvGuige;
    private ImageView ivBuyJian;
    private EditText etBuyCount;
    private ImageView ivBuyAdd;
    private LinearLayout llBuyTishi;

    private GuiGeAdapter guiGeAdapter;
    private LinearLayout llBuyFunction;
    private TextView tvBuyShop;
    private TextView tvBuyLiao;
    private TextView tvBuyBuy;

    /**
     * Purchase quantity, starting at 1. The minus button never takes it below 1, typing into the
     * count field writes it back, and it is sent to order confirmation as the string extra "Num".
     */
    private int mallNum = 1;
    /**
     * Product id taken from the launching bundle's "ID". It is sent as pid when loading and
     * listing, as id when collecting, and passed on to the review list screen.
     */
    private String id;
    /**
     * Copied from the listing dialog's inputs at submit time and sent by shangjia(); price is also
     * passed to the poster screen.
     */
    private String price;
    private String title;
    private String world;

    /**
     * Each list is created once in initView and then cleared and refilled in place, because the
     * adapters built from them keep these same list instances.
     */
    private List<MallInfoBean.DataBean.SkuDicBean> mGuiGeList;
    private List<MallInfoBean.DataBean.CanshuDicBean> mShuXingList;
    private List<MallInfoBean.DataBean.CommentsListBean> mPingJiaList;
    /**
     * Null until the first successful product reply. Call, chat, shop, buy and the dialog builders
     * all read it, so they depend on the load having finished.
     */
    private MallInfoBean.DataBean mallInfoBean;
    private CallDialog callDialog;
    private MallPingJiaAdapter mallPingJiaAdapter;
    private Bundle bundle;
    /**
     * Name of the chosen spec. It stays empty until the user taps a spec in the buy dialog, and
     * purchase is refused while it is empty if the spec list is non-empty.
     */
    private String sku = "";

    /**
     * Built in code, not from the layout, and attached to llWeb after each load.
     */
    private WebView webView;

    /**
     * Vertical list that shows the same image URLs used for the banner.
     */
    private RecyclerView nineGrid;

    /**
     * Holder passed to the banner. Its player is released when the user leaves the first banner
     * page and again in onStop.
     */
    private CustomVideoImageViewHolder customVideoImageViewHolder;

    /**
     * Binds every view in the activity layout, reads the product id, sets up the review list, and
     * routes every top-level click target to this activity's onClick. Dialog views are bound
     * later, when each dialog is built.
     */
    @Override
    public void initView(@Nullable Bundle savedInstanceState) {

        banner = (Banner) findViewById(R.id.banner);

        llQiang = (LinearLayout) findViewById(R.id.ll_qiang);
        ivQiang = (ImageView) findViewById(R.id.iv_qiang);
        cvCountdown = (CountdownView) findViewById(R.id.cv_countdown);

        tvPrice = (TextView) findViewById(R.id.tv_price);
        tvYuanPrice = (TextView) findViewById(R.id.tv_yuan_price);

        llCollect = (LinearLayout) findViewById(R.id.ll_collect);
        ivCollect = (ImageView) findViewById(R.id.iv_collect);
        tvCollect = (TextView) findViewById(R.id.tv_collect);

        llShengyu = (LinearLayout) findViewById(R.id.ll_shengyu);
        tvShengyuCount = (TextView) findViewById(R.id.tv_shengyu_count);
        tvShengyuUnit = (TextView) findViewById(R.id.tv_shengyu_unit);

        tvName = (TextView) findViewById(R.id.tv_name);
        tvHuoyuan = (TextView) findViewById(R.id.tv_huoyuan);

        llShuxing = (LinearLayout) findViewById(R.id.ll_shuxing);
        tvShuxing = (TextView) findViewById(R.id.tv_shuxing);

        ivShopLogo = (ImageView) findViewById(R.id.iv_shop_logo);
        tvShopName = (TextView) findViewById(R.id.tv_shop_name);
        tvShopDesc = (TextView) findViewById(R.id.tv_shop_desc);

        ivQi = (ImageView) findViewById(R.id.iv_qi);
        ivCheng = (ImageView) findViewById(R.id.iv_cheng);
        ivYou = (ImageView) findViewById(R.id.iv_you);
        ivBao = (ImageView) findViewById(R.id.iv_bao);
        tvJinShop = (TextView) findViewById(R.id.tv_jin_shop);

        llPingjia = (LinearLayout) findViewById(R.id.ll_pingjia);
        tvPingjiaCount = (TextView) findViewById(R.id.tv_pingjia_count);
        tvAllPingjia = (TextView) findViewById(R.id.tv_all_pingjia);
        rvPingjia = (RecyclerView) findViewById(R.id.rv_pingjia);

        llWeb = (LinearLayout) findViewById(R.id.ll_web);

        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivShare = (ImageView) findViewById(R.id.iv_share);

        llBottomBg = (LinearLayout) findViewById(R.id.ll_bottom_bg);

        llShop = (LinearLayout) findViewById(R.id.ll_shop);
        ivShop = (ImageView) findViewById(R.id.iv_shop);
        tvShop = (TextView) findViewById(R.id.tv_shop);

        llCall = (LinearLayout) findViewById(R.id.ll_call);
        ivCall = (ImageView) findViewById(R.id.iv_call);
        tvCall = (TextView) findViewById(R.id.tv_call);

        llLiao = (LinearLayout) findViewById(R.id.ll_liao);
        ivLiao = (ImageView) findViewById(R.id.iv_liao);
        tvLiao = (TextView) findViewById(R.id.tv_liao);

        tvShangjia = (TextView) findViewById(R.id.tv_shangjia);
        tvBuy = (TextView) findViewById(R.id.tv_buy);

        nineGrid = (RecyclerView) findViewById(R.id.nineGrid);

        // The id is read once here; initData and every event-driven reload request this same
        // product.
        bundle = getBundle();
        id = bundle.getString("ID");

        mPingJiaList = new ArrayList<>();
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvPingjia.setLayoutManager(manager);
        // The adapter is created with mPingJiaList, which each load refills in place before
        // notifying.
        mallPingJiaAdapter = new MallPingJiaAdapter(this, R.layout.item_mall_pingjia, mPingJiaList);
        rvPingjia.setAdapter(mallPingJiaAdapter);

        mShuXingList = new ArrayList<>();
        mGuiGeList = new ArrayList<>();

        // The WebView has to exist before any reply arrives, because doWork loads HTML into it
        // straight away.
        initWeb();

        ivBack.setOnClickListener(this);
        ivShare.setOnClickListener(this);
        llCollect.setOnClickListener(this);
        llShuxing.setOnClickListener(this);
        tvJinShop.setOnClickListener(this);
        llShop.setOnClickListener(this);
        tvAllPingjia.setOnClickListener(this);
        llCall.setOnClickListener(this);
        llLiao.setOnClickListener(this);
        tvShangjia.setOnClickListener(this);
        tvBuy.setOnClickListener(this);
    }

    /**
     * Creates the description WebView against mContext; it only enters the view tree when doWork
     * adds it to llWeb.
     */
    private void initWeb() {
        webView = new WebView(mContext);
    }

    /**
     * Posts "Pro_Info" with the product id and the stored user id, which falls back to "0" when no
     * user is saved, so guests can load too. The reply drives the whole page. The Event subscriber
     * reruns this method for codes 0, 11 and 12, which is why lists are cleared before refilling
     * and the WebView is removed before it is added back.
     */
    @Override
    public void initData() {

        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "Pro_Info");
            mRequest.add("pid", id);
            mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID, "0"));
            LogUtils.e("pid:" + id + "uid:" + PreferencesUtils.getString(mContext, SpParam.USER_ID, "0"));

            // The listener parses the reply into MallInfoBean; doWork runs with the parsed bean
            // and onFinally runs afterwards with the raw result code.
            CallServer.getRequestInstance().add(mContext, 0, mRequest,
                    new CustomHttpListener<MallInfoBean>(mContext, true, MallInfoBean.class) {
                @Override
                public void doWork(MallInfoBean bean, String code) {

                    mallInfoBean = bean.getData();

                    // Both calls receive the same Logo list, so the banner and the image list show
                    // the same pictures.
                    initBanner(mallInfoBean.getLogo(), mallInfoBean.getVideoUrl());
                    initNineGridView(mallInfoBean.getLogo());

                    // IsQiang 0 is normal selling. Any other value switches to flash-sale layout,
                    // with a countdown, remaining stock and a struck-through original price.
                    if (mallInfoBean.getIsQiang() == 0) {
                        llQiang.setVisibility(View.GONE);
                        llCollect.setVisibility(View.VISIBLE);
                        llShengyu.setVisibility(View.GONE);

                        // In normal mode the bottom bar turns white and its shop and chat items
                        // switch to theme-coloured text; the call item is hidden.
                        llBottomBg.setBackgroundColor(getResources().getColor(R.color.white));
                        llShop.setVisibility(View.VISIBLE);
                        llCall.setVisibility(View.GONE);
                        tvShop.setTextColor(getResources().getColor(R.color.theme));
                        ivLiao.setImageResource(R.mipmap.liaotian2);
                        tvLiao.setTextColor(getResources().getColor(R.color.theme));

                        tvShangjia.setVisibility(View.VISIBLE);
                        tvBuy.setText("立即购买");

                        // MinPrice "-1" means a single price. For example max "20" and unit "m"
                        // give "¥ 20/m", while min "12", max "20" and unit "m" give "¥ 12~20/m".
                        if (mallInfoBean.getMinPrice().equals("-1")) {
                            tvPrice.setText("¥ " + mallInfoBean.getMaxPrice() + "/" + mallInfoBean.getUnit());
                        } else {
                            tvPrice.setText("¥ " + mallInfoBean.getMinPrice() + "~" + mallInfoBean.getMaxPrice() + "/" + mallInfoBean.getUnit());
                        }

                        // Issc 1 means the current user has already collected this product, so the
                        // filled icon and the collected label are shown.
                        if (mallInfoBean.getIssc() == 1) {
                            ivCollect.setImageResource(R.mipmap.yishoucang);
                            tvCollect.setText("已收藏");
                        } else {
                            ivCollect.setImageResource(R.mipmap.weishoucang);
                            tvCollect.setText("收藏");
                        }
                    } else/*抢购未开始或者已开始*/ {

                        llQiang.setVisibility(View.VISIBLE);
                        llCollect.setVisibility(View.GONE);

                        // The remaining time is worked out from the server's own "now", not the
                        // device clock, and both values are in seconds. For example an end of 5000
                        // and a now of 4000 leave 1000 s, and the countdown starts at 1,000,000
                        // ms.
                        long end = mallInfoBean.getQ_endtime() - mallInfoBean.getNowtime();
                        cvCountdown.start(end * 1000);

                        llShengyu.setVisibility(View.VISIBLE);
                        tvShengyuCount.setText(mallInfoBean.getQ_count());
                        tvShengyuUnit.setText(mallInfoBean.getUnit());

                        // Q_Type 0 picks one flash-sale badge image; any other value picks the
                        // other.
                        if (mallInfoBean.getQ_Type() == 0) {
                            ivQiang.setImageResource(R.mipmap.xianshimiaosha);
                        } else {
                            ivQiang.setImageResource(R.mipmap.xianliangmiaosha);
                        }
                        tvPrice.setText("¥ " + mallInfoBean.getQ_price()  + "/" + mallInfoBean.getUnit());
                        tvYuanPrice.setText("¥ " + mallInfoBean.getMaxPrice() + "/" + mallInfoBean.getUnit());
                        // Strikes through the original price, which is taken from MaxPrice.
                        tvYuanPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    }

                    tvName.setText(mallInfoBean.getTitle());
                    tvHuoyuan.setText(mallInfoBean.getArea());

                    // Only the first attribute is summarised in the row; the whole list goes into
                    // mShuXingList for the attributes dialog.
                    if (mallInfoBean.getCanshuDic().size() > 0) {
                        mShuXingList.clear();
                        mShuXingList.addAll(mallInfoBean.getCanshuDic());
                        tvShuxing.setText(mallInfoBean.getCanshuDic().get(0).getCanshuName() + ": " + mallInfoBean.getCanshuDic().get(0).getCanshuValue());
                    }

                    GlideUtils.loadImageView(mContext, mallInfoBean.getShop_Logo(), ivShopLogo);
                    tvShopName.setText(mallInfoBean.getShop_Name());
                    tvShopDesc.setText(mallInfoBean.getShopInfo());

                    // The first badge is shown when Shop_Type equals 0, while the other three are
                    // shown when their flag equals 1.
                    ivQi.setVisibility(bean.getData().getShop_Type() == 0 ? View.VISIBLE : View.GONE);
                    ivCheng.setVisibility(bean.getData().getIsCheng() == 1 ? View.VISIBLE : View.GONE);
                    ivYou.setVisibility(bean.getData().getIsYou() == 1 ? View.VISIBLE : View.GONE);
                    ivBao.setVisibility(bean.getData().getIsBao() == 1 ? View.VISIBLE : View.GONE);

                    // Shows the total review count from the server, while the list holds only the
                    // reviews returned in this reply. An empty list hides the whole review
                    // section.
                    tvPingjiaCount.setText("用户评价(" + mallInfoBean.getCommentsCount() + ")");
                    mPingJiaList.clear();
                    mPingJiaList.addAll(mallInfoBean.getComments_list());
                    if (mPingJiaList.size() > 0) {
                        mallPingJiaAdapter.setData(mPingJiaList);
                        mallPingJiaAdapter.notifyDataSetChanged();
                    } else {
                        llPingjia.setVisibility(View.GONE);
                    }

                    // Refilled in place so that an already-built buy dialog's spec adapter keeps
                    // pointing at current data.
                    mGuiGeList.clear();
                    mGuiGeList.addAll(mallInfoBean.getSkuDic());

                    // The detail HTML is prefixed with Consts.Html_Head and loaded with no base
                    // URL, as UTF-8 text/html.
                    webView.loadDataWithBaseURL(null, Consts.Html_Head + mallInfoBean.getDetile(), "text/html", "utf-8", null);
                    // The page loads asynchronously, so a client set right after the load call
                    // still receives onPageFinished.
                    webView.setWebViewClient(new WebViewClient() {
                        @Override
                        public void onPageFinished(WebView view, String url) {
                            super.onPageFinished(view, url);
                            // Measuring with UNSPECIFIED width and height lets the WebView size
                            // itself to its full content once the page has rendered.
                            int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                            int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                            webView.measure(w, h);
                        }
                    });

                    // A view that already has a parent cannot be added again, so on a reload the
                    // WebView is detached first and then re-added.
                    llWeb.removeView(webView);
                    llWeb.addView(webView);
                }

                // A result code of "0" closes the screen, so a failed product lookup does not
                // leave an empty page open.
                @Override
                public void onFinally(JSONObject jo, String result, boolean isSuccess) {
                    super.onFinally(jo, result, isSuccess);
                    if (result.equals("0"))
                        finish();
                }
            }, true, true);
        } catch (Exception ignored) {
        }
    }



    /**
     * Sets a vertical LinearLayoutManager and a fresh MallInfoImageAdapter over the given URLs; it
     * runs on every load, replacing the previous adapter.
     */
    private void initNineGridView(List<String> strings) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        nineGrid.setLayoutManager(linearLayoutManager);

        MallInfoImageAdapter mallInfoImageAdapter = new MallInfoImageAdapter(mContext, R.layout.item_dongtai_image, strings);
        nineGrid.setAdapter(mallInfoImageAdapter);

    }

    /**
     * Builds a new video/image holder from the image list and video URL, then starts the banner
     * with autoplay and looping both off. The page listener frees the holder's player whenever a
     * page after the first is selected.
     */
    private void initBanner(List<String> bannerList, String videoUrl) {

        customVideoImageViewHolder = new CustomVideoImageViewHolder(bannerList, videoUrl);
        LogUtils.e("商品轮播:" + bannerList.toString());
        // Looks up the banner view by id rather than using the banner field; both refer to the
        // same layout view.
        Banner mBanner = (Banner) findViewById(R.id.banner);
        //设置banner样式
        mBanner.setAutoPlay(false).setPages(bannerList, customVideoImageViewHolder).setLoop(false).start();
        mBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                LogUtils.e( "onPageScrolled:position: " + position);
            }

            @Override
            public void onPageSelected(int position) {
                LogUtils.e( "onPageSelected:position: " + position);
                // Any page after the first releases the holder's player, so playback stops once
                // the user swipes away from the first page.
                if (position > 0) {
                    if (customVideoImageViewHolder.getPlayer() != null) {
                        customVideoImageViewHolder.getPlayer().release();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Runs on the main thread because it can call initData, which touches views. Codes 0, 11 and
     * 12 reload the product; every other code, including the 120 that collect() sends, is ignored
     * here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(Event event) {
        switch (event.getCode()) {
            case 0:
            case 11:
            case 12:
                initData();
                break;
        }
    }

    /**
     * Single dispatcher for the page, the buy, share, listing and attribute dialogs. Cases that
     * read dialog views or mallInfoBean assume those have already been created or loaded.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_buy_add:
                // Adds one with no upper bound here, writes the value into the field, and moves
                // the cursor to the end of the new text.
                mallNum = mallNum + 1;
                etBuyCount.setText(String.valueOf(mallNum));
                // Puts the cursor after the digits so further typing appends to the number.
                etBuyCount.setSelection(etBuyCount.getText().toString().trim().length());
                break;
            case R.id.iv_buy_close:
                if (buyDialog != null)
                    buyDialog.dismiss();
                break;
            case R.id.iv_buy_jian:
                // Quantity 1 is the floor: the minus button shows a toast and leaves the value
                // unchanged.
                if (mallNum == 1) {
                    showToast("不能再减了");
                    return;
                }
                mallNum = mallNum - 1;
                etBuyCount.setText(String.valueOf(mallNum));
                etBuyCount.setSelection(etBuyCount.getText().toString().trim().length());
                break;
            // These close buttons live inside their dialogs, so the dialog already exists whenever
            // they are clicked.
            case R.id.iv_close:
                if (shareDialog.isShowing())
                    shareDialog.dismiss();
                break;
            case R.id.iv_shangjia_close:
                if (shangJiaDialog.isShowing())
                    shangJiaDialog.dismiss();
                break;
            // Builds the share dialog on the first tap and reuses it afterwards.
            case R.id.iv_share:
                if (shareDialog == null)
                    initShareDialog();
                shareDialog.show();
                break;
            case R.id.iv_shuxing_close:
                if (shuXingDialog.isShowing())
                    shuXingDialog.dismiss();
                break;
            // The call dialog is built once with the shop phone from the loaded product, and later
            // taps reuse that instance.
            case R.id.ll_call:
                if (callDialog == null)
                    initCallDialog();
                callDialog.show();
                break;
            // Collecting requires the stored login flag to equal 1; otherwise the login screen
            // opens instead.
            case R.id.ll_collect: // 收藏
                if (PreferencesUtils.getInt(mContext, SpParam.IS_LOGIN) == 1) { // 已登录
                    collect();
                } else {
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                }
                break;
            // Both the page's chat item and the buy dialog's chat button open the message list
            // with Type "2" and the shop's id as Shop_Uid, behind the same login check.
            case R.id.ll_liao:
            case R.id.tv_buy_liao:
                if (PreferencesUtils.getInt(mContext, SpParam.IS_LOGIN) == 1) { // 已登录
                    Bundle bundle = new Bundle();
                    bundle.putString("Type", "2");
                    bundle.putString("Shop_Uid", String.valueOf(mallInfoBean.getShop_ID()));
                    startBundleActivity(TuisongMessageListActivity.class, bundle);
                } else {
                    startActivity(LoginActivity.class);
                }
                break;
            // Shares the app-wide link, title, text and logo from Consts, not anything about this
            // product.
            case R.id.ll_qq:
                shareDialog.dismiss();
                ShareUtils.qqShareUrl(MyApp.getTencent(), mContext,
                        "门商汇", Consts.shareUrl, "门窗建材行业专业的垂直B2B社交电商平台", Consts.shareLogo);
                break;
            // Both the shop row and its "enter shop" button open ShopActivity with the shop id;
            // this reuses the bundle field, replacing the launch bundle it held.
            case R.id.ll_shop:
            case R.id.tv_jin_shop:
                bundle = new Bundle();
                bundle.putString("ID", String.valueOf(mallInfoBean.getShop_ID()));
                startBundleActivity(ShopActivity.class, bundle);
                break;
            case R.id.ll_shuxing:
                if (shuXingDialog == null)
                    initShuXingDialog();
                shuXingDialog.show();
                break;
            // Shares through WeChat only if the app is installed. This button and the next make
            // the same call and differ only in the last argument, 0 here and 1 there.
            case R.id.ll_weixin:
                if (MyApp.mWxApi.isWXAppInstalled()) {
                    shareDialog.dismiss();
                    ShareUtils.wxShareUrl(getApplicationContext(),
                            Consts.shareUrl, "门商汇", "门窗建材行业专业的垂直B2B社交电商平台", 0);
                } else {
                    showToast("没有安装微信");
                }
                break;
            case R.id.ll_weixin_pengyouquan:
                if (MyApp.mWxApi.isWXAppInstalled()) {
                    shareDialog.dismiss();
                    ShareUtils.wxShareUrl(getApplicationContext(),
                            Consts.shareUrl, "门商汇", "门窗建材行业专业的垂直B2B社交电商平台", 1);
                } else {
                    showToast("没有安装微信");
                }
                break;
            // Opens the full review list for this product id.
            case R.id.tv_all_pingjia: // 查看全部评价
                bundle = new Bundle();
                bundle.putString("ID", id);
                startBundleActivity(PingJiaActivity.class, bundle);
                break;
            // Logged-in users get the buy dialog, built on first use; everyone else is sent to
            // login.
            case R.id.tv_buy:
                if (PreferencesUtils.getInt(mContext, SpParam.IS_LOGIN) == 1) {
                    if (buyDialog == null)
                        initBuyDialog();
                    buyDialog.show();
                } else {
                    startActivity(LoginActivity.class);
                }
                break;
            // Re-checks login. If the product has specs, the user must have picked one. The dialog
            // is then closed and either order confirmation or the offline-payment notice opens.
            case R.id.tv_buy_buy:

                if (PreferencesUtils.getInt(this, SpParam.IS_LOGIN) == 1) {
                    if (mGuiGeList.size() > 0) {
                        // A non-empty sku lets the flow continue; an empty one shows "choose a
                        // spec" and stops.
                        if (!TextUtils.isEmpty(sku)) {

                        } else {
                            showToast("请选择规格");
                            return;
                        }
                    }

                    if (buyDialog.isShowing())
                        buyDialog.dismiss();

                    // IsOnlinPay "1" sends the whole product, the chosen sku and the quantity to
                    // order confirmation. Any other value shows a dialog telling the user to
                    // contact the seller.
                    if (mallInfoBean.getIsOnlinPay().equals("1")) {
                        Intent intent = new Intent(mContext, ConfirmOrderActivity.class);
                        intent.putExtra("MallInfo", mallInfoBean);
                        intent.putExtra("Sku", sku);
                        intent.putExtra("Num", String.valueOf(mallNum));
                        startActivity(intent);
                    } else {
                        initXianXiaDialog();
                    }

                } else {
                    startActivity(LoginActivity.class);
                }
                break;
            case R.id.tv_buy_shop: // 进店购买
                if (buyDialog != null)
                    buyDialog.dismiss();
                bundle = new Bundle();
                bundle.putString("ID", String.valueOf(mallInfoBean.getShop_ID()));
                startBundleActivity(ShopActivity.class, bundle);
                break;
            // Validates the listing dialog in a fixed order, title first, then recommendation
            // text, then price, and stops at the first empty field with a toast. The values are
            // stored in fields because shangjia() and the poster screen read them later.
            case R.id.tv_dialog_shangjia:

                if (PreferencesUtils.getInt(this, SpParam.IS_LOGIN) == 1) { // 已登录
                    price = etDialogPrice.getText().toString().trim();
                    title = etDialogTitle.getText().toString().trim();
                    world = etDialogContent.getText().toString().trim();

                    if (TextUtils.isEmpty(title)) {
                        showToast("请填写商品标题");
                        return;
                    }
                    if (TextUtils.isEmpty(world)) {
                        showToast("请填写商品推荐语");
                        return;
                    }
                    if (TextUtils.isEmpty(price)) {
                        showToast("请填写商品价格");
                        return;
                    }

                    shangjia();
                } else {
                    startActivity(LoginActivity.class);
                }
                break;
            // The listing dialog opens only after the server confirms through canUserWeiDian()
            // that this user may use their own shop.
            case R.id.tv_shangjia:
                if (PreferencesUtils.getInt(this, SpParam.IS_LOGIN) == 1) { // 已登录
                    canUserWeiDian();
                } else {
                    startActivity(LoginActivity.class);
                }
                break;
        }
    }


    /**
     * Offline-payment notice, created once and reused; its only button just dismisses it.
     */
    private OneLineSureDialog xianxiaDialog;
    private View.OnClickListener xiadnaListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tv_sure: // 确定
                    if (xianxiaDialog != null)
                        xianxiaDialog.dismiss();
                    break;
            }
        }
    };

    /**
     * Creates the notice on first use, lets a tap outside dismiss it, and shows it.
     */
    private void initXianXiaDialog() {
        if (xianxiaDialog == null)  {
            xianxiaDialog = new OneLineSureDialog(mContext, R.style.Dialog, "该商家未开通上线支付功能，请于商家联系！", "确定", xiadnaListener);
            xianxiaDialog.setCanceledOnTouchOutside(true);
        }
        xianxiaDialog.show();
    }

    /**
     * Posts "CanUseWeiShop" with the user id. The listing dialog is built or shown only in doWork,
     * so a refused or failed check leaves it closed.
     */
    private void canUserWeiDian() {

        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "CanUseWeiShop");
            mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID, "0"));

            CallServer.getRequestInstance().add(mContext, 0, mRequest,
                    new CustomHttpListener<EmptyBean>(mContext, true, EmptyBean.class) {
                @Override
                public void doWork(EmptyBean bean, String code) {
                    if (shangJiaDialog == null)
                        initShangJiaDialog();
                    shangJiaDialog.show();
                }

                @Override
                public void onFinally(JSONObject jo, String result, boolean isSuccess) {
                    super.onFinally(jo, result, isSuccess);

                }
            }, true, true);
        } catch (Exception ignored) {
        }
    }
    /**
     * Posts "UpMyWeiShop" with the user id, product id and the title, price and text captured at
     * submit. On success it shows the server message, closes the listing dialog and opens the
     * poster dialog.
     */
    private void shangjia() {

        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "UpMyWeiShop");
            mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID, "0"));
            mRequest.add("pid", id);
            mRequest.add("title", title);
            mRequest.add("price", price);
            mRequest.add("world", world);

            CallServer.getRequestInstance().add(mContext, 0, mRequest,
                    new CustomHttpListener<EmptyBean>(mContext, true, EmptyBean.class) {
                @Override
                public void doWork(EmptyBean bean, String code) {
                    showToast(bean.getMsg());

                    if (shangJiaDialog != null)
                        shangJiaDialog.dismiss();

                    // The poster dialog is built on first success and reused after that.
                    if (haiBaoDialog == null)
                        initHaiBaoDialog();
                    haiBaoDialog.show();
                }

                @Override
                public void onFinally(JSONObject jo, String result, boolean isSuccess) {
                    super.onFinally(jo, result, isSuccess);
                }
            }, true, true);
        } catch (Exception ignored) {
        }
    }

    /**
     * Toggles the product in the user's collection with a signed request. A key and IV are derived
     * from the current second plus the stored app id and secret, then the user id is encoded with
     * that key. The reply's Issc value sets the icon.
     */
    private void collect() {


        try {
            long t = new Date().getTime();
            // Uses whole seconds from epoch milliseconds; for example t = 5,123 gives time = 5.
            // The same value feeds the key, the IV and the timestamp field, so all three agree.
            long time = t / 1000;

            // 加密获取key
            String key = JiaMiUtils.getkey(String.valueOf(time), PreferencesUtils.getString(mContext, SpParam.APPID));
            // 加密获取iv
            JiaMiUtils.DESIV = JiaMiUtils.getiv(String.valueOf(time), PreferencesUtils.getString(mContext, SpParam.APPSECRET));

            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.addHeader("appid", PreferencesUtils.getString(mContext, SpParam.APPID));
            mRequest.addHeader("appsecret", PreferencesUtils.getString(mContext, SpParam.APPSECRET));
            mRequest.add("timestamp", String.valueOf(time));
            // Unlike the other requests here, this one sends the user id encoded, not as plain
            // text.
            mRequest.add("uid", DESUtil.encode2(key, PreferencesUtils.getString(mContext, SpParam.USER_ID)));
            mRequest.add("action", "Add_ShouChang");
            mRequest.add("id", id);
            mRequest.add("type", 0);

            CallServer.getRequestInstance().add(mContext, 0, mRequest,
                    new CustomHttpListener<CollectBean>(mContext, true, CollectBean.class) {
                @Override
                public void doWork(CollectBean bean, String code) {
                    // Broadcasts code 120 to other subscribers; this activity's own Event method
                    // ignores 120, so it does not reload.
                    EventBusUtil.sendEvent(new Event<>(120));
                    // The icon follows the server's returned state, not a local flip, so each tap
                    // shows whatever the server now records.
                    if (bean.getData().getIssc() == 1) {
                        ivCollect.setImageResource(R.mipmap.yishoucang);
                        tvCollect.setText("已收藏");
                    } else {
                        ivCollect.setImageResource(R.mipmap.weishoucang);
                        tvCollect.setText("收藏");
                    }
                }

                @Override
                public void onFinally(JSONObject jo, String result, boolean isSuccess) {
                    super.onFinally(jo, result, isSuccess);

                }
            }, true, false);
        } catch (Exception ignored) {
        }
    }

    /**
     * Creates the call dialog with the shop phone from the loaded product, blocks dismissal by
     * tapping outside, and shows it.
     */
    private void initCallDialog() {
        if (callDialog == null) {
            callDialog = new CallDialog(mContext, R.style.Dialog, mallInfoBean.getShop_Tel());
            callDialog.setCanceledOnTouchOutside(false);
        }
        callDialog.show();
    }

    /**
     * Builds the bottom attributes dialog over mShuXingList, which each load refills in place, and
     * sizes it to full width and content height. The close icon routes to onClick.
     */
    private void initShuXingDialog() {

        shuXingDialog = new Dialog(mContext, R.style.CustomDialog);
        View view = View.inflate(mContext, R.layout.dialog_shuxing, null);

        ivShuXingClose = (ImageView) view.findViewById(R.id.iv_shuxing_close);
        rvShuxing = (RecyclerView) view.findViewById(R.id.rv_shuxing);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvShuxing.setLayoutManager(manager);
        shuXingAdapter = new ShuXingAdapter(this, R.layout.item_shuxing, mShuXingList);
        rvShuxing.setAdapter(shuXingAdapter);

        ivShuXingClose.setOnClickListener(this);

        shuXingDialog.setContentView(view);
        Window window = shuXingDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);

        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);

    }

    /**
     * Builds the bottom buy dialog from the loaded product: cover image, price line, spec list,
     * quantity field and action buttons. It runs once, so the price text reflects the product as
     * it was when the dialog was first opened, while the spec list follows mGuiGeList.
     */
    private void initBuyDialog() {
        buyDialog = new Dialog(mContext, R.style.CustomDialog);
        View view = View.inflate(mContext, R.layout.dialog_buy, null);

        tvBuyPrice = (TextView) view.findViewById(R.id.tv_buy_price);
        ivBuyClose = (ImageView) view.findViewById(R.id.iv_buy_close);
        tvBuyYixuan = (TextView) view.findViewById(R.id.tv_buy_yixuan);
        ivBuyPic = (ImageView) view.findViewById(R.id.iv_buy_pic);
        llGuige = (LinearLayout) view.findViewById(R.id.ll_guige);
        rvGuige = (RecyclerView) view.findViewById(R.id.rv_guige);
        ivBuyJian = (ImageView) view.findViewById(R.id.iv_buy_jian);
        etBuyCount = (EditText) view.findViewById(R.id.et_buy_count);
        ivBuyAdd = (ImageView) view.findViewById(R.id.iv_buy_add);
        llBuyTishi = (LinearLayout) view.findViewById(R.id.ll_buy_tishi);
        llBuyFunction = (LinearLayout) view.findViewById(R.id.ll_buy_function);
        tvBuyShop = (TextView) view.findViewById(R.id.tv_buy_shop);
        tvBuyLiao = (TextView) view.findViewById(R.id.tv_buy_liao);
        tvBuyBuy = (TextView) view.findViewById(R.id.tv_buy_buy);

        GlideUtils.loadImageView(mContext, mallInfoBean.getFengMian(), ivBuyPic);
        // MinPrice "-1" marks single-price mode, which hides the tip and function rows; otherwise
        // both are shown. Flash-sale mode uses Q_price in either case.
        if (mallInfoBean.getMinPrice().equals("-1")) {
            llBuyTishi.setVisibility(View.GONE);
            llBuyFunction.setVisibility(View.GONE);

            tvBuy.setText("立即购买");

            if (mallInfoBean.getIsQiang() == 0) {
                tvBuyPrice.setText("¥ " + mallInfoBean.getMaxPrice() + "/" + mallInfoBean.getUnit());
            } else {
                tvBuyPrice.setText("¥ " + mallInfoBean.getQ_price() + "/" + mallInfoBean.getUnit());
            }
            llBuyTishi.setVisibility(View.GONE);

        } else {
            llBuyTishi.setVisibility(View.VISIBLE);
            llBuyFunction.setVisibility(View.VISIBLE);

            tvBuy.setText("立即购买");

            if (mallInfoBean.getIsQiang() == 0) {
                // Range mode repeats the unit on both ends; for example min "12", max "20" and
                // unit "m" give "¥ 12/m~20/m".
                tvBuyPrice.setText("¥ " + mallInfoBean.getMinPrice() + "/" + mallInfoBean.getUnit() + "~" + mallInfoBean.getMaxPrice() + "/" + mallInfoBean.getUnit());
            } else {
                tvBuyPrice.setText("¥ " + mallInfoBean.getQ_price() + "/" + mallInfoBean.getUnit());
            }

            llBuyTishi.setVisibility(View.VISIBLE);
        }

        // The spec row is hidden when the product has no specs, and that is also when the buy step
        // skips the sku check.
        llGuige.setVisibility(mGuiGeList.size() > 0 ? View.VISIBLE : View.GONE);

        InputFilter[] inputFilter = new InputFilter[]{new EditInputFilter()};
        etBuyCount.setFilters(inputFilter);
        etBuyCount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                Log.e("输入内容", "beforeTextChanged: " + charSequence.toString());
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                Log.e("输入内容", "onTextChanged: " + charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {
                Log.e("输入内容", "afterTextChanged: " + editable.toString());
                // Only non-empty text updates the quantity, so clearing the field leaves mallNum
                // at its last value.
                if (editable.length() > 0) {
                    mallNum = Integer.parseInt(editable.toString());
                }
            }
        });

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvGuige.setLayoutManager(manager);
        guiGeAdapter = new GuiGeAdapter(this, R.layout.item_guige, mGuiGeList);
        rvGuige.setAdapter(guiGeAdapter);
        guiGeAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Single choice: every spec is unchecked, then the tapped one is checked and its
                // name becomes sku and the "selected" label.
                for (int i = 0; i < mGuiGeList.size(); i++) {
                    mGuiGeList.get(i).setCheck(false);
                }
                mGuiGeList.get(position).setCheck(true);
                sku = mGuiGeList.get(position).getSkuName();
                guiGeAdapter.setData(mGuiGeList);
                guiGeAdapter.notifyDataSetChanged();

                tvBuyYixuan.setText(sku);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        ivBuyClose.setOnClickListener(this);
        ivBuyJian.setOnClickListener(this);
        ivBuyAdd.setOnClickListener(this);
        tvBuyShop.setOnClickListener(this);
        tvBuyLiao.setOnClickListener(this);
        tvBuyBuy.setOnClickListener(this);

        buyDialog.setContentView(view);

        // Set after the watcher is attached, so the watcher writes the same value back into
        // mallNum and the field opens showing the current quantity.
        etBuyCount.setText(String.valueOf(mallNum));

        Window window = buyDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);

        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);

    }

    /**
     * Builds the bottom share dialog with its three share targets and close icon, all routed to
     * onClick, at full width.
     */
    private void initShareDialog() {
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
        window.setGravity(Gravity.BOTTOM);

        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);

    }

    /**
     * Builds the bottom listing dialog. Its reference cost label shows the product's MaxPrice, and
     * its submit and close controls route to onClick.
     */
    private void initShangJiaDialog() {
        shangJiaDialog = new Dialog(mContext, R.style.CustomDialog);
        View view = View.inflate(mContext, R.layout.dialog_shangjia, null);

        ivShangJiaClose = (ImageView) view.findViewById(R.id.iv_shangjia_close);
        etDialogTitle = (EditText) view.findViewById(R.id.et_dialog_title);
        etDialogContent = (EditText) view.findViewById(R.id.et_dialog_content);
        etDialogPrice = (EditText) view.findViewById(R.id.et_dialog_price);
        tvDialogNahuoPrice = (TextView) view.findViewById(R.id.tv_dialog_nahuo_price);
        tvDialogShangjia = (TextView) view.findViewById(R.id.tv_dialog_shangjia);

        ivShangJiaClose.setOnClickListener(this);
        tvDialogShangjia.setOnClickListener(this);

        tvDialogNahuoPrice.setText("拿货价 ¥" + mallInfoBean.getMaxPrice());

        shangJiaDialog.setContentView(view);

        Window window = shangJiaDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);

        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);

    }

    /**
     * Builds the bottom dialog shown after listing. Each of its three buttons dismisses it first,
     * then either opens the poster screen, opens the user's shop screen, or does nothing more.
     */
    private void initHaiBaoDialog() {

        haiBaoDialog = new Dialog(mContext, R.style.CustomDialog);
        View view = View.inflate(mContext, R.layout.dialog_share_haibao, null);

        LinearLayout llHaiBao = (LinearLayout) view.findViewById(R.id.ll_haibao);
        LinearLayout llWeiDian = (LinearLayout) view.findViewById(R.id.ll_weidian);
        TextView tvClose = (TextView) view.findViewById(R.id.tv_dialog_close);

        llHaiBao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                haiBaoDialog.dismiss();

                Intent intent = new Intent(mContext, HaiBaoActivity.class);
                intent.putExtra("MallInfo", mallInfoBean);
                // Passes the price the user entered when listing, not a server price, along with
                // the whole product.
                intent.putExtra("Price", price);
                startActivity(intent);
            }
        });

        llWeiDian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                haiBaoDialog.dismiss();
                startActivity(MyWeiDianActivity.class);
            }
        });

        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                haiBaoDialog.dismiss();
            }
        });

        haiBaoDialog.setContentView(view);

        Window window = haiBaoDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);

        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
    }


    /**
     * Restarts banner autoplay when the screen returns, but only if the banner is prepared and not
     * already playing.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (banner != null) {
            //开始轮播
            if (banner.isPrepare() && !banner.isStart()) {
                banner.startAutoPlay();
            }
        }
    }
    /**
     * Stops banner autoplay when the screen is hidden and releases the video player if the holder
     * has one.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (banner != null) {
            //结束轮播
            if (banner.isPrepare() && banner.isStart())
                banner.stopAutoPlay();
        }
        if (customVideoImageViewHolder != null) {
            if (customVideoImageViewHolder.getPlayer() != null) {
                customVideoImageViewHolder.getPlayer().release();
            }
        }
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_mall_info;
    }

    /**
     * Returns true so the Event method above receives broadcasts.
     */
    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }
}

/*
 * Shows one community post with its author, text, images or video and counters, plus a paged list
 * of comments with nested replies. initView reads the post id, list position and origin from the
 * launching bundle and wires the views. initData then fetches the post, fills the header and
 * chains into httpCommentList. Follow, collect, like and comment actions each send a request; on
 * success they update icons and counts in place and send an EventBusUtil event carrying the
 * caller's position. douhuoCommentBeanList, commentUserId and one reused CommentEditDialog are
 * shared by the activity, the adapter and the dialog.
 */
package com.selnolin.jiancai.ui.activity.my;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnolin.jiancai.DESUtils.DESUtil;
import com.selnolin.jiancai.DESUtils.JiaMiUtils;
import com.selnolin.jiancai.R;
import com.selnolin.jiancai.application.MyApp;
import com.selnolin.jiancai.base.BaseActivity;
import com.selnolin.jiancai.bean.CollectBean;
import com.selnolin.jiancai.bean.DouhuoCommentBean;
import com.selnolin.jiancai.bean.EmptyBean;
import com.selnolin.jiancai.bean.Event;
import com.selnolin.jiancai.bean.GuanZhuBean;
import com.selnolin.jiancai.bean.MallQuanInfoBean;
import com.selnolin.jiancai.bean.ZanBean;
import com.selnolin.jiancai.common.Consts;
import com.selnolin.jiancai.common.HttpIP;
import com.selnolin.jiancai.common.SpParam;
import com.selnolin.jiancai.nohttp.CallServer;
import com.selnolin.jiancai.nohttp.CustomHttpListener;
import com.selnolin.jiancai.nohttp.ToastUtil;
import com.selnolin.jiancai.ui.activity.home.FullVideoPlayActivity;
import com.selnolin.jiancai.ui.activity.login.LoginActivity;
import com.selnolin.jiancai.ui.activity.mall.HomeInfoActivity;
import com.selnolin.jiancai.ui.activity.mall.JuBaoActivity;
import com.selnolin.jiancai.ui.adapter.DongtaiImageAdapter;
import com.selnolin.jiancai.ui.dialog.CommentEditDialog;
import com.selnolin.jiancai.utils.EventBusUtil;
import com.selnolin.jiancai.utils.GlideUtils;
import com.selnolin.jiancai.utils.PreferencesUtils;
import com.selnolin.jiancai.utils.ShareUtils;
import com.selnolin.jiancai.views.CircleImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.yanzhenjie.nohttp.NoHttp;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * 圈子详情
 */
public class MallQuanInfoActivity extends BaseActivity {

    /**
     * Root layout; onResume measures the visible window against its height to tell whether the
     * soft keyboard is up.
     */
    private LinearLayout llRoot;
    private ImageView ivBack;
    private TextView tvHeadTitle;
    private LinearLayout llTitleRight;
    private ImageView ivTitleRight;
    private TextView tvTitleRight;
    private View viewHead;
    private SmartRefreshLayout refreshLayout;
    private CircleImageView civHead;
    private TextView tvName;
    private TextView tvTime;
    private LinearLayout llGuanzhu;
    private TextView tvYiguanzhu;
    private TextView tvDesc;
    private RecyclerView nineGrid;
    private RelativeLayout rlVideo;
    private ImageView ivPlayImage;
    private TextView tvLookCount;
    private LinearLayout llCollect;
    private ImageView ivCollcet;
    private TextView tvCollectCount;
    private LinearLayout llZan;
    private ImageView ivZan;
    private TextView tvZanCount;
    private TextView tvPinglunCount;
    private RecyclerView rvPinglun;
    private LinearLayout llNo;
    private LinearLayout llPinglun;
    private ImageView ivShare;
    private ImageView ivJubao;

    /**
     * Post details from the last SheQuInfo response; null until initData's callback runs, so
     * handlers that read it depend on that load having completed.
     */
    private MallQuanInfoBean.DataBean mallQuanInfoBean;

    /**
     * The list handed to pingLunAdapter at construction; every add, clear or insert on it is
     * followed by a notify call so the rows match its contents.
     */
    private List<DouhuoCommentBean.DataBean> douhuoCommentBeanList = new ArrayList<>();
    private PingLunAdapter pingLunAdapter;
    /**
     * One-based page number for the Comments request; reset to 1 on refresh and advanced on
     * load-more only while isHaveMore is true.
     */
    private int index = 1;
    /**
     * isLoading is sent as the last argument of the comment list request and is false until the
     * first pull-refresh; isLoadMore picks append over replace and is cleared in onFinally;
     * isHaveMore turns false when a load-more page comes back empty.
     */
    private boolean isLoading, isLoadMore = false, isHaveMore = true;
    /**
     * Holds the launching extras at first, then is overwritten with the outgoing bundles built in
     * onClick.
     */
    private Bundle bundle;
    /**
     * Author uid of the comment last chosen as a reply target, 0 for a top-level comment; when the
     * target changes the dialog text is cleared, so a draft is kept only while replying to the
     * same person.
     */
    private int commentUserId;
    /**
     * Created on the first comment request and reused after that, so its text and hint carry over
     * between openings unless reset.
     */
    private CommentEditDialog commentEditDialog;
    /**
     * Post id from the "ID" extra, sent with every request about this post.
     */
    private String id;

    /**
     * Built on the first share tap by initShareDialog and reused.
     */
    private Dialog shareDialog;
    private LinearLayout llWeixin, llWeixinPengyouquan, llQq;
    private ImageView ivClose;
    /**
     * The "choosePos" extra; sent as the payload of every event this screen posts.
     */
    private int position = 0;
    /**
     * The "from" extra; a value of 2 hides both follow controls in initData.
     */
    private int from = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_mall_quan_info;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        llRoot = (LinearLayout) findViewById(R.id.ll_root);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvHeadTitle = (TextView) findViewById(R.id.tv_head_title);
        llTitleRight = (LinearLayout) findViewById(R.id.ll_title_right);
        ivTitleRight = (ImageView) findViewById(R.id.iv_title_right);
        tvTitleRight = (TextView) findViewById(R.id.tv_title_right);
        viewHead = (View) findViewById(R.id.view_head);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        civHead = (CircleImageView) findViewById(R.id.civ_head);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvTime = (TextView) findViewById(R.id.tv_time);
        llGuanzhu = (LinearLayout) findViewById(R.id.ll_guanzhu);
        tvYiguanzhu = (TextView) findViewById(R.id.tv_yiguanzhu);
        tvDesc = (TextView) findViewById(R.id.tv_desc);
        nineGrid = (RecyclerView) findViewById(R.id.nineGrid);
        rlVideo = (RelativeLayout) findViewById(R.id.rl_video);
        ivPlayImage = (ImageView) findViewById(R.id.iv_play_image);
        tvLookCount = (TextView) findViewById(R.id.tv_look_count);
        llCollect = (LinearLayout) findViewById(R.id.ll_collect);
        ivCollcet = (ImageView) findViewById(R.id.iv_collcet);
        tvCollectCount = (TextView) findViewById(R.id.tv_collect_count);
        llZan = (LinearLayout) findViewById(R.id.ll_zan);
        ivZan = (ImageView) findViewById(R.id.iv_zan);
        tvZanCount = (TextView) findViewById(R.id.tv_zan_count);
        tvPinglunCount = (TextView) findViewById(R.id.tv_pinglun_count);
        rvPinglun = (RecyclerView) findViewById(R.id.rv_pinglun);
        llNo = (LinearLayout) findViewById(R.id.ll_no);
        llPinglun = (LinearLayout) findViewById(R.id.ll_pinglun);
        ivShare = (ImageView) findViewById(R.id.iv_share);
        ivJubao = (ImageView) findViewById(R.id.iv_jubao);

        // Bundle.getInt returns 0 for a missing key, so position defaults to 0 and from defaults
        // to 0, which shows the follow controls.
        bundle = getBundle();
        id = bundle.getString("ID");
        position = bundle.getInt("choosePos");
        from = bundle.getInt("from");

        changeTitle("帖子详情");

        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(this);
        linearLayoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
        rvPinglun.setLayoutManager(linearLayoutManager2);
        // The adapter starts empty; rows appear only after httpCommentList fills the shared list.
        pingLunAdapter = new PingLunAdapter(MallQuanInfoActivity.this, R.layout.item_pinglun, douhuoCommentBeanList);
        rvPinglun.setAdapter(pingLunAdapter);

        setPullRefresher();

        // The activity is the single click listener, and onClick dispatches on the view id.
        ivBack.setOnClickListener(this);
        llGuanzhu.setOnClickListener(this);
        tvYiguanzhu.setOnClickListener(this);
        llCollect.setOnClickListener(this);
        llZan.setOnClickListener(this);
        llPinglun.setOnClickListener(this);
        ivShare.setOnClickListener(this);
        ivJubao.setOnClickListener(this);
        rlVideo.setOnClickListener(this);
        civHead.setOnClickListener(this);
    }

    /**
     * Both gestures call httpCommentList; they differ only in the page index and the isLoadMore
     * flag that decides whether results replace or extend the list.
     */
    private void setPullRefresher() {
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Load-more stays off while the list does not fill the screen; httpCommentList
                // turns it back on when a load-more page comes back empty.
                refreshlayout.setEnableLoadMoreWhenContentNotFull(false);
                // From here on the comment list request receives true as its last argument.
                isLoading = true;
                index = 1;
                httpCommentList();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                isLoadMore = true;
                // When isHaveMore is false the index is not advanced, so the same page is asked
                // for again; for example, after pages 1 and 2 load and page 3 is empty, index
                // stays 3 and the next pull requests page 3.
                if (isHaveMore) {
                    index = index + 1;
                }
                httpCommentList();

            }
        });
    }

    @Override
    public void initData() {
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "SheQuInfo");
            mRequest.add("index", "1");
            mRequest.add("Id", id);
            mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID, "0"));
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<MallQuanInfoBean>(mContext, true, MallQuanInfoBean.class) {
                @Override
                public void doWork(MallQuanInfoBean bean, String jsonData) {

                    // Event code 115 is sent as soon as the details arrive, before any view is
                    // filled.
                    EventBusUtil.sendEvent(new Event<>(115, position));

                    mallQuanInfoBean = bean.getData();

                    GlideUtils.loadImageViewUser(mContext, mallQuanInfoBean.getHead(), civHead);
                    tvName.setText(mallQuanInfoBean.getNick());
                    tvTime.setText(mallQuanInfoBean.getDate());
                    tvDesc.setText(mallQuanInfoBean.getInfo());
                    tvLookCount.setText("浏览" + mallQuanInfoBean.getLooksCount());
                    tvCollectCount.setText("收藏" + mallQuanInfoBean.getScCount());
                    tvZanCount.setText("点赞" + mallQuanInfoBean.getPraise());
                    tvPinglunCount.setText("评论" + mallQuanInfoBean.getCommentCount());

                    // An Issc of 0 shows the not-collected icon; any other value shows the
                    // collected one.
                    if (mallQuanInfoBean.getIssc() == 0) {
                        ivCollcet.setImageResource(R.mipmap.weishoucang2);
                    } else {
                        ivCollcet.setImageResource(R.mipmap.yishoucang2);
                    }

                    // An IsPraise of 0 shows the plain like icon; any other value shows the liked
                    // one.
                    if (mallQuanInfoBean.getIsPraise() == 0) {
                        ivZan.setImageResource(R.mipmap.dianzan);
                    } else {
                        ivZan.setImageResource(R.mipmap.yizan);
                    }

                    // With from equal to 2 both follow controls are hidden whatever the follow
                    // state; otherwise IsGuanZhu 0 shows the follow button and any other value
                    // shows the followed label.
                    if (from != 2) {//0 未关注    1 已关注
                        if (mallQuanInfoBean.getIsGuanZhu() == 0) {
                            llGuanzhu.setVisibility(View.VISIBLE);
                            tvYiguanzhu.setVisibility(View.GONE);
                        } else {
                            llGuanzhu.setVisibility(View.GONE);
                            tvYiguanzhu.setVisibility(View.VISIBLE);
                        }
                    } else {
                        llGuanzhu.setVisibility(View.GONE);
                        tvYiguanzhu.setVisibility(View.GONE);
                    }

                    // A non-empty Imgs list with IsVoide equal to 1 is shown as a video with the
                    // P_Fengmian cover, and its first entry is the URL played from rl_video;
                    // otherwise the entries are shown as images. An empty list hides both areas.
                    if (mallQuanInfoBean.getImgs().size() > 0) {
                        if (mallQuanInfoBean.getIsVoide() == 1) {
                            nineGrid.setVisibility(View.GONE);
                            rlVideo.setVisibility(View.VISIBLE);
                            GlideUtils.loadImageViewBlack(mContext, mallQuanInfoBean.getP_Fengmian(), ivPlayImage);
                        } else {
                            initNineGridView(mallQuanInfoBean.getImgs());
                            nineGrid.setVisibility(View.VISIBLE);
                            rlVideo.setVisibility(View.GONE);


                        }
                    } else {
                        nineGrid.setVisibility(View.GONE);
                        rlVideo.setVisibility(View.GONE);
                    }

                    // The first comment page is requested only after the details load, with index
                    // still at its initial 1.
                    httpCommentList();
                }

                @Override
                public void onFinally(JSONObject object, String jsonData, boolean isSuccess) {
                    super.onFinally(object, jsonData, isSuccess);
                }
            }, true, true);
        } catch (Exception e) {
        }
    }

    /**
     * Lays the images out in a vertical single-column list, one per row, with a new
     * DongtaiImageAdapter on each call.
     */
    private void initNineGridView(List<String> imgList) {

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        nineGrid.setLayoutManager(linearLayoutManager);
        DongtaiImageAdapter dongtaiImageAdapter = new DongtaiImageAdapter(mContext, R.layout.item_dongtai_image, imgList);
        nineGrid.setAdapter(dongtaiImageAdapter);
    }

    @Override
    public void onClick(View v) {
        // Handles taps from this screen and from the share dialog, since initShareDialog registers
        // the activity on its buttons too.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_guanzhu://关注
            case R.id.tv_yiguanzhu://已关注
                // Actions other than back, share, video and avatar require IS_LOGIN equal to 1;
                // otherwise the login screen opens. Both follow views call guanzhu, and the
                // server's reply decides the resulting state.
                if (PreferencesUtils.getInt(this, SpParam.IS_LOGIN) == 1) {
                    guanzhu();
                } else {//未登录
                    startActivity(LoginActivity.class);
                }
                break;
            case R.id.ll_collect://收藏
                if (PreferencesUtils.getInt(this, SpParam.IS_LOGIN) == 1) {
                    collect();
                } else {//未登录
                    startActivity(LoginActivity.class);
                }
                break;
            case R.id.ll_zan://赞
                if (PreferencesUtils.getInt(this, SpParam.IS_LOGIN) == 1) {
                    zan();
                } else {//未登录
                    startActivity(LoginActivity.class);
                }
                break;
            case R.id.ll_pinglun://评论
                if (PreferencesUtils.getInt(this, SpParam.IS_LOGIN) == 1) {
                    // A top-level comment resets the reply target to 0, clears any draft, and
                    // opens the dialog with position -1 and cid "0", which httpPinglun treats as a
                    // new top-level comment.
                    commentUserId = 0;
                    if (commentEditDialog != null)
                        commentEditDialog.getCommont_edittext().setText("");
                    commentDialogShow(-1, "0");
                } else {//未登录
                    startActivity(LoginActivity.class);
                }
                break;
            case R.id.iv_share://分享
                // The dialog is built once, so its buttons are registered only the first time.
                if (shareDialog == null) {
                    initShareDialog();
                }
                shareDialog.show();
                break;
            case R.id.iv_jubao://举报
                if (PreferencesUtils.getInt(this, SpParam.IS_LOGIN) == 1) {
                    // Overwrites the bundle field; the launching extras were already read in
                    // initView.
                    bundle = new Bundle();
                    bundle.putString("ID", id);
                    startBundleActivity(JuBaoActivity.class, bundle);
                } else {//未登录
                    startActivity(LoginActivity.class);
                }
                break;
            case R.id.rl_video:
                bundle = new Bundle();
                bundle.putString("title", "视频播放");
                // Plays the first Imgs entry; the area is visible only when IsVoide was 1 with a
                // non-empty list.
                bundle.putString("url", mallQuanInfoBean.getImgs().get(0));
                startBundleActivity(FullVideoPlayActivity.class, bundle);
                break;
            case R.id.civ_head:
                // The avatar does nothing until the post details have loaded.
                if (mallQuanInfoBean == null) break;
                Bundle bundle1 = new Bundle();
                // Passes the author's uid as a string under "ID" to the profile screen.
                bundle1.putString("ID", String.valueOf(mallQuanInfoBean.getUid()));
                Intent intent1 = new Intent(mContext, HomeInfoActivity.class);
                intent1.putExtras(bundle1);
                mContext.startActivity(intent1);
                break;
            // QQ share closes the dialog first, then shares the fixed link, title, description and
            // logo from Consts.
            case R.id.ll_qq://qq
                shareDialog.dismiss();
                ShareUtils.qqShareUrl(MyApp.getTencent(), mContext, "门商汇", Consts.shareUrl, "门窗建材行业专业的垂直B2B社交电商平台", Consts.shareLogo);
                break;
            case R.id.ll_weixin://微信
                // If WeChat is not installed, only a toast appears and the share dialog stays
                // open.
                if (!MyApp.mWxApi.isWXAppInstalled()) {
                    showToast("没有安装微信");
                } else {
                    shareDialog.dismiss();
                    ShareUtils.wxShareUrl(getApplicationContext(), Consts.shareUrl, "门商汇", "门窗建材行业专业的垂直B2B社交电商平台", 0);
                }
                break;
            case R.id.ll_weixin_pengyouquan://微信朋友圈
                if (!MyApp.mWxApi.isWXAppInstalled()) {
                    showToast("没有安装微信");
                } else {
                    shareDialog.dismiss();
                    // Same as the WeChat case above except the last argument, 1 here and 0 there,
                    // matching the chat and moments labels.
                    ShareUtils.wxShareUrl(getApplicationContext(), Consts.shareUrl, "门商汇", "门窗建材行业专业的垂直B2B社交电商平台", 1);
                }
                break;
            case R.id.iv_close://取消弹框
                // Closes the share dialog only if it is showing.
                if (shareDialog.isShowing()) {
                    shareDialog.dismiss();
                }
                break;
        }
    }

    //关注
    private void guanzhu() {
        // Sends AddGuanZhu with the author uid as ToUid; the UI follows the returned IsGuan
        // instead of flipping local state.
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "AddGuanZhu");
            mRequest.add("ToUid", mallQuanInfoBean.getUid());
            mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID, "0"));
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<GuanZhuBean>(mContext, true, GuanZhuBean.class) {
                @Override
                public void doWork(GuanZhuBean bean, String jsonData) {

                    // IsGuan 0 shows the follow button, toasts and sends event 119; any other
                    // value shows the followed label and sends event 111.
                    if (bean.getData().getIsGuan() == 0) {//未关
                        llGuanzhu.setVisibility(View.VISIBLE);
                        tvYiguanzhu.setVisibility(View.GONE);
                        ToastUtil.showToast(mContext, "取消关注");
                        EventBusUtil.sendEvent(new Event<>(119, position));
                    } else {//已关注
                        llGuanzhu.setVisibility(View.GONE);
                        tvYiguanzhu.setVisibility(View.VISIBLE);
                        ToastUtil.showToast(mContext, "已关注");
                        EventBusUtil.sendEvent(new Event<>(111, position));
                    }
                }

                @Override
                public void onFinally(JSONObject object, String jsonData, boolean isSuccess) {
                    super.onFinally(object, jsonData, isSuccess);
                }
            }, true, true);
        } catch (Exception e) {
        }
    }

    //收藏
    private void collect() {
        // Unlike the other requests, this one carries appid and appsecret headers, a timestamp,
        // and a DES-encoded user id instead of the plain one.
        try {
            // Unix time in seconds; this one value feeds the key, the IV and the timestamp field,
            // so all three agree.
            long mTime = new Date().getTime() / 1000;
            String key = JiaMiUtils.getkey(String.valueOf(mTime), PreferencesUtils.getString(mContext, SpParam.APPID));
            // The IV goes into a shared static field instead of being passed along, so it is
            // assigned before the uid is encoded below.
            JiaMiUtils.DESIV = JiaMiUtils.getiv(String.valueOf(mTime), PreferencesUtils.getString(mContext, SpParam.APPSECRET));
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.addHeader("appid", PreferencesUtils.getString(mContext, SpParam.APPID));
            mRequest.addHeader("appsecret", PreferencesUtils.getString(mContext, SpParam.APPSECRET));
            mRequest.add("timestamp", String.valueOf(mTime));
            String encodeUserId = DESUtil.encode2(key, PreferencesUtils.getString(mContext, SpParam.USER_ID));
            mRequest.add("uid", encodeUserId);
            mRequest.add("action", "Add_ShouChang");
            mRequest.add("id", id);
            // Type 1 is sent with every collect request from this screen.
            mRequest.add("type", 1);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<CollectBean>(mContext, true, CollectBean.class) {
                @Override
                public void doWork(CollectBean bean, String jsonData) {
                    showToast(bean.getMsg());

                    // An Issc of 0 in the reply shows the not-collected icon and sends event 118;
                    // any other value shows the collected icon and sends event 112.
                    if (bean.getData().getIssc() == 0) {
                        ivCollcet.setImageResource(R.mipmap.weishoucang2);
                        EventBusUtil.sendEvent(new Event<>(118, position));
                    } else {
                        ivCollcet.setImageResource(R.mipmap.yishoucang2);
                        EventBusUtil.sendEvent(new Event<>(112, position));
                    }

                    // The collect count is taken from the server's sccount, not computed locally.
                    mallQuanInfoBean.setScCount(bean.getData().getSccount());
                    tvCollectCount.setText("收藏" + mallQuanInfoBean.getScCount());
                }

                @Override
                public void onFinally(JSONObject object, String jsonData, boolean isSuccess) {
                    super.onFinally(object, jsonData, isSuccess);
                }
            }, true, false);
        } catch (Exception e) {
        }
    }

    //赞
    private void zan() {
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "Praise");
            mRequest.add("id", id);
            mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID, "0"));
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<ZanBean>(mContext, true, ZanBean.class) {
                @Override
                public void doWork(ZanBean bean, String jsonData) {
                    // The like count is adjusted locally by one from the cached value; for
                    // example, 5 likes with IsZan 1 becomes 6 and sends event 113, while IsZan 0
                    // becomes 4 and sends event 117.
                    int zanCount = mallQuanInfoBean.getPraise();

                    if (bean.getData().getIsZan() == 0) {//未赞
                        ivZan.setImageResource(R.mipmap.dianzan);
                        ToastUtil.showToast(mContext, "取消赞");
                        zanCount--;
                        EventBusUtil.sendEvent(new Event<>(117, position));
                    } else {//已赞
                        ivZan.setImageResource(R.mipmap.yizan);
                        ToastUtil.showToast(mContext, "已赞");
                        zanCount++;
                        EventBusUtil.sendEvent(new Event<>(113, position));
                    }

                    mallQuanInfoBean.setPraise(zanCount);
                    tvZanCount.setText("点赞" + mallQuanInfoBean.getPraise());
                }

                @Override
                public void onFinally(JSONObject object, String jsonData, boolean isSuccess) {
                    super.onFinally(object, jsonData, isSuccess);
                }
            }, true, false);
        } catch (Exception e) {
        }
    }

    //评论
    private void httpPinglun(final int pisitionaa, final String cid, final String info) {
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "Reply");
            mRequest.add("id", id);
            mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID, "0"));
            mRequest.add("cid", cid);
            mRequest.add("info", info);

            Log.e("httpPinglun", pisitionaa + "---cid: " + cid);

            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(mContext, true, EmptyBean.class) {
                @Override
                public void doWork(EmptyBean bean, String jsonData) {
                    try {
                        // Success is judged only by the raw response text being exactly "1"; the
                        // parsed EmptyBean is not read.
                        if (TextUtils.equals("1", jsonData)) {
                            showToast("已评论");
                            EventBusUtil.sendEvent(new Event<>(114, position));
                            if (commentEditDialog != null)
                                commentEditDialog.getCommont_edittext().setText("");
                            // A top-level comment is fetched back from the server through
                            // httpCommentListOne. A reply is built locally from the saved nickname
                            // (default "0"), the parent's nick and the typed text, appended to the
                            // parent's children, and that row is rebound.
                            if (cid.equals("0")) {
                                httpCommentListOne();
                            } else {
                                DouhuoCommentBean.DataBean.ChildListBean childListBean = new DouhuoCommentBean.DataBean.ChildListBean();
                                childListBean.setNick(PreferencesUtils.getString(mContext, SpParam.NICK_NAME, "0"));
                                childListBean.setToname(douhuoCommentBeanList.get(pisitionaa).getNick());
                                childListBean.setInfo(info);

                                douhuoCommentBeanList.get(pisitionaa).getChildList().add(childListBean);
                                // Rebinding the row makes convert build a fresh reply adapter from
                                // the enlarged child list, which is how the new reply appears.
                                pingLunAdapter.notifyItemChanged(pisitionaa);
                            }
                        }
                    } catch (Exception e) {

                    }
                }

                @Override
                public void onFinally(JSONObject object, String jsonData, boolean isSuccess) {
                    super.onFinally(object, jsonData, isSuccess);
                }
            }, true, false);
        } catch (Exception e) {
        }
    }

    // 评论列表
    private void httpCommentList() {
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "Comments");
            mRequest.add("Id", id);
            mRequest.add("index", String.valueOf(index));
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<DouhuoCommentBean>(mContext, true, DouhuoCommentBean.class) {
                @Override
                public void doWork(DouhuoCommentBean bean, String jsonData) {
                    // On load-more, an empty page stops further paging and re-enables load-more
                    // for short content; otherwise the page is appended after the current rows.
                    // For example, with 10 rows and a page of 10, rows 10 to 19 are announced as
                    // inserted.
                    if (isLoadMore) {
                        List<DouhuoCommentBean.DataBean> tempList = new ArrayList<>();
                        tempList.addAll(bean.getData());
                        if (tempList.size() == 0) {
                            isHaveMore = false;
                            showToast("没有更多数据了");
                            refreshLayout.setEnableLoadMoreWhenContentNotFull(true);
                        } else {
                            isHaveMore = true;

                            int maxIndex = douhuoCommentBeanList.size();
                            douhuoCommentBeanList.addAll(maxIndex, tempList);
                            pingLunAdapter.setData(douhuoCommentBeanList);
                            pingLunAdapter.notifyItemRangeInserted(maxIndex, tempList.size());
                        }
                    } else {
                        // On refresh or first load the same list object is cleared and refilled,
                        // keeping the list the adapter was built with, and paging is allowed
                        // again.
                        isHaveMore = true;
                        if (douhuoCommentBeanList.size() > 0) {
                            douhuoCommentBeanList.clear();
                        }
                        douhuoCommentBeanList.addAll(bean.getData());
                        pingLunAdapter.setData(douhuoCommentBeanList);
                        pingLunAdapter.notifyDataSetChanged();
                    }

                }

                @Override
                public void onFinally(JSONObject object, String jsonData, boolean isSuccess) {
                    // Runs after success or failure: it stops the refresh or load-more spinner
                    // matching isLoadMore, clears the flag, and shows the empty view when no
                    // comments remain.
                    super.onFinally(object, jsonData, isSuccess);
                    if (isLoadMore)
                        refreshLayout.finishLoadMore();
                    else
                        refreshLayout.finishRefresh();
                    isLoadMore = false;


                    if (douhuoCommentBeanList.size() < 1) {
                        llNo.setVisibility(View.VISIBLE);
                    } else {
                        llNo.setVisibility(View.GONE);
                    }
                }
            }, true, isLoading);
        } catch (Exception e) {
        }
    }

    // 评论列表
    private void httpCommentListOne() {
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "Comments");
            mRequest.add("Id", id);
            mRequest.add("index", 1);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<DouhuoCommentBean>(mContext, true, DouhuoCommentBean.class) {
                @Override
                public void doWork(DouhuoCommentBean bean, String jsonData) {
                    douhuoCommentBeanList.add(0, bean.getData().get(0));
                    pingLunAdapter.notifyDataSetChanged();

                    // Hides the empty view, since the list now holds at least the new comment.
                    llNo.setVisibility(View.GONE);

                    int commentCount = mallQuanInfoBean.getCommentCount() + 1;
                    mallQuanInfoBean.setCommentCount(commentCount);
                    tvPinglunCount.setText("评论" + commentCount);
                }

                @Override
                public void onFinally(JSONObject object, String jsonData, boolean isSuccess) {
                    super.onFinally(object, jsonData, isSuccess);

                }
            }, true, false);
        } catch (Exception e) {
        }
    }

    /**
     * Points the send button at the given target; the listener is replaced on every call, so
     * sending uses the most recent pisitionaa and cid.
     */
    private void commentDialogShow(final int pisitionaa, final String cid) {
        Log.e("commentDialogShow", pisitionaa + "---cid: " + cid);
        if (commentEditDialog == null) {
            commentEditDialog = new CommentEditDialog(mContext);
        }
        commentEditDialog.setDialogViewListener(new CommentEditDialog.DialogViewListener() {
            @Override
            public void onListSureClick(View view, String s) {
                httpPinglun(pisitionaa, cid, s);
            }
        });
        // The dialog is shown only if it is not already open, so repeated taps do not reopen it.
        if (!commentEditDialog.isShowing()) {
            commentEditDialog.show();
        }
        // Position -1 shows the generic prompt; any other position shows a reply hint with the
        // nick of that row's author.
        if (pisitionaa == -1) {
            if (commentEditDialog != null) commentEditDialog.getCommont_edittext().setHint("说点什么吧～");
        } else {
            if (commentEditDialog != null)
                commentEditDialog.getCommont_edittext().setHint("回复" + douhuoCommentBeanList.get(pisitionaa).getNick());
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        /**
         * 软键盘收起时关闭评论输入框
         */
        llRoot.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                //获取当前界面可视部分
                llRoot.getWindowVisibleDisplayFrame(r);
                //计算出可见部分的占比
                double screenproportion = (double) (r.bottom - r.top) / llRoot.getHeight();
                //如果占比小于自己设定的数，比如0.8，则是在软键盘的状态下
                boolean issoft = screenproportion < 0.80 ? true : false;

                if (!issoft && commentEditDialog != null && commentEditDialog.isShowing()) {
                    commentEditDialog.cancel();
                }

            }
        });
    }

    @Override
    public void onBackPressed() {
        if (commentEditDialog != null && commentEditDialog.isShowing()) {
            commentEditDialog.cancel();
        } else {
            finish();
            super.onBackPressed();
        }
    }


    /**
     * Builds a bottom-anchored, full-width share sheet whose four buttons report to this
     * activity's onClick.
     */
    private void initShareDialog() {
        shareDialog = new Dialog(mContext, R.style.CustomDialog);
        View dialogView = View.inflate(mContext, R.layout.dialog_share, null);

        llWeixin = (LinearLayout) dialogView.findViewById(R.id.ll_weixin);
        llWeixinPengyouquan = (LinearLayout) dialogView.findViewById(R.id.ll_weixin_pengyouquan);
        llQq = (LinearLayout) dialogView.findViewById(R.id.ll_qq);
        ivClose = (ImageView) dialogView.findViewById(R.id.iv_close);

        llWeixin.setOnClickListener(this);
        llWeixinPengyouquan.setOnClickListener(this);
        llQq.setOnClickListener(this);
        ivClose.setOnClickListener(this);

        shareDialog.setContentView(dialogView);
        Window dialogWindow = shareDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
    }


    /**
     * 相同数据，可以变味多种颜色
     */
    private SpannableString getOneDataText(String data, int start, int end) {
        SpannableString ss = new SpannableString(data);
        ForegroundColorSpan twoSpan = new ForegroundColorSpan(getResources().getColor(R.color.theme));
        ss.setSpan(twoSpan, start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
        ss.setSpan(styleSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return ss;
    }


    /**
     * 相同数据，可以变味多种颜色
     */
    private SpannableString getTwoDataText(String data, int start1, int end1, int start2, int end2) {

        SpannableString ss = new SpannableString(data);
        ForegroundColorSpan twoSpan = new ForegroundColorSpan(getResources().getColor(R.color.theme));
        ForegroundColorSpan twoSpan2 = new ForegroundColorSpan(getResources().getColor(R.color.theme));
        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
        ss.setSpan(twoSpan, start1, end1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(styleSpan, start1, end1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        StyleSpan styleSpan2 = new StyleSpan(Typeface.BOLD);
        ss.setSpan(twoSpan2, start2, end2,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(styleSpan2, start2, end2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        return ss;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // QQ 分享回调请求码
        if ((requestCode == 10103 || requestCode == 10104) && resultCode == RESULT_OK) {
            ShareUtils.shareListener(requestCode, resultCode, data);
        }
    }

    /**
     * Binds top-level comments; each row holds its own nested RecyclerView of replies, rebuilt on
     * every bind.
     */
    class PingLunAdapter extends CommonAdapter<DouhuoCommentBean.DataBean> {

        private List<DouhuoCommentBean.DataBean> mPingLunList = new ArrayList<>();
        private Context mContext;

        /**
         * Keeps a private copy of the initial rows in mPingLunList, while binding uses the list
         * passed to the base adapter.
         */
        public PingLunAdapter(Context context, int layoutId, List<DouhuoCommentBean.DataBean> datas) {
            super(context, layoutId, datas);
            mContext = context;
            mPingLunList.clear();
            mPingLunList.addAll(datas);
        }

        public void setData(List<DouhuoCommentBean.DataBean> datas) {
            this.mPingLunList = datas;
        }

        @Override
        protected void convert(ViewHolder holder, final DouhuoCommentBean.DataBean pingLunBean, final int position) {
            CircleImageView civ_head = holder.getView(R.id.civ_head);
            GlideUtils.loadImageViewUser(mContext, pingLunBean.getHead(), civ_head);
            holder.setText(R.id.tv_name, pingLunBean.getNick());
            holder.setText(R.id.tv_time, pingLunBean.getDate());
            holder.setText(R.id.tv_desc, pingLunBean.getInfo());
            // The reply button clears the draft only when the target author differs from the last
            // one, then opens the dialog with this row's position and comment id as cid.
            holder.setOnClickListener(R.id.tv_huifu, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (commentUserId != pingLunBean.getUid()) {
                        commentUserId = pingLunBean.getUid();
                        if (commentEditDialog != null)
                            commentEditDialog.getCommont_edittext().setText("");
                    }
                    commentDialogShow(position, pingLunBean.getId() + "");
                }
            });

            // Replies are copied into a new list on each bind, with a new layout manager and
            // adapter, so a row always shows its current children.
            List<DouhuoCommentBean.DataBean.ChildListBean> tempList = new ArrayList<>();
            RecyclerView rv_huifu = holder.getView(R.id.rv_huifu);
            tempList.addAll(pingLunBean.getChildList());
            // The reply list is hidden when the comment has no children.
            holder.setVisible(R.id.rv_huifu, tempList.size() > 0);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            rv_huifu.setLayoutManager(linearLayoutManager);

            rv_huifu.setAdapter(new HuiFuAdapter(mContext, R.layout.item_huifu, tempList));
        }
    }

    /**
     * Renders each reply as one styled line of text.
     */
    class HuiFuAdapter extends CommonAdapter<DouhuoCommentBean.DataBean.ChildListBean> {

        private List<DouhuoCommentBean.DataBean.ChildListBean> mPingLunList = new ArrayList<>();
        private Context mContext;

        public HuiFuAdapter(Context context, int layoutId, List<DouhuoCommentBean.DataBean.ChildListBean> datas) {
            super(context, layoutId, datas);
            mContext = context;
            mPingLunList.clear();
            mPingLunList.addAll(datas);
        }

        public void setData(List<DouhuoCommentBean.DataBean.ChildListBean> datas) {
            this.mPingLunList = datas;
        }

        @Override
        protected void convert(ViewHolder holder, final DouhuoCommentBean.DataBean.ChildListBean huifuBean, final int position) {
            TextView tv_huifu = holder.getView(R.id.tv_huifu);

            // Builds "nick 回复 toname : info" and highlights the two names; " 回复 " is four
            // characters, so with a three-character nick the nick spans 0 to 3 and a two-character
            // toname spans 7 to 9.
            SpannableString stringBuilder = getTwoDataText(huifuBean.getNick() + " 回复 " + huifuBean.getToname() + " : " + huifuBean.getInfo()
                    , 0, huifuBean.getNick().length(), (huifuBean.getNick().length() + 4), (huifuBean.getNick().length() + 4 + huifuBean.getToname().length()));
            tv_huifu.setText(stringBuilder);
        }
    }
}

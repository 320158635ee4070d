/*
 * Shows a vertically paged, full-screen feed of short videos handed over in the launching Intent,
 * and plays the one on screen with a single shared VideoView. Each item gets a comment panel and
 * like, follow, chat and share actions. The Intent supplies the list, the starting index and the
 * search filters, and the footer's load-more calls getData, which appends into mList in place and
 * notifies tikTokAdapter. A page change moves the player into the new page's container, resets the
 * comment paging state and calls initDataDetails. Like, follow and comment results update mList
 * and the views passed in, and post integer-coded events with commentPosition through
 * EventBusUtil.
 */
package com.selnolin.jiancai.ui.activity.home;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dueeeke.videoplayer.controller.GestureVideoController;
import com.dueeeke.videoplayer.player.VideoView;
import com.selnolin.jiancai.R;
import com.selnolin.jiancai.application.MyApp;
import com.selnolin.jiancai.base.BaseActivity;
import com.selnolin.jiancai.bean.DouHuoListBean;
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
import com.selnolin.jiancai.ui.activity.login.LoginActivity;
import com.selnolin.jiancai.ui.adapter.DouhuoPinglunAdapter;
import com.selnolin.jiancai.ui.dialog.CommentEditDialog;
import com.selnolin.jiancai.utils.ChatUtils;
import com.selnolin.jiancai.utils.EventBusUtil;
import com.selnolin.jiancai.utils.GlideUtils;
import com.selnolin.jiancai.utils.LogUtils;
import com.selnolin.jiancai.utils.PreferencesUtils;
import com.selnolin.jiancai.utils.ShareUtils;
import com.selnolin.jiancai.videoplay.OnViewPagerListener;
import com.selnolin.jiancai.videoplay.TikTokAdapter;
import com.selnolin.jiancai.videoplay.TikTokController;
import com.selnolin.jiancai.videoplay.ViewPagerLayoutManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.yanzhenjie.nohttp.NoHttp;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The layout holds two layers: the SmartRefreshLayout wrapping the video RecyclerView, and
 * rlPinglunBg, the comment panel. comment() makes the panel visible, and the close icon, the
 * backdrop view and back press hide it.
 */
public class DouhuoTikTokActivity extends BaseActivity {


    private LinearLayout llNo;
    private RelativeLayout rlPinglunBg;
    private CommentEditDialog commentEditDialog;
    private ImageView ivClose;
    private LinearLayout llPinglun;
    private RecyclerView rvPinglun;
    /**
     * Position whose page currently hosts mVideoView, or -1 before initVideoPaly sets it to the
     * starting index. onPageSelected compares against it to avoid restarting the same page, and
     * onPageRelease releases the player only when the released page is this one.
     */
    private int mCurrentPosition = -1;
    private VideoView mVideoView;
    private RecyclerView mRecyclerView;
    private TikTokAdapter tikTokAdapter;
    private TikTokController mTikTokController;
    /**
     * Backing list of the video pager. initVideoPaly replaces it with the Intent's list before
     * tikTokAdapter is built. After that, getData only changes it in place with clear and addAll
     * and then notifies tikTokAdapter.
     */
    private List<DouHuoListBean.DataBean> mList = new ArrayList<>();

    private SmartRefreshLayout refreshLayout;
    private int from = 1;//默认首页
    private int index = 1;//默认加载第一页
    /**
     * True only while a load-more request started by the footer is in flight. onFinally resets it,
     * so a later response is treated as a full reload unless the footer fires again.
     */
    private boolean isLoadMore = false;
    /**
     * Cleared when a load-more page comes back empty. While it is false, the footer resends the
     * same index instead of advancing past the end.
     */
    private boolean isHaveMore = true;
    private View viewPinglunBg;
    private TextView textViewComment;
    /**
     * Comments for the video at commentPosition. It is cleared on every page change, filled by
     * httpCommentList, prepended by httpCommentListOne and given local reply children by
     * httpPinglun.
     */
    private List<DouhuoCommentBean.DataBean> douhuoCommentBeanList = new ArrayList<>();

    private DouhuoPinglunAdapter douhuoPinglunAdapter;
    private SmartRefreshLayout refreshLayoutPinglun;
    /**
     * 1-based page number of the comment list. It is reset to 1 on page change and on
     * pull-to-refresh, advanced by load-more, and stepped back when that load fails.
     */
    private int indexComment = 1;
    private boolean isHaveMoreComment = true;
    private boolean isLoadCommentMore = false;
    private LinearLayout llLoadingView;
    /**
     * True means the comments for the current page have not been fetched yet. comment() calls
     * httpCommentList only while it is true, and a successful response sets it false, so reopening
     * the panel on the same page reuses the loaded list. onPageSelected sets it back to true.
     */
    private boolean isCommentLoading = true;
    /**
     * Tracks both the selected page and the item whose comments are shown. It starts at the
     * Intent's choosePos, follows onPageSelected and is also set by comment(). The like, comment
     * and detail requests and every EventBusUtil event here read it.
     */
    private int commentPosition =  0;

    private RelativeLayout rlTitle, llRoot, rlFabudouhuo;
    private String keyword;
    private String proName;
    private String cityName;
    private String areaName;
    private String typeOneId;
    private String typeTwoId;
    private ImageView ivBack;
    private ImageView ivFlashVideo;
    private Dialog shareDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_tiktok;
    }

    /**
     * Only looks up the views of both layers. The comment-panel views get their listeners in
     * setCommentPullRefresher, and the player is attached to each page's container by startPlay.
     */
    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        setStatusBarTransparent();

        llRoot = findViewById(R.id.ll_root);
        refreshLayout = findViewById(R.id.refreshLayout);
        mRecyclerView = findViewById(R.id.mRecyclerView);
        rlTitle = findViewById(R.id.rl_title);
        ivBack = findViewById(R.id.iv_back);
        ivFlashVideo = findViewById(R.id.iv_flash_video);
        rlFabudouhuo = findViewById(R.id.rl_fabudouhuo);
        rlPinglunBg = findViewById(R.id.rl_pinglun_bg);
        viewPinglunBg = findViewById(R.id.view_pinglun_bg);

        ivClose = findViewById(R.id.iv_close);

        // 评论
        refreshLayoutPinglun = findViewById(R.id.refreshLayout_pinglun);
        rvPinglun = findViewById(R.id.rv_pinglun);
        // 没有评论
        llNo = findViewById(R.id.ll_no);
        llPinglun = findViewById(R.id.ll_pinglun);
        llLoadingView = findViewById(R.id.ll_loading_view);

    }

    /**
     * Routes clicks on back and on the publish button to onClick. initVideoPaly then builds the
     * pager and comment panel from the Intent, and setPullRefresher wires the video list's
     * load-more.
     */
    @Override
    public void initData() {

        ivBack.setOnClickListener(this);
        rlFabudouhuo.setOnClickListener(this);
        initVideoPaly();
        setPullRefresher();

    }

    /**
     * Pull-to-refresh is disabled, so getData is reached only through the footer's load-more.
     * onRefresh remains as a page-1 reload path. Load-more advances index only while isHaveMore is
     * true: after page 3 came back empty, the next load-more asks for page 3 again rather than 4.
     */
    private void setPullRefresher() {
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                isLoadMore = true;
                if (isHaveMore)
                    index++;
                getData();
            }
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                index = 1;
                getData();
            }
        });

    }

    /**
     * Handles the activity's own buttons and, because initShareDialog registers this activity on
     * them, the share dialog's rows and close icon. The comment panel's iv_close has its own
     * listener set in setCommentPullRefresher, so it does not reach this method.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // Reached only from the share dialog's close icon, which exists only after
            // initShareDialog has created shareDialog.
            case R.id.iv_close:
                if(shareDialog.isShowing())
                    shareDialog.dismiss();
                break;
            case R.id.ll_qq:
                shareDialog.dismiss();
                ShareUtils.qqShareUrl(MyApp.getTencent(), mContext, "门商汇", Consts.shareUrl, "门窗建材行业专业的垂直B2B社交电商平台", Consts.shareLogo);
                break;
            // Both share-to-chat-app entries check that the app is installed before dismissing and
            // sharing. They differ only in the final wxShareUrl argument: 0 here and 1 for
            // ll_weixin_pengyouquan.
            case R.id.ll_weixin:
                if (MyApp.mWxApi.isWXAppInstalled()) {
                    shareDialog.dismiss();
                    ShareUtils.wxShareUrl(getApplicationContext(), Consts.shareUrl, "门商汇", "门窗建材行业专业的垂直B2B社交电商平台", 0);
                } else showToast("没有安装微信");
                break;
            case R.id.ll_weixin_pengyouquan:
                if (MyApp.mWxApi.isWXAppInstalled()) {
                    shareDialog.dismiss();
                    ShareUtils.wxShareUrl(getApplicationContext(), Consts.shareUrl, "门商汇", "门窗建材行业专业的垂直B2B社交电商平台", 1);
                } else
                    showToast("没有安装微信");

                break;
            // Publishing requires a logged-in user. IS_LOGIN equal to 1 is the login test used
            // throughout this class, and any other value sends the user to LoginActivity.
            case R.id.rl_fabudouhuo://发布抖货
                if (PreferencesUtils.getInt(mContext, SpParam.IS_LOGIN) == 1)
                    startActivity(FaBuDouHuoActivity.class);
                else startActivity(LoginActivity.class);
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * Reads the launch extras, then sets up the pager, the comment panel and the first detail
     * request, in that order. mCurrentPosition is set to the start index before the pager exists,
     * so onPageSelected for that same index returns early instead of restarting playback. The
     * first video is started from onInitComplete instead.
     */
    private void initVideoPaly() {
        Intent intent = getIntent();
        from = intent.getIntExtra("from", 1);

        // This list replaces the empty default list, and the pager and every position-based lookup
        // in this class index into it.
        mList = intent.getParcelableArrayListExtra("douHuoListBeanList");
        commentPosition = intent.getIntExtra("choosePos", 0);

        keyword = intent.getStringExtra("keyword");
        proName = intent.getStringExtra("proName");
        cityName = intent.getStringExtra("cityName");
        areaName = intent.getStringExtra("areaName");
        typeOneId = intent.getStringExtra("typeOneId");
        typeTwoId = intent.getStringExtra("typeTwoId");

        // Starting page number for load-more, defaulting to 1. Because load-more increments before
        // requesting, passing 2 makes the first load-more ask for page 3.
        index = intent.getIntExtra("index", 1);

        mCurrentPosition = commentPosition;
        initVideoPlay();
        setCommentPullRefresher();
        initDataDetails(commentPosition);
    }

    /**
     * Creates one VideoView for the whole activity, which startPlay moves between page containers,
     * rather than one player per page. Looping keeps a video repeating while its page stays on
     * screen.
     */
    private void initVideoPlay() {

        // 初始化播放器
        mVideoView = new VideoView(this);
        mVideoView.setLooping(true);

        // 设置竖屏适配的布局
        mTikTokController = new TikTokController(this);
        // A single tap on the controller toggles the shared player between pause and resume.
        mTikTokController.setOnSingleTapConfirmedListener(new GestureVideoController.OnSingleTapConfirmedListener() {
            @Override
            public void onSingleTapConfirmed() {
                if (mVideoView.isPlaying()) {
                    mVideoView.pause();
                } else {
                    mVideoView.resume();
                }
            }
        });
        mVideoView.setVideoController(mTikTokController);

        // 适配器
        tikTokAdapter = new TikTokAdapter(mList, this);
        ViewPagerLayoutManager viewPagerLayoutManager = new ViewPagerLayoutManager(this, OrientationHelper.VERTICAL);
        mRecyclerView.setLayoutManager(viewPagerLayoutManager);
        mRecyclerView.setAdapter(tikTokAdapter);
        // Scrolls to choosePos before the page listener is attached, so the pager opens on that
        // item.
        mRecyclerView.scrollToPosition(commentPosition);
        viewPagerLayoutManager.setOnViewPagerListener(new OnViewPagerListener() {
            @Override
            public void onInitComplete() {
                startPlay(commentPosition);
            }

            @Override
            public void onPageRelease(boolean isNext, int position) {

                // Only the page holding the player may release it; releasing on another page's
                // event would stop the video now on screen.
                if (mCurrentPosition == position) {
                    mVideoView.release();
                }

            }

            @Override
            public void onPageSelected(int position, boolean isBottom) {

                // Comment state is reset before the same-position check, so even reselecting the
                // current page empties the panel and makes the next comment() refetch.
                indexComment = 1;
                isCommentLoading = true;

                commentPosition = position;

                douhuoCommentBeanList.clear();
                douhuoPinglunAdapter.notifyDataSetChanged();


                // Returning here keeps the current video playing when the page already hosting the
                // player is reported again.
                if (mCurrentPosition == position) return;

                // mCurrentPosition is updated after startPlay, so from here on onPageRelease
                // releases the player only for the new position.
                startPlay(position);

                mCurrentPosition = position;

                initDataDetails(position);

                Log.e("onPageSelected", "mCurrentPosition: " + mCurrentPosition);
            }
        });

        // Every action except share checks IS_LOGIN == 1 first and otherwise redirects to
        // LoginActivity. The views passed in are updated directly when the server replies.
        tikTokAdapter.setOnViewOnClickListener(new TikTokAdapter.OnViewOnClickListener() {
            @Override
            public void zan(int pos, ImageView ivZan, TextView tvZanCount) {
                if (PreferencesUtils.getInt(mContext, SpParam.IS_LOGIN) == 1) {
                    httpZan(pos, ivZan, tvZanCount);
                } else {
                    startActivity(LoginActivity.class);
                }
            }

            @Override
            public void liaotian(int pos) {
                if (PreferencesUtils.getInt(mContext, SpParam.IS_LOGIN) == 1) {
                    // Opens a chat with the author of the item at pos, using its uid, nick and
                    // head.
                    ChatUtils.chatRongIM(mContext, mList.get(pos).getUid(), mList.get(pos).getNick(), mList.get(pos).getHead());
                } else {
                    startActivity(LoginActivity.class);
                }
            }

            @Override
            public void guanzhu(int pos, ImageView ivGuanZhu) {
                if (PreferencesUtils.getInt(mContext, SpParam.IS_LOGIN) == 1) {
                    httpGuanzhu(pos, ivGuanZhu);
                } else {
                    startActivity(LoginActivity.class);
                }
            }

            @Override
            public void share(int pos, ImageView ivShare) {
                // The share dialog is built on first use and then reused. Its rows share a fixed
                // title, text and link regardless of pos.
                if (shareDialog == null)
                    initShareDialog();
                shareDialog.show();
            }

            @Override
            public void comment(int pos, TextView tvCommentCount) {

                if (PreferencesUtils.getInt(mContext, SpParam.IS_LOGIN) == 1) {
                    // Slides the panel in with pop_enter_anim, then points commentPosition and
                    // textViewComment at this item so httpPinglun can update its count label.
                    rlPinglunBg.setVisibility(View.VISIBLE);
                    Animation enterAnim = AnimationUtils.loadAnimation(mContext, R.anim.pop_enter_anim);
                    rlPinglunBg.startAnimation(enterAnim);
                    commentPosition = pos;
                    textViewComment = tvCommentCount;

                    // Only the first open after a page change fetches comments; reopening on the
                    // same page shows the list already loaded.
                    if (isCommentLoading)
                        httpCommentList();

                } else {
                    startActivity(LoginActivity.class);
                }
            }
        });
    }

    /**
     * Moves the shared VideoView into the container of the first attached pager child and starts
     * it on the item's first imgs entry. The cover image is loaded into the controller's thumbnail
     * via GlideUtils. The player is detached from its previous FrameLayout first, because Android
     * refuses to add a view that already has a parent.
     */
    private void startPlay(int position) {
        View itemView = mRecyclerView.getChildAt(0);
        FrameLayout frameLayout = itemView.findViewById(R.id.container);

        GlideUtils.loadImageViewBlack(mContext, mList.get(position).getP_Fengmian(), mTikTokController.getThumb());

        ViewParent parent = mVideoView.getParent();
        if (parent instanceof FrameLayout) {
            ((FrameLayout) parent).removeView(mVideoView);
        }
        frameLayout.addView(mVideoView);
        mVideoView.setUrl(mList.get(position).getImgs().get(0));
        mVideoView.setScreenScaleType(VideoView.SCREEN_SCALE_DEFAULT);
        mVideoView.start();

    }

    /**
     * 使状态栏透明
     */
    private void setStatusBarTransparent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            decorView.setOnApplyWindowInsetsListener((view, windowInsets) -> {
                WindowInsets defaultInsets = view.onApplyWindowInsets(windowInsets);
                return defaultInsets.replaceSystemWindowInsets(
                        defaultInsets.getSystemWindowInsetLeft(),
                        0,
                        defaultInsets.getSystemWindowInsetRight(),
                        defaultInsets.getSystemWindowInsetBottom());
            });
            ViewCompat.requestApplyInsets(decorView);
            getWindow().setStatusBarColor(
                    ContextCompat.getColor(this, android.R.color.transparent));
        }
    }

    /**
     * 详情接口
     */
    public void initDataDetails(int pos) {
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "SheQuInfo");
            mRequest.add("index", "1");
            mRequest.add("Id", mList.get(pos).getId());
            mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID, "0"));
            CallServer.getRequestInstance().add(mContext, 0, mRequest,
                    new CustomHttpListener<MallQuanInfoBean>(mContext, true, MallQuanInfoBean.class, false) {
                        @Override
                        public void onFinally(JSONObject response, String json, boolean isSuccess) {
                            super.onFinally(response, json, isSuccess);
                            EventBusUtil.sendEvent(new Event<Integer>(115, commentPosition));
                        }

                        @Override
                        public void doWork(MallQuanInfoBean s, String json) {

                        }
                    }, true, false);
        } catch (Exception e) {
        }
    }

    /**
     * Fetches one page of the video feed into mList. When from is 1, it sends action DouHuo with
     * keyword and the proName, cityName, areaName, typeOneId and typeTwoId extras as sheng, city,
     * xian, Type and ChildType. Any other from sends MyDouHuo with an empty keyword. Both branches
     * handle the response the same way.
     */
    private void getData() {
        if (from == 1) {
            try {
                mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
                mRequest.add("action", "DouHuo");
                mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID, "0"));
                mRequest.add("index", String.valueOf(index));
                mRequest.add("keyword", keyword);
                mRequest.add("sheng", proName);
                mRequest.add("city", cityName);
                mRequest.add("xian", areaName);
                mRequest.add("Type", typeOneId);
                mRequest.add("ChildType", typeTwoId);

                LogUtils.e("index:" + index + "==sheng:" + proName + "==city:" + cityName + "==xian:" + areaName + "==type:" + typeOneId + "==childType:" + typeTwoId);
                CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<DouHuoListBean>(mContext, true, DouHuoListBean.class) {
                    @Override
                    public void doWork(DouHuoListBean s, String json) {
                        // On load-more, an empty page clears isHaveMore and shows a toast. A
                        // non-empty page is appended after the existing items, so positions
                        // already shown, including the playing one, keep their indices.
                        if (isLoadMore) {
                            List<DouHuoListBean.DataBean> list = new ArrayList<>();
                            list.addAll(s.getData());

                            if (list.size() == 0) {
                                isHaveMore = false;
                                showToast("没有更多数据了");
                            } else {
                                isHaveMore = true;
                                int begin = mList.size();
                                mList.addAll(begin, list);
                                tikTokAdapter.notifyDataSetChanged();
                            }

                        } else {

                            // A response that is not a load-more replaces the whole list and
                            // resets isHaveMore to true.
                            isHaveMore = true;
                            if (mList.size() > 0)
                                mList.clear();
                            mList.addAll(s.getData());
                            tikTokAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFinally(JSONObject response, String json, boolean isSuccess) {
                        super.onFinally(response, json, isSuccess);
                        // A failed load-more undoes the earlier increment, so a retry asks for the
                        // same page: index 4 after the increment goes back to 3. The index > 1
                        // guard keeps it at or above the first page, and the isHaveMore check
                        // skips the case where index was never increased.
                        if (isLoadMore && !isSuccess && isHaveMore && index > 1) {
                            index--;
                        }
                        // Stops the footer or header spinner before isLoadMore is cleared, because
                        // isLoadMore decides which of the two to finish.
                        if (isLoadMore)
                            refreshLayout.finishLoadMore();
                        else refreshLayout.finishRefresh();
                        isLoadMore = false;

                    }
                }, true, false);
            } catch (Exception e) {
            }
        } else {
            // MyDouHuo branch; its response and rollback handling mirror the DouHuo branch above.
            try {
                mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
                mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID, "0"));
                mRequest.add("action", "MyDouHuo");
                mRequest.add("index", String.valueOf(index));
                mRequest.add("keyword", "");
                CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<DouHuoListBean>(mContext, true, DouHuoListBean.class) {
                    @Override
                    public void doWork(DouHuoListBean s, String json) {
                        if (isLoadMore) {
                            List<DouHuoListBean.DataBean> list = new ArrayList<>();
                            list.addAll(s.getData());

                            if (list.size() == 0) {
                                isHaveMore = false;
                                showToast("没有更多数据了");
                            } else {
                                isHaveMore = true;
                                int begin = mList.size();
                                mList.addAll(begin, list);
                                tikTokAdapter.notifyDataSetChanged();
                            }

                        } else {

                            isHaveMore = true;
                            if (mList.size() > 0)
                                mList.clear();
                            mList.addAll(s.getData());
                            tikTokAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFinally(JSONObject response, String json, boolean isSuccess) {
                        super.onFinally(response, json, isSuccess);
                        if (isLoadMore && !isSuccess && isHaveMore && index > 1) {
                            index--;
                        }
                        if (isLoadMore)
                            refreshLayout.finishLoadMore();
                        else refreshLayout.finishRefresh();
                        isLoadMore = false;
                    }
                }, true, false);
            } catch (Exception e) {
            }
        }


    }

    /**
     * 关注
     */
    private void httpGuanzhu(int pos, ImageView ivGuanzhu) {
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "AddGuanZhu");
            mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID, "0"));
            mRequest.add("ToUid", mList.get(pos).getUid());

            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<GuanZhuBean>(mContext, true, GuanZhuBean.class) {
                @Override
                public void doWork(GuanZhuBean s, String json) {
                    try {
                        if (s.getData().getIsGuan() == 0) {
                            ivGuanzhu.setImageResource(R.mipmap.guanzhu);
                            showToast("取消关注");

                            // Uids are compared as strings, so the match works whatever type
                            // getUid returns. Every item in mList by the same author is updated,
                            // so other videos by that author show the new state when paged to.
                            for (DouHuoListBean.DataBean dataBean: mList) {
                                if (String.valueOf(dataBean.getUid()).equals(String.valueOf(mList.get(pos).getUid())))
                                    dataBean.setIsGuanZhu(0);
                            }

                            EventBusUtil.sendEvent(new Event<Integer>(119, commentPosition));
                        } else {
                            ivGuanzhu.setImageResource(R.mipmap.yiguanzhu);
                            showToast("已关注");
                            for (DouHuoListBean.DataBean dataBean: mList) {
                                if (String.valueOf(dataBean.getUid()).equals(String.valueOf(mList.get(pos).getUid())))
                                    dataBean.setIsGuanZhu(1);
                            }
                            EventBusUtil.sendEvent(new Event<Integer>(111, commentPosition));
                        }
                    } catch (Exception e) {

                    }
                }

                @Override
                public void onFinally(JSONObject response, String json, boolean isSuccess) {
                    super.onFinally(response, json, isSuccess);

                }
            }, true, false);
        } catch (Exception e) {
        }
    }

    /**
     * 点赞
     */
    private void httpZan(int pos, ImageView ivZan, TextView tvZanCount) {
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "Praise");
            mRequest.add("id", mList.get(pos).getId() + "");
            mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID, "0"));

            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<ZanBean>(mContext, true, ZanBean.class) {
                @Override
                public void doWork(ZanBean s, String json) {
                    if (s.getData().getIsZan() == 0) {

                        mList.get(commentPosition).setIsPraise(0);
                        ivZan.setImageResource(R.mipmap.dianzan2);
                        int praiseCount = mList.get(commentPosition).getPraise() - 1;
                        mList.get(commentPosition).setPraise(praiseCount);
                        tvZanCount.setText(String.valueOf(praiseCount));
                        showToast("取消赞");

                        EventBusUtil.sendEvent(new Event<Integer>(117, commentPosition));
                    } else {

                        mList.get(commentPosition).setIsPraise(1);
                        ivZan.setImageResource(R.mipmap.yidianzan);
                        int praiseCount = mList.get(commentPosition).getPraise() + 1;
                        mList.get(commentPosition).setPraise(praiseCount);
                        tvZanCount.setText(String.valueOf(praiseCount));
                        showToast("已赞");

                        EventBusUtil.sendEvent(new Event<Integer>(113, commentPosition));
                    }

                }

                @Override
                public void onFinally(JSONObject response, String json, boolean isSuccess) {
                    super.onFinally(response, json, isSuccess);

                }
            }, true, false);
        } catch (Exception e) {
        }
    }

    /**
     * 评论
     */
    private void httpPinglun(int pisitionaa, String cid, String info) {
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "Reply");
            mRequest.add("id", mList.get(commentPosition).getId() + "");
            mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID, "0"));
            mRequest.add("cid", cid);
            mRequest.add("info", info);

            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(mContext, true, EmptyBean.class) {
                @Override
                public void doWork(EmptyBean s, String json) {
                    try {
                        if (TextUtils.equals("1", json)) {
                            EventBusUtil.sendEvent(new Event<Integer>(114, commentPosition));
                            showToast("已评论");
                            int commentCount = mList.get(commentPosition).getCommentCount() + 1;
                            mList.get(commentPosition).setCommentCount(commentCount);
                            textViewComment.setText(String.valueOf(commentCount));
                            if (commentEditDialog != null)
                                commentEditDialog.getCommont_edittext().setText("");

                            // A top-level comment is fetched back and put first by
                            // httpCommentListOne. A reply is added locally as a child of the
                            // answered row, built from the stored NICK_NAME, the parent's nick as
                            // toname and the text, and then only that row is redrawn.
                            if (cid.equals("0")) {

                                httpCommentListOne();

                            } else {
                                DouhuoCommentBean.DataBean.ChildListBean childBean = new DouhuoCommentBean.DataBean.ChildListBean();
                                childBean.setNick(PreferencesUtils.getString(mContext, SpParam.NICK_NAME, "0"));
                                childBean.setToname(douhuoCommentBeanList.get(pisitionaa).getNick());
                                childBean.setInfo(info);
                                douhuoCommentBeanList.get(pisitionaa).getChildList().add(childBean);
                                douhuoPinglunAdapter.notifyItemChanged(pisitionaa);
                            }

                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onFinally(JSONObject response, String json, boolean isSuccess) {
                    super.onFinally(response, json, isSuccess);
                }
            }, true, false);
        } catch (Exception e) {
        }
    }

    /**
     * 评论列表
     */
    private void httpCommentList() {
        if (isCommentLoading)
            llLoadingView.setVisibility(View.VISIBLE);
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "Comments");
            mRequest.add("Id", mList.get(commentPosition).getId() + "");
            mRequest.add("index", String.valueOf(indexComment));
            CallServer.getRequestInstance().add(mContext, 0, mRequest,
                    new CustomHttpListener<DouhuoCommentBean>(mContext, true, DouhuoCommentBean.class) {
                        @Override
                        public void doWork(DouhuoCommentBean s, String json) {
                            isCommentLoading = false;
                            llLoadingView.setVisibility(View.GONE);
                            if (isLoadCommentMore) {
                                List<DouhuoCommentBean.DataBean> list = new ArrayList<>();
                                list.addAll(s.getData());
                                if (list.size() == 0) {
                                    showToast("没有更多数据了");
                                    refreshLayoutPinglun.finishLoadMore();
                                } else {
                                    int begin = douhuoCommentBeanList.size();
                                    douhuoCommentBeanList.addAll(begin, list);
                                    douhuoPinglunAdapter.setData(douhuoCommentBeanList);
                                    douhuoPinglunAdapter.notifyItemRangeInserted(begin, list.size());
                                }

                            } else {
                                if (douhuoCommentBeanList.size() > 0)
                                    douhuoCommentBeanList.clear();

                                douhuoCommentBeanList.addAll(s.getData());
                                douhuoPinglunAdapter.setData(douhuoCommentBeanList);
                                douhuoPinglunAdapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onFinally(JSONObject response, String json, boolean isSuccess) {
                            super.onFinally(response, json, isSuccess);
                            llLoadingView.setVisibility(View.GONE);
                            // Same rollback as in getData: a failed load-more returns indexComment
                            // to the last loaded page, never below 1.
                            if (isLoadCommentMore && !isSuccess && isHaveMoreComment && indexComment > 1) {
                                indexComment--;
                            }
                            if (isLoadCommentMore)
                                refreshLayoutPinglun.finishLoadMore();
                            else refreshLayoutPinglun.finishRefresh();
                            isLoadCommentMore = false;

                            // The empty-state view follows the list size after every response,
                            // whether it succeeded or failed.
                            if (douhuoCommentBeanList.size() < 1)
                                llNo.setVisibility(View.VISIBLE);
                            else llNo.setVisibility(View.GONE);
                        }
                    }, true, false);
        } catch (Exception e) {
        }
    }

    /**
     * 评论成功后刷新评论列表
     */
    private void httpCommentListOne() {
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "Comments");
            mRequest.add("Id", mList.get(commentPosition).getId() + "");
            mRequest.add("index", 1);

            CallServer.getRequestInstance().add(mContext, 0, mRequest,
                    new CustomHttpListener<DouhuoCommentBean>(mContext, true, DouhuoCommentBean.class) {
                        @Override
                        public void doWork(DouhuoCommentBean s, String json) {
                            douhuoCommentBeanList.add(0, s.getData().get(0));
                            douhuoPinglunAdapter.notifyDataSetChanged();
                            llNo.setVisibility(View.GONE);
                        }

                        @Override
                        public void onFinally(JSONObject response, String json, boolean isSuccess) {
                            super.onFinally(response, json, isSuccess);
                        }
                    }, true, false);
        } catch (Exception e) {
        }
    }

    /**
     * Builds the share dialog anchored to the bottom of the screen. Its rows and close icon route
     * to this activity's onClick, which matches them by id. Width -1 and height -2 are
     * MATCH_PARENT and WRAP_CONTENT, so the sheet spans the screen width and is as tall as its
     * content.
     */
    private void initShareDialog() {

        shareDialog = new Dialog(mContext, R.style.CustomDialog);

        View inflate = View.inflate(mContext, R.layout.dialog_share, null);
        LinearLayout llWeixin = inflate.findViewById(R.id.ll_weixin);
        LinearLayout llPengyouquan = inflate.findViewById(R.id.ll_weixin_pengyouquan);
        LinearLayout llQQ = inflate.findViewById(R.id.ll_qq);
        ImageView ivClose = inflate.findViewById(R.id.iv_close);
        llWeixin.setOnClickListener(this);
        llPengyouquan.setOnClickListener(this);
        llQQ.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        shareDialog.setContentView(inflate);

        Window window = shareDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = -1;
        params.height = -2;
        window.setAttributes(params);
    }
    /*
    *
    * 评论相关
    *
    * */

    private void setCommentPullRefresher() {
        refreshLayoutPinglun.setRefreshHeader(new ClassicsHeader(this));
        refreshLayoutPinglun.setRefreshFooter(new ClassicsFooter(this));
        refreshLayoutPinglun.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Load-more advances indexComment only while isHaveMoreComment is true, then
                // fetches that page to append it.
                isLoadCommentMore = true;
                if (isHaveMoreComment)
                    indexComment++;
                httpCommentList();
            }
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh re-enables load-more and restarts from page 1, replacing the list.
                refreshLayoutPinglun.setEnableLoadMore(true);
                isHaveMoreComment = true;
                indexComment = 1;
                httpCommentList();
            }
        });

        initCommentAdapter();
        llPinglun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PreferencesUtils.getInt(mContext, SpParam.IS_LOGIN) == 1) {
                    // Passing -1 and cid "0" means a new top-level comment rather than a reply.
                    commentDialogShow(-1, "0");
                } else {
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                }
            }
        });

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close icon and the backdrop only hide the panel and keep the loaded
                // comments, so reopening it on the same page needs no new request.
                if (rlPinglunBg.getVisibility() == View.VISIBLE) {
                    rlPinglunBg.setVisibility(View.GONE);
                }
            }
        });

        viewPinglunBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rlPinglunBg.getVisibility() == View.VISIBLE) {
                    rlPinglunBg.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Shows the input dialog for a new comment when pisitionaa is -1, or for a reply to the
     * comment at row pisitionaa with id cid. The dialog is created once, but its listener is
     * replaced on every call, so confirming posts to the target of the latest call. For a reply,
     * the hint names the author of the comment being answered.
     */
    private void commentDialogShow(int pisitionaa, String cid) {
        if (commentEditDialog == null)
            commentEditDialog = new CommentEditDialog(mContext);
        commentEditDialog.setDialogViewListener(new CommentEditDialog.DialogViewListener() {
            @Override
            public void onListSureClick(View view, String str) {
                httpPinglun(pisitionaa, cid, str);
            }
        });
        if (!commentEditDialog.isShowing()) {
            commentEditDialog.show();
        }

        if (pisitionaa == -1) {
            if (commentEditDialog != null)
                commentEditDialog.getCommont_edittext().setHint("说点什么吧～");
        } else {
            if (commentEditDialog != null)
                commentEditDialog.getCommont_edittext().setHint("回复" + douhuoCommentBeanList.get(pisitionaa).getNick());
        }

    }

    /**
     * Builds the comment list with douhuoCommentBeanList, which the fetch methods also pass to
     * setData before notifying. Tapping reply on a row opens the input dialog targeting that row's
     * position, with the row's id as cid.
     */
    private void initCommentAdapter() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvPinglun.setLayoutManager(linearLayoutManager);
        douhuoPinglunAdapter = new DouhuoPinglunAdapter(mContext, R.layout.item_pinglun, douhuoCommentBeanList);
        rvPinglun.setAdapter(douhuoPinglunAdapter);
        douhuoPinglunAdapter.setOnViewOnClickListener(new DouhuoPinglunAdapter.OnViewOnClickListener() {
            @Override
            public void reply(int pisition) {
                Log.e("initCommentAdapter", "reply: " + douhuoCommentBeanList.get(pisition).getId());
                commentDialogShow(pisition, douhuoCommentBeanList.get(pisition).getId() + "");
            }
        });

    }

    /**
     * Back closes one layer at a time: the input dialog first, then the comment panel, and only
     * when neither is showing does it leave the activity.
     */
    @Override
    public void onBackPressed() {
        if ((commentEditDialog != null && commentEditDialog.isShowing())) {
            commentEditDialog.dismiss();
        } else if (rlPinglunBg.getVisibility() == View.VISIBLE) {
            rlPinglunBg.setVisibility(View.GONE);

        } else {
            finish();
            super.onBackPressed();
        }
    }

    /**
     * Does nothing when the dialog was never created or is already hidden.
     */
    private void cancleCommentEditDialog() {
        if (commentEditDialog != null && commentEditDialog.isShowing())
            commentEditDialog.dismiss();
    }

    /**
     * Pauses the shared player and closes the input dialog when the activity leaves the
     * foreground; onResume resumes playback.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mVideoView.pause();

        cancleCommentEditDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mVideoView.resume();

        // Detects the soft keyboard from layout changes by dividing the visible window frame
        // height by llRoot's height; below 0.8, the keyboard counts as shown. With llRoot 2000 px
        // tall, a 1200 px frame gives 0.6 and nothing happens. A 1900 px frame gives 0.95, so the
        // keyboard counts as hidden and the input dialog is dismissed.
        llRoot.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int heightDiff;
                Rect r = new Rect();
                //获取当前界面可视部分
                DouhuoTikTokActivity.this.llRoot.getWindowVisibleDisplayFrame(r);
                //获取根布局的高度
                int screenHeight = llRoot.getHeight();

                heightDiff = r.bottom - r.top;
                //归一化
                double ratio = heightDiff / (double) screenHeight;
                boolean visible = ratio < 0.8;
                // 键盘收起时关闭评论输入框
                if (!visible) {
                    cancleCommentEditDialog();
                }
            }
        });
    }

    /**
     * Releases the shared player when the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mVideoView.release();
    }
}

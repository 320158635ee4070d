/*
 * Shows one item's detail screen: it reads an id from the launching bundle, posts it with a page
 * index and the stored user id, and renders the reply in three parts. The join button's text,
 * background and enabled state follow the reply's canJoin flag. The info HTML goes into a WebView
 * built in code, and the paged list fills a two-column grid. Pull-to-refresh, load-more and
 * EventBus events all go through initData and share index, isLoadMore and isHaveMore, which
 * onFinally settles after each reply.
 */
package com.selnolin.jiancai.ui.activity.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selnolin.jiancai.R;
import com.selnolin.jiancai.base.BaseActivity;
import com.selnolin.jiancai.bean.Event;
import com.selnolin.jiancai.bean.ZhaoShangInfoBean;
import com.selnolin.jiancai.common.Consts;
import com.selnolin.jiancai.common.HttpIP;
import com.selnolin.jiancai.common.SpParam;
import com.selnolin.jiancai.nohttp.CallServer;
import com.selnolin.jiancai.nohttp.CustomHttpListener;
import com.selnolin.jiancai.ui.activity.login.LoginActivity;
import com.selnolin.jiancai.ui.activity.main.WebActivity;
import com.selnolin.jiancai.ui.adapter.ZhaoShangMallAdapter;
import com.selnolin.jiancai.utils.PreferencesUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.yanzhenjie.nohttp.NoHttp;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class ZhaoShangInfoActivity extends BaseActivity {

    private ImageView ivBack;
    private LinearLayout llWeb;
    private RecyclerView rvInfo;
    private Button btnSure;

    private Bundle bundle;
    private String id;

    private SmartRefreshLayout refreshLayout;
    /**
     * Backing list handed to the adapter; refresh clears and refills it and load-more appends to
     * it, so the adapter must keep seeing this same instance.
     */
    private List<ZhaoShangInfoBean.DataBean.ListBean> mList;
    private ZhaoShangMallAdapter zhaoShangMallAdapter;
    /**
     * One-based page number sent as "index"; refresh and events reset it to 1, load-more raises
     * it, and onFinally lowers it again when a load-more fails.
     */
    private int index = 1;
    /**
     * True only from onLoadMore until onFinally; it tells doWork to append instead of replace and
     * tells onFinally which animation to stop.
     */
    private boolean isLoadMore = false;
    /**
     * Cleared when a load-more returns an empty page; while false, onLoadMore leaves index
     * unchanged so the same page is asked for again.
     */
    private boolean isHaveMore = true;

    private WebView webView;
    /**
     * Holds the first non-empty info HTML; once set, later replies leave the WebView as it is.
     */
    private String info = "";
    private LinearLayout llNo;

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);

        llWeb = (LinearLayout) findViewById(R.id.ll_web);
        rvInfo = (RecyclerView) findViewById(R.id.rv_info);
        llNo = (LinearLayout) findViewById(R.id.ll_no);
        btnSure = (Button) findViewById(R.id.btn_sure);

        // The WebView exists before any reply arrives so doWork can load into it; it is attached
        // to llWeb only when content is first loaded.
        initWeb();

        bundle = getBundle();
        // The id stays a String and is sent unchanged in every request and passed on to the
        // sign-up screen.
        id = bundle.getString("ID");

        changeTitle("招商详情");

        mList = new ArrayList<>();
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        rvInfo.setLayoutManager(manager);

        zhaoShangMallAdapter = new ZhaoShangMallAdapter(this, R.layout.item_zhaoshang_mall, mList);
        rvInfo.setAdapter(zhaoShangMallAdapter);

        zhaoShangMallAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Replaces the bundle field read at startup; id was already copied out of it, and
                // the field is not read again after that.
                bundle = new Bundle();
                bundle.putString("HEAD_TITLE", "招商产品详情");
                bundle.putString("TITLE", mList.get(position).getTitle());
                bundle.putString("INFO", mList.get(position).getInfo());

                startBundleActivity(WebActivity.class, bundle);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        setPullRefresher();

        ivBack.setOnClickListener(this);
        btnSure.setOnClickListener(this);
    }

    private void initWeb() {
        webView = new WebView(mContext);
        webView.getSettings();
    }

    private void setPullRefresher() {
        // 设置刷新加载监听
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                isLoadMore = true;
                // If the previous load-more found nothing, index stays put, so pulling again asks
                // for the same page instead of moving past the end.
                if (isHaveMore)
                    index++;

                initData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                index = 1;
                initData();
            }
        });
    }

    @Override
    public void initData() {
        try {
            // mRequest is inherited state and is replaced on every call, so a refresh, load-more
            // or event reload each builds a fresh request.
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "ZhaoShangHuiInfo");
            mRequest.add("index", index + "");
            // Falls back to "0" when no user id has been saved, so the request is still sent.
            mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID, "0"));
            mRequest.add("id", id + "");

            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<ZhaoShangInfoBean>(mContext, true, ZhaoShangInfoBean.class) {
                @Override
                public void doWork(ZhaoShangInfoBean bean, String url) {
                    // A canJoin of 0 enables the button for sign-up; any other value shows it as
                    // already signed up and disables it.
                    if (bean.getData().getCanJoin() == 0) {
                        btnSure.setText("报名参会");
                        btnSure.setBackgroundResource(R.drawable.bg_btn_24);
                        btnSure.setEnabled(true);
                    } else {
                        btnSure.setText("已报名");
                        btnSure.setBackgroundResource(R.drawable.bg_6c_24);
                        btnSure.setEnabled(false);
                    }

                    // The HTML is loaded only while info is still empty, so refreshes and
                    // load-more replies keep the first content; if the server sends empty info,
                    // the next reply loads again.
                    if (TextUtils.isEmpty(info)) {
                        info = bean.getData().getInfo();
                        webView.loadDataWithBaseURL(null, Consts.Html_Head + info, "text/html", "utf-8", null);
                        // The parent check stops the WebView from being added to llWeb a second
                        // time when loading runs again after an empty info.
                        if (webView.getParent() == null)
                            llWeb.addView(webView);
                    }

                    if (isLoadMore) {
                        List<ZhaoShangInfoBean.DataBean.ListBean> mListLoad = new ArrayList<>();
                        // Copies the page into a separate list so its size can be tested and then
                        // used for the insert notification.
                        mListLoad.addAll(bean.getData().getList());

                        if (mListLoad.size() == 0) {
                            isHaveMore = false;
                            showToast("没有更多数据了");
                        } else {
                            isHaveMore = true;

                            int size = mList.size();
                            // Appending at the old size lets notifyItemRangeInserted report just
                            // the new rows: with 10 rows shown and a page of 10, rows 10 to 19 are
                            // reported as inserted.
                            mList.addAll(size, mListLoad);

                            zhaoShangMallAdapter.setData(mList);
                            zhaoShangMallAdapter.notifyItemRangeInserted(size, mListLoad.size());
                        }
                    } else {
                        // A full reload resets isHaveMore, so load-more advances pages again after
                        // the end was reached earlier.
                        isHaveMore = true;
                        if (mList.size() > 0) {
                            mList.clear();
                        }
                        mList.addAll(bean.getData().getList());

                        zhaoShangMallAdapter.setData(mList);
                        zhaoShangMallAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFinally(JSONObject result, String url, boolean isSuccess) {
                    super.onFinally(result, url, isSuccess);
                    // Undoes the increment made in onLoadMore when that request fails: a failed
                    // fetch of page 3 puts index back to 2, so the next pull retries page 3. The
                    // index > 1 guard keeps it from going below the first page.
                    if (isLoadMore && !isSuccess && isHaveMore && index > 1) {
                        index--;
                    }
                    if (isLoadMore)
                        refreshLayout.finishLoadMore();
                    else
                        refreshLayout.finishRefresh();
                    // Cleared after the animation is chosen so a later refresh or event reload is
                    // treated as a full replace.
                    isLoadMore = false;

                    // The empty view replaces only the grid; the web content and the button stay
                    // visible.
                    if (mList.size() < 1) {
                        llNo.setVisibility(View.VISIBLE);
                        rvInfo.setVisibility(View.GONE);
                    } else {
                        llNo.setVisibility(View.GONE);
                        rvInfo.setVisibility(View.VISIBLE);
                    }
                }
            }, true, true);

        } catch (Exception e) {
        }
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_zhaoshang_info;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(Event event) {
        // Codes 0 and 19 reload from page one, which also reads canJoin again for the button; any
        // other code is ignored.
        switch (event.getCode()) {
            case 0:
            case 19:
                index = 1;
                initData();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_sure:
                // The user counts as logged in only when the stored IS_LOGIN value is 1; otherwise
                // the login screen opens and the sign-up screen is not reached.
                if (PreferencesUtils.getInt(mContext, SpParam.IS_LOGIN) == 1) {
                    Bundle bundle = new Bundle();
                    bundle.putString("ID", id);
                    startBundleActivity(BaoMingActivity.class, bundle);
                } else {
                    startActivity(LoginActivity.class);
                }
                break;
        }
    }
}

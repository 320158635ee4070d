/*
 * Shows the user's invite code and QR image, lets them copy the code or share the QR link, and
 * lists the people they invited in a paged, pull-to-refresh list. Pull-down and pull-up both end
 * in initData, which posts the MyInvitationPerson action for page index; the callback either
 * replaces or appends to mList depending on isLoadMore. The fields index, isLoadMore and
 * isHaveMore are shared between the refresh listener and the network callback, and onFinally
 * resets isLoadMore after each request. Clicks from both the page and the share dialog go to the
 * same onClick.
 */
package com.selnolin.jiancai.ui.activity.my;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnolin.jiancai.DESUtils.DESUtil;
import com.selnolin.jiancai.DESUtils.JiaMiUtils;
import com.selnolin.jiancai.R;
import com.selnolin.jiancai.application.MyApp;
import com.selnolin.jiancai.base.BaseActivity;
import com.selnolin.jiancai.bean.YaoQingListBean;
import com.selnolin.jiancai.common.Consts;
import com.selnolin.jiancai.common.HttpIP;
import com.selnolin.jiancai.common.SpParam;
import com.selnolin.jiancai.nohttp.CallServer;
import com.selnolin.jiancai.nohttp.CustomHttpListener;
import com.selnolin.jiancai.ui.adapter.YaoQingAdapter;
import com.selnolin.jiancai.utils.GlideUtils;
import com.selnolin.jiancai.utils.PreferencesUtils;
import com.selnolin.jiancai.utils.ShareUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.yanzhenjie.nohttp.NoHttp;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * 作 用：邀请推广的 界面
 */
public class YaoQingActivity extends BaseActivity {
    private ImageView ivBack;
    private SmartRefreshLayout refreshLayout;
    private ImageView ivScan;
    private TextView tvTuijian;
    private TextView tvShare;
    private TextView tvFuzhi;
    private RecyclerView rvInfo;
    private LinearLayout llNo;

    /**
     * Single backing list handed to the adapter at construction; every later update mutates this
     * same list and passes it back through setData.
     */
    private List<YaoQingListBean.DataBean> mList;
    private YaoQingAdapter yaoQingAdapter;
    /**
     * One-based page number sent as the "index" field; refresh resets it to 1 and load-more
     * advances it.
     */
    private int index = 1;
    /**
     * Set by onLoadMore and read in the response callback to choose append over replace; onFinally
     * clears it, so a refresh that follows is treated as a replace.
     */
    private boolean isLoadMore = false;
    /**
     * Becomes false when a load-more page comes back empty; while false, load-more does not
     * advance index and re-requests the same page.
     */
    private boolean isHaveMore = true;

    private Dialog shareDialog;

    private LinearLayout llWeixin;
    private LinearLayout llWeixinPengyouquan;
    private LinearLayout llQq;
    private ImageView ivClose;

    @Override
    public int getLayoutId() {
        return R.layout.activity_yaoqing;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        ivScan = (ImageView) findViewById(R.id.iv_scan);
        tvTuijian = (TextView) findViewById(R.id.tv_tuijian);
        tvShare = (TextView) findViewById(R.id.tv_share);
        tvFuzhi = (TextView) findViewById(R.id.tv_fuzhi);
        rvInfo = (RecyclerView) findViewById(R.id.rv_info);
        llNo = (LinearLayout) findViewById(R.id.ll_no);

        changeTitle("邀请推广");

        // The QR image address stored in preferences is also the URL passed to the WeChat and QQ
        // share calls in onClick.
        GlideUtils.loadImageView(mContext, PreferencesUtils.getString(mContext, SpParam.ERWEIMA), ivScan);
        // Same preference key that the copy button writes to the clipboard, so the copied text
        // matches what is shown.
        tvTuijian.setText(PreferencesUtils.getString(mContext, SpParam.YAOQINGMA));

        mList = new ArrayList<>();
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvInfo.setLayoutManager(manager);
        yaoQingAdapter = new YaoQingAdapter(this, R.layout.item_yaoqing, mList);
        rvInfo.setAdapter(yaoQingAdapter);

        setPullRefresher();

        ivBack.setOnClickListener(this);
        tvShare.setOnClickListener(this);
        tvFuzhi.setOnClickListener(this);
    }

    /**
     * 下拉刷新
     */
    private void setPullRefresher() {
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Only the page is reset; isLoadMore is still false here, so the callback clears
                // mList and refills it from page 1.
                index = 1;
                initData();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                isLoadMore = true;
                // After an empty page index stays put, so the next pull asks for that page again
                // instead of skipping past it.
                if (isHaveMore) index++;
                initData();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_fuzhi:
                ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(PreferencesUtils.getString(mContext, SpParam.YAOQINGMA));
                showToast("复制成功");
                break;
            case R.id.tv_share:
                // The dialog is built once on first use and reused, which also registers the
                // dialog's buttons with this onClick.
                if (shareDialog == null) {
                    initShareDialog();
                }
                shareDialog.show();
                break;
            case R.id.ll_weixin:
                // WeChat availability is checked through the shared MyApp.mWxApi; if absent the
                // dialog stays open and only a toast is shown.
                if (MyApp.mWxApi.isWXAppInstalled()) {
                    shareDialog.dismiss();
                    ShareUtils.wxShareUrl(getApplicationContext(), PreferencesUtils.getString(mContext, SpParam.ERWEIMA), "示例商城", "欢迎注册示例商城", 0);
                } else {
                    showToast("没有安装微信");
                }
                break;
            case R.id.ll_weixin_pengyouquan:
                // Same as the WeChat case above except for the final argument, 1 instead of 0.
                if (MyApp.mWxApi.isWXAppInstalled()) {
                    shareDialog.dismiss();
                    ShareUtils.wxShareUrl(getApplicationContext(), PreferencesUtils.getString(mContext, SpParam.ERWEIMA), "示例商城", "欢迎注册示例商城", 1);
                } else {
                    showToast("没有安装微信");
                }
                break;
            case R.id.ll_qq:
                // Unlike the WeChat cases, no installation check is made before calling the QQ
                // share.
                shareDialog.dismiss();
                ShareUtils.qqShareUrl(MyApp.getTencent(), mContext, "示例商城", PreferencesUtils.getString(mContext, SpParam.ERWEIMA), "欢迎注册示例商城", Consts.shareLogo);
                break;
            case R.id.iv_close:
                // Guarded because the close button only exists once initShareDialog has run.
                if (shareDialog != null) shareDialog.dismiss();
                break;
        }
    }

    private void initShareDialog() {
        shareDialog = new Dialog(mContext, R.style.CustomDialog);
        View shareDialogView = View.inflate(mContext, R.layout.dialog_share, null);
        llWeixin = (LinearLayout) shareDialogView.findViewById(R.id.ll_weixin);
        llWeixinPengyouquan = (LinearLayout) shareDialogView.findViewById(R.id.ll_weixin_pengyouquan);
        llQq = (LinearLayout) shareDialogView.findViewById(R.id.ll_qq);
        ivClose = (ImageView) shareDialogView.findViewById(R.id.iv_close);

        llWeixin.setOnClickListener(this);
        llWeixinPengyouquan.setOnClickListener(this);
        llQq.setOnClickListener(this);
        ivClose.setOnClickListener(this);

        shareDialog.setContentView(shareDialogView);
        Window window = shareDialog.getWindow();
        // Dialog is pinned to the bottom edge and sized to its content height below.
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams p = window.getAttributes();
        p.width = -1; //宽度设置全屏
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(p);
    }

    @Override
    public void initData() {
        try {
            // Seconds since the epoch; this one value feeds the key, the IV and the timestamp
            // field, so all three agree within a request.
            long s = new Date().getTime() / 1000;
            String uids = JiaMiUtils.getkey(String.valueOf(s),
                    PreferencesUtils.getString(mContext, SpParam.APPID));//生成uid加密key
            // DESIV is a static field of JiaMiUtils, shared with every other user of that class;
            // it is assigned here before the uid is encoded on the next lines.
            JiaMiUtils.DESIV = JiaMiUtils.getiv(String.valueOf(s),
                    PreferencesUtils.getString(mContext, SpParam.APPSECRET));       /* 获取Vector的偏移量 */

            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "MyInvitationPerson");
            // The user id is sent DES-encoded with the per-request key, while appid and appsecret
            // go out as plain headers.
            mRequest.add("uid", DESUtil.encode2(uids, PreferencesUtils.getString(mContext, SpParam.USER_ID)));
            mRequest.add("timestamp", String.valueOf(s));
            mRequest.add("index", String.valueOf(index));

            mRequest.addHeader("appid", PreferencesUtils.getString(mContext, SpParam.APPID));
            mRequest.addHeader("appsecret", PreferencesUtils.getString(mContext, SpParam.APPSECRET));

            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<YaoQingListBean>
                    (mContext, true, YaoQingListBean.class) {
                @Override
                public void doWork(YaoQingListBean info, String code) {
                    // Load-more appends the new page; refresh (the else branch) replaces the whole
                    // list.
                    if (isLoadMore) {
                        List<YaoQingListBean.DataBean> mListTemp = new ArrayList<YaoQingListBean.DataBean>();
                        // Copied into a temporary list so its size can decide between "no more
                        // data" and an insert.
                        mListTemp.addAll(info.getData());

                        if (mListTemp.size() == 0) {
                            isHaveMore = false;
                            showToast("没有更多数据了");
                        } else {
                            isHaveMore = true;
                            // Local insertion point, not the page field: with 10 rows already
                            // shown and a 10-row page, rows go in at 10 through 19 and
                            // notifyItemRangeInserted(10, 10) animates just those.
                            int index = mList.size();
                            mList.addAll(index, mListTemp);
                            yaoQingAdapter.setData(mList);
                            yaoQingAdapter.notifyItemRangeInserted(index, mListTemp.size());
                        }
                    } else {
                        // A refresh re-enables paging, so after an earlier empty page load-more
                        // can advance again.
                        isHaveMore = true;
                        if (mList.size() > 0) mList.clear();
                        mList.addAll(info.getData());
                        yaoQingAdapter.setData(mList);
                        yaoQingAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFinally(JSONObject jsonObject, String status, boolean isSuccess) {
                    super.onFinally(jsonObject, status, isSuccess);
                    if (isLoadMore) {
                        // Rolls back the page advanced in onLoadMore when the request fails, e.g.
                        // index 3 goes back to 2 so the next pull retries page 3; not done when
                        // the previous page was empty, since index was not advanced then.
                        if (!isSuccess && isHaveMore && index > 1) {
                            index--;
                        }
                        refreshLayout.finishLoadMore();
                    } else {
                        refreshLayout.finishRefresh();
                    }

                    // Cleared after either outcome so the next request defaults to replace unless
                    // onLoadMore sets it again.
                    isLoadMore = false;
                    // Empty placeholder shown whenever the list has no rows, including after a
                    // failed first load.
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
}

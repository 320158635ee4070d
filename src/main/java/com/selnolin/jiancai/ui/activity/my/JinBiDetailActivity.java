/*
 * Shows a paged list of account-detail records fetched from the server with action
 * "MyVirtualPrice", with pull-to-refresh and pull-up load-more. The refresh listener sets index
 * and isLoadMore, then calls initData. initData builds a request from a timestamp-derived key and
 * IV, an encrypted uid and the current page index. The response callback either replaces mList
 * (refresh) or appends to it (load-more), and onFinally resets the mode, rolls back index after a
 * failed load-more, and swaps in an empty-state view when mList ends up empty.
 */
package com.selnolin.jiancai.ui.activity.my;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnolin.jiancai.DESUtils.DESUtil;
import com.selnolin.jiancai.DESUtils.JiaMiUtils;
import com.selnolin.jiancai.R;
import com.selnolin.jiancai.base.BaseActivity;
import com.selnolin.jiancai.bean.QianbaomingxiBean;
import com.selnolin.jiancai.common.Consts;
import com.selnolin.jiancai.common.HttpIP;
import com.selnolin.jiancai.common.SpParam;
import com.selnolin.jiancai.nohttp.CallServer;
import com.selnolin.jiancai.nohttp.CustomHttpListener;
import com.selnolin.jiancai.ui.adapter.JinBiDetailAdapter;
import com.selnolin.jiancai.utils.PreferencesUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.yanzhenjie.nohttp.NoHttp;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * 金币明细
 */
public class JinBiDetailActivity extends BaseActivity {
    private static final String TAG = "JinBiDetailActivity";
    private LinearLayout llBg;
    private ImageView ivBack;
    private TextView tvDesc;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView rvInfo;
    /**
     * Backing list shared with the adapter. It is passed to the adapter once and handed back
     * through setData after every change, so it is mutated in place rather than replaced.
     */
    private List<QianbaomingxiBean.DataBean> mList = new ArrayList<>();
    private JinBiDetailAdapter jinBiDetailAdapter;
    /**
     * 1-based page number sent as "index". Refresh resets it to 1, and load-more advances it only
     * while isHaveMore is true.
     */
    private int index = 1;
    private LinearLayout llNo;
    /**
     * True only from onLoadMore until onFinally. It decides whether doWork appends or replaces,
     * and which refresh animation is finished.
     */
    private boolean isLoadMore = false;
    /**
     * Set to false when a load-more page comes back empty, so the next pull-up re-requests the
     * same index instead of skipping ahead. For example, if page 3 is empty, index stays 3 and the
     * next pull-up asks for page 3 again.
     */
    private boolean isHaveMore = true;

    @Override
    public int getLayoutId() {
        return R.layout.activity_money_detail;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        llBg = findViewById(R.id.ll_bg);
        ivBack = findViewById(R.id.iv_back);
        tvDesc = findViewById(R.id.tv_desc);
        refreshLayout = findViewById(R.id.refreshLayout);
        rvInfo = findViewById(R.id.rv_info);
        llNo = findViewById(R.id.ll_no);


        tvDesc.setText("账户明细");
        llBg.setBackgroundResource(R.mipmap.bj6);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvInfo.setLayoutManager(linearLayoutManager);
        jinBiDetailAdapter = new JinBiDetailAdapter(this, R.layout.item_jinbi_detail, mList);
        rvInfo.setAdapter(jinBiDetailAdapter);
        // Long-click returns false, so the long press is not consumed here.
        jinBiDetailAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        // Must run after refreshLayout is looked up, since the listeners are attached to it.
        setPullRefresher();
        ivBack.setOnClickListener(this);
    }

    @Override
    public void initData() {
        try {
            // Seconds since the epoch. This one reading feeds the key, the IV and the timestamp
            // parameter, so all three must come from the same value.
            long time = new Date().getTime() / 1000;
            String key = JiaMiUtils.getkey(String.valueOf(time), PreferencesUtils.getString(mContext, SpParam.APPID));
            // DESIV is a static field on JiaMiUtils, so it is set for this timestamp before the
            // uid is encoded below, and any other request that assigns it changes the shared
            // value.
            JiaMiUtils.DESIV = JiaMiUtils.getiv(String.valueOf(time), PreferencesUtils.getString(mContext, SpParam.APPSECRET));
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.addHeader("appid", PreferencesUtils.getString(mContext, SpParam.APPID));
            mRequest.addHeader("appsecret", PreferencesUtils.getString(mContext, SpParam.APPSECRET));
            mRequest.add("timestamp", String.valueOf(time));
            // The user id is sent encrypted with the key derived from the timestamp and APPID.
            mRequest.add("uid", DESUtil.encode2(key, PreferencesUtils.getString(mContext, SpParam.USER_ID)));
            mRequest.add("action", "MyVirtualPrice");
            mRequest.add("index", String.valueOf(index));
            Log.e(TAG, "initData: "+index );

            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<QianbaomingxiBean>(mContext, true, QianbaomingxiBean.class) {
                @Override
                public void doWork(QianbaomingxiBean bean, String info) {
                    // The page is copied into a temporary list so that its size can be tested
                    // before anything is added to mList.
                    if (isLoadMore) {
                        List<QianbaomingxiBean.DataBean> mLists = new ArrayList<>();
                        mLists.addAll(bean.getData());
                        // An empty page adds nothing and clears isHaveMore, which stops onLoadMore
                        // from advancing index on the next pull-up.
                        if (mLists.size() == 0) {
                            isHaveMore = false;
                            showToast("没有更多数据了");
                        } else {
                            isHaveMore = true;
                            // New rows go after the existing ones and only that range is notified.
                            // With 10 rows shown and 10 received, this calls
                            // notifyItemRangeInserted(10, 10).
                            int nowSize = mList.size();
                            mList.addAll(nowSize, mLists);
                            jinBiDetailAdapter.setData(mList);
                            jinBiDetailAdapter.notifyItemRangeInserted(nowSize, mLists.size());
                        }
                    } else {
                        // A refresh restores isHaveMore, so load-more advances pages again, and
                        // fully replaces the list contents.
                        isHaveMore = true;
                        if (mList.size() > 0) {
                            mList.clear();
                        }
                        mList.addAll(bean.getData());
                        jinBiDetailAdapter.setData(mList);
                        jinBiDetailAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFinally(JSONObject object, String info, boolean isSuccess) {
                    super.onFinally(object, info, isSuccess);

                    if (isLoadMore) {
                        // Undoes the increment from onLoadMore when the request fails, so a retry
                        // asks for the same page. The isHaveMore check mirrors the condition under
                        // which index was advanced, and index > 1 keeps it at least 1. For
                        // example, index goes from 2 to 3, the request fails, and index returns to
                        // 2.
                        if (!isSuccess && isHaveMore && index > 1) {
                            index--;
                        }
                        // Finishes whichever animation started this request, load-more or refresh,
                        // so the indicator does not keep spinning.
                        refreshLayout.finishLoadMore();
                    } else {
                        refreshLayout.finishRefresh();
                    }

                    // Reset here so the next call runs as a refresh unless onLoadMore sets the
                    // flag again.
                    isLoadMore = false;

                    // With no rows, the empty-state view replaces the whole refresh layout.
                    // Otherwise the list is shown again.
                    if (mList.size() < 1) {
                        llNo.setVisibility(View.VISIBLE);
                        refreshLayout.setVisibility(View.GONE);
                    } else {
                        llNo.setVisibility(View.GONE);
                        refreshLayout.setVisibility(View.VISIBLE);
                    }
                }
            }, true, true);
        } catch (Exception e) {

        }
    }

    private void setPullRefresher() {
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Must be set before initData so that the response is appended instead of
                // replacing the list.
                isLoadMore = true;
                if (isHaveMore) {
                    index++;
                }

                initData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Only the page is reset here. isLoadMore is already false because onFinally
                // clears it after every request.
                index = 1;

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
        }
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

}

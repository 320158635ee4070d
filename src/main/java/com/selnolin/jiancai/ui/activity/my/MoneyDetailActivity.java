/*
 * Lists the user's wallet transactions page by page in a pull-to-refresh list. Pulling down resets
 * index to 1 and reloads. Pulling up sets isLoadMore, advances index while isHaveMore holds, and
 * then calls initData as well. initData posts a MyMoney request carrying a timestamp, the app id
 * and secret headers, and the user id encoded with a key derived from that timestamp. The reply
 * either replaces mList or is appended to it. onFinally closes the matching indicator, steps the
 * page back on failure, clears isLoadMore and switches between the list and the empty view.
 */
package com.selnolin.jiancai.ui.activity.my;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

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
import com.selnolin.jiancai.ui.adapter.MoneyDetailAdapter;
import com.selnolin.jiancai.utils.PreferencesUtils;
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

public class MoneyDetailActivity extends BaseActivity {
    private ImageView ivBack;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView rvInfo;
    private LinearLayout llNo;

    private MoneyDetailAdapter moneyDetailAdapter;
    private List<QianbaomingxiBean.DataBean> mList = new ArrayList<>();
    /**
     * 1-based page number sent as "index"; load-more advances it and refresh resets it.
     */
    private int index = 1;
    /**
     * True only while a load-more request is in flight; it tells doWork whether to append and
     * onFinally which indicator to finish.
     */
    private boolean isLoadMore = false;
    /**
     * Cleared when a load-more returns an empty page. While it is false, later load-mores request
     * the same index again instead of advancing.
     */
    private boolean isHaveMore = true;

    @Override
    public int getLayoutId() {
        return R.layout.activity_money_detail;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        rvInfo = (RecyclerView) findViewById(R.id.rv_info);
        llNo = (LinearLayout) findViewById(R.id.ll_no);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvInfo.setLayoutManager(manager);
        // The adapter is built over mList itself, which each load then changes in place before
        // calling setData.
        moneyDetailAdapter = new MoneyDetailAdapter(this, R.layout.item_money_detail, mList);
        rvInfo.setAdapter(moneyDetailAdapter);
        setPullRefresher();

        ivBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    // 设置上拉刷新控件
    private void setPullRefresher() {
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                isLoadMore = true;
                // Example: on page 3 with isHaveMore false, index stays 3 and page 3 is fetched
                // again.
                if (isHaveMore) {
                    index++;
                }
                initData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The list restarts at the first page, and the result replaces every row.
                index = 1;
                initData();
            }
        });
    }

    /**
     * 功能描述：获取资金明细
     */
    @Override
    public void initData() {
        try {
            // A single seconds reading feeds the key, the static DESIV and the timestamp
            // parameter. DESIV is reassigned on every call before the uid is encoded.
            long time = new Date().getTime() / 1000;
            String key = JiaMiUtils.getkey(String.valueOf(time), PreferencesUtils.getString(mContext, SpParam.APPID));
            JiaMiUtils.DESIV = JiaMiUtils.getiv(String.valueOf(time), PreferencesUtils.getString(mContext, SpParam.APPSECRET));

            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.addHeader("appid", PreferencesUtils.getString(mContext, SpParam.APPID));
            mRequest.addHeader("appsecret", PreferencesUtils.getString(mContext, SpParam.APPSECRET));
            mRequest.add("timestamp", String.valueOf(time));
            mRequest.add("action", "MyMoney");
            mRequest.add("uid", DESUtil.encode2(key, PreferencesUtils.getString(mContext, SpParam.USER_ID)));
            mRequest.add("index", String.valueOf(index));
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<QianbaomingxiBean>(mContext, true, QianbaomingxiBean.class) {
                @Override
                public void doWork(QianbaomingxiBean bean, String result) {
                    if (isLoadMore) {
                        // The page is copied into datas. An empty page ends paging with a toast;
                        // otherwise its items go after the current end and only that range is
                        // notified, e.g. 20 existing rows plus 10 new ones notifies positions 20
                        // to 29.
                        List<QianbaomingxiBean.DataBean> datas = new ArrayList<>();
                        datas.addAll(bean.getData());
                        if (datas.size() == 0) {
                            isHaveMore = false;
                            showToast("没有更多数据了");
                        } else {
                            isHaveMore = true;
                            int oldsize = mList.size();
                            mList.addAll(oldsize, datas);
                            moneyDetailAdapter.setData(mList);
                            moneyDetailAdapter.notifyItemRangeInserted(oldsize, datas.size());
                        }
                    } else {
                        // A first load or a refresh replaces the whole list and turns paging back
                        // on.
                        isHaveMore = true;
                        if (mList.size() > 0) {
                            mList.clear();
                        }
                        mList.addAll(bean.getData());
                        moneyDetailAdapter.setData(mList);
                        moneyDetailAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFinally(JSONObject jo, String result, boolean isSuccess) {
                    super.onFinally(jo, result, isSuccess);
                    if (isLoadMore) {
                        // A failed load-more that had advanced index steps it back, so the next
                        // pull retries the same page; e.g. a failing index 4 returns to 3. The
                        // index > 1 check keeps it from dropping below the first page.
                        if (!isSuccess && isHaveMore && index > 1) {
                            index--;
                        }
                        refreshLayout.finishLoadMore();
                    } else {
                        refreshLayout.finishRefresh();
                    }
                    isLoadMore = false;

                    // With no rows, the whole refresh layout is hidden and llNo is shown instead.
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
}

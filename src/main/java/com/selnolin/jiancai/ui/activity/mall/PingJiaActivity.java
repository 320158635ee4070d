/*
 * Shows a paged list of reviews for one product whose id arrives in the launch bundle under "ID".
 * Pull-to-refresh goes back to page 1 and replaces the list, while pull-up load-more asks for the
 * next page and appends it. Both gestures call initData, which posts the action, page index and
 * product id. On reply, doWork merges the parsed list into mList, and onFinally stops the spinner,
 * rolls back the page after a failed load-more and switches between the empty view and the list.
 * The listener and these callbacks share index, isLoadMore and isHaveMore.
 */
package com.selnolin.jiancai.ui.activity.mall;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selnolin.jiancai.R;
import com.selnolin.jiancai.base.BaseActivity;
import com.selnolin.jiancai.bean.MallPingJiaListBean;
import com.selnolin.jiancai.common.Consts;
import com.selnolin.jiancai.common.HttpIP;
import com.selnolin.jiancai.nohttp.CallServer;
import com.selnolin.jiancai.nohttp.CustomHttpListener;
import com.selnolin.jiancai.ui.adapter.PingJiaAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.yanzhenjie.nohttp.NoHttp;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PingJiaActivity extends BaseActivity {
    private ImageView ivBack;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView rvInfo;
    private LinearLayout llNo;

    private PingJiaAdapter pingJiaAdapter;
    /**
     * The adapter receives this same list instance, so it is changed in place and the adapter is
     * notified afterwards.
     */
    private List<MallPingJiaListBean.DataBean.ListBean> mList;
    /**
     * Page number sent as the index parameter, starting at 1. Refresh resets it to 1 and load-more
     * advances it.
     */
    private int index = 1;
    private Bundle bundle;
    private String id;
    /**
     * Set by the load-more gesture and cleared in onFinally, so it tells the request in flight
     * whether to append or replace.
     */
    private boolean isLoadMore = false;
    /**
     * Turns false when a load-more returns an empty page. While it is false, load-more repeats the
     * same index instead of advancing.
     */
    private boolean isHaveMore = true;

    @Override
    public int getLayoutId() {
        return R.layout.activity_refresh_rv;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        rvInfo = (RecyclerView) findViewById(R.id.rv_info);
        llNo = (LinearLayout) findViewById(R.id.ll_no);

        bundle = getBundle();
        id = bundle.getString("ID");
        changeTitle("评价");

        mList = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvInfo.setLayoutManager(layoutManager);
        pingJiaAdapter = new PingJiaAdapter(this, R.layout.item_pingjia, mList);
        rvInfo.setAdapter(pingJiaAdapter);
        setPullRefresher();

        ivBack.setOnClickListener(this);
    }

    private void setPullRefresher() {
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                isLoadMore = true;
                // Example: after page 2 has loaded, index becomes 3. If page 3 comes back empty,
                // the next pull requests page 3 again rather than 4.
                if (isHaveMore)
                    index++;
                initData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // isLoadMore is already false here because onFinally clears it after every
                // request.
                index = 1;
                initData();
            }
        });
    }

    @Override
    public void initData() {
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "mall_product_pingjia");
            mRequest.add("index", String.valueOf(index));
            mRequest.add("ProductId", id);  //产品id

            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<MallPingJiaListBean>(mContext, true, MallPingJiaListBean.class) {
                @Override
                public void doWork(MallPingJiaListBean bean, String json) {
                    if (isLoadMore) {
                        // Copies the returned page so its size can be checked before it is merged.
                        ArrayList<MallPingJiaListBean.DataBean.ListBean> temp = new ArrayList<>();
                        temp.addAll(bean.getData().getList());
                        if (temp.size() == 0) {
                            isHaveMore = false;
                            showToast("没有更多数据了");
                        } else {
                            isHaveMore = true;
                            // New items go at the old end, so that old size is the start position;
                            // with 10 shown and 10 new, positions 10 through 19 are inserted.
                            int posStart = mList.size();
                            mList.addAll(posStart, temp);
                            pingJiaAdapter.setData(mList);
                            pingJiaAdapter.notifyItemRangeInserted(posStart, temp.size());
                        }
                    } else {
                        // A fresh page 1 re-enables paging even if an earlier load-more ran out of
                        // data.
                        isHaveMore = true;
                        if (mList.size() > 0) {
                            mList.clear();
                        }
                        mList.addAll(bean.getData().getList());
                        pingJiaAdapter.setData(mList);
                        pingJiaAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFinally(JSONObject json, String p, boolean isSuccess) {
                    super.onFinally(json, p, isSuccess);
                    if (isLoadMore) {   //加载更多完毕
                        // A failed load-more undoes the increment from onLoadMore, so a retry asks
                        // for the same page. When isHaveMore is false, no increment happened and
                        // nothing is undone, and index > 1 keeps the page at 1 or above.
                        if (!isSuccess && isHaveMore && index > 1) {
                            index--;
                        }
                        refreshLayout.finishLoadMore();
                    } else { //刷新完毕
                        refreshLayout.finishRefresh();
                    }
                    // Cleared only after the request finishes, so the next gesture alone decides
                    // the mode.
                    isLoadMore = false;
                    // Runs after success and failure alike, so the empty view reflects whatever
                    // mList holds now.
                    if (mList.size() < 1) {  //没有数据显示缺省页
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

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}

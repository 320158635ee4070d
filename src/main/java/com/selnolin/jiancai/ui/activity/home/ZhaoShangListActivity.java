/*
 * Lists entries of one type in a vertical, paged RecyclerView and opens the detail screen for a
 * tapped entry. The type arrives as an int under "ID", and a value of -1 leaves the Type parameter
 * out of the request. Refresh and load-more share index, isLoadMore and isHaveMore with initData.
 * Its doWork replaces or appends to mList, and its onFinally rolls back a failed page, stops the
 * right animation and switches to the empty view. A tapped row passes its id on as a String under
 * "ID", which is the key ZhaoShangInfoActivity reads.
 */
package com.selnolin.jiancai.ui.activity.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selnolin.jiancai.R;
import com.selnolin.jiancai.base.BaseActivity;
import com.selnolin.jiancai.bean.ZhaoShangListBean;
import com.selnolin.jiancai.common.Consts;
import com.selnolin.jiancai.common.HttpIP;
import com.selnolin.jiancai.nohttp.CallServer;
import com.selnolin.jiancai.nohttp.CustomHttpListener;
import com.selnolin.jiancai.ui.adapter.ZhaoShangAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.yanzhenjie.nohttp.NoHttp;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ZhaoShangListActivity extends BaseActivity {

    private ImageView ivBack;
    private View viewHead;
    private RecyclerView rvInfo;

    private Bundle bundle;
    /**
     * Read with Bundle.getInt, so a launch without "ID" gives 0, and that 0 is still sent as Type;
     * only -1 drops the parameter.
     */
    private int typeId;

    private SmartRefreshLayout refreshLayout;
    /**
     * Backing list handed to the adapter when it is built; refresh clears and refills it, and
     * load-more appends to it.
     */
    private List<ZhaoShangListBean.DataBean> mList;
    private ZhaoShangAdapter zhaoShangAdapter;
    /**
     * One-based page index that load-more raises and onFinally restores when a load-more fails.
     */
    private int index = 1;
    private boolean isLoadMore = false;
    /**
     * Set false when a load-more page comes back empty; onLoadMore then stops raising index and
     * asks for the same page again.
     */
    private boolean isHaveMore = true;

    private LinearLayout llNo;

    @Override
    public int getLayoutId() {
        return R.layout.activity_refresh_rv;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        viewHead = findViewById(R.id.view_head);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        rvInfo = (RecyclerView) findViewById(R.id.rv_info);
        llNo = (LinearLayout) findViewById(R.id.ll_no);

        bundle = getBundle();
        typeId = bundle.getInt("ID");

        changeTitle("线上展会");

        mList = new ArrayList<>();
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvInfo.setLayoutManager(manager);

        zhaoShangAdapter = new ZhaoShangAdapter(this, R.layout.item_zhaoshang, mList);
        rvInfo.setAdapter(zhaoShangAdapter);

        zhaoShangAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Bundle bundle = new Bundle();
                // The detail screen reads "ID" with getString, so the id is passed here as a
                // String, unlike the int this screen received.
                bundle.putString("ID", mList.get(position).getId());

                startBundleActivity(ZhaoShangInfoActivity.class, bundle);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        setPullRefresher();

        ivBack.setOnClickListener(this);
    }

    private void setPullRefresher() {
        // 设置刷新加载监听
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                isLoadMore = true;
                // Skipping the increment once the end was reached keeps index pointing at the last
                // page asked for.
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
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "ZhaoShangHui");
            mRequest.add("index", index + "");
            // Only -1 leaves Type out of the request; any other value, including the 0 from a
            // missing extra, is sent.
            if (typeId != -1)
                mRequest.add("Type", typeId + "");

            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<ZhaoShangListBean>(mContext, true, ZhaoShangListBean.class) {
                @Override
                public void doWork(ZhaoShangListBean bean, String url) {

                    if (isLoadMore) {
                        List<ZhaoShangListBean.DataBean> mListLoad = new ArrayList<>();
                        mListLoad.addAll(bean.getData());

                        if (mListLoad.size() == 0) {
                            isHaveMore = false;
                            showToast("没有更多数据了");
                        } else {
                            isHaveMore = true;

                            int size = mList.size();
                            // Inserting at the old size lets notifyItemRangeInserted report just
                            // the new rows: 20 existing rows and a page of 10 give positions 20 to
                            // 29.
                            mList.addAll(size, mListLoad);

                            zhaoShangAdapter.setData(mList);
                            zhaoShangAdapter.notifyItemRangeInserted(size, mListLoad.size());
                        }
                    } else {
                        // A full reload resets isHaveMore so paging works again after the end was
                        // reached.
                        isHaveMore = true;
                        if (mList.size() > 0) {
                            mList.clear();
                        }
                        mList.addAll(bean.getData());

                        zhaoShangAdapter.setData(mList);
                        zhaoShangAdapter.notifyDataSetChanged();
                    }

                }

                @Override
                public void onFinally(JSONObject result, String url, boolean isSuccess) {
                    super.onFinally(result, url, isSuccess);
                    // Reverses the increment from onLoadMore when the request fails: a failed page
                    // 4 sets index back to 3. The index > 1 guard keeps it at least 1, and there
                    // is no rollback when isHaveMore had already stopped the increment.
                    if (isLoadMore && !isSuccess && isHaveMore && index > 1) {
                        index--;
                    }
                    if (isLoadMore)
                        refreshLayout.finishLoadMore();
                    else
                        refreshLayout.finishRefresh();
                    // Reset after choosing which animation to finish, so the next pull-to-refresh
                    // replaces the list.
                    isLoadMore = false;

                    // Unlike the detail screen, this hides the whole refresh layout when mList is
                    // empty, not only the list.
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

    @Override
    public void onClick(View v) {
        // Only the back arrow is handled here, and it closes the screen.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

}

/*
 * Shows a paged, pull-to-refresh list from the "Pro_Qiang_list" action, optionally narrowed by a
 * shop id from the launching bundle and a keyword returned by the search screen. initData builds
 * each request from the shared index, shopId and keyword fields. The refresh and load-more
 * callbacks, the search result and events 11 and 12 all change those fields and then call
 * initData. Each reply either replaces the list or appends to it. onFinally then settles the page
 * counter, stops the refresh or load-more animation and switches between the list and the
 * empty-state view.
 */
package com.selnolin.jiancai.ui.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnolin.jiancai.R;
import com.selnolin.jiancai.base.BaseActivity;
import com.selnolin.jiancai.bean.Event;
import com.selnolin.jiancai.bean.QiangGouListBean;
import com.selnolin.jiancai.common.Consts;
import com.selnolin.jiancai.common.HttpIP;
import com.selnolin.jiancai.nohttp.CallServer;
import com.selnolin.jiancai.nohttp.CustomHttpListener;
import com.selnolin.jiancai.ui.activity.mall.MallInfoActivity;
import com.selnolin.jiancai.ui.adapter.MiaoShaMallAdapter;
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

public class ChaoZhiYuShouActivity extends BaseActivity {

    /**
     * Request code for the search screen; onActivityResult acts only on results that carry this
     * code.
     */
    private static final int SEARCH = 1;
    private ImageView ivBack, ivImg;
    private LinearLayout llKeyword;
    private TextView tvKeyword;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView rvInfo;
    private MiaoShaMallAdapter miaoShaMallAdapter;
    /**
     * The adapter is given this same list through setData, so the clears and appends made here are
     * exactly what the RecyclerView shows.
     */
    private List<QiangGouListBean.DataBean> mList;
    private LinearLayout llNo;

    /**
     * Page number sent as "index", starting at 1; refresh, a search result and events 11 or 12 all
     * reset it to 1.
     */
    private int index = 1;
    /**
     * Set to true only by onLoadMore and cleared in onFinally, so doWork appends the reply instead
     * of replacing the list.
     */
    private boolean isLoadMore = false;
    /**
     * Becomes false after a load-more returns an empty page; while it is false, onLoadMore
     * requests the same page again instead of moving on.
     */
    private boolean isHaveMore = true;

    /**
     * Stays empty unless the launching bundle carries "ID"; the value is sent as ShopId on every
     * request.
     */
    private String shopId = "";
    private String keyword = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_miaosha_mall;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivImg = (ImageView) findViewById(R.id.iv_img);
        llKeyword = (LinearLayout) findViewById(R.id.ll_keyword);
        tvKeyword = (TextView) findViewById(R.id.tv_keyword);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        rvInfo = (RecyclerView) findViewById(R.id.rv_info);
        llNo = (LinearLayout) findViewById(R.id.ll_no);

        if (getBundle() != null) {
            shopId = getBundle().getString("ID");
        }

        ivImg.setImageResource(R.mipmap.chaozhiyushou);

        mList = new ArrayList<>();

        LinearLayoutManager llManager = new LinearLayoutManager(mContext);
        llManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvInfo.setLayoutManager(llManager);

        miaoShaMallAdapter = new MiaoShaMallAdapter(mContext, R.layout.item_miaosha_mall, mList);
        rvInfo.setAdapter(miaoShaMallAdapter);

        miaoShaMallAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Bundle bundle = new Bundle();
                // Opens the detail screen and passes the tapped item's q_pid, converted to a
                // string, as "ID".
                bundle.putString("ID",String.valueOf(mList.get(position).getQ_pid()));
                startBundleActivity(MallInfoActivity.class, bundle);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        setPullRefresher();

        ivBack.setOnClickListener(this);
        llKeyword.setOnClickListener(this);
    }

    private void setPullRefresher() {
        refreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
        refreshLayout.setRefreshFooter(new ClassicsFooter(mContext));
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Example: pages 1 to 3 are loaded and page 3 was not empty, so index becomes 4;
                // if page 4 comes back empty, isHaveMore turns false and the next pull-up requests
                // page 4 again instead of page 5.
                isLoadMore = true;
                if (isHaveMore) {
                    index++;
                }
                initData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh leaves isLoadMore false, so the reply rebuilds the whole list from
                // page 1.
                index = 1;
                initData();
            }
        });
    }

    @Override
    public void initData() {

        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "Pro_Qiang_list");
            mRequest.add("index", String.valueOf(index));
            // Type is always "0" here, and keyword stays "" until a search result sets it, so the
            // first load is unfiltered by keyword.
            mRequest.add("Type", "0");
            mRequest.add("ShopId", shopId);
            mRequest.add("keyword", keyword);

            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<QiangGouListBean>(mContext, true, QiangGouListBean.class) {
                @Override
                public void doWork(QiangGouListBean bean, String msg) {

                    // The page is copied into a raw list to measure it. An empty page ends paging
                    // and shows the no-more-data toast while leaving the current list unchanged.
                    if (isLoadMore) {
                        ArrayList temp = new ArrayList();
                        temp.addAll(bean.getData());
                        if (temp.size() == 0) {
                            isHaveMore = false;
                            showToast("没有更多数据了");
                        } else {
                            isHaveMore = true;
                            int size = mList.size();
                            // Inserts at the old end and notifies only the new range: with 10
                            // items shown and 10 more received, positions 10 to 19 are inserted.
                            mList.addAll(size, temp);
                            miaoShaMallAdapter.setData(mList);
                            miaoShaMallAdapter.notifyItemRangeInserted(size, temp.size());
                        }
                    } else {
                        // In replace mode any earlier end-of-data state is cleared, and the list
                        // is rebuilt with a full redraw.
                        isHaveMore = true;
                        if (mList.size() > 0) {
                            mList.clear();
                        }
                        mList.addAll(bean.getData());
                        miaoShaMallAdapter.setData(mList);
                        miaoShaMallAdapter.notifyDataSetChanged();
                    }

                }

                @Override
                public void onFinally(JSONObject jsonObject, String s, boolean isSuccess) {
                    super.onFinally(jsonObject, s, isSuccess);

                    if (isLoadMore) {
                        // If a load-more request fails, this rolls back the page that onLoadMore
                        // advanced, for example from 3 back to 2, so the next pull-up tries page 3
                        // again. When isHaveMore is false, the index was never advanced, so
                        // nothing is undone.
                        if (!isSuccess && isHaveMore && index > 1) {
                            index--;
                        }
                        refreshLayout.finishLoadMore();
                    } else {
                        refreshLayout.finishRefresh();
                    }
                    // Cleared here so that later requests, including those started by a search or
                    // an event, default to replace mode.
                    isLoadMore = false;

                    // This runs after every reply, successful or not. An empty list hides the
                    // refresh layout and shows the no-data view; otherwise the list is shown
                    // again.
                    if (mList.size()<1){
                        llNo.setVisibility(View.VISIBLE);
                        refreshLayout.setVisibility(View.GONE);
                    }else {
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
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_keyword:
                startActivityForResult(new Intent(mContext, SearchActivity.class), SEARCH);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(Event event) {
        switch (event.getCode()) {
            case 11:
            case 12:
                index = 1;
                initData();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a search result with result code 2 is applied: its "keyword" extra becomes the
        // filter shown in the bar, and page 1 is fetched again.
        if (resultCode == 2 && requestCode == SEARCH) {
            keyword = data.getStringExtra("keyword");
            tvKeyword.setText(keyword);

            index = 1;
            initData();
        }
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }
}

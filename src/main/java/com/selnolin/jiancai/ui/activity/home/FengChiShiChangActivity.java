/*
 * Shows a paged, keyword-filtered list of entries fetched from the server, with pull-to-refresh
 * and load-more. The refresh and load-more callbacks adjust the page index and a load-more flag,
 * then call initData. Its response handler either appends a page or replaces the list. Its final
 * callback ends the refresh animation, rolls back a failed page step and toggles the empty view.
 * Tapping the keyword bar opens a search screen whose result resets to page 1 and reloads, and
 * tapping an item opens the shop page for that entry's shop id.
 */
package com.selnolin.jiancai.ui.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnolin.jiancai.R;
import com.selnolin.jiancai.base.BaseActivity;
import com.selnolin.jiancai.bean.WaiXieJiaGongBean;
import com.selnolin.jiancai.common.Consts;
import com.selnolin.jiancai.common.HttpIP;
import com.selnolin.jiancai.nohttp.CallServer;
import com.selnolin.jiancai.nohttp.CustomHttpListener;
import com.selnolin.jiancai.ui.activity.mall.ShopActivity;
import com.selnolin.jiancai.ui.adapter.FengChiShiChangAdapter;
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

public class FengChiShiChangActivity extends BaseActivity {

    /**
     * Request code for the search screen, checked in onActivityResult together with result code 2.
     */
    private static final int SEARCH = 1;
    private ImageView ivBack;
    private ImageView ivImg;
    private LinearLayout llKeyword;
    private TextView tvKeyword;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView rvInfo;
    private LinearLayout llNo;

    private FengChiShiChangAdapter fengChiShiChangAdapter;
    /**
     * Backing list shared with the adapter. Items are appended or replaced in place, so adapter
     * positions match its indices.
     */
    private List<WaiXieJiaGongBean.DataBean> mList;

    private int index = 1;          // 页码
    private boolean isLoadMore = false; // 是否加载更多
    private boolean isHaveMore = true;  // 是否还有更多数据
    /**
     * Sent with every request; it stays empty until a search returns a keyword.
     */
    private String keyword = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_rv;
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

        ivImg.setImageResource(R.mipmap.fengchishichang2);

        mList = new ArrayList<WaiXieJiaGongBean.DataBean>();
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(OrientationHelper.VERTICAL);
        rvInfo.setLayoutManager(manager);
        //设置适配器
        fengChiShiChangAdapter = new FengChiShiChangAdapter(mContext, R.layout.item_fengchi_shichang, mList);
        rvInfo.setAdapter(fengChiShiChangAdapter);
        fengChiShiChangAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Bundle bundle = new Bundle();
                // position indexes mList directly, which holds because the adapter was built on
                // the same list.
                bundle.putString("ID", String.valueOf(mList.get(position).getShop_ID()));
                startBundleActivity(ShopActivity.class, bundle);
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

    /**
     * 设置下拉刷新
     */
    private void setPullRefresher() {
        refreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
        refreshLayout.setRefreshFooter(new ClassicsFooter(mContext));
        refreshLayout.setEnableFooterFollowWhenLoadFinished(true);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page advances only while more data is expected. After an empty page,
                // load-more requests the same page index again instead of moving ahead.
                isLoadMore = true;
                if (isHaveMore)
                    index++;
                initData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh restarts at page 1. isLoadMore is already false here because onFinally
                // clears it after every response.
                index = 1;
                initData();
            }
        });
    }

    @Override
    public void initData() {
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "JiaGongList");
            mRequest.add("index", String.valueOf(index));
            mRequest.add("keyword", keyword);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<WaiXieJiaGongBean>(mContext, true, WaiXieJiaGongBean.class) {
                @Override
                public void doWork(WaiXieJiaGongBean bean, String jsonStr) {
                    // isLoadMore is read here and in onFinally and cleared there, so it always
                    // describes the request currently in flight.
                    if (isLoadMore) {
                        List<WaiXieJiaGongBean.DataBean> nowList = new ArrayList<>();
                        nowList.addAll(bean.getData());

                        // An empty page stops further page steps and leaves the list unchanged.
                        if (nowList.size() == 0) {
                            isHaveMore = false;
                            showToast("没有更多数据了");
                        } else {
                            isHaveMore = true;
                            // New rows go at the end. With 20 rows shown and 10 received,
                            // positions 20 to 29 are inserted.
                            int insertPosition = mList.size();
                            mList.addAll(insertPosition, nowList);
                            fengChiShiChangAdapter.setData(mList);
                            fengChiShiChangAdapter.notifyItemRangeInserted(insertPosition, nowList.size());
                        }
                    } else {
                        // A refresh or first load replaces every row and turns paging back on.
                        isHaveMore = true;
                        if (mList.size() > 0) {
                            mList.clear();
                        }
                        mList.addAll(bean.getData());
                        fengChiShiChangAdapter.setData(mList);
                        fengChiShiChangAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFinally(JSONObject response, String jsonStr, boolean isSuccess) {
                    super.onFinally(response, jsonStr, isSuccess);
                    if (isLoadMore) {
                        // A failed load-more undoes the page step: a failed request for page 4
                        // sets index back to 3, so the next try asks for page 4 again. The index
                        // never drops below 1.
                        if (!isSuccess && isHaveMore && index > 1) {
                            index--;
                        }
                        refreshLayout.finishLoadmore();
                    } else {
                        refreshLayout.finishRefresh();
                    }
                    isLoadMore = false;

                    // With no rows, the empty view takes the place of the refresh layout.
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
        switch (v.getId()) {
            case R.id.iv_back: // 返回
                finish();
                break;
            case R.id.ll_keyword:
                Intent intent = new Intent(mContext,SearchActivity.class);
                // Passes the current keyword so the search screen can show it.
                intent.putExtra("KEYWORD",keyword);
                startActivityForResult(intent,SEARCH);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 2 carries the new keyword. Reloading from page 1 with isLoadMore false
        // replaces the list instead of appending.
        if (resultCode == 2 && requestCode == SEARCH) {  // 点击搜索成功
            keyword = data.getStringExtra("keyword");
            tvKeyword.setText(keyword);
            index = 1;
            initData();
        }
    }

}

/*
 * Sets up a vertical list of mall entries with pull-to-refresh and a back button. initView seeds
 * mList with four empty strings so the adapter renders four rows, and every row opens
 * MallInfoActivity without extras. The refresh listener follows the same paging pattern as the
 * other list screens: pull-down resets index to 1, pull-up sets isLoadMore and advances index
 * while isHaveMore holds, and both then call initData.
 */
package com.selnolin.jiancai.ui.activity.home;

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
import com.selnolin.jiancai.ui.activity.mall.MallInfoActivity;
import com.selnolin.jiancai.ui.adapter.ZhaoMallAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

public class ZhaoMallListActivity extends BaseActivity {

    private ImageView ivBack;
    private TextView tvKeyword;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView rvInfo;
    private LinearLayout llNo;

    /**
     * Rows are plain strings, and the adapter receives this same list instance.
     */
    private List<String> mList;
    private ZhaoMallAdapter zhaoMallAdapter;

    private int index = 1;//要加载页面的索引
    private boolean isLoadMore = false;//是否为加载更多
    private boolean isHaveMore = true; //是否有更多数据
    private int type = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_zhuanli;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvKeyword = (TextView) findViewById(R.id.tv_keyword);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        rvInfo = (RecyclerView) findViewById(R.id.rv_info);
        llNo = (LinearLayout) findViewById(R.id.ll_no);

        mList = new ArrayList<>();
        // Four empty strings give the adapter four rows to show before any other data arrives.
        for (int i = 0; i < 4; i++) {
            mList.add("");
        }
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvInfo.setLayoutManager(manager);
        zhaoMallAdapter = new ZhaoMallAdapter(mContext, R.layout.item_zhao_mall, mList);
        rvInfo.setAdapter(zhaoMallAdapter);
        zhaoMallAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The position is not used, so every row opens the same screen with no bundle.
                startActivity(MallInfoActivity.class);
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
        refreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
        refreshLayout.setRefreshFooter(new ClassicsFooter(mContext));
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                isLoadMore = true;
                // Once isHaveMore is false, a pull-up calls initData without changing index.
                if (isHaveMore) index++;
                initData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Only the page index returns to 1 here; isLoadMore and isHaveMore keep their
                // current values.
                index = 1;
                initData();
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        // Only the back image is handled, and it closes this screen.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}

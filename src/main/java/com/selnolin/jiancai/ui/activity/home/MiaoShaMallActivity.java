/*
 * Shows a paged list of items fetched with the action "Pro_Qiang_list", filtered by a shop id
 * taken from the launch bundle and by an optional search keyword. Pull-to-refresh, load-more and a
 * returning search all call initData. The isLoadMore flag decides whether the response replaces
 * mList or is appended to it, and onFinally clears that flag. Tapping an item opens
 * MallInfoActivity with that item's Q_pid.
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

import org.json.JSONObject;

public class MiaoShaMallActivity extends BaseActivity {

    /**
     * Request code for SearchActivity. onActivityResult matches it together with result code 2.
     */
    private static final int SEARCH = 1;
    private ImageView ivBack;
    private LinearLayout llKeyword;
    private TextView tvKeyword;
    /**
     * The adapter receives this list instance, and each response passes it back through setData,
     * so mList is the one list the screen shows.
     */
    private List<QiangGouListBean.DataBean> mList;
    private MiaoShaMallAdapter miaoShaMallAdapter;
    private RecyclerView rvInfo;
    /**
     * The 1-based page number sent as "index". Refresh and a new search reset it to 1; load-more
     * raises it.
     */
    private int index = 1;
    /**
     * Set only by onLoadMore and cleared in onFinally. While it is true, a response is appended;
     * otherwise it replaces the list.
     */
    private boolean isLoadMore = false;
    private boolean isHaveMore = true;
    private SmartRefreshLayout refreshLayout;
    private String shopId = "";
    private String keyword = "";
    private LinearLayout llNo;


    @Override
    public int getLayoutId() {
        return R.layout.activity_miaosha_mall;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        llKeyword = (LinearLayout) findViewById(R.id.ll_keyword);
        tvKeyword = (TextView) findViewById(R.id.tv_keyword);

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        rvInfo = (RecyclerView) findViewById(R.id.rv_info);
        llNo = (LinearLayout) findViewById(R.id.ll_no);

        if (getBundle() != null) {
            // The value under "ID" becomes the ShopId sent with every request. Without a bundle it
            // stays an empty string.
            shopId = getBundle().getString("ID");
        }

        mList = new ArrayList<>();

        LinearLayoutManager keyWordManager = new LinearLayoutManager(mContext);
        keyWordManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // The list scrolls horizontally, even though it sits inside a vertical pull-to-refresh
        // layout.
        rvInfo.setLayoutManager(keyWordManager);
        miaoShaMallAdapter = new MiaoShaMallAdapter(mContext, R.layout.item_miaosha_mall, mList);
        rvInfo.setAdapter(miaoShaMallAdapter);

        miaoShaMallAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Bundle bundle = new Bundle();
                // position indexes mList directly, which holds as long as mList and the adapter's
                // data stay the same list.
                bundle.putString("ID", String.valueOf(mList.get(position).getQ_pid()));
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
        refreshLayout.setEnableAutoLoadMore(false);//关闭自动加载功能
        refreshLayout.setEnableOverScrollBounce(false);//是否启用越界回弹
        refreshLayout.setEnableFooterTranslationContent(true);//上拉加载时是否平移内容
        refreshLayout.setEnableScrollContentWhenLoaded(true);//是否在加载完成时滚动列表显示新的内容
        refreshLayout.setReboundDuration(300);
        refreshLayout.setEnableFooterFollowWhenLoadFinished(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                isLoadMore = true;
                // The page advances only while isHaveMore is true. Otherwise the same index is
                // requested again and the result is appended.
                if (isHaveMore) {
                    index = index + 1;
                }
                initData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // isLoadMore is false here because onFinally cleared it, so page 1 replaces the
                // current list.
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
            mRequest.add("Type", "0");
            mRequest.add("ShopId", shopId);
            mRequest.add("keyword", keyword);
            // The parsed QiangGouListBean reaches doWork. onFinally then runs to stop the spinner
            // and update the empty-state view.
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<QiangGouListBean>(mContext, true, QiangGouListBean.class) {
                @Override
                public void doWork(QiangGouListBean data, String code) {
                    if (isLoadMore) {
                        ArrayList<QiangGouListBean.DataBean> addMessageList = new ArrayList<>();
                        addMessageList.addAll(data.getData());
                        // An empty page leaves the list unchanged and only shows a toast. index
                        // stays at the value it was raised to.
                        if (addMessageList.size() == 0) {
                            showToast("没有更多数据了");
                        } else {
                            // New rows are inserted at the end and only that range is notified.
                            // For example, with 10 rows shown and 10 arriving,
                            // notifyItemRangeInserted(10, 10) is called.
                            int position = mList.size();
                            mList.addAll(position, addMessageList);
                            miaoShaMallAdapter.setData(mList);
                            miaoShaMallAdapter.notifyItemRangeInserted(position, addMessageList.size());
                        }
                    } else {
                        if (mList.size() > 0) {
                            mList.clear();
                        }
                        // This replaces the whole list, so a refresh or a new search never keeps
                        // rows from earlier pages.
                        mList.addAll(data.getData());
                        miaoShaMallAdapter.setData(mList);
                        miaoShaMallAdapter.notifyDataSetChanged();

                    }
                }

                @Override
                public void onFinally(JSONObject obj, String code, boolean isSuccess) {
                    super.onFinally(obj, code, isSuccess);
                    // The flag is read before it is reset, so the matching animation is the one
                    // stopped, whether load-more or refresh.
                    if (isLoadMore) {
                        refreshLayout.finishLoadMore(); //结束加载更多
                    } else {
                        refreshLayout.finishRefresh();//结束刷新
                    }
                    isLoadMore = false;
                    // An empty mList hides the whole refresh layout and shows llNo instead.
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
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_keyword:
                Intent intent = new Intent(mContext, SearchActivity.class);
                startActivityForResult(intent, SEARCH);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 2 from the search screen is handled. In that case data is read without
        // a null check, so the Intent is expected to be present.
        if (resultCode == 2 && requestCode == SEARCH) {
            keyword = data.getStringExtra("keyword");
            tvKeyword.setText(keyword);
            // Resetting index and leaving isLoadMore false makes initData replace the list with
            // page 1 for the new keyword. For example, after two load-mores index would be 3; it
            // drops back to 1 here.
            index = 1;
            initData();
        }
    }
}

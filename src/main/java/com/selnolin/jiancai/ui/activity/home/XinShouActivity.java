/*
 * Shows the beginner-tutorial screen as a pull-to-refresh, paged list. It uses the same layout,
 * adapter, row layout and request action ("ShangHui") as the chamber list. initView builds the
 * list and installs the refresh/load-more listener, and both gestures call initData with the
 * current page. The response either appends to or replaces the shared mList, steered by the
 * isLoadMore and isHaveMore flags. areaId is never assigned here, so it keeps its default of 0 and
 * every request carries areaId=0. Tapping a row opens WebActivity with that row's title and detail
 * text.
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
import com.selnolin.jiancai.bean.ShangHuiListBean;
import com.selnolin.jiancai.common.Consts;
import com.selnolin.jiancai.common.HttpIP;
import com.selnolin.jiancai.nohttp.CallServer;
import com.selnolin.jiancai.nohttp.CustomHttpListener;
import com.selnolin.jiancai.ui.activity.main.WebActivity;
import com.selnolin.jiancai.ui.adapter.ShangHuiListAdapter;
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

/**
 * 新手教程
 */
public class XinShouActivity extends BaseActivity {

    private ImageView ivBack;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView rvInfo;
    private LinearLayout llNo;

    /**
     * Page number sent as "index", starting at 1. It is reset by refresh, advanced by load-more
     * and restored after a failed load-more.
     */
    private int index = 1;
    /**
     * Marks the in-flight request as load-more. It is set in onLoadMore and cleared in onFinally
     * after the indicator is closed.
     */
    private boolean isLoadMore = false;
    /**
     * This is cleared when a load-more page is empty, which stops index from advancing on later
     * pulls.
     */
    private boolean isHaveMore = true;

    private List<ShangHuiListBean.DataBean> mList;
    private ShangHuiListAdapter shangHuiListAdapter;

    private Bundle bundle;
    /**
     * No code in this class assigns areaId, so it is always 0 and the -1 check in initData always
     * passes.
     */
    private int areaId;
    private String proName;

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
        changeTitle("新手教程");

        // This is the single list shared with the adapter, and setData passes the same instance
        // back.
        mList = new ArrayList<>();
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvInfo.setLayoutManager(manager);
        shangHuiListAdapter = new ShangHuiListAdapter(this, R.layout.item_shanghui, mList);
        rvInfo.setAdapter(shangHuiListAdapter);
        shangHuiListAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // No "TIME" is put here, unlike the chamber list, so WebActivity receives only the
                // head title, title and detail.
                bundle = new Bundle();
                bundle.putString("HEAD_TITLE", "商会详情");
                bundle.putString("TITLE", mList.get(position).getTitle());
                bundle.putString("INFO", mList.get(position).getDetile());
                startBundleActivity(WebActivity.class, bundle);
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
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                isLoadMore = true;
                // Example: if page 4 returned nothing, isHaveMore is false and this pull requests
                // page 4 again instead of page 5.
                if (isHaveMore) {
                    index++;
                }
                initData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A refresh always starts from page 1, and isLoadMore stays false, so the reply
                // replaces the list.
                index = 1;
                initData();
            }
        });
    }

    @Override
    public void initData() {
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "ShangHui");
            mRequest.add("index", String.valueOf(index));
            // Because areaId stays 0 in this class, this branch always adds areaId=0 to the
            // request.
            if (areaId != -1) {
                mRequest.add("areaId", String.valueOf(areaId));
            }
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<ShangHuiListBean>(mContext, true, ShangHuiListBean.class) {
                @Override
                public void doWork(ShangHuiListBean shangHuiListBean, String msg) {
                    if (isLoadMore) {
                        // The page is copied to test for emptiness and to know how many rows to
                        // insert.
                        List<ShangHuiListBean.DataBean> mDatas = new ArrayList<>();
                        mDatas.addAll(shangHuiListBean.getData());
                        if (mDatas.size() == 0) {
                            isHaveMore = false;
                            showToast("没有更多数据了");
                        } else {
                            isHaveMore = true;
                            // Example: 20 existing rows plus 10 new ones gives an insertion at 20
                            // with count 10. This keeps the adapter notification in step with the
                            // list.
                            int position = mList.size();
                            mList.addAll(position, mDatas);
                            shangHuiListAdapter.setData(mList);
                            shangHuiListAdapter.notifyItemRangeInserted(position, mDatas.size());
                        }
                    } else {
                        // The refresh reply becomes the entire list, and paging is re-enabled for
                        // the next load-more.
                        isHaveMore = true;
                        if (mList.size() > 0) {
                            mList.clear();
                        }
                        mList.addAll(shangHuiListBean.getData());

                        shangHuiListAdapter.setData(mList);
                        shangHuiListAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFinally(JSONObject result, String msg, boolean isSuccess) {
                    super.onFinally(result, msg, isSuccess);
                    // After a failed load-more, this undoes the increment so the same page is
                    // retried. Example: 3→4 fails, so index goes back to 3. It requires
                    // isHaveMore, because index did not move when paging had stopped.
                    if (isLoadMore && !isSuccess && isHaveMore && index > 1) {
                        index--;
                    }
                    // The indicator chosen here depends on isLoadMore, so the flag is cleared only
                    // afterwards.
                    if (isLoadMore)
                        refreshLayout.finishLoadMore();
                    else
                        refreshLayout.finishRefresh();
                    isLoadMore = false;

                    // With no rows, the placeholder ll_no is shown and the refresh layout is
                    // hidden. Otherwise the reverse applies.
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
        }
    }
}

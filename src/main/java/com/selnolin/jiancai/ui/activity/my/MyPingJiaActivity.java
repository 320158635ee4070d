/*
 * Shows a paged, pull-to-refresh list built from the W_MyPingJia action for the user id held in
 * preferences. initView creates the RecyclerView and an adapter over the shared mList, then wires
 * the refresh listener. Each pull sets index and isLoadMore and calls initData, whose response
 * either replaces mList (refresh) or appends to it (load more). onFinally rolls back the page
 * counter after a failed load-more, stops the header or footer animation, clears isLoadMore and
 * shows the ll_no view whenever mList is empty.
 */
package com.selnolin.jiancai.ui.activity.my;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selnolin.jiancai.R;
import com.selnolin.jiancai.base.BaseActivity;
import com.selnolin.jiancai.bean.MyPingJiaListBean;
import com.selnolin.jiancai.common.Consts;
import com.selnolin.jiancai.common.HttpIP;
import com.selnolin.jiancai.common.SpParam;
import com.selnolin.jiancai.nohttp.CallServer;
import com.selnolin.jiancai.nohttp.CustomHttpListener;
import com.selnolin.jiancai.ui.adapter.MyPingJiaAdapter;
import com.selnolin.jiancai.utils.PreferencesUtils;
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

public class MyPingJiaActivity extends BaseActivity {
    private ImageView ivBack;
    private View viewHead;
    private RecyclerView rvInfo;
    private SmartRefreshLayout refreshLayout;
    /**
     * The activity and adapter share this list; doWork changes it in place and then hands the same
     * reference to setData.
     */
    private List<MyPingJiaListBean.DataBean> mList;
    private MyPingJiaAdapter myPingJiaAdapter;
    /**
     * Page number sent as "index", starting at 1; refresh resets it to 1 and load-more advances
     * it.
     */
    private int index = 1;
    /**
     * Set by onLoadMore so the response appends instead of replacing; cleared again in onFinally.
     */
    private boolean isLoadMore = false;
    /**
     * Becomes false when a load-more page comes back empty, which stops onLoadMore from advancing
     * index, so the next pull re-requests that same page.
     */
    private boolean isHaveMore = true;
    private LinearLayout llNo;

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        viewHead = (View) findViewById(R.id.view_head);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        rvInfo = (RecyclerView) findViewById(R.id.rv_info);
        llNo = (LinearLayout) findViewById(R.id.ll_no);
        viewHead.setVisibility(View.GONE);
        changeTitle("我的评价");
        mList = new ArrayList<>();
        LinearLayoutManager mManager = new LinearLayoutManager(MyPingJiaActivity.this);
        mManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvInfo.setLayoutManager(mManager);
        myPingJiaAdapter = new MyPingJiaAdapter(MyPingJiaActivity.this,R.layout.item_my_pingjia, mList);
        rvInfo.setAdapter(myPingJiaAdapter);
        // Taps and long presses on rows do nothing; returning false leaves the long press
        // unconsumed.
        myPingJiaAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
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
        refreshLayout.setRefreshHeader(new ClassicsHeader(MyPingJiaActivity.this));//setRefreshHeader（自定义 - 继承于RefreshHeader）
        refreshLayout.setRefreshFooter(new ClassicsFooter(MyPingJiaActivity.this));//设置HeaderFooter（自定义 - 继承于RefreshFooter）
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                isLoadMore = true;
                // Example: with index 2 and isHaveMore true, the pull asks for page 3; after an
                // empty page index stays where it is.
                if (isHaveMore) {
                    index++;
                }
                initData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // isLoadMore is not touched here, so unless a load-more is still pending the
                // response replaces the whole list.
                index = 1;
                initData();
            }
        });
    }

    @Override
    public void initData() {
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action","W_MyPingJia");
            // The uid falls back to "0" when no user id has been stored.
            mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID,"0"));
            mRequest.add("index",String.valueOf(index));
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<MyPingJiaListBean>(mContext, true, MyPingJiaListBean.class) {
                @Override
                public void doWork(MyPingJiaListBean mData, String error_code) {
                    if (isLoadMore){
                        // The page is copied into its own list so its size can decide between "no
                        // more data" and an insert.
                        List<MyPingJiaListBean.DataBean> body = new ArrayList<>();
                        body.addAll(mData.getData());
                        if (body.size() == 0){
                            isHaveMore = false;
                            showToast("没有更多数据了");
                        }else{
                            isHaveMore = true;
                            // The new rows go after the old end and only that range is notified;
                            // e.g. 10 existing rows plus 10 new ones notifies positions 10 to 19.
                            int positionStart=mList.size();
                            mList.addAll(positionStart,body);
                            myPingJiaAdapter.setData(mList);
                            myPingJiaAdapter.notifyItemRangeInserted(positionStart, body.size());
                        }
                    }else {
                        // A refresh re-enables paging and swaps every row, so a full data-set
                        // change is notified.
                        isHaveMore = true;
                        if (mList.size()>0){
                            mList.clear();
                        }
                        mList.addAll(mData.getData());
                        myPingJiaAdapter.setData(mList);
                        myPingJiaAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFinally(JSONObject jsonObject, String s, boolean isSuccess) {
                    super.onFinally(jsonObject, s, isSuccess);
                    if (isLoadMore) {
                        // Undoes the increment from onLoadMore after a failure so the next pull
                        // retries the same page; e.g. a failed page 3 drops index back to 2, and
                        // index is never lowered below 1 here.
                        if (!isSuccess && isHaveMore && index > 1) {
                            index--;
                        }
                        refreshLayout.finishLoadMore();
                    } else {
                        refreshLayout.finishRefresh();
                    }
                    isLoadMore = false;
                    // The empty view replaces the refresh layout whenever mList ends up empty,
                    // including after a failed first load.
                    if (mList.size()<1){
                        llNo.setVisibility(View.VISIBLE);
                        refreshLayout.setVisibility(View.GONE);
                    }else {
                        llNo.setVisibility(View.GONE);
                        refreshLayout.setVisibility(View.VISIBLE);
                    }
                }
            }, true, true);
        }catch (Exception e){

        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_refresh_rv;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
        }
    }
}

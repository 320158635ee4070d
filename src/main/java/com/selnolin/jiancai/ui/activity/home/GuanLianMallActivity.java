/*
 * Shows the current user's products (action SelectProductList, states 1) as a paged
 * pull-to-refresh list, lets the user pick one, and hands the pick back to the caller. Pull-down
 * resets the page to 1, while pull-up sets isLoadMore and advances the page; both then call
 * initData. In the reply, doWork either appends the page to mList or replaces mList, based on
 * isLoadMore. onFinally then stops the refresh animation, steps the page back after a failed
 * load-more, clears isLoadMore and switches between the list and the empty view. The confirm
 * button returns the chosen bean with result code 2.
 */
package com.selnolin.jiancai.ui.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnolin.jiancai.R;
import com.selnolin.jiancai.base.BaseActivity;
import com.selnolin.jiancai.bean.MyProductBean;
import com.selnolin.jiancai.common.Consts;
import com.selnolin.jiancai.common.HttpIP;
import com.selnolin.jiancai.common.SpParam;
import com.selnolin.jiancai.nohttp.CallServer;
import com.selnolin.jiancai.nohttp.CustomHttpListener;
import com.selnolin.jiancai.nohttp.ToastUtil;
import com.selnolin.jiancai.ui.adapter.GuanLianMallAdapter;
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

public class GuanLianMallActivity extends BaseActivity {
    private ImageView ivBack;
    private TextView tvHeadTitle;
    private LinearLayout llTitleRight;
    private ImageView ivTitleRight;
    private TextView tvTitleRight;
    private View viewHead;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView rvInfo;
    private LinearLayout llNo;
    private Button btnSure;

    private GuanLianMallAdapter guanLianMallAdapter;
    /**
     * The last tapped item. It stays null until a row is tapped, and the confirm button will not
     * finish while it is null.
     */
    private MyProductBean.DataBean myProductBean;
    /**
     * This same list object is given to the adapter, so changing it in place and then calling a
     * notify method keeps the rows in step with the data.
     */
    private List<MyProductBean.DataBean> mList = new ArrayList<>();

    /**
     * A 1-based page number sent as "index". Load-more increments it, refresh resets it to 1, and
     * a failed load-more decrements it.
     */
    private int index = 1;
    /**
     * Set before a load-more request and read by both callbacks to choose between appending and
     * replacing; onFinally clears it.
     */
    private boolean isLoadMore = false;
    /**
     * Becomes false when a load-more page comes back empty, so the next pull-up asks for the same
     * page again. For example, if page 4 is empty, index stays 4 and the next load-more requests
     * page 4 once more.
     */
    private boolean isHaveMore = true;

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvHeadTitle = (TextView) findViewById(R.id.tv_head_title);
        llTitleRight = (LinearLayout) findViewById(R.id.ll_title_right);
        ivTitleRight = (ImageView) findViewById(R.id.iv_title_right);
        tvTitleRight = (TextView) findViewById(R.id.tv_title_right);
        viewHead = (View) findViewById(R.id.view_head);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        rvInfo = (RecyclerView) findViewById(R.id.rv_info);
        llNo = (LinearLayout) findViewById(R.id.ll_no);
        btnSure = (Button) findViewById(R.id.btn_sure);

        changeTitle("关联商品");
        viewHead.setVisibility(View.GONE);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvInfo.setLayoutManager(manager);
        guanLianMallAdapter = new GuanLianMallAdapter(GuanLianMallActivity.this, R.layout.item_guanlian_mall, mList);
        rvInfo.setAdapter(guanLianMallAdapter);
        guanLianMallAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Clearing every flag first keeps at most one row checked. The full
                // notifyDataSetChanged is needed because the row that was checked before could be
                // anywhere in the list.
                for (MyProductBean.DataBean bean : mList){
                    bean.setChecked(false);
                }

                mList.get(position).setChecked(true);
                myProductBean = mList.get(position);

                guanLianMallAdapter.notifyDataSetChanged();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        setPullRefresher();

        ivBack.setOnClickListener(this);
        btnSure.setOnClickListener(this);
    }

    private void setPullRefresher() {
        refreshLayout.setRefreshHeader(new ClassicsHeader(GuanLianMallActivity.this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(GuanLianMallActivity.this));
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // This must be set before initData, because doWork and onFinally read it to decide
                // how to handle the reply.
                isLoadMore = true;
                // The page only advances if the last load-more was not empty.
                if (isHaveMore){
                    index++;
                }

                initData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // isLoadMore is already false here, because onFinally clears it, so the reply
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
            mRequest.add("action", "SelectProductList");
            mRequest.add("index", String.valueOf(index));
            // Falls back to "0" when no user id is stored.
            mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID, "0"));
            mRequest.add("states", "1");

            CallServer.getRequestInstance().add(mContext, 0, mRequest,
                    new CustomHttpListener<MyProductBean>(mContext, true, MyProductBean.class) {
                        @Override
                        public void doWork(MyProductBean response, String result) {
                            if (isLoadMore) {
                                // The reply is copied into its own list so that its size can be
                                // checked before anything is merged into mList.
                                List<MyProductBean.DataBean> newList = new ArrayList<>();
                                newList.addAll(response.getData());

                                if (newList.size() == 0) {
                                    isHaveMore = false;
                                    showToast("没有更多数据了");
                                } else {
                                    isHaveMore = true;

                                    // The start position is captured before the append. With 10
                                    // rows and a page of 10, rows 10 to 19 are inserted and
                                    // notifyItemRangeInserted(10, 10) is called.
                                    int positionStart = mList.size();
                                    mList.addAll(positionStart, newList);

                                    guanLianMallAdapter.setData(mList);
                                    guanLianMallAdapter.notifyItemRangeInserted(positionStart, newList.size());
                                }
                            } else {
                                // A refresh starts paging over, so a later load-more may advance
                                // again.
                                isHaveMore = true;

                                if (mList.size() > 0){
                                    mList.clear();
                                }

                                mList.addAll(response.getData());
                                guanLianMallAdapter.setData(mList);
                                guanLianMallAdapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onFinally(JSONObject jsonObject, String result, boolean isSuccess) {
                            super.onFinally(jsonObject, result, isSuccess);

                            if (isLoadMore) {
                                // Undoes the increment from onLoadMore so that a retry asks for
                                // the same page, for example 3 back to 2. The isHaveMore test
                                // matters because index was not incremented when it was false.
                                // index > 1 keeps the page from dropping below 1.
                                if (!isSuccess && isHaveMore && index > 1) {
                                    index--;
                                }
                                refreshLayout.finishLoadMore();
                            } else {
                                refreshLayout.finishRefresh();
                            }

                            // Cleared here rather than in doWork, because onFinally gets isSuccess
                            // and so runs for failed replies as well.
                            isLoadMore = false;

                            // An empty list hides the whole refresh layout and shows the llNo
                            // placeholder.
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
    public int getLayoutId() {
        return R.layout.activity_guanlian_mall;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_sure:
                if (myProductBean == null){
                    ToastUtil.showToast(mContext, "请选择商品");
                    return;
                }

                Intent intent = new Intent();
                intent.putExtra("myProductBean", myProductBean);
                // The caller receives the bean under "myProductBean" with result code 2. putExtra
                // only accepts it if the bean is Serializable or Parcelable.
                setResult(2, intent);
                finish();

                break;
        }
    }
}

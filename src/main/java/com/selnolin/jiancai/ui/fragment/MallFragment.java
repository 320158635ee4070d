/*
 * Lists entries fetched from the server in a vertical RecyclerView with pull-to-refresh, and opens
 * MallQuanListActivity for the tapped entry. initView builds the list, adapter, click handler and
 * refresh header. initData posts action=PostType to HttpIP.IP and, on success, replaces the list
 * contents and notifies the adapter. The adapter and the click handler share the same mList, so a
 * clicked position indexes the data currently shown. The refresh header is stopped in both doWork
 * and onFinally.
 */
package com.selnolin.jiancai.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.selnolin.jiancai.R;
import com.selnolin.jiancai.base.BaseFragment;
import com.selnolin.jiancai.bean.MallQuanTypeBean;
import com.selnolin.jiancai.common.Consts;
import com.selnolin.jiancai.common.HttpIP;
import com.selnolin.jiancai.nohttp.CallServer;
import com.selnolin.jiancai.nohttp.CustomHttpListener;
import com.selnolin.jiancai.ui.activity.home.MallQuanListActivity;
import com.selnolin.jiancai.ui.adapter.MallQuanTypeAdapter;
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

public class MallFragment extends BaseFragment {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView rvInfo;

    /**
     * Created once in initView and afterwards only cleared and refilled, so the adapter's
     * reference to it stays valid.
     */
    private List<MallQuanTypeBean.DataBean> mList;
    private MallQuanTypeAdapter mallQuanTypeAdapter;
    private Bundle bundle;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mall;
    }

    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        rvInfo = (RecyclerView) view.findViewById(R.id.rv_info);

        mList = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvInfo.setLayoutManager(layoutManager);
        mallQuanTypeAdapter = new MallQuanTypeAdapter(mContext, R.layout.item_mall_quan_type, mList);
        rvInfo.setAdapter(mallQuanTypeAdapter);
        mallQuanTypeAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The name goes through String.valueOf, so a null name arrives as the string
                // "null" rather than as a missing extra.
                bundle = new Bundle();
                bundle.putString("TITLE", String.valueOf(mList.get(position).getName()));
                bundle.putInt("ID", mList.get(position).getId());
                startBundleActivity(MallQuanListActivity.class, bundle);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        setPullRefresher();
    }

    /**
     * 下拉刷新
     */
    private void setPullRefresher() {
        refreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
        refreshLayout.setRefreshFooter(new ClassicsFooter(mContext));
        // Load-more is turned off, so only pulling down calls initData. That reloads the whole
        // list, since the request carries no page parameter.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                initData();
            }
        });
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void initData() {
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "PostType");
            // CustomHttpListener is given MallQuanTypeBean.class, so doWork receives the response
            // already parsed into that bean.
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<MallQuanTypeBean>(mContext, true, MallQuanTypeBean.class) {
                @Override
                public void doWork(MallQuanTypeBean bean, String json) {
                    refreshLayout.finishRefresh();

                    // Clearing and refilling the same list, rather than assigning a new one, keeps
                    // the adapter and the click handler reading identical data after each refresh.
                    mList.clear();
                    mList.addAll(bean.getData());
                    mallQuanTypeAdapter.setData(mList);
                    mallQuanTypeAdapter.notifyDataSetChanged();
                }

                @Override
                public void onFinally(JSONObject jo, String json, boolean isSuccess) {
                    super.onFinally(jo, json, isSuccess);

                    // Stopping the refresh here as well, after the superclass handling, releases
                    // the header even when isSuccess is false.
                    refreshLayout.finishRefresh();
                }
            }, true, true);
        }catch (Exception e){
        }
    }
}

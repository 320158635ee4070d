/*
 * Shows the signed-in user's promotion-service entries in a pull-to-refresh list, or an empty
 * placeholder when there are none. initView binds the views, hands the shared mList to the
 * adapter, routes the row buttons to two other screens and sets up the refresh header. Each pull
 * calls initData, which builds a timestamped POST for the "MyServerList" action with the user id
 * encoded under a key derived from that timestamp. A successful reply replaces mList in place and
 * refreshes the adapter, and onFinally then picks between the list and the placeholder.
 */
package com.selnolin.jiancai.ui.activity.my;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnolin.jiancai.DESUtils.DESUtil;
import com.selnolin.jiancai.DESUtils.JiaMiUtils;
import com.selnolin.jiancai.R;
import com.selnolin.jiancai.base.BaseActivity;
import com.selnolin.jiancai.bean.MyTuiguangFuwuBean;
import com.selnolin.jiancai.common.Consts;
import com.selnolin.jiancai.common.HttpIP;
import com.selnolin.jiancai.common.SpParam;
import com.selnolin.jiancai.nohttp.CallServer;
import com.selnolin.jiancai.nohttp.CustomHttpListener;
import com.selnolin.jiancai.ui.adapter.MyTuiGuangWuAdapter;
import com.selnolin.jiancai.utils.PreferencesUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.yanzhenjie.nohttp.NoHttp;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class MyTuiGuangFuWuActivity extends BaseActivity {
    private ImageView ivBack;
    private TextView tvHeadTitle;
    private LinearLayout llTitleRight;
    private ImageView ivTitleRight;
    private TextView tvTitleRight;
    private View viewHead;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView rvInfo;
    /**
     * The same list instance is given to the adapter at construction and again in setData, and it
     * is only ever cleared and refilled, so the adapter renders whatever it currently holds.
     */
    private List<MyTuiguangFuwuBean.DataBean> mList = new ArrayList<>();
    private MyTuiGuangWuAdapter myTuiGuangWuAdapter;
    /**
     * Placeholder shown in place of rvInfo when mList is empty after a request.
     */
    private LinearLayout llNo;

    @Override
    public int getLayoutId() {
        return R.layout.activity_rv;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = findViewById(R.id.iv_back);
        tvHeadTitle = findViewById(R.id.tv_head_title);
        llTitleRight = findViewById(R.id.ll_title_right);
        ivTitleRight = findViewById(R.id.iv_title_right);
        tvTitleRight = findViewById(R.id.tv_title_right);
        viewHead = findViewById(R.id.view_head);
        refreshLayout = findViewById(R.id.refreshLayout);

        rvInfo = findViewById(R.id.rv_info);
        llNo = findViewById(R.id.ll_no);
        changeTitle("我的推广服务");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvInfo.setLayoutManager(linearLayoutManager);
        myTuiGuangWuAdapter = new MyTuiGuangWuAdapter(this, R.layout.item_tuiguang_fuwu, mList);
        rvInfo.setAdapter(myTuiGuangWuAdapter);
        // Both callbacks ignore the position, so every row opens the same screen for a given
        // button.
        myTuiGuangWuAdapter.setOnViewClickListenerview(new MyTuiGuangWuAdapter.OnViewClickListenerview() {
            @Override
            public void onManagerClick(int position) {
                startActivity(AccountManagerActivity.class);
            }

            @Override
            public void onShiyongClick(int position) {
                startActivity(MiaoShaFuWuActivity.class);
            }
        });
        // The activity itself is the listener; onClick below checks the view id.
        ivBack.setOnClickListener(this);
        setPullRefresher();
    }
    private void setPullRefresher() {
        refreshLayout.setRefreshHeader(new ClassicsHeader(mContext));// 设置 经典 头部
        refreshLayout.setRefreshFooter(new ClassicsFooter(mContext));// 设置 经典 尾
        // Load-more is off, so onLoadMore is never triggered and each refresh fetches the whole
        // list with no paging.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                initData();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
            }
        });
    }
    @Override
    public void initData() {
        try {
            // Milliseconds truncated to whole seconds, e.g. 5999 ms gives 5. The one value feeds
            // the key, the IV and the timestamp parameter, so all three match.
            long time = (new Date()).getTime() / 1000;
            final String keys = JiaMiUtils.getkey(String.valueOf(time),
                    PreferencesUtils.getString(mContext, SpParam.APPID));
            // DESIV is a static field on JiaMiUtils, so this assignment is process-wide state set
            // just before the uid is encoded below.
            JiaMiUtils.DESIV = JiaMiUtils.getiv(String.valueOf(time),
                    PreferencesUtils.getString(mContext, SpParam.APPSECRET));
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.addHeader("appid",PreferencesUtils.getString(mContext, SpParam.APPID));
            mRequest.addHeader("appsecret",PreferencesUtils.getString(mContext, SpParam.APPSECRET));
            mRequest.add("timestamp", String.valueOf(time));
            mRequest.add("action", "MyServerList");
            // The user id is not sent as stored; it is encoded with the key built from this
            // request's timestamp and the app id.
            mRequest.add("uid", DESUtil.encode2(keys, PreferencesUtils.getString(mContext, SpParam.USER_ID)));
            // Request id 0; the listener parses the reply into MyTuiguangFuwuBean before doWork
            // receives it.
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<MyTuiguangFuwuBean>(mContext, true, MyTuiguangFuwuBean.class) {
                @Override
                public void doWork(MyTuiguangFuwuBean infoListBean, String information) {
                    refreshLayout.finishRefresh();
                    // Clearing before addAll replaces the rows rather than appending, so repeated
                    // refreshes do not duplicate entries.
                    mList.clear();
                    mList.addAll(infoListBean.getData());
                    myTuiGuangWuAdapter.setData(mList);
                    myTuiGuangWuAdapter.notifyDataSetChanged();
                }

                @Override
                public void onFinally(JSONObject response, String what, boolean isSuccess) {
                    super.onFinally(response, what, isSuccess);
                    refreshLayout.finishRefresh();
                    if (mList.size() < 1) {
                        llNo.setVisibility(View.VISIBLE);
                        rvInfo.setVisibility(View.GONE);
                    } else {
                        llNo.setVisibility(View.GONE);
                        rvInfo.setVisibility(View.VISIBLE);
                    }
                }
            }, true, true);
        } catch (Exception e) {
        }
    }
    @Override
    public void onClick(View v) {
        // Only the back icon is handled; clicks from any other view do nothing.
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

}

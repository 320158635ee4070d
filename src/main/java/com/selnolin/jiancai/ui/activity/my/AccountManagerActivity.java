/*
 * Lists the user's sub-accounts and lets each be edited or renewed. initData sends a single
 * unpaged POST whose uid is DES-encoded with a key and IV derived from the current timestamp and
 * the stored APPID and APPSECRET. The response replaces the shared list, which the inner adapter
 * draws. Three things clear the list and call initData again: pull-down, an EventBus event with
 * code 7, and result code 2 from the edit screen. Each row opens EditAccountActivity for a result,
 * or opens PayJinBiActivity with that row's renewal amount.
 */
package com.selnolin.jiancai.ui.activity.my;

import android.content.Context;
import android.content.Intent;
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
import com.selnolin.jiancai.bean.AccountManagerBean;
import com.selnolin.jiancai.bean.Event;
import com.selnolin.jiancai.common.Consts;
import com.selnolin.jiancai.common.HttpIP;
import com.selnolin.jiancai.common.SpParam;
import com.selnolin.jiancai.nohttp.CallServer;
import com.selnolin.jiancai.nohttp.CustomHttpListener;
import com.selnolin.jiancai.ui.activity.order.PayJinBiActivity;
import com.selnolin.jiancai.utils.PreferencesUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.yanzhenjie.nohttp.NoHttp;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class AccountManagerActivity extends BaseActivity {

    /**
     * Request code for the edit screen; onActivityResult reloads only when this code comes back
     * together with result code 2.
     */
    private static final int EDIT_ACCOUNT = 1;
    private ImageView ivBack;
    private TextView tvHeadTitle;
    private ImageView ivTitleRight;
    private TextView tvTitleRight;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView rvInfo;
    private LinearLayout llNo;
    private View viewHead;
    private LinearLayout llTitleRight;

    /**
     * Created in initView before the adapter, which receives it as its data list; setData later
     * points the adapter's own field at this same object.
     */
    private List<AccountManagerBean.DataBean> mList;
    private AccountManagerAdapter accountManagerAdapter;


    @Override
    public int getLayoutId() {
        return R.layout.activity_account_manager;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvHeadTitle = (TextView) findViewById(R.id.tv_head_title);
        llTitleRight = (LinearLayout) findViewById(R.id.ll_title_right);
        ivTitleRight = (ImageView) findViewById(R.id.iv_title_right);
        tvTitleRight = (TextView) findViewById(R.id.tv_title_right);
        viewHead = findViewById(R.id.view_head);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        rvInfo = (RecyclerView) findViewById(R.id.rv_info);
        llNo = (LinearLayout) findViewById(R.id.ll_no);

        changeTitle("子账号管理");
        viewHead.setVisibility(View.GONE);

        mList = new ArrayList<>();
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvInfo.setLayoutManager(manager);

        accountManagerAdapter = new AccountManagerAdapter(this, R.layout.item_account_manager, mList);
        rvInfo.setAdapter(accountManagerAdapter);

        ivBack.setOnClickListener(this);
        setPullRefresher();
    }

    // 实现下拉刷新
    private void setPullRefresher() {
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        // Load-more is switched off because the whole list arrives in one response, which is why
        // onLoadMore is left empty.
        refreshLayout.setEnableLoadMore(false);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                initData();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {

            }
        });
    }

    @Override
    public void initData() {
        try{
            // Seconds since the epoch by integer division, so 5,999 ms gives 5. One reading feeds
            // the key, the IV and the timestamp field, so all three agree.
            final long sortTime = new Date().getTime() / 1000;
            String sign = JiaMiUtils.getkey(String.valueOf(sortTime),PreferencesUtils.getString(mContext, SpParam.APPID));
            // DESIV is a static field on JiaMiUtils, set here before encode2 runs on the uid; the
            // value is shared across the process and rewritten on every call.
            JiaMiUtils.DESIV = JiaMiUtils.getiv(String.valueOf(sortTime),PreferencesUtils.getString(mContext
                    , SpParam.APPSECRET));

            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "MyChildAccount");
            // Only uid is encoded; action and timestamp go as plain parameters, and appid and
            // appsecret go as headers.
            mRequest.add("uid", DESUtil.encode2(sign,PreferencesUtils.getString(mContext, SpParam.USER_ID)));
            mRequest.add("timestamp",String.valueOf(sortTime));
            mRequest.addHeader("appid",PreferencesUtils.getString(mContext, SpParam.APPID));
            mRequest.addHeader("appsecret",PreferencesUtils.getString(mContext, SpParam.APPSECRET));

            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<AccountManagerBean>
                    (mContext, true, AccountManagerBean.class) {
                @Override
                public void doWork(AccountManagerBean bean, String method) {
                    // The refresh indicator is closed here and again in onFinally; the list is
                    // cleared and refilled, so each response replaces every row.
                    refreshLayout.finishRefresh();
                    if (mList.size() > 0) mList.clear();
                    mList.addAll(bean.getData());
                    accountManagerAdapter.setData(mList);
                    accountManagerAdapter.notifyDataSetChanged();
                }

                @Override
                public void onFinally(JSONObject jsonObject, String method, boolean isSuccess) {
                    super.onFinally(jsonObject, method, isSuccess);
                    refreshLayout.finishRefresh();

                    // Only the RecyclerView is hidden when there are no rows, so the refresh
                    // layout stays in place for pull-down.
                    if (mList.size() < 1) {
                        llNo.setVisibility(View.VISIBLE);
                        rvInfo.setVisibility(View.GONE);
                    } else {
                        llNo.setVisibility(View.GONE);
                        rvInfo.setVisibility(View.VISIBLE);
                    }
                }
            }, true, true);
        }catch (Exception e){
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;

        }
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, where mList and the views are
     * touched. Code 7 empties the list before reloading, so if the request fails, onFinally finds
     * no rows and shows the empty view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(Event event) {
        switch (event.getCode()) {
            case 7:
                mList.clear();
                initData();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and result code 2 must match; any other result, such as
        // RESULT_CANCELED from backing out, leaves the list as it is.
        if (resultCode == 2 && requestCode == EDIT_ACCOUNT) {
            mList.clear();
            initData();
        }
    }

    /**
     * A non-static inner class, so its click handlers can call the activity's
     * startActivityForResult and startBundleActivity. Its own mList and mContext fields shadow the
     * activity's fields of the same names.
     */
    class AccountManagerAdapter extends CommonAdapter<AccountManagerBean.DataBean> {
        /**
         * Starts as a copy of the list given to the constructor; after the first setData it is the
         * activity's list itself, and the click handlers index into it by position.
         */
        private List<AccountManagerBean.DataBean> mList = new ArrayList<>();
        private Context mContext;

        public AccountManagerAdapter(Context context, int layoutId, List<AccountManagerBean.DataBean> datas) {
            super(context, layoutId, datas);
            mContext = context;
            mList.clear();
            mList.addAll(datas);
        }

        /**
         * Stores the reference without copying or notifying; callers call notifyDataSetChanged
         * afterwards.
         */
        public void setData(List<AccountManagerBean.DataBean> data) {
            mList = data;
        }

        @Override
        protected void convert(ViewHolder holder, AccountManagerBean.DataBean bean, int position) {
            holder.setText(R.id.tv_name, bean.getU_nick());
            holder.setText(R.id.tv_phone, bean.getU_tel());
            holder.setText( R.id.tv_time, "到期时间 " + bean.getEndTime());
    
            holder.setOnClickListener(R.id.tv_edit, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, EditAccountActivity.class);
                    // Passes the row's id, nick and phone as EDIT_ID, ACCOUNT and PHONE. The
                    // screen is started with EDIT_ACCOUNT, so a returned result code 2 triggers
                    // the reload.
                    intent.putExtra("EDIT_ID", mList.get(position).getU_id());
                    intent.putExtra("ACCOUNT", mList.get(position).getU_nick());
                    intent.putExtra("PHONE", mList.get(position).getU_tel());
                    startActivityForResult(intent, EDIT_ACCOUNT);
                }
            });
    
    
    
            holder.setOnClickListener(R.id.tv_xufei, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                Bundle bundle = new Bundle();
                // Renewal opens the pay screen with TYPE "2", the row's renewal amount as JINBI
                // and its user id as SERVICE_ID.
                bundle.putString("TYPE", "2");
                bundle.putString("JINBI", mList.get(position).getRenewalAmount());
                bundle.putString("SERVICE_ID", mList.get(position).getU_id());
                startBundleActivity(PayJinBiActivity.class, bundle);
            }});
        }

    }

}

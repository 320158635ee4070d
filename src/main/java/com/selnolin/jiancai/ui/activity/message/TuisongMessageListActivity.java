/*
 * Shows a vertical list of message contacts in one of two modes, chosen by the "Type" extra. Type
 * "1" loads a paged push list for the logged-in user. Any other value loads one unpaged
 * customer-service list for the shop given in "Shop_Uid". initView reads the mode and wires the
 * adapter and the refresh layout, and initData builds and sends the POST request. The response
 * callbacks share index, isLoadMore and isHaveMore with the refresh listener to decide whether to
 * replace or append rows. Tapping a row opens a chat when the user is logged in, and the login
 * screen otherwise.
 */
package com.selnolin.jiancai.ui.activity.message;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selnolin.jiancai.R;
import com.selnolin.jiancai.base.BaseActivity;
import com.selnolin.jiancai.bean.MessageTuisongBean;
import com.selnolin.jiancai.common.Consts;
import com.selnolin.jiancai.common.HttpIP;
import com.selnolin.jiancai.common.SpParam;
import com.selnolin.jiancai.nohttp.CallServer;
import com.selnolin.jiancai.nohttp.CustomHttpListener;
import com.selnolin.jiancai.ui.activity.login.LoginActivity;
import com.selnolin.jiancai.ui.adapter.TuisongMessageAdapter;
import com.selnolin.jiancai.utils.ChatUtils;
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

public class TuisongMessageListActivity extends BaseActivity {

    private RecyclerView rvInfo;
    private SmartRefreshLayout refreshLayout;
    private LinearLayout llNo;

    /**
     * Backing list handed to the adapter and also read on item click, so a clicked position
     * indexes this list directly; refresh replaces its contents and load-more appends to them.
     */
    private List<MessageTuisongBean.DataBean> mList = new ArrayList<>();
    private TuisongMessageAdapter tuisongMessageAdapter;
    
    /**
     * One-based page number, sent only in type "1" requests; pull-down resets it to 1 and
     * load-more raises it while isHaveMore is true.
     */
    private int index = 1;
    /**
     * isLoadMore marks the request in flight as a load-more, so the callbacks append instead of
     * replacing and close the matching indicator; onFinally sets it back to false. isHaveMore
     * becomes false once a load-more page comes back empty.
     */
    private boolean isLoadMore = false, isHaveMore = true;
    private Bundle bundle;
    private String type = "";
    private String Shop_Uid = "";
    private ImageView ivBack;


    @Override
    public int getLayoutId() {
        return R.layout.activity_system_message_list;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        rvInfo = (RecyclerView) findViewById(R.id.rv_info);
        llNo = (LinearLayout) findViewById(R.id.ll_no);
    
        bundle = getBundle();
        type = bundle.getString("Type");
        // Only "1" selects the paged push mode; any other value sets the customer-service title
        // and reads the shop id that initData later sends.
        if (type.equals("1")) {
            changeTitle("双向推送");
        } else {
            changeTitle("客服列表");
            Shop_Uid = bundle.getString("Shop_Uid");
        }
        
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvInfo.setLayoutManager(manager);
    
        tuisongMessageAdapter = new TuisongMessageAdapter(this, R.layout.item_message_tuisong, mList);
        rvInfo.setAdapter(tuisongMessageAdapter);
        
        tuisongMessageAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Only a stored IS_LOGIN of exactly 1 counts as logged in; any other value goes to
                // LoginActivity. The row's nick and logo are passed to ChatUtils along with its
                // uid.
                if (PreferencesUtils.getInt(mContext, SpParam.IS_LOGIN) == 1) {
                    ChatUtils.chatRongIM(mContext, mList.get(position).getUid(),
                            mList.get(position).getU_nick(), mList.get(position).getLogo());
                } else {
                    startActivity(LoginActivity.class);
                }
            }
    
            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        
                return false;
            }
        });

        setPullRefresher();
        ivBack.setOnClickListener(this);
    }

    // 实现下拉刷新
    private void setPullRefresher() {
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-down always restarts at page 1 and leaves isLoadMore false, so doWork
                // replaces the whole list.
                index = 1;
                initData();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (type.equals("1")) {
                    isLoadMore = true;
                    // If the last load-more came back empty, the page number is not raised, so the
                    // same page is requested again and an empty answer repeats the toast.
                    if (isHaveMore) {
                        index = index + 1;
                    }
                    initData();
                } else {
                    // The customer-service list has no pages, so the footer is closed at once and
                    // no request is sent.
                    refreshLayout.finishLoadMore();
                }
            }
        });
    }

    @Override
    public void initData() {
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            // Paged mode sends uid, which defaults to "0" when none is stored, plus the current
            // index; the other mode sends only the shop id, so index has no effect there.
            if (type.equals("1")) {
                mRequest.add("action", "DobleTuiSongPerSon");
                mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID, "0"));
                mRequest.add("index", String.valueOf(index));
            } else {
                mRequest.add("action", "KeFuList");
                mRequest.add("Shop_Uid", Shop_Uid);
            }

            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<MessageTuisongBean>
                    (mContext, true, MessageTuisongBean.class) {
                @Override
                public void doWork(MessageTuisongBean bean, String method) {
                    // Load-more appends. For example, with 10 rows shown and a page of 10, the new
                    // rows go in at position 10 and notifyItemRangeInserted(10, 10) updates only
                    // those.
                    if (isLoadMore) {
                        if (bean.getData().size() == 0) {
                            isHaveMore = false;
                            showToast("没有更多数据了");
                        } else {
                            isHaveMore = true;
                            int size = mList.size();
                            mList.addAll(size, bean.getData());
                            tuisongMessageAdapter.setData(mList);
                            tuisongMessageAdapter.notifyItemRangeInserted(size, bean.getData().size());
                        }
                    } else {
                        // A refresh result replaces every row and sets isHaveMore back to true, so
                        // load-more can advance pages again.
                        isHaveMore = true;
                        if (mList.size() > 0) mList.clear();
                        mList.addAll(bean.getData());
                        tuisongMessageAdapter.setData(mList);
                        tuisongMessageAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFinally(JSONObject jsonObject, String method, boolean isSuccess) {
                    super.onFinally(jsonObject, method, isSuccess);
                    // Closes whichever indicator was started, reading isLoadMore before it is
                    // cleared, then switches between the empty view and the list by row count.
                    if (isLoadMore) {
                        refreshLayout.finishLoadMore();
                    } else {
                        refreshLayout.finishRefresh();
                    }
                    isLoadMore = false;

                    if (mList.size() < 1) {
                        // With no rows, the whole refresh layout is hidden, not only the
                        // RecyclerView.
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
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }
}

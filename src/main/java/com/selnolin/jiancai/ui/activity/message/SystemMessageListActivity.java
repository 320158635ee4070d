/*
 * Lists the user's system messages page by page inside a pull-to-refresh layout, with tap to open
 * and swipe to delete. initData posts a mall_notice request for the page held in index. The shared
 * fields index, isLoadMore and isHaveMore decide whether doWork replaces mList or appends to it.
 * onFinally stops the refresh or load-more animation, steps back a failed page and switches
 * between the list and the empty view. Tapping a row marks it read locally and opens
 * SystemMessageDetailsActivity with its id, and the single right swipe item calls
 * httpDeleteMessage, which removes the row once the server confirms.
 */
package com.selnolin.jiancai.ui.activity.message;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnolin.jiancai.DESUtils.DESUtil;
import com.selnolin.jiancai.DESUtils.JiaMiUtils;
import com.selnolin.jiancai.R;
import com.selnolin.jiancai.base.BaseActivity;
import com.selnolin.jiancai.bean.EmptyBean;
import com.selnolin.jiancai.bean.SystemMessageBean;
import com.selnolin.jiancai.common.Consts;
import com.selnolin.jiancai.common.HttpIP;
import com.selnolin.jiancai.common.SpParam;
import com.selnolin.jiancai.nohttp.CallServer;
import com.selnolin.jiancai.nohttp.CustomHttpListener;
import com.selnolin.jiancai.nohttp.ToastUtil;
import com.selnolin.jiancai.ui.adapter.SystemMessageAdapter;
import com.selnolin.jiancai.utils.PreferencesUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class SystemMessageListActivity extends BaseActivity {

    private ImageView ivBack;
    private TextView tvHeadTitle;
    private LinearLayout llTitleRight;
    private ImageView ivTitleRight;
    private TextView tvTitleRight;
    private View viewHead;
    private SmartRefreshLayout refreshLayout;
    private SwipeRecyclerView rvInfo;
    private LinearLayout llNo;

    /**
     * Backing list shared with the adapter. Every change is made here first and then announced
     * with a notify call, and positions from the click listener and the swipe menu all index into
     * it.
     */
    private List<SystemMessageBean.DataBean> mList = new ArrayList<>();
    private SystemMessageAdapter systemMessageAdapter;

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

        changeTitle("系统消息");

        // The menu creator and menu click listener are field initializers, so they already exist
        // when they are registered here.
        rvInfo.setSwipeMenuCreator(swipeMenuCreator);
        rvInfo.setOnItemMenuClickListener(mMenuItemClickListener);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        rvInfo.setLayoutManager(layoutManager);

        systemMessageAdapter = new SystemMessageAdapter(this, R.layout.item_message_list, mList);
        rvInfo.setAdapter(systemMessageAdapter);
        systemMessageAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Marks the entry read only on the client; nothing is sent to the server here, and
                // notifyItemChanged redraws just that row.
                mList.get(position).setRead(1);
                systemMessageAdapter.notifyItemChanged(position);
                Bundle bundle = new Bundle();
                // The int id is passed as a string because the details screen reads it with
                // getStringExtra.
                bundle.putString("id", String.valueOf(mList.get(position).getId()));
                startBundleActivity(SystemMessageDetailsActivity.class,bundle);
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
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Sets isLoadMore before initData so the response is appended. The page number
                // only advances while the previous load-more page was non-empty, so after an empty
                // page the same index is asked for again. For example, if page 3 came back empty,
                // the next load-more requests 3 again.
                isLoadMore = true;
                if (isHaveMore)
                    index++;
                initData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh restarts from page 1, and isLoadMore stays false so doWork replaces the
                // list.
                index = 1;
                initData();
            }
        });
    }

    /**
     * One-based page number sent as the index parameter. Load-more raises it, refresh resets it
     * and a failed load-more lowers it again.
     */
    private int index = 1;
    /**
     * True only between a load-more gesture and the onFinally of its request.
     */
    private boolean isLoadMore = false;
    /**
     * Becomes false after a load-more page comes back empty. Any non-empty load-more page or any
     * refresh or initial load sets it true again.
     */
    private boolean isHaveMore = true;

    @Override
    public void initData() {
        try {
            // Builds the request the same way as the details screen. One seconds timestamp feeds
            // the key, the static JiaMiUtils.DESIV and the timestamp parameter, and mRequest is
            // replaced on every call.
            long time = new Date().getTime() / 1000;
            String key = JiaMiUtils.getkey(String.valueOf(time), PreferencesUtils.getString(mContext, SpParam.APPID));
            JiaMiUtils.DESIV = JiaMiUtils.getiv(String.valueOf(time), PreferencesUtils.getString(mContext, SpParam.APPSECRET));
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.addHeader("appid", PreferencesUtils.getString(mContext, SpParam.APPID));
            mRequest.addHeader("appsecret", PreferencesUtils.getString(mContext, SpParam.APPSECRET));
            mRequest.add("timestamp", String.valueOf(time));
            mRequest.add("action", "mall_notice");
            mRequest.add("uid", DESUtil.encode2(key, PreferencesUtils.getString(mContext, SpParam.USER_ID)));
            mRequest.add("index", String.valueOf(index));

            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<SystemMessageBean>(mContext, true, SystemMessageBean.class) {

                @Override
                public void doWork(SystemMessageBean rt, String result) {
                    // Load-more branch: an empty page stops paging and shows a toast. Otherwise
                    // the page is added at the end; for example, 10 rows plus 10 new ones gives an
                    // insert at position 10 with count 10, so only the new rows animate.
                    if (isLoadMore) {
                        List<SystemMessageBean.DataBean> tempList = new ArrayList<SystemMessageBean.DataBean>();
                        tempList.addAll(rt.getData());
                        if (tempList.size() == 0) {
                            isHaveMore = false;
                            showToast("没有更多数据了");
                        } else {
                            isHaveMore = true;
                            int originListSize = mList.size();
                            mList.addAll(originListSize, tempList);
                            systemMessageAdapter.setData(mList); // 重新设置数据源给适配器
                            systemMessageAdapter.notifyItemRangeInserted(originListSize, tempList.size()); // 通知调用insert方法
                        }
                    } else {
                        // Initial load or refresh: the whole list is replaced and redrawn, and
                        // paging is enabled again.
                        isHaveMore = true;
                        if (mList.size() > 0) {
                            mList.clear();
                        }
                        mList.addAll(rt.getData());
                        systemMessageAdapter.setData(mList);
                        systemMessageAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFinally(JSONObject rt, String result, boolean isSuccess) {
                    super.onFinally(rt, result, isSuccess);
                    // onFinally runs after every request, whether it succeeded or failed, so the
                    // matching animation is always stopped here.
                    if (isLoadMore) {
                        // Undoes the index++ of a failed load-more, for example 2 goes to 3, the
                        // request fails, and index returns to 2. While isHaveMore was false the
                        // increment was skipped, so nothing is undone, and page 1 is never
                        // decremented.
                        if (!isSuccess && isHaveMore && index > 1) {
                            index--;
                        }
                        refreshLayout.finishLoadMore();
                    } else {
                        refreshLayout.finishRefresh();
                    }
                    // Cleared after the branch is chosen so that the next refresh or initial load
                    // is handled as a replace.
                    isLoadMore = false;
                    // An empty list shows llNo and hides the whole refresh layout, list included.
                    // Any rows bring the list back.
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
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int vType) {
            // Width is the dp70 dimension converted to pixels, and the item fills the row's
            // height.
            int width = getResources().getDimensionPixelSize(R.dimen.dp70);

            //添加右侧的，如果不添加，则右侧不会出现菜单  
            {
                // Only this one item is added, and only to the right menu, so its menu position is
                // always 0 in the click listener.
                SwipeMenuItem deItem = new SwipeMenuItem(mContext)
                        .setBackground(R.drawable.selector_red)
                        .setImage(null)
                        .setText("删除")
                        .setTextColor(Color.WHITE)
                        .setWidth(width)
                        .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                rightMenu.addMenuItem(deItem);
            }
        }
    };

    /**
     * RecyclerView的Item的Menu点击监听。
     */
    private OnItemMenuClickListener mMenuItemClickListener = new OnItemMenuClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition) {
            // Closes the swipe menu before acting so the row slides back whether or not the delete
            // later succeeds.
            menuBridge.closeMenu();

            int direction = menuBridge.getDirection(); // 左侧还是右侧菜单。
            int menuPosition = menuBridge.getPosition(); // 菜单在RecyclerView的Item中的Position。

            // Only right-side position 0, the delete item, is handled; no left menu is ever
            // created.
            if (direction == SwipeRecyclerView.RIGHT_DIRECTION) {
                switch(menuPosition) {
                    case 0:
                        // The message id is read from mList now, while the row index is kept and
                        // used again when the response arrives.
                        httpDeleteMessage(mList.get(adapterPosition).getId(), adapterPosition);
                        break;
                }
            }
        }
    };

    /**
     * Posts a Del_Notices request for one message id and, on success, removes the row at position.
     * The removal uses the adapter index captured when the menu was tapped rather than looking the
     * id up again.
     */
    private void httpDeleteMessage(int id, int position) {
        try {
            long time = new Date().getTime() / 1000;
            String key = JiaMiUtils.getkey(String.valueOf(time), PreferencesUtils.getString(mContext, SpParam.APPID));
            JiaMiUtils.DESIV = JiaMiUtils.getiv(String.valueOf(time), PreferencesUtils.getString(mContext, SpParam.APPSECRET));
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.addHeader("appid", PreferencesUtils.getString(mContext, SpParam.APPID));
            mRequest.addHeader("appsecret", PreferencesUtils.getString(mContext, SpParam.APPSECRET));
            mRequest.add("timestamp", String.valueOf(time));
            mRequest.add("uid", DESUtil.encode2(key, PreferencesUtils.getString(mContext, SpParam.USER_ID)));

            mRequest.add("action", "Del_Notices");
            // Unlike the details screen's id, this id is added as an int.
            mRequest.add("id", id);

            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(mContext, true, EmptyBean.class) {

                @Override
                public void doWork(EmptyBean rt, String result) {
                    ToastUtil.showToast(mContext, "已删除");
                    // The list is not fetched again; the local removal is followed by a full
                    // redraw.
                    mList.remove(position);
                    systemMessageAdapter.notifyDataSetChanged();
                }

                @Override
                public void onFinally(JSONObject rt, String result, boolean isSuccess) {
                    super.onFinally(rt, result, isSuccess);
                }
            }, true, true);
        } catch (Exception e) {

        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_system_message_list;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }
}

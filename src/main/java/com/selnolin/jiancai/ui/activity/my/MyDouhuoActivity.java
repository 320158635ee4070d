/*
 * Shows the user's own posts in a two-column grid, paging them from the server with
 * pull-to-refresh and load-more. Each call to initData asks for the page held in index. Its doWork
 * either appends to mList or replaces it, and its onFinally stops the spinner, rolls index back
 * after a failed load-more and swaps in the empty view. Tapping an item opens the full-screen
 * viewer with the whole list. Pinning and deleting each send their own request, and a pin may
 * first pass through a remaining-count dialog. Events from other screens patch flags and counts in
 * mList in place, and most of them reuse choosePos as the target position.
 */
package com.selnolin.jiancai.ui.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.selnolin.jiancai.DESUtils.DESUtil;
import com.selnolin.jiancai.DESUtils.JiaMiUtils;
import com.selnolin.jiancai.R;
import com.selnolin.jiancai.base.BaseActivity;
import com.selnolin.jiancai.bean.DouHuoListBean;
import com.selnolin.jiancai.bean.EmptyBean;
import com.selnolin.jiancai.bean.Event;
import com.selnolin.jiancai.bean.MyServiceCountBean;
import com.selnolin.jiancai.common.Consts;
import com.selnolin.jiancai.common.HttpIP;
import com.selnolin.jiancai.common.SpParam;
import com.selnolin.jiancai.nohttp.CallServer;
import com.selnolin.jiancai.nohttp.CustomHttpListener;
import com.selnolin.jiancai.nohttp.ToastUtil;
import com.selnolin.jiancai.ui.activity.home.DouhuoTikTokActivity;
import com.selnolin.jiancai.ui.activity.home.FaBuDouHuoActivity;
import com.selnolin.jiancai.ui.adapter.DouHuoAdapter;
import com.selnolin.jiancai.ui.dialog.FuWuDialog;
import com.selnolin.jiancai.utils.PreferencesUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.yanzhenjie.nohttp.NoHttp;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * 描述:我的抖货界面
 */

public class MyDouhuoActivity extends BaseActivity {
    /**
     * Request code used when launching FaBuDouHuoActivity from the title bar.
     */
    private static final int FABU_SUCCESS = 2;
    private ImageView ivBack;
    private TextView tvTitleRight;
    private View viewHead;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView rvInfo;
    private LinearLayout llNo;

    private DouHuoAdapter douHuoAdapter;
    /**
     * The same list object is handed to the adapter in initView and again through setData, so
     * every change made here is followed by a notify call on the adapter.
     */
    private List<DouHuoListBean.DataBean> mList;
    /**
     * 1-based page number sent as the "index" parameter. It is reset to 1 on refresh and by event
     * 116, and increased on load-more only while isHaveMore is true.
     */
    private int index = 1;
    /**
     * Set only by onLoadMore and cleared in onFinally, so any other initData call, such as one
     * from an event, takes the replace branch in doWork.
     */
    private boolean isLoadMore = false;
    /**
     * Becomes false after a load-more returns an empty page; while false, load-more asks for the
     * same page again. Example: pages 1 and 2 have data and page 3 is empty, so index stays 3 and
     * the next pull requests page 3 again.
     */
    private boolean isHaveMore = true;
    private FuWuDialog douhuoDingZhiDialog;
    /**
     * Position shared by the pin flow and the event handlers. zhidingClick and every event
     * overwrite it, and douhuoZhiding reads it both when building the request and in its doWork.
     */
    private int choosePos;
    /**
     * Remaining pin count loaded by getServiceCount. It is lowered by one after each successful
     * pin and is never taken below zero.
     */
    private int douhuoZhidingCount = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_douhuo;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTitleRight = (TextView) findViewById(R.id.tv_title_right);
        viewHead = findViewById(R.id.view_head);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        rvInfo = (RecyclerView) findViewById(R.id.rv_info);
        llNo = (LinearLayout) findViewById(R.id.ll_no);

        changeTitle("我的抖货");
        changeTitleRight("发布");
        // The header view from the layout stays hidden on this screen.
        viewHead.setVisibility(View.GONE);

        mList = new ArrayList<>();
        // Two columns, scrolling vertically.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2);
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rvInfo.setLayoutManager(gridLayoutManager);
        douHuoAdapter = new DouHuoAdapter(MyDouhuoActivity.this, R.layout.item_douhuo, mList, 2);
        rvInfo.setAdapter(douHuoAdapter);
        douHuoAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Passes from=2, the current page and the tapped position. The list cast relies on
                // mList being created as an ArrayList in initView.
                Intent it = new Intent(mContext, DouhuoTikTokActivity.class);
                it.putExtra("from", 2);
                it.putExtra("index", index);
                //当前点击的是第几个
                it.putExtra("choosePos", position);
                //将集合传递过去
                it.putParcelableArrayListExtra("douHuoListBeanList", (ArrayList<? extends Parcelable>) mList);
                startActivity(it);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves long presses unhandled.
                return false;
            }
        });
        douHuoAdapter.setOnViewClickListener(new DouHuoAdapter.OnViewClickListener() {
            @Override
            public void zhidingClick(int position) {
                // The position is stored first because both branches read it later. When
                // Consts.isOpenFuWu is set, the remaining count is fetched and a dialog shown
                // before pinning; otherwise the pin request goes out at once.
                choosePos = position;
                if (Consts.isOpenFuWu) {
                    getServiceCount();
                } else {
                    douhuoZhiding();
                }
            }

            @Override
            public void deleteClick(final int position) {
                new AlertView("提示", "是否确认删除抖货视频？", "取消", new String[]{"确定"}, null,
                        mContext, null, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int index) {
                        // Index 0 is the only entry in the button array ("确定"), so only that
                        // button deletes. The listener's index parameter hides the page field of
                        // the same name.
                        if (index == 0) {
                            httpDelPost(position);
                        }
                    }
                }).show();
            }
        });

        setPullRefresher();

        ivBack.setOnClickListener(this);
        tvTitleRight.setOnClickListener(this);
    }

    private void setPullRefresher() {
        // Classic header and footer supply the visual states for refresh and load-more.
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Must be set before initData so that doWork appends the page rather than
                // replacing the list.
                isLoadMore = true;
                if (isHaveMore) {
                    index++;
                }
                initData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh restarts at page 1. isLoadMore is already false after the previous
                // onFinally, so the response replaces mList.
                index = 1;
                initData();
            }
        });
    }

    @Override
    public void onEventBusCome(Event event) {
        super.onEventBusCome(event);

        // Every case except 116 reads a list position from event.getData() as an Integer and
        // updates mList at that position.
        switch (event.getCode()) {
            case 116:
                // Reloads from the first page, replacing the list.
                index = 1;
                initData();
                break;
            case 111:
                //关注事件
                choosePos = (Integer) event.getData();
                // Marks every item whose uid matches the chosen one, because one author may own
                // several items. Example: if items 0 and 3 share a uid, both get isGuanZhu set to
                // 1.
                String uid = mList.get(choosePos).getUid();
                for (int i = 0; i < mList.size(); i++) {
                    if (uid.equals(mList.get(i).getUid())) {
                        mList.get(i).setIsGuanZhu(1);
                    }
                }
                douHuoAdapter.notifyDataSetChanged();

                break;
            case 119:
                //取消关注事件
                choosePos = (Integer) event.getData();
                String uid1 = mList.get(choosePos).getUid();
                for (int i = 0; i < mList.size(); i++) {
                    // TextUtils.equals also accepts a null uid, which uid.equals above would not.
                    if (TextUtils.equals(uid1, mList.get(i).getUid())) {
                        mList.get(i).setIsGuanZhu(0);
                    }
                }
                douHuoAdapter.notifyDataSetChanged();

                break;
            case 113:
                //点赞事件
                choosePos = (Integer) event.getData();
                // Marks the item as liked and raises its count, for example from 5 to 6, then
                // redraws only that cell.
                mList.get(choosePos).setIsPraise(1);
                int dianzanShu = mList.get(choosePos).getPraise();
                int dianZan = dianzanShu + 1;
                mList.get(choosePos).setPraise(dianZan);
                mList.get(choosePos).setIsPraise(1);
                douHuoAdapter.notifyItemChanged(choosePos);
                break;
            case 117:
                //取消点赞事件
                choosePos = (Integer) event.getData();
                int dianzanShu1 = mList.get(choosePos).getPraise();
                // Lowers the like count by one, for example from 6 to 5, clears the liked flag and
                // redraws that cell.
                int dianZan1 = dianzanShu1 - 1;
                mList.get(choosePos).setPraise(dianZan1);
                mList.get(choosePos).setIsPraise(0);
                douHuoAdapter.notifyItemChanged(choosePos);
                break;
            case 115:
                //改变抖货浏览次数事件
                choosePos = (Integer) event.getData();
                // The view count is stored as text, so it is parsed, raised by one and written
                // back; for example "12" becomes "13".
                String viewCount = mList.get(choosePos).getLooksCount();
                int viewCount1 = Integer.parseInt(viewCount);
                int viewCount2 = viewCount1 + 1;
                mList.get(choosePos).setLooksCount(String.valueOf(viewCount2));
                douHuoAdapter.notifyItemChanged(choosePos);
                break;
            case 114:
                //评论成功事件
                choosePos = (Integer) event.getData();
                // Raises the comment count by one, redraws that cell and logs the new count.
                int commentCount = mList.get(choosePos).getCommentCount();
                int commentCount1 = commentCount + 1;
                mList.get(choosePos).setCommentCount(commentCount1);
                douHuoAdapter.notifyItemChanged(choosePos);
                Log.e("onEventBusCome","评论成功"+commentCount1);
                break;
        }
    }


    @Override
    public void initData() {
        try {
            // The shared mRequest field is rebuilt for each call: a POST with action MyDouHuo, the
            // stored user id as plain text, the current page and an empty keyword.
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID));
            mRequest.add("action", "MyDouHuo");
            mRequest.add("index", String.valueOf(index));
            mRequest.add("keyword", "");
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<DouHuoListBean>(mContext, true, DouHuoListBean.class) {
                @Override
                public void doWork(DouHuoListBean info, String id) {
                    if (isLoadMore) {
                        // Load-more branch. An empty page stops paging and shows a toast.
                        // Otherwise the new items are appended at the end and only that range is
                        // announced; for example, with 20 items held and 10 returned, the
                        // insertion is reported as range (20, 10).
                        ArrayList<DouHuoListBean.DataBean> hotVideos = new ArrayList<>();
                        hotVideos.addAll(info.getData());
                        if (hotVideos.size() == 0) {
                            isHaveMore = false;
                            showToast("没有更多数据了");
                        } else {
                            isHaveMore = true;
                            int pos = mList.size();
                            mList.addAll(pos, hotVideos);
                            douHuoAdapter.setData(mList);
                            douHuoAdapter.notifyItemRangeInserted(pos, hotVideos.size());
                        }
                    } else {
                        // Refresh branch. The contents of the existing list are replaced instead
                        // of assigning a new list, so the adapter keeps the same list object.
                        isHaveMore = true;
                        if (mList.size() > 0) {
                            mList.clear();
                        }
                        mList.addAll(info.getData());
                        douHuoAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFinally(JSONObject jo, String id, boolean isSuccess) {
                    super.onFinally(jo, id, isSuccess);
                    if (isLoadMore) {
                        // When a load-more fails while more pages remain, the page number is
                        // undone so the next pull retries it. For example, a failed request for
                        // page 3 sets index back to 2, and the next load-more asks for 3 again.
                        // The index > 1 check keeps it from dropping below 1.
                        if (!isSuccess && isHaveMore && index > 1) {
                            index--;
                        }
                        refreshLayout.finishLoadMore();
                    } else {
                        refreshLayout.finishRefresh();
                    }
                    // Cleared here, after both success and failure, so the next request defaults
                    // to replacing the list.
                    isLoadMore = false;

                    // Shows the empty view whenever the list holds no items after a request
                    // finishes, and shows the list again once it has items.
                    if (mList.size() < 1) {
                        llNo.setVisibility(View.VISIBLE);
                        refreshLayout.setVisibility(View.GONE);
                    } else {
                        llNo.setVisibility(View.GONE);
                        refreshLayout.setVisibility(View.VISIBLE);
                    }
                }
            }, true, true);
        } catch (Exception ex) {
        }
    }


    private void getServiceCount() {
        try {
            // Seconds since the epoch. The value is sent as the timestamp and also fed into getkey
            // and getiv.
            long unixtime = new Date().getTime() / 1000;

            String dds = JiaMiUtils.getkey(String.valueOf(unixtime), PreferencesUtils.getString(mContext, SpParam.APPID));
            // JiaMiUtils.DESIV is a static field, set here before DESUtil.encode2 is called and
            // overwritten by every request built this way.
            JiaMiUtils.DESIV = JiaMiUtils.getiv(String.valueOf(unixtime), PreferencesUtils.getString(mContext, SpParam.APPSECRET));

            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            // Unlike initData and douhuoZhiding, this request carries the appid and appsecret
            // headers and sends the uid through DESUtil.encode2 with the key dds.
            mRequest.addHeader("appid", PreferencesUtils.getString(mContext, SpParam.APPID));
            mRequest.addHeader("appsecret", PreferencesUtils.getString(mContext, SpParam.APPSECRET));
            mRequest.add("timestamp", String.valueOf(unixtime));
            mRequest.add("uid", DESUtil.encode2(dds, PreferencesUtils.getString(mContext, SpParam.USER_ID)));
            mRequest.add("action", "MyServerLastCount");
            // Same Type value that douhuoZhiding sends.
            mRequest.add("Type", 10);

            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<MyServiceCountBean>(mContext, true, MyServiceCountBean.class) {

                @Override
                public void doWork(MyServiceCountBean info, String id) {
                    // The dialog opens only after the count has arrived, and only on a successful
                    // response.
                    douhuoZhidingCount = info.getData().getCount();
                    initDouHuoDingDialog();
                }

                @Override
                public void onFinally(JSONObject jo, String id, boolean isSuccess) {
                    super.onFinally(jo, id, isSuccess);
                }
            }, true, false);
        } catch (Exception e) {

        }
    }

    private void initDouHuoDingDialog() {
        // A new dialog is built on each call and replaces the earlier reference, so getPoint is
        // always read from the latest one.
        douhuoDingZhiDialog = new FuWuDialog(mContext, R.style.Dialog, "即将使用", "抖货置顶服务", "当前服务次数剩余", douhuoZhidingCount, douhuoZhidingListener);
        douhuoDingZhiDialog.setCanceledOnTouchOutside(true);
        douhuoDingZhiDialog.show();
    }

    private View.OnClickListener douhuoZhidingListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_dialog_cancel:
                    if (douhuoDingZhiDialog != null) {
                        douhuoDingZhiDialog.dismiss();
                    }
                    break;

                case R.id.tv_dialog_sure:
                    // With no pins left, confirming opens MyTuiGuangActivity instead of pinning.
                    // Otherwise a getPoint of 0 means no choice was made and only a toast is
                    // shown; any other value dismisses the dialog and pins.
                    if (douhuoZhidingCount <= 0) {
                        if (douhuoDingZhiDialog != null) {
                            douhuoDingZhiDialog.dismiss();
                        }
                        startActivity(MyTuiGuangActivity.class);
                    } else {
                        if (douhuoDingZhiDialog.getPoint() == 0) {
                            showToast("请选择使用天数");
                        } else {
                            if (douhuoDingZhiDialog != null) {
                                douhuoDingZhiDialog.dismiss();
                            }
                            douhuoZhiding();
                        }
                    }
                    break;
            }
        }
    };

    private void douhuoZhiding() {
        try {
            // UpPost sends the plain user id and the id of the item at choosePos. UseCount is the
            // dialog's getPoint, or 1 when no dialog has been created yet, which is the case on
            // the direct path.
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "UpPost");
            mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID));
            mRequest.add("PostId", mList.get(choosePos).getId());
            mRequest.add("Type", 10);
            mRequest.add("UseCount", douhuoDingZhiDialog != null ? douhuoDingZhiDialog.getPoint() : 1);

            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(mContext, true, EmptyBean.class) {

                @Override
                public void doWork(EmptyBean info, String id) {
                    showToast(info.getMsg());
                    // Lowers the local count by one on success, never below zero.
                    if (douhuoZhidingCount > 0) {
                        douhuoZhidingCount = douhuoZhidingCount - 1;
                    }

                    // Flips isTop between 0 and 1 on the local item, so the same button both pins
                    // and unpins it on screen.
                    if (mList.get(choosePos).getIsTop() == 0) {
                        mList.get(choosePos).setIsTop(1);
                    } else {
                        mList.get(choosePos).setIsTop(0);
                    }
                    douHuoAdapter.setData(mList);
                    douHuoAdapter.notifyDataSetChanged();
                }

                @Override
                public void onFinally(JSONObject jo, String id, boolean isSuccess) {
                    super.onFinally(jo, id, isSuccess);
                }
            }, true, true);
        } catch (Exception e) {

        }
    }

    /**
     * The position is captured as final, so doWork removes the same index the request was built
     * with.
     */
    private void httpDelPost(final int position) {
        try {
            // Signed the same way as getServiceCount: a timestamp-derived key and IV, the appid
            // and appsecret headers, and the uid passed through encode2.
            long unixtime = new Date().getTime() / 1000;

            String dds = JiaMiUtils.getkey(String.valueOf(unixtime), PreferencesUtils.getString(mContext, SpParam.APPID));
            JiaMiUtils.DESIV = JiaMiUtils.getiv(String.valueOf(unixtime), PreferencesUtils.getString(mContext, SpParam.APPSECRET));

            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.addHeader("appid", PreferencesUtils.getString(mContext, SpParam.APPID));
            mRequest.addHeader("appsecret", PreferencesUtils.getString(mContext, SpParam.APPSECRET));
            mRequest.add("timestamp", String.valueOf(unixtime));
            mRequest.add("uid", DESUtil.encode2(dds, PreferencesUtils.getString(mContext, SpParam.USER_ID)));
            mRequest.add("action", "DelPost");
            mRequest.add("id", mList.get(position).getId());

            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(mContext, true, EmptyBean.class) {

                @Override
                public void doWork(EmptyBean info, String id) {
                    ToastUtil.showToast(mContext, "已删除");
                    // This listener's onFinally does not toggle the empty view, so removing the
                    // last item switches it here.
                    mList.remove(position);
                    douHuoAdapter.notifyDataSetChanged();
                    if (mList.size() <= 0) {
                        llNo.setVisibility(View.VISIBLE);
                        refreshLayout.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFinally(JSONObject jo, String id, boolean isSuccess) {
                    super.onFinally(jo, id, isSuccess);
                }
            }, true, false);
        } catch (Exception e) {

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_title_right:
                // Opens the publish screen with request code FABU_SUCCESS.
                startActivityForResult(new Intent(mContext, FaBuDouHuoActivity.class), FABU_SUCCESS);
                break;
        }
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }
}

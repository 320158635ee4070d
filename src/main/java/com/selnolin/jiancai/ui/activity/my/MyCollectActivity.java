/*
 * Shows the user's collected entries as a paged, pull-to-refresh list with two tabs, and lets the
 * user uncollect, like or open entries. The radio group sets `type`; `initData` then posts a page
 * request whose action depends on `type`, and its response either replaces `mList` or appends to
 * it. `index`, `isLoadMore` and `isHaveMore` carry paging state between the refresh listener and
 * the response callbacks, and `onFinally` resets `isLoadMore` once each request ends. The inner
 * adapter draws each row from the same `mList` in one of two layouts, chosen by its own copy of
 * `type`. EventBus events carrying a row position patch counters and flags in `mList` in place.
 */
package com.selnolin.jiancai.ui.activity.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bigkoo.alertview.AlertView;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;
import com.selnolin.jiancai.DESUtils.DESUtil;
import com.selnolin.jiancai.DESUtils.JiaMiUtils;
import com.selnolin.jiancai.R;
import com.selnolin.jiancai.base.BaseActivity;
import com.selnolin.jiancai.bean.CollectBean;
import com.selnolin.jiancai.bean.Event;
import com.selnolin.jiancai.bean.MyCollectionBean;
import com.selnolin.jiancai.bean.ZanBean;
import com.selnolin.jiancai.common.Consts;
import com.selnolin.jiancai.common.HttpIP;
import com.selnolin.jiancai.common.SpParam;
import com.selnolin.jiancai.nohttp.CallServer;
import com.selnolin.jiancai.nohttp.CustomHttpListener;
import com.selnolin.jiancai.nohttp.ToastUtil;
import com.selnolin.jiancai.ui.activity.home.FullVideoPlayActivity;
import com.selnolin.jiancai.ui.activity.login.LoginActivity;
import com.selnolin.jiancai.ui.activity.mall.HomeInfoActivity;
import com.selnolin.jiancai.ui.activity.mall.MallInfoActivity;
import com.selnolin.jiancai.utils.GlideUtils;
import com.selnolin.jiancai.utils.PreferencesUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.yanzhenjie.nohttp.NoHttp;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * Extends BaseActivity, which supplies `mContext`, `mRequest`, `showToast`, `changeTitle` and the
 * EventBus hook. It calls `getLayoutId` and `initView`, and `initData` is overridden here to load
 * the first page.
 */
public class MyCollectActivity extends BaseActivity {

    private ImageView ivBack;
    private TextView tvHeadTitle;
    private RadioGroup rgRecord;
    private RadioButton rb1;
    private RadioButton rb2;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView rvInfo;
    private LinearLayout llNo;
    /**
     * Built once in `initView` over `mList`. Switching tabs only calls `setType` on this adapter
     * and then reloads, so no new adapter is created.
     */
    private CollcetAdapter collcetAdapter;
    /**
     * The one list that the adapter, the response callbacks and the event handlers all read and
     * change. It is cleared and refilled, or appended to, in place and never swapped for a new
     * list, so the adapter keeps seeing the same rows.
     */
    private List<MyCollectionBean.DataBean> mList = new ArrayList<>();
    private int index = 1;//页码
    private boolean isLoadMore = false;//是否处于加载更多
    private boolean isHaveMore = true;//判断是否有更多数据
    /**
     * Also sent as the `type` field when uncollecting. Any value other than 0 falls to the
     * `default` branch of `initData`.
     */
    private int type = 0;//0翻新板材，1翻新圈子
    private LinearLayout llBg;
    private RecyclerView rvLinear;
    private View viewBg;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_collect;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvHeadTitle = (TextView) findViewById(R.id.tv_head_title);
        rgRecord = (RadioGroup) findViewById(R.id.rg_record);
        rb1 = (RadioButton) findViewById(R.id.rb_1);
        rb2 = (RadioButton) findViewById(R.id.rb_2);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        rvInfo = (RecyclerView) findViewById(R.id.rv_info);
        llNo = (LinearLayout) findViewById(R.id.ll_no);
        llBg = (LinearLayout) findViewById(R.id.ll_bg);
        rvLinear = (RecyclerView) findViewById(R.id.rv_linear);
        viewBg = findViewById(R.id.view_bg);

        changeTitle("我的收藏");

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvInfo.setLayoutManager(manager);
        // The current `type`, which is 0 at this point, is handed over so rows first draw in the
        // board layout. Later tab switches push the new value through `setType`.
        collcetAdapter = new CollcetAdapter(this, R.layout.item_collect, mList, type);
        rvInfo.setAdapter(collcetAdapter);

        collcetAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // `position` indexes `mList` directly, which holds because the adapter renders
                // this same list.
                if (type == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("ID", String.valueOf(mList.get(position).getId()));
                    startBundleActivity(MallInfoActivity.class, bundle);
                } else if (type == 1) {
                    Bundle bundle = new Bundle();
                    bundle.putString("ID", String.valueOf(mList.get(position).getId()));
                    // The tapped row position and the origin code 3 travel with the id. Event
                    // handlers further down index `mList` by the integer each event carries.
                    bundle.putInt("choosePos", position);
                    bundle.putInt("from", 3);
                    startBundleActivity(MallQuanInfoActivity.class, bundle);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        rgRecord.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Reads the checked id from the group rather than the `checkedId` argument. For
                // the two buttons in the shown layout these give the same value.
                switch (rgRecord.getCheckedRadioButtonId()) {
                    case R.id.rb_1://翻新板材
                        type = 0;
                        break;
                    case R.id.rb_2:
                        type = 1;
                        break;
                    default:
                        break;
                }
                // Setting the type does not redraw anything by itself. Rows show the new layout
                // once the reload response calls `notifyDataSetChanged`.
                collcetAdapter.setType(type);
                // Starts the other tab from page 1 as a full reload. Clearing `isLoadMore` routes
                // the response to the replace branch, so the old tab's rows are dropped.
                index = 1;
                isLoadMore = false;
                initData();
            }
        });

        viewBg.setOnClickListener(this);
        ivBack.setOnClickListener(this);


        // Runs after the adapter and listeners are in place. The first page comes from `initData`,
        // which the base class calls.
        setPullRefresher();
    }

    /**
     * 设置上下拉刷新
     */
    private void setPullRefresher() {
        // Classic header and footer give the pull-down refresh and pull-up load-more indicators
        // that the callbacks below stop again.
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Must be set before `initData` so the response takes the append branch and
                // `onFinally` closes the footer rather than the header.
                isLoadMore = true;
                // The page number only advances while the last load-more returned rows. Example:
                // with `index` 3 and an empty reply, `isHaveMore` becomes false, so the next pull
                // asks for page 3 again instead of 4.
                if (isHaveMore) {
                    index++;
                }
                initData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull-down always goes back to page 1. The response replaces the whole list
                // because `isLoadMore` is false here.
                index = 1;
                initData();
            }

        });
    }

    /**
     * Posts a request for page `index` of the current tab. Both branches build the same signed
     * request and differ only in the `action` value. Any exception while building or queueing it
     * is swallowed, so no request is sent and the refresh indicator is left as it was.
     */
    @Override
    public void initData() {
        try {
            // Unix time in whole seconds. For example 5,999 ms since the epoch becomes 5. The same
            // value is sent as `timestamp` and feeds both key and IV.
            long timeStamp = new Date().getTime() / 1000;
            // The key is derived from the timestamp and the stored app id, so it changes with
            // every request.
            String key = JiaMiUtils.getkey(String.valueOf(timeStamp), PreferencesUtils.getString(mContext, SpParam.APPID));
            // Writes a static field on JiaMiUtils before `encode2` runs below, so the IV matches
            // this request's timestamp. Any other request built in between overwrites it.
            JiaMiUtils.DESIV = JiaMiUtils.getiv(String.valueOf(timeStamp), PreferencesUtils.getString(mContext, SpParam.APPSECRET));

            switch (type) {
                case 0:
                    mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
                    mRequest.addHeader("appid", PreferencesUtils.getString(mContext, SpParam.APPID));
                    mRequest.addHeader("appsecret", PreferencesUtils.getString(mContext, SpParam.APPSECRET));
                    mRequest.add("timestamp", String.valueOf(timeStamp));
                    // The stored user id is passed through `DESUtil.encode2` with the key derived
                    // above, and only the encoded form is sent.
                    mRequest.add("uid", DESUtil.encode2(key, PreferencesUtils.getString(mContext, SpParam.USER_ID)));
                    mRequest.add("action", "My_Collection");
                    // One-based page number, kept as a string like the other form fields.
                    mRequest.add("index", String.valueOf(index));

                    CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<MyCollectionBean>(mContext, true, MyCollectionBean.class) {
                        @Override
                        public void doWork(MyCollectionBean info, String result) {
                            // The branch is decided by `isLoadMore` at the time the response
                            // arrives, not when the request was sent.
                            if (isLoadMore) {
                                ArrayList<MyCollectionBean.DataBean> bean = new ArrayList<>();
                                bean.addAll(info.getData());
                                // An empty page is the only signal that paging has ended. Nothing
                                // is appended, and `onLoadMore` stops incrementing `index` until a
                                // later page brings rows again.
                                if (bean.size() == 0) {
                                    isHaveMore = false; //若返回的数据为空，则判定为没有更多数据
                                    showToast("没有更多数据了");
                                } else {
                                    isHaveMore = true;
                                    // New rows go after the existing ones. Example: 10 rows plus 5
                                    // new gives an insert notice for positions 10 to 14 instead of
                                    // a full rebind.
                                    int startNum = mList.size();
                                    mList.addAll(startNum, bean);
                                    collcetAdapter.setData(mList);
                                    collcetAdapter.notifyItemRangeInserted(startNum, bean.size());
                                }
                            } else {
                                // A fresh first page re-enables paging, even after an earlier
                                // empty load-more.
                                isHaveMore = true;
                                if (mList.size() > 0) {
                                    mList.clear();
                                }
                                // Replaces the contents in place so the adapter's list reference
                                // stays valid.
                                mList.addAll(info.getData());
                                collcetAdapter.setData(mList);
                                collcetAdapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onFinally(JSONObject object, String result, boolean isSuccess) {
                            super.onFinally(object, result, isSuccess);
                            // Closes whichever indicator matches the kind of request. The
                            // `isLoadMore` flag is still set at this point because it is cleared
                            // only afterwards.
                            if (isLoadMore) {
                                // Undoes the page step when a load-more fails, so the same page is
                                // retried. Example: `index` 3 fails and goes back to 2, and the
                                // next pull asks for 3 again. Page 1 is never rolled back.
                                if (!isSuccess && isHaveMore && index > 1) {
                                    index--;
                                }
                                refreshLayout.finishLoadMore();
                            } else {
                                refreshLayout.finishRefresh();
                            }
                            // Resets after every request, successful or not, so the next pull-down
                            // is treated as a refresh unless `onLoadMore` sets the flag again.
                            isLoadMore = false;

                            // With no rows the empty-state view replaces the whole refresh layout,
                            // and it comes back as soon as any row exists.
                            if (mList.size() < 1) {
                                llNo.setVisibility(View.VISIBLE);
                                refreshLayout.setVisibility(View.GONE);
                            } else {
                                llNo.setVisibility(View.GONE);
                                refreshLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }, true, true);
                    break;
                // Handles tab 1 and any other `type`. Its request, paging and view handling match
                // case 0 except for the action name.
                default:
                    mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
                    mRequest.addHeader("appid", PreferencesUtils.getString(mContext, SpParam.APPID));
                    mRequest.addHeader("appsecret", PreferencesUtils.getString(mContext, SpParam.APPSECRET));
                    mRequest.add("timestamp", String.valueOf(timeStamp));
                    mRequest.add("uid", DESUtil.encode2(key, PreferencesUtils.getString(mContext, SpParam.USER_ID)));
                    mRequest.add("action", "My_Collection_Post");
                    mRequest.add("index", String.valueOf(index));

                    CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<MyCollectionBean>(mContext, true, MyCollectionBean.class) {
                        @Override
                        public void doWork(MyCollectionBean info, String result) {
                            if (isLoadMore) {
                                ArrayList<MyCollectionBean.DataBean> bean = new ArrayList<>();
                                bean.addAll(info.getData());
                                if (bean.size() == 0) {
                                    isHaveMore = false; //若返回的数据为空，则判定为没有更多数据
                                    showToast("没有更多数据了");
                                } else {
                                    isHaveMore = true;
                                    int startNum = mList.size();
                                    mList.addAll(startNum, bean);
                                    collcetAdapter.setData(mList);
                                    collcetAdapter.notifyItemRangeInserted(startNum, bean.size());
                                }
                            } else {
                                isHaveMore = true;
                                if (mList.size() > 0) {
                                    mList.clear();
                                }
                                mList.addAll(info.getData());
                                collcetAdapter.setData(mList);
                                collcetAdapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onFinally(JSONObject object, String result, boolean isSuccess) {
                            super.onFinally(object, result, isSuccess);
                            if (isLoadMore) {
                                if (!isSuccess && isHaveMore && index > 1) {
                                    index--;
                                }
                                refreshLayout.finishLoadMore();
                            } else {
                                refreshLayout.finishRefresh();
                            }
                            isLoadMore = false;

                            if (mList.size() < 1) {
                                llNo.setVisibility(View.VISIBLE);
                                refreshLayout.setVisibility(View.GONE);
                            } else {
                                llNo.setVisibility(View.GONE);
                                refreshLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }, true, true);
                    break;
            }
        } catch (Exception e) {

        }

    }

    /**
     * Sends an uncollect request for the row at `position`, signed the same way as `initData`,
     * using the current tab's `type`. Failures while building the request are swallowed.
     */
    private void httpCanclePost(final int position) {
        try {
            long timeStamp = new Date().getTime() / 1000;
            String key = JiaMiUtils.getkey(String.valueOf(timeStamp), PreferencesUtils.getString(mContext, SpParam.APPID));
            JiaMiUtils.DESIV = JiaMiUtils.getiv(String.valueOf(timeStamp), PreferencesUtils.getString(mContext, SpParam.APPSECRET));

            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.addHeader("appid", PreferencesUtils.getString(mContext, SpParam.APPID));
            mRequest.addHeader("appsecret", PreferencesUtils.getString(mContext, SpParam.APPSECRET));
            mRequest.add("timestamp", String.valueOf(timeStamp));
            mRequest.add("uid", DESUtil.encode2(key, PreferencesUtils.getString(mContext, SpParam.USER_ID)));
            mRequest.add("action", "Add_ShouChang");
            // `position` was captured when the row was bound. It stays correct because every
            // removal ends in a full rebind that refreshes all captured positions.
            mRequest.add("id", mList.get(position).getId());
            // Lets the server tell a board item from a post with the same id.
            mRequest.add("type", type);

            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<CollectBean>(mContext, true, CollectBean.class) {
                @Override
                public void doWork(CollectBean info, String result) {
                    // The row is dropped only when the reply reports the item as no longer
                    // collected (`issc` 0). Any other value leaves the list unchanged.
                    if (info.getData().getIssc() == 0) {
                        ToastUtil.showToast(mContext, "已取消");
                        mList.remove(position);
                        // A full rebind, not a single remove notice, so click listeners on later
                        // rows pick up their shifted positions.
                        collcetAdapter.notifyDataSetChanged();
                        if (mList.size() <= 0) {
                            llNo.setVisibility(View.VISIBLE);
                            refreshLayout.setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public void onFinally(JSONObject object, String result, boolean isSuccess) {
                    super.onFinally(object, result, isSuccess);
                }
            }, true, false);
        } catch (Exception e) {

        }

    }

    /**
     * The back arrow is the only id handled here. `viewBg` is also routed to this method but falls
     * through without action.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * Binds one row per `MyCollectionBean.DataBean`. The row either shows a product card when
     * `type` is 0 or a post card with counters, media and a like button otherwise. Its click
     * handlers reuse the activity's `mRequest`, `showToast` and `httpCanclePost`.
     */
    class CollcetAdapter extends CommonAdapter<MyCollectionBean.DataBean> {

        private Context mContext;
        /**
         * Filled with a copy of the initial data and later pointed at the activity's list by
         * `setData`. `convert` reads the bound `dataBean` rather than this field.
         */
        private List<MyCollectionBean.DataBean> mList = new ArrayList<>();
        private int type;


        /**
         * `type` fixes the layout branch for rows bound before the first `setType` call.
         */
        public CollcetAdapter(Context context, int layoutId, List<MyCollectionBean.DataBean> datas, int type) {
            super(context, layoutId, datas);
            mContext = context;
            this.type = type;
            mList.clear();
            mList.addAll(datas);
        }

        public int getType() {
            return type;
        }

        /**
         * Takes effect for rows bound after this call only. The caller must trigger a rebind.
         */
        public void setType(int type) {
            this.type = type;
        }

        /**
         * Stores the reference given, with no copy and no notify. Callers follow it with their own
         * notify calls.
         */
        public void setData(List<MyCollectionBean.DataBean> data) {
            mList = data;
        }

        /**
         * Binding toggles visibility of both card layouts every time because row views are
         * recycled between the two modes.
         */
        @Override
        protected void convert(ViewHolder holder, final MyCollectionBean.DataBean dataBean, final int position) {
            // Product cards show logo, title and `newprice` with a yuan sign. Post cards show
            // author, date, text, four counters and media.
            if (type == 0) {
                holder.setVisible(R.id.ll_mall,true);
                holder.setVisible(R.id.ll_dongtai,false);

                GlideUtils.loadImageView(mContext, dataBean.getLogo(), (ImageView) holder.getView(R.id.iv_pic));
                holder.setText(R.id.tv_mall_name, dataBean.getTitle());
                holder.setText(R.id.tv_price, "¥" + dataBean.getNewprice());
            } else {
                holder.setVisible(R.id.ll_mall,false);
                holder.setVisible(R.id.ll_dongtai,true);

                GlideUtils.loadImageViewUser(mContext, dataBean.getHead(), (ImageView) holder.getView(R.id.civ_head));
                holder.setText(R.id.tv_name, dataBean.getNick());
                holder.setText(R.id.tv_time, dataBean.getDate());
                holder.setText(R.id.tv_desc, dataBean.getInfo());
                holder.setText(R.id.tv_look_count, "浏览" + dataBean.getLooksCount());
                holder.setText(R.id.tv_collect_count, "收藏" + dataBean.getScCount());
                holder.setText(R.id.tv_zan_count, "点赞" + dataBean.getPraise());
                holder.setText(R.id.tv_pinglun_count, "评论" + dataBean.getCommentCount());

                // The collect and like icons follow the bean's flags, so any in-place flag change
                // shows up once the row is rebound.
                if (dataBean.getIssc() == 0) {
                    holder.setImageResource(R.id.iv_collcet, R.mipmap.weishoucang2);
                } else {
                    holder.setImageResource(R.id.iv_collcet, R.mipmap.yishoucang2);
                }

                if (dataBean.getIsPraise() == 0) {
                    holder.setImageResource(R.id.iv_zan, R.mipmap.dianzan);
                } else {
                    holder.setImageResource(R.id.iv_zan, R.mipmap.yizan);
                }

                // With no images both media views are hidden. With `isVoide` 1 the video cover is
                // shown. Otherwise the image grid is shown. Each branch sets both views so
                // recycled rows do not keep old media.
                NineGridView nineGridView = (NineGridView) holder.getView(R.id.nineGrid);
                if (dataBean.getImgs().size() > 0) {
                    if (dataBean.getIsVoide() == 1) {
                        nineGridView.setVisibility(View.GONE);
                        holder.setVisible(R.id.rl_video, true);
                        GlideUtils.loadImageViewBlack(mContext, dataBean.getP_Fengmian(), (ImageView) holder.getView(R.id.iv_play_image));

                        holder.setOnClickListener(R.id.rl_video, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(mContext, FullVideoPlayActivity.class);
                                intent.putExtra("title", "视频播放");
                                // In video posts the first entry of `imgs` is the video URL passed
                                // to the player.
                                intent.putExtra("url", dataBean.getImgs().get(0));
                                mContext.startActivity(intent);
                            }
                        });
                    } else {
                        initNineGridView(nineGridView, dataBean.getImgs());
                        nineGridView.setVisibility(View.VISIBLE);
                        holder.setVisible(R.id.rl_video, false);
                    }
                } else {
                    nineGridView.setVisibility(View.GONE);
                    holder.setVisible(R.id.rl_video, false);
                }
            }

            // Bound in both modes and opens the author's home page with the uid as a string ID. It
            // has a visible effect only where the layout shows `civ_head`.
            holder.setOnClickListener(R.id.civ_head, new View.OnClickListener() {//进入用户个人信息主页
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("ID", dataBean.getUid() + "");
                    Intent intent = new Intent(mContext, HomeInfoActivity.class);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            });
            // Only a signed-in user (`IS_LOGIN` equals 1) sends the like request. Anyone else is
            // sent to the login screen.
            holder.setOnClickListener(R.id.ll_zan, new View.OnClickListener() {//点赞
                @Override
                public void onClick(View v) {
                    if (PreferencesUtils.getInt(mContext, SpParam.IS_LOGIN) == 1) {
                        try {
                            // Overwrites the activity's shared `mRequest`. This request sends only
                            // action, id and a plain uid, which defaults to "0" when none is
                            // stored.
                            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
                            mRequest.add("action", "Praise");
                            mRequest.add("id", dataBean.getId());
                            mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID, "0"));

                            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<ZanBean>(mContext, true, ZanBean.class) {
                                @Override
                                public void doWork(ZanBean info, String result) {
                                    // The server's message is shown whatever the outcome. `isZan`
                                    // in the reply decides the new state.
                                    showToast(info.getMsg());
                                    int zanCount = dataBean.getPraise();//点赞的数量
                                    // The counter is adjusted locally from the bean's value.
                                    // Example: praise 5 and `isZan` 1 gives 6, while `isZan` 0
                                    // gives 4.
                                    if (info.getData().getIsZan() == 0) {
                                        zanCount--;
                                        holder.setImageResource(R.id.iv_zan, R.mipmap.dianzan);
                                        dataBean.setIsPraise(0);
                                    } else {
                                        zanCount++;
                                        holder.setImageResource(R.id.iv_zan, R.mipmap.yizan);
                                        dataBean.setIsPraise(1);
                                    }
                                    dataBean.setPraise(zanCount);
                                    // Rebinds this row from the updated bean, which also resets
                                    // the icon set just above.
                                    notifyItemChanged(position);
                                }

                                @Override
                                public void onFinally(JSONObject object, String result, boolean isSuccess) {
                                    super.onFinally(object, result, isSuccess);
                                }
                            }, true, false);
                        } catch (Exception e) {

                        }
                    } else {
                        mContext.startActivity(new Intent(mContext, LoginActivity.class));
                    }
                }
            });

            // Both cancel buttons open the same confirmation and call the same request with this
            // row's bound position.
            holder.setOnClickListener(R.id.tv_del, new View.OnClickListener() {//取消收藏
                @Override
                public void onClick(View v) {
                    new AlertView("是否取消该收藏？", null, "关闭", new String[]{"确定"}, null, mContext, null, new com.bigkoo.alertview.OnItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int which) {
                            // Only a selection index of 0 sends the uncollect request. Any other
                            // choice closes the dialog without action.
                            if (which == 0) {
                                httpCanclePost(position);
                            }
                        }
                    }).show();
                }
            });

            // Same flow as the `tv_del` handler, wired to the second cancel control of the layout.
            holder.setOnClickListener(R.id.tv_cancel, new View.OnClickListener() {//取消收藏
                @Override
                public void onClick(View v) {
                    new AlertView("是否取消该收藏？", null, "关闭", new String[]{"确定"}, null, mContext, null, new com.bigkoo.alertview.OnItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int which) {
                            if (which == 0) {
                                httpCanclePost(position);
                            }
                        }
                    }).show();
                }
            });
        }

        /**
         * Turns a URL list into grid items, using each URL as both the thumbnail and the full-size
         * image.
         */
        private void initNineGridView(NineGridView nineGrid, List<String> images) {
            ArrayList<ImageInfo> imageInfo = new ArrayList<>();
            // A null list gives an empty grid adapter instead of a failure.
            if (images != null) {
                for (String url : images) {
                    ImageInfo info = new ImageInfo();
                    info.setThumbnailUrl(url);
                    info.setBigImageUrl(url);
                    imageInfo.add(info);
                }
            }

            NineGridViewClickAdapter nineGridViewClickAdapter = new NineGridViewClickAdapter(mContext, imageInfo);
            nineGrid.setAdapter(nineGridViewClickAdapter);
        }
    }

    /**
     * Opts this screen into the base class's EventBus registration, so `onEventBusCome` receives
     * events.
     */
    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    /**
     * Holds the row position from the latest event and is overwritten by every case that reads
     * one.
     */
    int position = 0;

    /**
     * Each case reads the event data as an int index into `mList` and patches that bean. An index
     * outside the list throws here, since there is no bounds check.
     */
    @Override
    public void onEventBusCome(Event event) {
        super.onEventBusCome(event);
        switch (event.getCode()) {
            // Marks every row whose uid matches the event row's uid with `isGuanZhu` 1, not just
            // that row. Example: rows 0 and 3 by the same author are both updated.
            case 111://关注成功
                position = (int) event.getData();
                int uid = mList.get(position).getUid();

                for (int i = 0; i < mList.size(); i++) {
                    if (uid == mList.get(i).getUid()) {
                        mList.get(i).setIsGuanZhu(1);
                    }
                }

                collcetAdapter.notifyDataSetChanged();
                break;
            case 119://取消关注成功
                position = (int) event.getData();

                // Compares against the event row's uid on each pass. Every row by that author gets
                // `isGuanZhu` 0.
                for (int i = 0; i < mList.size(); i++) {
                    if (mList.get(position).getUid() == mList.get(i).getUid()) {
                        mList.get(i).setIsGuanZhu(0);
                    }
                }

                collcetAdapter.notifyDataSetChanged();
                break;
            // Adds one to the collect count and sets the collect flag. Only the one row is
            // redrawn.
            case 112://收藏
                position = (int) event.getData();
                mList.get(position).setIssc(1);
                int collectCount = mList.get(position).getScCount();
                collectCount++;
                mList.get(position).setScCount(collectCount);
                mList.get(position).setIssc(11);

                collcetAdapter.notifyItemChanged(position);
                break;
            // Subtracts one from the collect count and sets `issc` to 0, which shows the
            // uncollected icon on rebind.
            case 118://取消收藏
                position = (int) event.getData();
                collectCount = mList.get(position).getScCount();
                collectCount--;
                mList.get(position).setScCount(collectCount);
                mList.get(position).setIssc(0);

                collcetAdapter.notifyItemChanged(position);
                break;
            // Reloads page 1 through the same path as a pull-down. The response replaces the list
            // unless a load-more is still marked in progress.
            case 120://刷新
                index = 1;
                initData();
                break;
            // Adds one to the row's view count. Example: 9 becomes 10, and the label then reads
            // "浏览10".
            case 115://浏览次数+1
                int itemPosition = (int) event.getData();
                int looksCount = mList.get(itemPosition).getLooksCount();
                looksCount++;
                mList.get(itemPosition).setLooksCount(looksCount);
                collcetAdapter.notifyItemChanged(itemPosition);
                break;
            // Reverses a like: the praise count drops by one and `isPraise` is set to 0.
            case 117:
                position = (int) event.getData();
                int praiseCount = mList.get(position).getPraise();
                praiseCount--;
                mList.get(position).setPraise(praiseCount);
                mList.get(position).setIsPraise(0);
                collcetAdapter.notifyItemChanged(position);
                break;
            // Records a like: the praise count rises by one and `isPraise` is set to 1.
            case 113://点赞成功
                position = (int) event.getData();
                mList.get(position).setIsPraise(1);
                praiseCount = mList.get(position).getPraise();
                praiseCount++;
                mList.get(position).setPraise(praiseCount);
                mList.get(position).setIsPraise(1);
                collcetAdapter.notifyItemChanged(position);
                break;
            // Adds one to the row's comment count, redraws it, and logs the new total.
            case 114://评论
                position = (int) event.getData();
                int commentCount = mList.get(position).getCommentCount();
                commentCount++;
                mList.get(position).setCommentCount(commentCount);
                collcetAdapter.notifyItemChanged(position);

                Log.e("onEventBusCome", "评论成功" + commentCount);
                break;
            default:
                break;
        }
    }
}

/*
 * Shows one user's profile header and a paged list of that user's posts, both fetched by POST
 * requests to HttpIP.IP. initView reads the profile id from the launch bundle and wires the list,
 * its adapter and the pull-to-refresh layout; initData then calls getHeadInfo and getList. Paging
 * state (index, isLoadMore, isHaveMore) is changed by the refresh listener and settled again in
 * getList's callbacks. EventBus events patch counters on single rows in place. The inner adapter
 * draws each post and sends its own collect and praise requests, updating the row from the
 * server's answer.
 */
package com.selnolin.jiancai.ui.activity.mall;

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
import android.widget.TextView;

import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;
import com.selnolin.jiancai.DESUtils.DESUtil;
import com.selnolin.jiancai.DESUtils.JiaMiUtils;
import com.selnolin.jiancai.R;
import com.selnolin.jiancai.base.BaseActivity;
import com.selnolin.jiancai.bean.CollectBean;
import com.selnolin.jiancai.bean.Event;
import com.selnolin.jiancai.bean.GuanZhuBean;
import com.selnolin.jiancai.bean.HomeInfoBean;
import com.selnolin.jiancai.bean.MallQuanListBean;
import com.selnolin.jiancai.bean.ZanBean;
import com.selnolin.jiancai.common.Consts;
import com.selnolin.jiancai.common.HttpIP;
import com.selnolin.jiancai.common.SpParam;
import com.selnolin.jiancai.nohttp.CallServer;
import com.selnolin.jiancai.nohttp.CustomHttpListener;
import com.selnolin.jiancai.nohttp.ToastUtil;
import com.selnolin.jiancai.ui.activity.login.LoginActivity;
import com.selnolin.jiancai.ui.activity.my.MallQuanInfoActivity;
import com.selnolin.jiancai.utils.ChatUtils;
import com.selnolin.jiancai.utils.EventBusUtil;
import com.selnolin.jiancai.utils.GlideUtils;
import com.selnolin.jiancai.utils.PreferencesUtils;
import com.selnolin.jiancai.views.CircleImageView;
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
 * Takes the profile id from the bundle key "ID" and uses it as ToUid or SelfUid in the requests
 * below; click handling goes through the BaseActivity onClick override further down.
 */
public class HomeInfoActivity extends BaseActivity {

    private SmartRefreshLayout refreshLayout;
    private ImageView ivBack;
    private CircleImageView ivPic;
    private TextView tvDengji, tvYiguanzhu, tvLiao, tvName, tvGuanzhu, tvFensi;
    private LinearLayout llGuanzhu;
    private RecyclerView rvInfo;
    private MallQuanListAdapter mallQuanListAdapter;
    /**
     * Id of the profile being shown, read from the launch bundle in initView before any request is
     * built.
     */
    private String id = "";
    /**
     * Rows shown by the adapter; after each setData call the adapter holds this same list object,
     * so edits here are what the rows draw.
     */
    private List<MallQuanListBean.DataBean> mList;
    /**
     * One-based page number sent as the "index" parameter; refresh resets it to 1 and load-more
     * raises it.
     */
    private int index = 1;
    /**
     * True only while a load-more request is in flight; getList's onFinally clears it, and doWork
     * reads it to choose between appending and replacing.
     */
    private boolean isLoadMore = false;
    /**
     * Cleared when a load-more page comes back empty, so the next load-more asks for the same page
     * again instead of moving on.
     */
    private boolean isHaveMore = true;
    private HomeInfoBean.DataBean homeInfoBean;
    /**
     * Passed as the last argument to CallServer add; it stays true until the first list response
     * arrives and is set to true again by event 110.
     */
    private boolean isLoading = true;
    private LinearLayout llNo;
    private Bundle bundle;

    @Override
    public int getLayoutId() {
        return R.layout.activity_home_info;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        refreshLayout = findViewById(R.id.refreshLayout);
        ivBack = findViewById(R.id.iv_back);
        ivPic = findViewById(R.id.iv_pic);
        tvDengji = findViewById(R.id.tv_dengji);
        llGuanzhu = findViewById(R.id.ll_guanzhu);
        tvYiguanzhu = findViewById(R.id.tv_yiguanzhu);
        tvLiao = findViewById(R.id.tv_liao);
        tvName = findViewById(R.id.tv_name);
        tvGuanzhu = findViewById(R.id.tv_guanzhu);
        tvFensi = findViewById(R.id.tv_fensi);
        rvInfo = findViewById(R.id.rv_info);
        llNo = findViewById(R.id.ll_no);

        // getBundle must return a bundle here, because its "ID" value is read straight away and is
        // needed by every request.
        bundle = getBundle();
        id = bundle.getString("ID");

        mList = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvInfo.setLayoutManager(linearLayoutManager);
        // The adapter starts with a copy of the still-empty list; getList later hands it mList
        // through setData.
        mallQuanListAdapter = new MallQuanListAdapter(this, R.layout.item_home_quan_list, mList);
        rvInfo.setAdapter(mallQuanListAdapter);
        mallQuanListAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Passes the row's id, its position and from=1; the position is the value that
                // comes back as event data for the row-update cases in onEventBusCome.
                Bundle bundle = new Bundle();
                bundle.putString("ID", String.valueOf(mList.get(position).getId()));
                bundle.putInt("position", position);
                bundle.putInt("from", 1);
                startBundleActivity(MallQuanInfoActivity.class, bundle);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });


        // The listeners on the back, chat and the two toggle views all go to this activity's
        // onClick.
        setPullRefresher();
        ivBack.setOnClickListener(this);
        llGuanzhu.setOnClickListener(this);
        tvYiguanzhu.setOnClickListener(this);
        tvLiao.setOnClickListener(this);
    }

    private void setPullRefresher() {
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Set before the request so that doWork appends the result instead of replacing
                // the list.
                isLoadMore = true;
                // When the last page came back empty, index is not raised, so the same page is
                // fetched again; a failed fetch is rolled back in onFinally.
                if (isHaveMore)
                    index++;

                getList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Does not touch isLoadMore; it relies on the previous onFinally having set it to
                // false, so doWork replaces the list with page 1.
                index = 1;

                getList();
            }
        });
    }

    /**
     * Both requests start together and each fills its own part of the screen in its own callback.
     */
    @Override
    public void initData() {
        getHeadInfo();
        getList();
    }

    /**
     * Fetches the header data for the profile id, sending the stored user id as Uid, or "0" when
     * none is stored.
     */
    private void getHeadInfo() {
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "User_Index");
            mRequest.add("Uid", PreferencesUtils.getString(mContext, SpParam.USER_ID, "0"));
            mRequest.add("ToUid", id);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<HomeInfoBean>(mContext, true, HomeInfoBean.class) {
                @Override
                public void doWork(HomeInfoBean bean, String s) {
                    homeInfoBean = bean.getData();
                    GlideUtils.loadImageViewUser(mContext, homeInfoBean.getLogo(), ivPic);

                    // When the signed-in user id equals the profile's uid, all three action views
                    // are hidden; otherwise the getIsGuan value decides which of the two toggle
                    // views shows.
                    if (PreferencesUtils.getString(mContext, SpParam.USER_ID, "0").equals(homeInfoBean.getUid())) {
                        llGuanzhu.setVisibility(View.GONE);
                        tvYiguanzhu.setVisibility(View.GONE);
                        tvLiao.setVisibility(View.GONE);
                    } else {
                        // getIsGuan 0 shows llGuanzhu; any other value shows tvYiguanzhu, so
                        // exactly one of the two is visible.
                        if (homeInfoBean.getIsGuan() == 0) {
                            llGuanzhu.setVisibility(View.VISIBLE);
                            tvYiguanzhu.setVisibility(View.GONE);
                        } else {
                            llGuanzhu.setVisibility(View.GONE);
                            tvYiguanzhu.setVisibility(View.VISIBLE);
                        }
                    }

                    tvName.setText(homeInfoBean.getName());
                    tvGuanzhu.setText("关注  " + homeInfoBean.getGzCount());
                    tvFensi.setText("粉丝  " + homeInfoBean.getFunsCount());


                }

                @Override
                public void onFinally(JSONObject json, String s, boolean isSuccess) {
                    super.onFinally(json, s, isSuccess);
                }
            }, true, isLoading);
        } catch (Exception e) {

        }
    }

    /**
     * Requests page index of this profile's posts; Type, keyword and GuanZhu are sent fixed as
     * "0", "" and "0".
     */
    private void getList() {
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "SheQuIndex");
            mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID, "0"));
            mRequest.add("index", String.valueOf(index));
            mRequest.add("Type", "0");
            mRequest.add("SelfUid", id);
            mRequest.add("keyword", "");
            mRequest.add("GuanZhu", "0");
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<MallQuanListBean>(mContext, true, MallQuanListBean.class) {
                @Override
                public void doWork(MallQuanListBean bean, String s) {
                    // After the first successful list response, later requests pass false for the
                    // last CallServer argument until event 110 sets it back.
                    isLoading = false;

                    // Load-more appends at the end and tells the adapter only about the new range;
                    // refresh replaces the whole list.
                    if (isLoadMore) {
                        List<MallQuanListBean.DataBean> refreshList = new ArrayList<>();
                        refreshList.addAll(bean.getData());
                        // An empty page ends paging: isHaveMore turns false and a toast is shown,
                        // and the list stays as it was.
                        if (refreshList.size() == 0) {
                            isHaveMore = false;
                            showToast("没有更多数据了");
                        } else {
                            isHaveMore = true;
                            // Example: 10 rows shown and 10 more arrive, so rows are inserted at
                            // 10 with count 10, giving 20.
                            int lastPosition = mList.size();
                            mList.addAll(lastPosition, refreshList);
                            mallQuanListAdapter.setData(mList);
                            mallQuanListAdapter.notifyItemRangeInserted(lastPosition, refreshList.size());
                        }
                    } else {
                        // Any refresh turns paging back on, whatever the earlier pages returned.
                        isHaveMore = true;
                        if (mList.size() > 0) mList.clear();
                        mList.addAll(bean.getData());
                        mallQuanListAdapter.setData(mList);
                        mallQuanListAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFinally(JSONObject json, String s, boolean isSuccess) {
                    super.onFinally(json, s, isSuccess);
                    // Rolls back the raise made in onLoadMore when a load-more fails. Example:
                    // index went 2 to 3, the request failed, so index goes back to 2 and the next
                    // pull asks for page 3 again. It is skipped when isHaveMore is false, because
                    // index was not raised then, and when index is 1.
                    if (isLoadMore && !isSuccess && isHaveMore && index > 1) {
                        index--;
                    }
                    // Closes whichever indicator was started; this must come before isLoadMore is
                    // cleared, because that flag picks the indicator.
                    if (isLoadMore)
                        refreshLayout.finishLoadMore();
                    else
                        refreshLayout.finishRefresh();
                    // Reset here for both outcomes so the next onRefresh is treated as a replace.
                    isLoadMore = false;

                    // Shows the empty view instead of the list whenever no rows are held,
                    // including after a failed first load.
                    if (mList.size() < 1) {
                        llNo.setVisibility(View.VISIBLE);
                        rvInfo.setVisibility(View.GONE);
                    } else {
                        llNo.setVisibility(View.GONE);
                        rvInfo.setVisibility(View.VISIBLE);
                    }

                }
            }, true, isLoading);
        } catch (Exception e) {

        }
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    /**
     * Each case except 110 takes an int row position from the event data and changes that row of
     * mList in place, then redraws only that row; the position must be a valid index into mList.
     */
    @Override
    public void onEventBusCome(Event event) {
        super.onEventBusCome(event);

        switch (event.getCode()) {
            // Reloads page 1 as a refresh, passing true as the last CallServer argument again.
            case 110:
                isLoading = true;
                index = 1;
                getList();
                break;
            // Adds one to the row's ScCount and sets Issc to 1, matching what the adapter draws as
            // the filled collect icon.
            case 112:
                position = (int) event.getData();
                int scCount = mList.get(position).getScCount() + 1;
                mList.get(position).setScCount(scCount);
                mList.get(position).setIssc(1);
                mallQuanListAdapter.notifyItemChanged(position);
                break;
            // Adds one to Praise and sets IsPraise to 1.
            case 113:
                position = (int) event.getData();
                int zanCount = mList.get(position).getPraise() + 1;
                mList.get(position).setPraise(zanCount);
                mList.get(position).setIsPraise(1);
                mallQuanListAdapter.notifyItemChanged(position);

                break;
            // Adds one to CommentCount and leaves all flags as they are.
            case 114:
                position = (int) event.getData();
                int pinglunCount = mList.get(position).getCommentCount() + 1;
                mList.get(position).setCommentCount(pinglunCount);
                mallQuanListAdapter.notifyItemChanged(position);
                Log.e("onEventBusCome", "评论成功" + pinglunCount);
                break;
            // Adds one to LooksCount; this case reads the position into a local rather than the
            // position field.
            case 115:
                int position3 = (int) event.getData();
                int lookCount = mList.get(position3).getLooksCount() + 1;
                mList.get(position3).setLooksCount(lookCount);
                mallQuanListAdapter.notifyItemChanged(position3);
                break;

            // Opposite of case 113: subtracts one from Praise and sets IsPraise to 0.
            case 117: {
                position = (int) event.getData();
                int zanCount9 = mList.get(position).getPraise() - 1;
                mList.get(position).setPraise(zanCount9);
                mList.get(position).setIsPraise(0);
                mallQuanListAdapter.notifyItemChanged(position);
                break;
            }
            // Opposite of case 112: subtracts one from ScCount and sets Issc to 0.
            case 118: {
                position = (int) event.getData();
                int scCount9 = mList.get(position).getScCount() - 1;
                mList.get(position).setScCount(scCount9);
                mList.get(position).setIssc(0);
                mallQuanListAdapter.notifyItemChanged(position);
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_guanzhu:
            case R.id.tv_yiguanzhu:
                // Both toggle views send the same request; when the stored IS_LOGIN flag is not 1,
                // LoginActivity opens instead.
                if (PreferencesUtils.getInt(mContext, SpParam.IS_LOGIN) == 1) {
                    guanzhu();
                } else {
                    startActivity(LoginActivity.class);
                }
                break;
            case R.id.tv_liao:
                if (PreferencesUtils.getInt(mContext, SpParam.IS_LOGIN) == 1) {
                    // Chat starts only after getHeadInfo has filled homeInfoBean, since it needs
                    // the name and logo.
                    if (homeInfoBean != null)
                        ChatUtils.chatRongIM(mContext, id, homeInfoBean.getName(), homeInfoBean.getLogo());
                } else {
                    startActivity(LoginActivity.class);
                }
                break;
        }
    }

    /**
     * Sends AddGuanZhu for the profile id; the view shown afterwards comes from the server's
     * returned getIsGuan, not from flipping the current one.
     */
    private void guanzhu() {
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "AddGuanZhu");
            mRequest.add("ToUid", id);
            mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID, "0"));
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<GuanZhuBean>(mContext, true, GuanZhuBean.class) {
                @Override
                public void doWork(GuanZhuBean bean, String s) {

                    // Same rule as the header: 0 shows llGuanzhu, any other value shows
                    // tvYiguanzhu.
                    if (bean.getData().getIsGuan() == 0) {
                        llGuanzhu.setVisibility(View.VISIBLE);
                        tvYiguanzhu.setVisibility(View.GONE);
                    } else {
                        llGuanzhu.setVisibility(View.GONE);
                        tvYiguanzhu.setVisibility(View.VISIBLE);
                    }

                    // Posts Event(21) after every successful answer, whichever way the state went.
                    EventBusUtil.sendEvent(new Event(21));
                }

                @Override
                public void onFinally(JSONObject json, String s, boolean isSuccess) {
                    super.onFinally(json, s, isSuccess);
                }
            }, true, true);
        } catch (Exception e) {

        }
    }


    /**
     * Row index written by cases 112, 113, 114, 117 and 118 of onEventBusCome before they use it.
     */
    int position = 0;
    /**
     * Binds one post per row and sends collect and praise requests from the row itself; it reaches
     * the activity's mRequest, showToast and startActivity.
     */
    class MallQuanListAdapter extends CommonAdapter<MallQuanListBean.DataBean> {
        /**
         * Filled with a copy of the constructor list, then replaced by the list passed to setData;
         * the rl_video click reads rows from it.
         */
        private List<MallQuanListBean.DataBean> mList = new ArrayList<>();
        private Context mContext;

        public MallQuanListAdapter(Context context, int layoutId, List<MallQuanListBean.DataBean> datas) {
            super(context, layoutId, datas);
            mContext = context;
            mList.clear();
            mList.addAll(datas);
        }

        /**
         * Stores the reference only; the caller must still notify the adapter.
         */
        public void setData(List<MallQuanListBean.DataBean> list) {
            this.mList = list;
        }

        /**
         * Counters are drawn as a label plus the number, and the collect and praise icons follow
         * the Issc and IsPraise flags, so changing those fields and calling notifyItemChanged is
         * enough to redraw a row.
         */
        @Override
        protected void convert(ViewHolder holder, final MallQuanListBean.DataBean dataBean, final int position) {

            final CircleImageView civHead = holder.getView(R.id.civ_head);
            GlideUtils.loadImageViewUser(mContext, dataBean.getHead(), civHead);

            holder.setText(R.id.tv_name, dataBean.getNick());
            holder.setText(R.id.tv_time, dataBean.getDate());
            holder.setText(R.id.tv_desc, dataBean.getInfo());
            holder.setText(R.id.tv_look_count, "浏览" + dataBean.getLooksCount());
            holder.setText(R.id.tv_collect_count, "收藏" + dataBean.getScCount());
            holder.setText(R.id.tv_zan_count, "点赞" + dataBean.getPraise());
            holder.setText(R.id.tv_pinglun_count, "评论" + dataBean.getCommentCount());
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
            NineGridView nineGrid = holder.getView(R.id.nineGrid);
            // Posts with images show either the video cover, when IsVoide is 1, or the nine-image
            // grid; posts with no images hide both views.
            if (dataBean.getImgs().size() > 0) {
                if (dataBean.getIsVoide() == 1) {
                    nineGrid.setVisibility(View.GONE);
                    holder.getView(R.id.rl_video).setVisibility(View.VISIBLE);
                    GlideUtils.loadImageViewBlack(mContext, dataBean.getP_Fengmian(), ((ImageView) holder.getView(R.id.iv_play_image)));
                } else {
                    initNineGridView(nineGrid, dataBean.getImgs());
                    nineGrid.setVisibility(View.VISIBLE);
                    holder.getView(R.id.rl_video).setVisibility(View.GONE);
                }
            } else {
                nineGrid.setVisibility(View.GONE);
                holder.getView(R.id.rl_video).setVisibility(View.GONE);
            }

            // Toggles collect for this post. A user who is not signed in is sent to LoginActivity
            // and no request is made.
            holder.setOnClickListener(R.id.ll_collect, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PreferencesUtils.getInt(mContext, SpParam.IS_LOGIN) != 1) {
                        startActivity(new Intent(mContext, LoginActivity.class));
                        return;
                    }
                    if (PreferencesUtils.getInt(mContext, SpParam.IS_LOGIN) == 1) {
                        try {
                            // Seconds since the epoch. The key, the static JiaMiUtils.DESIV and
                            // the "timestamp" parameter are all built from this one value, and
                            // DESIV is set before DESUtil.encode2 encodes the uid.
                            long time = new Date().getTime() / 1000;
                            String timestamp = String.valueOf(time);
                            String appid = PreferencesUtils.getString(mContext, SpParam.APPID);
                            String key = JiaMiUtils.getkey(timestamp, appid);
                            String appsecret = PreferencesUtils.getString(mContext, SpParam.APPSECRET);
                            JiaMiUtils.DESIV = JiaMiUtils.getiv(timestamp, appsecret);
                            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);

                            mRequest.addHeader("appid", PreferencesUtils.getString(mContext, SpParam.APPID));
                            mRequest.addHeader("appsecret", PreferencesUtils.getString(mContext, SpParam.APPSECRET));
                            mRequest.add("timestamp", String.valueOf(time));
                            mRequest.add("uid", DESUtil.encode2(key, PreferencesUtils.getString(mContext, SpParam.USER_ID)));
                            mRequest.add("action", "Add_ShouChang");
                            mRequest.add("id", dataBean.getId());
                            mRequest.add("type", 1);

                            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<CollectBean>(mContext, true, CollectBean.class) {
                                @Override
                                public void doWork(CollectBean bean, String s) {
                                    showToast(bean.getMsg());

                                    // Uses the server's Issc to pick the direction. Example:
                                    // ScCount 5 and Issc 1 in the answer give 6 and the filled
                                    // icon; Issc 0 gives 4.
                                    int tempCount = dataBean.getScCount();
                                    if (bean.getData().getIssc() == 0) {
                                        tempCount--;
                                        holder.setImageResource(R.id.iv_collcet, R.mipmap.weishoucang2);
                                        dataBean.setIssc(0);
                                    } else {
                                        tempCount++;
                                        holder.setImageResource(R.id.iv_collcet, R.mipmap.yishoucang2);
                                        dataBean.setIssc(1);
                                    }
                                    dataBean.setScCount(tempCount);
                                    notifyItemChanged(position);
                                }

                                @Override
                                public void onFinally(JSONObject json, String s, boolean isSuccess) {
                                    super.onFinally(json, s, isSuccess);
                                }
                            }, true, false);
                        } catch (Exception e) {

                        }
                    } else {
                        mContext.startActivity(new Intent(mContext, LoginActivity.class));
                    }
                }
            });
            // Toggles praise for this post with a plain request that sends uid, action and id
            // without the extra headers used by the collect request.
            holder.setOnClickListener(R.id.ll_zan, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PreferencesUtils.getInt(mContext, SpParam.IS_LOGIN) != 1) {
                        startActivity(new Intent(mContext, LoginActivity.class));
                        return;
                    }

                    if (PreferencesUtils.getInt(mContext, SpParam.IS_LOGIN) == 1) {
                        try {
                            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
                            mRequest.add("action", "Praise");
                            mRequest.add("id", dataBean.getId());
                            mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID, "0"));
                            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<ZanBean>(mContext, true, ZanBean.class) {
                                @Override
                                public void doWork(ZanBean bean, String s) {


                                    // Example: Praise 3 and IsZan 1 in the answer give 4 with the
                                    // "yizan" icon; IsZan 0 gives 2 with the "dianzan" icon.
                                    int zanCount = dataBean.getPraise();
                                    if (bean.getData().getIsZan() == 0) {
                                        zanCount--;
                                        holder.setImageResource(R.id.iv_zan, R.mipmap.dianzan);
                                        dataBean.setIsPraise(0);
                                        ToastUtil.showToast(mContext, "取消赞");
                                    } else {
                                        zanCount++;
                                        holder.setImageResource(R.id.iv_zan, R.mipmap.yizan);
                                        dataBean.setIsPraise(1);
                                        ToastUtil.showToast(mContext, "已赞");
                                    }
                                    dataBean.setPraise(zanCount);

                                    notifyItemChanged(position);
                                }

                                @Override
                                public void onFinally(JSONObject json, String s, boolean isSuccess) {
                                    super.onFinally(json, s, isSuccess);
                                }
                            }, true, false);
                        } catch (Exception e) {

                        }
                    } else {
                        mContext.startActivity(new Intent(mContext, LoginActivity.class));
                    }
                }
            });
            holder.setOnClickListener(R.id.tv_pinglun_count, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            // Opens the same detail screen as a row tap, with the same ID, position and from=1
            // values.
            holder.setOnClickListener(R.id.rl_video, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    bundle = new Bundle();
                    bundle.putString("ID", String.valueOf(mList.get(position).getId()));
                    bundle.putInt("position", position);
                    bundle.putInt("from", 1);
                    startBundleActivity(MallQuanInfoActivity.class, bundle);
                }
            });
        }

        /**
         * Uses each URL as both thumbnail and large image; a null list gives an empty grid
         * adapter.
         */
        private void initNineGridView(NineGridView nineGridView, List<String> imgs) {
            ArrayList<ImageInfo> imageInfo = new ArrayList<>();
            if (imgs != null) {
                for (String pic : imgs) {
                    ImageInfo info = new ImageInfo();
                    info.setThumbnailUrl(pic);
                    info.setBigImageUrl(pic);
                    imageInfo.add(info);
                }
            }
            nineGridView.setAdapter(new NineGridViewClickAdapter(mContext, imageInfo));
        }
    }

}

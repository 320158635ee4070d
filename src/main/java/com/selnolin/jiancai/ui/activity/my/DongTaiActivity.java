/*
 * Shows the signed-in user's own community posts in a paged pull-to-refresh list, where each post
 * can be collected, liked, pinned or deleted. initData posts a SheQuIndex request for the current
 * page. Its callback either replaces mList (refresh) or appends to it (load more), then switches
 * between the list and the empty view. The inner adapter binds each post and sends the collect,
 * like and delete requests itself. Pinning goes through getServiceCount and a FuWuDialog when
 * Consts.isOpenFuWu is set, and otherwise straight to dongtaiZhiding. mList and choosePos are
 * shared by the adapter, the network callbacks and onEventBusCome, which patches rows in place
 * when bus events arrive.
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
import com.selnolin.jiancai.bean.EmptyBean;
import com.selnolin.jiancai.bean.Event;
import com.selnolin.jiancai.bean.MyDongtaiBean;
import com.selnolin.jiancai.bean.MyServiceCountBean;
import com.selnolin.jiancai.bean.ZanBean;
import com.selnolin.jiancai.common.Consts;
import com.selnolin.jiancai.common.HttpIP;
import com.selnolin.jiancai.common.SpParam;
import com.selnolin.jiancai.nohttp.CallServer;
import com.selnolin.jiancai.nohttp.CustomHttpListener;
import com.selnolin.jiancai.nohttp.ToastUtil;
import com.selnolin.jiancai.ui.activity.login.LoginActivity;
import com.selnolin.jiancai.ui.activity.mall.FaBuDongtaiActivity;
import com.selnolin.jiancai.ui.dialog.FuWuDialog;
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
 * 我的动态
 */
public class DongTaiActivity extends BaseActivity {

    private ImageView ivBack;
    private TextView tvTitleRight;
    /**
     * Header view that initView hides; the title and the right-hand 发布 button are set there too.
     */
    private View viewHead;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView rvInfo;
    private LinearLayout llNo;

    /**
     * Single backing list: the adapter is built on this same instance, and every callback mutates
     * it in place and then notifies the adapter, so any position handed around indexes into it.
     */
    private List<MyDongtaiBean.DataBean> mList = new ArrayList<>();
    private DongTaiAdapter dongTaiAdapter;
    /**
     * Page number sent as "index", starting at 1. Refresh and event 110 reset it to 1, load more
     * increments it, and onFinally steps it back when a load-more request fails.
     */
    private int index = 1;
    /**
     * Set only by onLoadMore and cleared in onFinally; it tells the shared response callback
     * whether to append or replace, and which refresh animation to finish.
     */
    private boolean isLoadMore = false;
    /**
     * Becomes false when a load-more page comes back empty; while it is false, onLoadMore does not
     * advance index. Example: page 3 returns nothing, so index stays 3 and the next pull asks for
     * page 3 again.
     */
    private boolean isHaveMore = true;
    /**
     * Position the pin flow acts on; the pin button stores it before any request because
     * dongtaiZhiding may run later, from a dialog click, and must still know which post to pin.
     * Most event cases also overwrite it.
     */
    private int choosePos = 0;
    /**
     * Remaining pin uses as reported by MyServerLastCount; the dialog's confirm button uses it to
     * choose between pinning and opening MyTuiGuangActivity, and a successful pin decrements it.
     */
    private int dongtaiZhidingCount = 0;
    /**
     * Recreated on every getServiceCount response; its getPoint() supplies UseCount for the pin
     * request.
     */
    private FuWuDialog dongtaiDingZhiDialog;


    @Override
    public int getLayoutId() {
        return R.layout.activity_my_dongtai;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTitleRight = (TextView) findViewById(R.id.tv_title_right);
        viewHead = (View) findViewById(R.id.view_head);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        rvInfo = (RecyclerView) findViewById(R.id.rv_info);
        llNo = (LinearLayout) findViewById(R.id.ll_no);

        changeTitle("我的帖子");
        tvTitleRight.setText("发布");
        viewHead.setVisibility(View.GONE);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvInfo.setLayoutManager(manager);
        // The adapter receives mList itself, not a copy, which is why later in-place edits to
        // mList only need a notify call to appear on screen.
        dongTaiAdapter = new DongTaiAdapter(this, R.layout.item_dongtai, mList);
        rvInfo.setAdapter(dongTaiAdapter);
        // A row tap opens MallQuanInfoActivity with the post id, the row position as choosePos and
        // from=2; the video cover in convert sends the same bundle.
        dongTaiAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Bundle bundle = new Bundle();
                bundle.putString("ID", String.valueOf(mList.get(position).getId()));
                bundle.putInt("choosePos", position);
                bundle.putInt("from", 2);
                startBundleActivity(MallQuanInfoActivity.class, bundle);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        // Called after the adapter is attached, so the first refresh gesture already has a list to
        // fill.
        setPullRefresher();

        // Both views route to this activity's onClick, which switches on the view id.
        ivBack.setOnClickListener(this);
        tvTitleRight.setOnClickListener(this);
    }

    /**
     * Installs the classic header and footer; both gestures end up in initData and differ only in
     * how they set index and isLoadMore.
     */
    private void setPullRefresher() {
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                isLoadMore = true;
                // index advances only while more pages are expected, so after an empty page a
                // further load-more re-requests that same page.
                if (isHaveMore) {
                    index++;
                }
                initData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh leaves isLoadMore false, so doWork replaces the list; doWork also sets
                // isHaveMore back to true.
                index = 1;
                initData();
            }
        });
    }

    /**
     * Builds a form POST for one page of posts. uid and SelfUid both carry the stored user id,
     * defaulting to "0" when none is saved; Type is "0" and keyword is empty.
     */
    @Override
    public void initData() {
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "SheQuIndex");
            mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID, "0"));
            mRequest.add("index", String.valueOf(index));
            mRequest.add("Type", "0");
            mRequest.add("keyword", "");
            // 只显示用户自己的帖子传入自己的id
            mRequest.add("SelfUid", PreferencesUtils.getString(mContext, SpParam.USER_ID, "0"));

            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<MyDongtaiBean>
                    (mContext, true, MyDongtaiBean.class) {

                @Override
                public void doWork(MyDongtaiBean mData, String code) {
                    // Load-more branch: the new page is appended after the current last row, and
                    // only the inserted range is notified, so rows already on screen are not
                    // rebound. Example: 10 rows plus a page of 10 inserts at 10 with a count of
                    // 10.
                    if (isLoadMore) {
                        List<MyDongtaiBean.DataBean> mList2 = new ArrayList<>();
                        mList2.addAll(mData.getData());

                        if (mList2.size() == 0) {
                            isHaveMore = false;
                            showToast("没有更多数据了");
                        } else {
                            isHaveMore = true;
                            int position = mList.size();
                            mList.addAll(position, mList2);
                            // Hands the same mList back to the adapter; the reference does not
                            // change, only its contents did.
                            dongTaiAdapter.setData(mList);
                            dongTaiAdapter.notifyItemRangeInserted(position, mList2.size());
                        }
                    } else {
                        // Refresh branch: clears and refills mList with the first page, notifies
                        // the whole adapter, and re-enables page advancing.
                        isHaveMore = true;
                        if (mList.size() > 0) {
                            mList.clear();
                        }
                        mList.addAll(mData.getData());
                        dongTaiAdapter.setData(mList);
                        dongTaiAdapter.notifyDataSetChanged();
                    }

                }

                @Override
                public void onFinally(JSONObject mJson, String code, boolean isSuccess) {
                    // Runs after the request with isSuccess. A failed load-more that had advanced
                    // index undoes the step, so the next pull retries the same page. Example:
                    // index goes from 2 to 3 on pull, the request fails, index returns to 2, and
                    // the next pull asks for 3 again.
                    super.onFinally(mJson, code, isSuccess);
                    if (isLoadMore) {
                        if (!isSuccess && isHaveMore && index > 1) {
                            index--;
                        }
                        refreshLayout.finishLoadMore();
                    } else {
                        refreshLayout.finishRefresh();
                    }
                    // Cleared here rather than in doWork, so the flag is also reset after a failed
                    // request and a later refresh is not treated as an append.
                    isLoadMore = false;
                    // The empty view is chosen from mList after both paths, including failures: a
                    // failed first load with nothing in the list shows ll_no and hides the refresh
                    // layout.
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
        // Back closes the screen; the title's right button opens FaBuDongtaiActivity to publish a
        // new post.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_title_right:
                startActivity(FaBuDongtaiActivity.class);
                break;
        }
    }

    /**
     * Row adapter; its click listeners run network requests through the outer activity's mRequest,
     * CallServer and dialogs.
     */
    class DongTaiAdapter extends CommonAdapter<MyDongtaiBean.DataBean> {
        private Context mContext;
        private List<MyDongtaiBean.DataBean> mList;

        public DongTaiAdapter(Context context, int layoutId, List<MyDongtaiBean.DataBean> datas) {
            super(context, layoutId, datas);
            mContext = context;
            mList = datas;
        }

        /**
         * Replaces only this adapter's own field; the activity always passes its same mList, so
         * the field keeps pointing at the list given to the constructor.
         */
        public void setData(List<MyDongtaiBean.DataBean> datas) {
            mList = datas;
        }

        @Override
        protected void convert(final ViewHolder holder, final MyDongtaiBean.DataBean dataBean, final int position) {
            GlideUtils.loadImageViewUser(mContext, dataBean.getHead(), (ImageView) holder.getView(R.id.civ_head));
            holder.setText(R.id.tv_name, dataBean.getNick());
            holder.setText(R.id.tv_time, dataBean.getDate());
            holder.setText(R.id.tv_desc, dataBean.getInfo());
            // Counts are shown with a Chinese label prefix, for example 浏览 followed by the view
            // count.
            holder.setText(R.id.tv_look_count, "浏览" + dataBean.getLooksCount());
            holder.setText(R.id.tv_collect_count, "收藏" + dataBean.getScCount());
            holder.setText(R.id.tv_zan_count, "点赞" + dataBean.getPraise());
            holder.setText(R.id.tv_pinglun_count, "评论" + dataBean.getCommentCount());

            // An issc of 0 shows the not-collected icon and any other value the collected one; the
            // praise icon below follows the same rule.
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

            // 收藏
            holder.setOnClickListener(R.id.ll_collect, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only a stored IS_LOGIN of exactly 1 lets the request run; any other value
                    // opens LoginActivity instead.
                    if (PreferencesUtils.getInt(mContext, SpParam.IS_LOGIN) == 1) {
                        try {
                            // Signed request: the timestamp is in seconds, a key is derived from
                            // it and APPID, and JiaMiUtils.DESIV is derived from it and APPSECRET
                            // before encode2 runs on the user id. DESIV is a static field, so this
                            // assignment is shared by every request built the same way.
                            long timeStr = new Date().getTime() / 1000;
                            String jiami = JiaMiUtils.getkey(String.valueOf(timeStr),
                                    PreferencesUtils.getString(mContext, SpParam.APPID));
                            JiaMiUtils.DESIV = JiaMiUtils.getiv(String.valueOf(timeStr),
                                    PreferencesUtils.getString(mContext, SpParam.APPSECRET));
                            // mRequest is not a local but a field shared with the activity's other
                            // requests; each action overwrites it right before queueing.
                            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
                            mRequest.addHeader("appid", PreferencesUtils.getString(mContext, SpParam.APPID));
                            mRequest.addHeader("appsecret", PreferencesUtils.getString(mContext, SpParam.APPSECRET));
                            mRequest.add("timestamp", String.valueOf(timeStr));
                            mRequest.add("uid", DESUtil.encode2(jiami, PreferencesUtils.getString(mContext, SpParam.USER_ID)));
                            mRequest.add("action", "Add_ShouChang");
                            mRequest.add("id", dataBean.getId());
                            mRequest.add("type", 1);

                            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<CollectBean>
                                    (mContext, true, CollectBean.class) {
                                @Override
                                public void doWork(CollectBean mData, String code) {
                                    // The server answers with the new collect state, and the
                                    // cached count moves by one to match. Example: a count of 5
                                    // with issc 1 becomes 6 with the collected icon, and with issc
                                    // 0 it becomes 4.
                                    int collectCount = dataBean.getScCount();
                                    int issc = mData.getData().getIssc();
                                    if (issc == 0) {
                                        collectCount--;
                                        holder.setImageResource(R.id.iv_collcet, R.mipmap.weishoucang2);
                                        dataBean.setIssc(0);
                                        ToastUtil.showToast(mContext, "取消收藏");
                                    } else {
                                        collectCount++;
                                        holder.setImageResource(R.id.iv_collcet, R.mipmap.yishoucang2);
                                        dataBean.setIssc(1);
                                        ToastUtil.showToast(mContext, "已收藏");
                                    }
                                    dataBean.setScCount(collectCount);
                                    // Rebinds the row at the position captured when this listener
                                    // was attached, so the new count text is shown.
                                    notifyItemChanged(position);
                                }

                                @Override
                                public void onFinally(JSONObject mJson, String code, boolean isSuccess) {
                                    super.onFinally(mJson, code, isSuccess);
                                }
                            }, true, false);
                        } catch (Exception e) {

                        }
                    } else {
                        mContext.startActivity(new Intent(mContext, LoginActivity.class));
                    }
                }
            });

            // 点赞
            holder.setOnClickListener(R.id.ll_zan, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PreferencesUtils.getInt(mContext, SpParam.IS_LOGIN) == 1) {
                        try {
                            // Unlike collect, the like request sends the plain stored user id with
                            // no signing headers or timestamp.
                            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
                            mRequest.add("action", "Praise");
                            mRequest.add("id", dataBean.getId());
                            mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID, "0"));

                            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<ZanBean>
                                    (mContext, true, ZanBean.class) {

                                @Override
                                public void doWork(ZanBean mData, String code) {
                                    // Same pattern as collect: the returned isZan decides the icon
                                    // and whether the cached praise count goes up or down by one.
                                    int count = dataBean.getPraise();
                                    int isZan = mData.getData().getIsZan();
                                    if (isZan == 0) {
                                        count--;
                                        holder.setImageResource(R.id.iv_zan, R.mipmap.dianzan);
                                        dataBean.setIsPraise(0);
                                        ToastUtil.showToast(mContext, "取消赞");
                                    } else {
                                        count++;
                                        holder.setImageResource(R.id.iv_zan, R.mipmap.yizan);
                                        dataBean.setIsPraise(1);
                                        ToastUtil.showToast(mContext, "已赞");
                                    }
                                    dataBean.setPraise(count);
                                    notifyItemChanged(position);
                                }

                                @Override
                                public void onFinally(JSONObject mJson, String code, boolean isSuccess) {
                                    super.onFinally(mJson, code, isSuccess);
                                }
                            }, true, false);
                        } catch (Exception e) {

                        }
                    } else {
                        mContext.startActivity(new Intent(mContext, LoginActivity.class));
                    }
                }
            });

            // An isTop of 1 shows 已置顶 with white text and disables the button; any other value
            // shows an enabled 置顶 button.
            TextView zhidingText = holder.getView(R.id.tv_zhiding);
            if (dataBean.getIsTop() == 1) {
                zhidingText.setText("已置顶");
                zhidingText.setTextColor(getResources().getColor(R.color.white));
                zhidingText.setBackgroundResource(R.drawable.bg_6c_13);
                zhidingText.setEnabled(false);
            } else {
                zhidingText.setText("置顶");
                zhidingText.setTextColor(getResources().getColor(R.color.matching_color1));
                zhidingText.setBackgroundResource(R.drawable.bg_matching1_white_13);
                zhidingText.setEnabled(true);
            }


            NineGridView nineGridView = holder.getView(R.id.nineGrid);
            // getImgs() is dereferenced directly, so it must not be null. With no images both the
            // grid and the video area are hidden; otherwise IsVoide 1 selects the video layout and
            // anything else the image grid.
            if (dataBean.getImgs().size() > 0) {

                //1 为视频
                if (dataBean.getIsVoide() == 1) {
                    nineGridView.setVisibility(View.GONE);
                    holder.setVisible(R.id.rl_video, true);
                    // The cover image comes from P_Fengmian and is loaded into the play area.
                    GlideUtils.loadImageViewBlack(mContext, dataBean.getP_Fengmian(), (ImageView) holder.getView(R.id.iv_play_image));

                    holder.setOnClickListener(R.id.rl_video, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            // Reads the id from mList at the captured position, so it matches the
                            // row only while positions are unchanged.
                            bundle.putString("ID", String.valueOf(mList.get(position).getId()));
                            bundle.putInt("choosePos", position);
                            bundle.putInt("from", 2);
                            startBundleActivity(MallQuanInfoActivity.class, bundle);
                        }
                    });


                } else {
                    // The grid gets its adapter before it is made visible, and the video area is
                    // hidden so only one media form shows.
                    initNineGridView(nineGridView, dataBean.getImgs());
                    nineGridView.setVisibility(View.VISIBLE);
                    holder.setVisible(R.id.rl_video, false);
                }
            } else {
                nineGridView.setVisibility(View.GONE);
                holder.setVisible(R.id.rl_video, false);
            }

            zhidingText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stored before either branch because both paths later read
                    // mList.get(choosePos) to get the PostId.
                    choosePos = position;
                    if (Consts.isOpenFuWu) {
                        getServiceCount();
                    } else {
                        dongtaiZhiding();
                    }
                }
            });

            holder.setOnClickListener(R.id.tv_del, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // AlertView with a cancel button and a single other button, 确定; a position1 of
                    // 0 is that single entry, and only then is the delete sent.
                    AlertView alertView = new AlertView("提示", "是否确认删除帖子？", "取消",
                            new String[]{"确定"}, null, mContext, null, new com.bigkoo.alertview.OnItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int position1) {
                            if (position1 == 0) {
                                httpDelPost(position);
                            }
                        }
                    });
                    alertView.show();
                }
            });

        }


    }

    /**
     * Each URL becomes both the thumbnail and the large image; a null list gives an empty adapter,
     * and NineGridViewClickAdapter handles image taps.
     */
    private void initNineGridView(NineGridView nineGrid, List<String> mData) {
        List<ImageInfo> imageInfo = new ArrayList<>();
        if (mData != null) {
            for (String s : mData) {
                ImageInfo info = new ImageInfo();
                info.setThumbnailUrl(s);
                info.setBigImageUrl(s);
                imageInfo.add(info);
            }
        }
        //设置图片的点击监听
        nineGrid.setAdapter(new NineGridViewClickAdapter(mContext, imageInfo));
    }


    /**
     * 删除帖子
     */
    private void httpDelPost(final int position) {
        // Uses the same timestamp and signing steps as collect; the post id is read from mList at
        // call time, so position must still index the intended row.
        try {
            long timeStr = new Date().getTime() / 1000;
            String jiami = JiaMiUtils.getkey(String.valueOf(timeStr),
                    PreferencesUtils.getString(mContext, SpParam.APPID));
            JiaMiUtils.DESIV = JiaMiUtils.getiv(String.valueOf(timeStr),
                    PreferencesUtils.getString(mContext, SpParam.APPSECRET));
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.addHeader("appid", PreferencesUtils.getString(mContext, SpParam.APPID));
            mRequest.addHeader("appsecret", PreferencesUtils.getString(mContext, SpParam.APPSECRET));
            mRequest.add("timestamp", String.valueOf(timeStr));
            mRequest.add("uid", DESUtil.encode2(jiami, PreferencesUtils.getString(mContext, SpParam.USER_ID)));
            mRequest.add("action", "DelPost");
            mRequest.add("id", mList.get(position).getId());


            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>
                    (mContext, true, EmptyBean.class) {

                @Override
                public void doWork(EmptyBean mData, String code) {
                    ToastUtil.showToast(mContext, "已删除");
                    // Removes by position and notifies the whole adapter, because every later row
                    // captured its old position in its listeners and must be rebound to get the
                    // shifted one.
                    mList.remove(position);
                    dongTaiAdapter.notifyDataSetChanged();
                    // Deleting the last row switches to the empty view, the same way onFinally
                    // does after a load.
                    if (mList.size() <= 0) {
                        llNo.setVisibility(View.VISIBLE);
                        refreshLayout.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFinally(JSONObject mJson, String code, boolean isSuccess) {
                    super.onFinally(mJson, code, isSuccess);
                }
            }, true, false);
        } catch (Exception e) {

        }
    }

    /**
     * 获取我的服务次数
     * type
     * 11 帖子置顶
     */
    private void getServiceCount() {
        // Signed request for the remaining count of service Type 11. The dialog opens only from
        // doWork, so nothing is shown unless a response is parsed.
        try {
            long timeStr = new Date().getTime() / 1000;
            String jiami = JiaMiUtils.getkey(String.valueOf(timeStr),
                    PreferencesUtils.getString(mContext, SpParam.APPID));
            JiaMiUtils.DESIV = JiaMiUtils.getiv(String.valueOf(timeStr),
                    PreferencesUtils.getString(mContext, SpParam.APPSECRET));
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.addHeader("appid", PreferencesUtils.getString(mContext, SpParam.APPID));
            mRequest.addHeader("appsecret", PreferencesUtils.getString(mContext, SpParam.APPSECRET));
            mRequest.add("timestamp", String.valueOf(timeStr));
            mRequest.add("uid", DESUtil.encode2(jiami, PreferencesUtils.getString(mContext, SpParam.USER_ID)));
            mRequest.add("action", "MyServerLastCount");
            mRequest.add("Type", 11);

            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<MyServiceCountBean>
                    (mContext, true, MyServiceCountBean.class) {

                @Override
                public void doWork(MyServiceCountBean mData, String code) {

                    // The count is stored before the dialog is built, because the dialog shows it
                    // and the confirm handler reads it.
                    dongtaiZhidingCount = mData.getData().getCount();
                    initDongtaiDingDialog();
                }

                @Override
                public void onFinally(JSONObject mJson, String code, boolean isSuccess) {
                    super.onFinally(mJson, code, isSuccess);
                }
            }, true, false);
        } catch (Exception e) {

        }
    }

    /**
     * Builds a new dialog on each call with the current count and the shared listener; tapping
     * outside closes it.
     */
    private void initDongtaiDingDialog() {
        dongtaiDingZhiDialog = new FuWuDialog(mContext, R.style.Dialog, "即将使用",
                "帖子置顶服务", "当前服务次数剩余", dongtaiZhidingCount, dongtaiZhidingListener);
        dongtaiDingZhiDialog.setCanceledOnTouchOutside(true);
        dongtaiDingZhiDialog.show();
    }

    /**
     * Shared click handler for the dialog. Cancel just dismisses. With a count of 0 or less,
     * confirm dismisses and opens MyTuiGuangActivity. Otherwise a point of 0 (no days chosen)
     * shows a toast and keeps the dialog open; any other point dismisses and pins.
     */
    private View.OnClickListener dongtaiZhidingListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tv_dialog_cancel:
                    if (dongtaiDingZhiDialog != null) {
                        dongtaiDingZhiDialog.dismiss();
                    }
                    break;
                case R.id.tv_dialog_sure:
                    if (dongtaiZhidingCount <= 0) {
                        if (dongtaiDingZhiDialog != null) {
                            dongtaiDingZhiDialog.dismiss();
                        }
                        startActivity(MyTuiGuangActivity.class);
                    } else {
                        if (dongtaiDingZhiDialog.getPoint() == 0) {
                            showToast("请选择使用天数");
                            return;
                        }
                        if (dongtaiDingZhiDialog != null) {
                            dongtaiDingZhiDialog.dismiss();
                        }
                        dongtaiZhiding();
                    }
                    break;
            }
        }
    };

    /**
     * 置顶贴子
     */
    private void dongtaiZhiding() {
        // Pins or unpins the post at choosePos. UseCount is the dialog's chosen point, or 1 when
        // no dialog has been created on this screen, which is the path when Consts.isOpenFuWu is
        // off.
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "UpPost");
            mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID));
            mRequest.add("PostId", mList.get(choosePos).getId());
            mRequest.add("Type", 11);
            mRequest.add("UseCount", dongtaiDingZhiDialog != null ? dongtaiDingZhiDialog.getPoint() : 1);
            //11帖子置顶

            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>
                    (mContext, true, EmptyBean.class) {

                @Override
                public void doWork(EmptyBean mData, String code) {
                    // Shows the server's message and lowers the remaining count by one, never
                    // below 0.
                    showToast(mData.getMsg());
                    if (dongtaiZhidingCount > 0) {
                        dongtaiZhidingCount--;
                    }
                    // Toggles isTop instead of setting it to 1, so the same success path flips the
                    // local state either way before a full rebind.
                    if (mList.get(choosePos).getIsTop() == 0) {
                        mList.get(choosePos).setIsTop(1);
                    } else {
                        mList.get(choosePos).setIsTop(0);
                    }
                    dongTaiAdapter.setData(mList);
                    dongTaiAdapter.notifyDataSetChanged();
                }

                @Override
                public void onFinally(JSONObject mJson, String code, boolean isSuccess) {
                    super.onFinally(mJson, code, isSuccess);
                }
            }, true, true);
        } catch (Exception e) {

        }
    }

    @Override
    public void onEventBusCome(Event eventCenter) {
        super.onEventBusCome(eventCenter);
        switch (eventCenter.getCode()) {
            // Reloads page 1; isLoadMore is normally false here, so the response replaces the
            // list.
            case 110: {
                index = 1;
                initData();
                break;
            }
            case 111: {
                // Sets IsGuanZhu to 1 on every row whose id equals the id of the row at the given
                // position.
                choosePos = (int) eventCenter.getData();
                int choosePosId = mList.get(choosePos).getId();
                for (int i = 0; i < mList.size(); i++) {
                    if (choosePosId == mList.get(i).getId()) {
                        mList.get(i).setIsGuanZhu(1);
                    }
                }
                dongTaiAdapter.notifyDataSetChanged();
                break;
            }
            // Adds one to the collect count and sets issc to a non-zero value, so the collected
            // icon shows on rebind.
            case 112: {
                choosePos = (int) eventCenter.getData();
                mList.get(choosePos).setIssc(1);
                int count = mList.get(choosePos).getScCount() + 1;
                mList.get(choosePos).setScCount(count);
                mList.get(choosePos).setIssc(11);
                dongTaiAdapter.notifyItemChanged(choosePos);
                break;
            }
            // Adds one to the praise count and marks the row as liked.
            case 113: {
                choosePos = (int) eventCenter.getData();
                mList.get(choosePos).setIsPraise(1);
                int zanCount = mList.get(choosePos).getPraise() + 1;
                mList.get(choosePos).setPraise(zanCount);
                mList.get(choosePos).setIsPraise(1);
                dongTaiAdapter.notifyItemChanged(choosePos);
                break;
            }
            // Adds one to the comment count and logs the new value.
            case 114: {
                choosePos = (int) eventCenter.getData();
                int commentCount = mList.get(choosePos).getCommentCount() + 1;
                mList.get(choosePos).setCommentCount(commentCount);
                dongTaiAdapter.notifyItemChanged(choosePos);

                Log.e("onEventBusCome", "评论成功" + commentCount);
                break;
            }
            case 115: {
                // This case declares a local choosePos, so the field keeps its previous value.
                // Looks count is stored as a String and parsed, so a non-numeric value makes
                // Integer.parseInt throw NumberFormatException.
                int choosePos = (int) eventCenter.getData();
                int count = Integer.parseInt(mList.get(choosePos).getLooksCount()) + 1;
                mList.get(choosePos).setLooksCount(String.valueOf(count));
                dongTaiAdapter.notifyItemChanged(choosePos);

                break;
            }
            // Subtracts one from the praise count and clears the liked flag.
            case 117: {
                choosePos = (int) eventCenter.getData();
                int zanCount = mList.get(choosePos).getPraise() - 1;
                mList.get(choosePos).setPraise(zanCount);
                mList.get(choosePos).setIsPraise(0);
                dongTaiAdapter.notifyItemChanged(choosePos);
                break;
            }
            // Subtracts one from the collect count and sets issc to 0, so the not-collected icon
            // shows.
            case 118: {
                choosePos = (int) eventCenter.getData();
                int count = mList.get(choosePos).getScCount() - 1;
                mList.get(choosePos).setScCount(count);
                mList.get(choosePos).setIssc(0);
                dongTaiAdapter.notifyItemChanged(choosePos);
                break;
            }
            // Unlike case 111, rows are matched by uid, not by post id: every post by the same
            // user has IsGuanZhu cleared.
            case 119: {
                choosePos = (int) eventCenter.getData();
                for (int i = 0; i < mList.size(); i++) {
                    if (mList.get(choosePos).getUid() == mList.get(i).getUid()) {
                        mList.get(i).setIsGuanZhu(0);
                    }
                }
                dongTaiAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Returning true subscribes this screen to the event bus, which is how onEventBusCome gets its
     * events.
     */
    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}

/*
 * Shows one group-buy record, picked by the "ID" extra, together with a paged list of its
 * participants, and lets the viewer record shipment details for a participant. initView builds the
 * views and both adapters. initData then sends two independent requests. getInfo fills the header,
 * product, price-tier and success/failure sections. getHead loads participant pages into
 * mHeadList, using index, isLoadMore and isHaveMore to decide between replacing and appending. A
 * participant row's ship button stores its position in choosePos and opens FaHuoDialog. The dialog
 * validates the input and calls fahuo, which posts the logistics data and reloads page 1 on
 * success.
 */
package com.selnolin.jiancai.ui.activity.pintuan;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;
import com.selnolin.jiancai.R;
import com.selnolin.jiancai.base.BaseActivity;
import com.selnolin.jiancai.bean.CanTuanHeadListBean;
import com.selnolin.jiancai.bean.EmptyBean;
import com.selnolin.jiancai.bean.PinTuanInfoBean;
import com.selnolin.jiancai.common.Consts;
import com.selnolin.jiancai.common.HttpIP;
import com.selnolin.jiancai.common.SpParam;
import com.selnolin.jiancai.nohttp.CallServer;
import com.selnolin.jiancai.nohttp.CustomHttpListener;
import com.selnolin.jiancai.ui.activity.login.LoginActivity;
import com.selnolin.jiancai.ui.activity.mall.HomeInfoActivity;
import com.selnolin.jiancai.ui.adapter.ChengPinPriceAdapter;
import com.selnolin.jiancai.utils.ChatUtils;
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
import java.util.List;

import org.json.JSONObject;

/**
 * mRequest, mContext, showToast, getBundle and changeTitle are used here but declared in
 * BaseActivity, so their behaviour is defined there.
 */
public class ShopChengPinInfoActivity extends BaseActivity {

    private ImageView ivBack;
    private TextView tvLiao;
    private CircleImageView civHead;
    private TextView tvName;
    private TextView tvTime;
    private TextView tvDesc;
    private NineGridView nineGrid;
    private TextView tvEnd;
    private TextView tvFail;
    private RecyclerView rvPrice;
    private RecyclerView rvInfo;
    private LinearLayout llShop;
    private LinearLayout llYipin;
    private LinearLayout llPrice;
    private LinearLayout llFail;
    private LinearLayout llUserDanjia;
    private ImageView ivPic;
    private TextView tvMallName;
    private TextView tvMallPrice;
    private TextView tvUnit;
    private TextView tvCount;
    private TextView tvDanwei;
    private TextView tvPrice;
    private LinearLayout llShopYipin;
    private TextView tvYipinCount;
    private TextView tvYipinDanwei;
    private TextView tvYipinAllPrice;
    private TextView tvAllCount;
    private TextView tvAllDanwei;
    private LinearLayout llNo;
    private SmartRefreshLayout refreshLayout;
    private Bundle bundle;
    /**
     * Record id read from the launch extras; it is sent as "id" by getInfo, getHead and fahuo.
     */
    private String id;
    /**
     * Null until the first successful getInfo response, so onClick and getHead's onFinally check
     * it before use.
     */
    private PinTuanInfoBean.DataBean pinTuanInfoBean;
    private List<PinTuanInfoBean.DataBean.LadderPriceBean> mPriceList;
    private ChengPinPriceAdapter chengPinPriceAdapter;
    /**
     * Shared by reference with shopUserCanTuanAdapter, so changes made here are what the adapter
     * renders after a notify call.
     */
    private List<CanTuanHeadListBean.DataBean> mHeadList;
    private ShopUserCanTuanAdapter shopUserCanTuanAdapter;

    /**
     * Participant page number, starting at 1; it is reset to 1 by pull-to-refresh and after a
     * successful shipment.
     */
    private int index = 1;
    /**
     * Set only by onLoadMore and cleared in getHead's onFinally, so it marks the request in flight
     * as an append rather than a replace.
     */
    private boolean isLoadMore = false;
    /**
     * Becomes false when a load-more page comes back empty; it stops index advancing and blocks
     * the failure rollback.
     */
    private boolean isHaveMore = true;
    private ImageView ivStatus;
    private FaHuoDialog faHuoDialog;
    /**
     * Adapter position of the row whose ship button was tapped last; fahuo reads it to choose the
     * participant.
     */
    private int choosePos;


    @Override
    public int getLayoutId() {
        return R.layout.activity_shop_chengpin_info;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = findViewById(R.id.iv_back);
        refreshLayout = findViewById(R.id.refreshLayout);
        civHead = findViewById(R.id.civ_head);
        tvName = findViewById(R.id.tv_name);
        tvTime = findViewById(R.id.tv_time);
        ivStatus = findViewById(R.id.iv_status);
        llShop = findViewById(R.id.ll_shop);
        ivPic = findViewById(R.id.iv_pic);
        tvMallName = findViewById(R.id.tv_mall_name);
        tvMallPrice = findViewById(R.id.tv_mall_price);
        tvUnit = findViewById(R.id.tv_unit);
        llUserDanjia = findViewById(R.id.ll_user_danjia);
        tvCount = findViewById(R.id.tv_count);
        tvDanwei = findViewById(R.id.tv_danwei);
        tvPrice = findViewById(R.id.tv_price);
        llShopYipin = findViewById(R.id.ll_shop_yipin);
        tvYipinCount = findViewById(R.id.tv_yipin_count);
        tvYipinDanwei = findViewById(R.id.tv_yipin_danwei);
        tvYipinAllPrice = findViewById(R.id.tv_yipin_all_price);
        llYipin = findViewById(R.id.ll_yipin);
        tvAllCount = findViewById(R.id.tv_all_count);
        tvAllDanwei = findViewById(R.id.tv_all_danwei);
        llPrice = findViewById(R.id.ll_price);
        rvPrice = findViewById(R.id.rv_price);
        tvDesc = findViewById(R.id.tv_desc);
        nineGrid = findViewById(R.id.nineGrid);
        tvEnd = findViewById(R.id.tv_end);
        llFail = findViewById(R.id.ll_fail);
        tvFail = findViewById(R.id.tv_fail);
        rvInfo = findViewById(R.id.rv_info);
        llNo = findViewById(R.id.ll_no);
        tvLiao = findViewById(R.id.tv_liao);

        // Every request depends on this id, so the screen expects the "ID" string extra to be
        // present.
        bundle = getBundle();
        id = bundle.getString("ID");
        changeTitle("拼团详情");

        mPriceList = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvPrice.setLayoutManager(layoutManager);
        // Starts with an empty list and an empty unit; getInfo later supplies both through
        // setData.
        chengPinPriceAdapter = new ChengPinPriceAdapter(this, R.layout.item_chengpin_price, mPriceList, "");
        rvPrice.setAdapter(chengPinPriceAdapter);

        mHeadList = new ArrayList<>();
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(this);
        layoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
        rvInfo.setLayoutManager(layoutManager2);
        // Built on mHeadList itself, so getHead's in-place edits plus notify calls are what
        // refresh the rows.
        shopUserCanTuanAdapter = new ShopUserCanTuanAdapter(this, R.layout.item_shop_xianhuo, mHeadList);
        rvInfo.setAdapter(shopUserCanTuanAdapter);
        // Row taps do nothing here; the row actions (avatar, chat, ship) are wired per view inside
        // convert.
        shopUserCanTuanAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        // Clicks on these three views are routed to onClick below through the activity as
        // listener.
        setPullRefresher();
        ivBack.setOnClickListener(this);
        tvLiao.setOnClickListener(this);
        civHead.setOnClickListener(this);
    }

    /**
     * Connects the pull-down and pull-up gestures to getHead only; the record details from getInfo
     * are not reloaded by gestures.
     */
    private void setPullRefresher() {
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The flag must be set before getHead so the response is appended and onFinally
                // closes the footer, not the header.
                isLoadMore = true;
                // Example: with index 2 and more data expected, index becomes 3; after an empty
                // page isHaveMore is false, so page 2 is requested again instead of 3.
                if (isHaveMore)
                    index++;

                getHead();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // isLoadMore is left false, so the response replaces mHeadList and onFinally
                // finishes the header animation.
                index = 1;
                getHead();
            }
        });
    }

    @Override
    public void initData() {
        getInfo();
        getHead();
    }

    /**
     * Posts action PT_Info for this id and the stored user id, then renders the response into
     * every static section of the screen.
     */
    private void getInfo() {
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "PT_Info");
            mRequest.add("id", id);
            // Falls back to "0" when no user id is stored, and the same default is used in every
            // request here.
            mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID, "0"));
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<PinTuanInfoBean>(mContext, true, PinTuanInfoBean.class) {
                @Override
                public void doWork(PinTuanInfoBean response, String code) {
                    pinTuanInfoBean = response.getData();

                    // When the viewer is the record owner the chat button is hidden, because
                    // chatting with oneself is not offered.
                    if (PreferencesUtils.getString(mContext, SpParam.USER_ID, "0").equals(response.getData().getUid())) {
                        tvLiao.setVisibility(View.GONE);
                    } else {
                        tvLiao.setVisibility(View.VISIBLE);
                    }

                    GlideUtils.loadImageViewUser(mContext, pinTuanInfoBean.getU_logo(), civHead);
                    tvName.setText(pinTuanInfoBean.getU_nick());
                    tvTime.setText(pinTuanInfoBean.getDate());
                    tvDesc.setText(pinTuanInfoBean.getDetile());
                    // getImgs() is dereferenced without a null check, so the response must carry a
                    // list, even an empty one.
                    if (pinTuanInfoBean.getImgs().size() > 0) {
                        initNineGridView(nineGrid, pinTuanInfoBean.getImgs());
                        nineGrid.setVisibility(View.VISIBLE);
                    } else {
                        nineGrid.setVisibility(View.GONE);
                    }
                    GlideUtils.loadImageView(mContext, pinTuanInfoBean.getLogo(), ivPic);
                    tvMallName.setText(pinTuanInfoBean.getTitle());
                    tvMallPrice.setText("¥ " + pinTuanInfoBean.getPrice());
                    tvUnit.setText("/" + pinTuanInfoBean.getUnit());
                    tvYipinCount.setText(pinTuanInfoBean.getNowCount());
                    tvYipinDanwei.setText(pinTuanInfoBean.getUnit() + "，  拼团总金额");
                    tvYipinAllPrice.setText("¥ " + pinTuanInfoBean.getNowPrice());

                    // Clearing first keeps a repeated call from duplicating tiers; the adapter
                    // gets the unit too so each tier can show it.
                    mPriceList.clear();
                    mPriceList.addAll(response.getData().getLadder_price());
                    chengPinPriceAdapter.setData(mPriceList, pinTuanInfoBean.getUnit());
                    chengPinPriceAdapter.notifyDataSetChanged();

                    // State 1 shows the totals and keeps pull gestures on; any other value shows
                    // the failure reason and the per-unit price.
                    if (pinTuanInfoBean.getState() == 1) {
                        ivStatus.setImageResource(R.mipmap.chenggong);
                        llYipin.setVisibility(View.VISIBLE);
                        llShopYipin.setVisibility(View.VISIBLE);
                        tvAllCount.setText(pinTuanInfoBean.getAllCount());
                        tvAllDanwei.setText(pinTuanInfoBean.getUnit());
                        tvEnd.setVisibility(View.GONE);
                        llFail.setVisibility(View.GONE);
                        llUserDanjia.setVisibility(View.GONE);
                    } else {
                        // In the non-success layout both gestures are turned off, so participants
                        // are loaded only once by initData (or again after fahuo).
                        refreshLayout.setEnableRefresh(false);
                        refreshLayout.setEnableLoadMore(false);
                        ivStatus.setImageResource(R.mipmap.shibai);
                        tvEnd.setVisibility(View.VISIBLE);
                        llYipin.setVisibility(View.GONE);
                        llShopYipin.setVisibility(View.GONE);
                        llFail.setVisibility(View.VISIBLE);
                        tvFail.setText(pinTuanInfoBean.getReason());
                        llUserDanjia.setVisibility(View.VISIBLE);
                        tvCount.setText(pinTuanInfoBean.getAllCount());
                        tvDanwei.setText(pinTuanInfoBean.getUnit() + "，  单价");
                        tvPrice.setText("¥ " + pinTuanInfoBean.getPrice());
                    }

                }

                @Override
                public void onFinally(JSONObject jo, String code, boolean isSuccess) {
                    super.onFinally(jo, code, isSuccess);
                }

            }, true, true);
        } catch (Exception e) {
        }
    }

    /**
     * Posts action PT_Info_UserList for the current index, then either appends the page or
     * replaces mHeadList, depending on isLoadMore.
     */
    private void getHead() {
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "PT_Info_UserList");
            mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID, "0"));
            mRequest.add("index", String.valueOf(index));
            mRequest.add("id", id);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<CanTuanHeadListBean>(mContext, true, CanTuanHeadListBean.class) {
                @Override
                public void doWork(CanTuanHeadListBean response, String code) {
                    // Append path: the page is copied into a local list first so its size can be
                    // checked and used for the range notification.
                    if (isLoadMore) {
                        List<CanTuanHeadListBean.DataBean> list = new ArrayList<>();
                        list.addAll(response.getData());

                        // An empty page ends paging: later load-more gestures repeat the same
                        // index and only show this toast.
                        if (list.size() == 0) {
                            isHaveMore = false;
                            showToast("没有更多数据了");
                        } else {
                            isHaveMore = true;
                            // Example: with 10 rows shown and a 10-item page, the new rows go in
                            // at 10 and notifyItemRangeInserted(10, 10) animates only those.
                            int positionStart = mHeadList.size();
                            mHeadList.addAll(positionStart, list);
                            shopUserCanTuanAdapter.setData(mHeadList);
                            shopUserCanTuanAdapter.notifyItemRangeInserted(positionStart, list.size());
                        }

                    } else {
                        // Replace path, used by first load, refresh and the reload after shipping;
                        // it re-enables paging because the list starts over.
                        isHaveMore = true;
                        if (mHeadList.size() > 0)
                            mHeadList.clear();

                        mHeadList.addAll(response.getData());
                        shopUserCanTuanAdapter.setData(mHeadList);
                        shopUserCanTuanAdapter.notifyDataSetChanged();
                    }

                }

                @Override
                public void onFinally(JSONObject jo, String code, boolean isSuccess) {
                    super.onFinally(jo, code, isSuccess);

                    // Example: a load-more from page 2 moved index to 3; if that request fails,
                    // index goes back to 2 so the next pull retries page 3.
                    if (isLoadMore) {
                        if (!isSuccess && isHaveMore && index > 1) {
                            index--;
                        }
                        refreshLayout.finishLoadMore();
                    } else {
                        refreshLayout.finishRefresh();
                    }
                    // Cleared on every outcome so a later refresh or the reload from fahuo is
                    // never mistaken for an append.
                    isLoadMore = false;

                    // If the detail response has not arrived yet, the list and empty-state views
                    // keep their current visibility; getInfo does not update them later.
                    if (pinTuanInfoBean == null)
                        return;

                    // Only in state 1 is the participant area shown, as either the list or the
                    // empty placeholder when no rows are loaded.
                    if (pinTuanInfoBean.getState() == 1) {
                        if (mHeadList.size() < 1) {
                            llNo.setVisibility(View.VISIBLE);
                            rvInfo.setVisibility(View.GONE);
                        } else {
                            llNo.setVisibility(View.GONE);
                            rvInfo.setVisibility(View.VISIBLE);
                        }
                    } else {
                        llNo.setVisibility(View.GONE);
                        rvInfo.setVisibility(View.GONE);
                    }

                }

            }, true, true);
        } catch (Exception e) {
        }
    }

    /**
     * Each URL is used as both the thumbnail and the full-size image; a null list gives the grid
     * an empty adapter.
     */
    private void initNineGridView(NineGridView nineGridView, List<String> logoList) {
        ArrayList<ImageInfo> imageInfo = new ArrayList<>();
        if (logoList != null) {
            for (String url : logoList) {
                ImageInfo info = new ImageInfo();
                info.setThumbnailUrl(url);
                info.setBigImageUrl(url);
                imageInfo.add(info);
            }
        }
        nineGridView.setAdapter(new NineGridViewClickAdapter(mContext, imageInfo));
    }

    /**
     * Handles the three views registered in initView; the avatar and chat cases do nothing until
     * getInfo has filled pinTuanInfoBean.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_back:
                finish();
                break;

            case R.id.civ_head:
                if (pinTuanInfoBean == null) {
                    break;
                }
                Bundle bundle = new Bundle();
                // Opens the owner's profile, passing the uid as a string under the same "ID" key
                // this screen reads.
                bundle.putString("ID", String.valueOf(pinTuanInfoBean.getUid()));
                Intent intent = new Intent(mContext, HomeInfoActivity.class);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
                break;

            case R.id.tv_liao:
                if (pinTuanInfoBean == null) {
                    break;
                }
                // A stored IS_LOGIN of 1 means logged in; anything else sends the user to
                // LoginActivity instead of opening a chat.
                if (PreferencesUtils.getInt(mContext, SpParam.IS_LOGIN) == 1) {
                    ChatUtils.chatRongIM(mContext, pinTuanInfoBean.getUid(), pinTuanInfoBean.getU_nick(), pinTuanInfoBean.getU_logo());
                } else {
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                }
                break;
        }
    }

    /**
     * A new dialog is built on every tap, replacing the reference that fahuo later dismisses; a
     * tap outside it does not close it.
     */
    private void initFaHuoDialog() {
        faHuoDialog = new FaHuoDialog(mContext, R.style.Dialog);
        faHuoDialog.setCanceledOnTouchOutside(false);
        faHuoDialog.show();
    }

    /**
     * Posts action PT_FaHuo with the logistics number and company name for the participant at
     * choosePos.
     */
    private void fahuo(String num, String name) {
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "PT_FaHuo");
            // choosePos comes from the row's bind-time position, so it must still be a valid index
            // in mHeadList when this runs.
            mRequest.add("id", mHeadList.get(choosePos).getId());
            mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID, "0"));
            mRequest.add("WuLiuName", name);
            mRequest.add("WuLiuNum", num);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(mContext, true, EmptyBean.class) {
                @Override
                public void doWork(EmptyBean response, String code) {
                    // Only a successful response closes the dialog, so after an error the entered
                    // values stay for another try.
                    showToast(response.getMsg());
                    faHuoDialog.dismiss();

                    // Reloads page 1 as a replace, so the shipped row is redrawn with its new
                    // status and logistics lines.
                    index = 1;
                    getHead();
                }

                @Override
                public void onFinally(JSONObject jo, String code, boolean isSuccess) {
                    super.onFinally(jo, code, isSuccess);
                }

            }, true, true);
        } catch (Exception e) {
        }
    }

    /**
     * Renders one participant per row, with buyer info, the shipping address and a ship section
     * whose look depends on the status.
     */
    class ShopUserCanTuanAdapter extends CommonAdapter<CanTuanHeadListBean.DataBean> {

        private Context mContext;
        /**
         * Filled with a copy of the constructor list; setData later swaps in the caller's list
         * reference.
         */
        private List<CanTuanHeadListBean.DataBean> mList = new ArrayList<>();

        public ShopUserCanTuanAdapter(Context context, int layoutId, List<CanTuanHeadListBean.DataBean> datas) {
            super(context, layoutId, datas);
            this.mContext = context;
            this.mList.clear();
            mList.addAll(datas);

        }

        /**
         * Only stores the reference; callers still have to send the matching notify call
         * themselves.
         */
        public void setData(List<CanTuanHeadListBean.DataBean> list) {
            this.mList = list;
        }

        @Override
        protected void convert(ViewHolder holder, CanTuanHeadListBean.DataBean dataBean, int position) {
            CircleImageView civHead = (CircleImageView) holder.getView(R.id.civ_head);
            GlideUtils.loadImageViewUser(mContext, dataBean.getU_logo(), civHead);
            holder.setText(R.id.tv_name, dataBean.getU_nick());
            holder.setText(R.id.tv_time, dataBean.getDate());
            // Count and unit are joined without a separator, for example a count of 5 followed
            // directly by the unit text.
            holder.setText(R.id.tv_yipin, dataBean.getCount() + dataBean.getUnit());
            holder.setText(R.id.tv_dingjin, "¥ " + dataBean.getPrice());

            if (!TextUtils.isEmpty(dataBean.getRemark())) {
                holder.setVisible(R.id.tv_desc, true);
                holder.setText(R.id.tv_desc, dataBean.getRemark());
            } else {
                holder.setVisible(R.id.tv_desc, false);
            }
            // Opens this participant's profile, using u_id rather than the record owner's uid.
            holder.setOnClickListener(R.id.civ_head, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("ID", String.valueOf(dataBean.getU_id()));
                    Intent intent = new Intent(mContext, HomeInfoActivity.class);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            });

            // The initiator tag is shown only when getFaQiRen() returns 1.
            holder.setVisible(R.id.tv_faqi, dataBean.getFaQiRen() == 1);

            TextView tvFaHuo = (TextView) holder.getView(R.id.tv_fahuo);

            // Status 1 enables the ship button; status 2 adds the ship time and logistics lines;
            // any other value also shows the receive time.
            if (dataBean.getStatus() == 1) { // 待发货
                holder.setVisible(R.id.ll_fahuo, true);
                holder.setVisible(R.id.ll_shouhuo, false);
                holder.setText(R.id.tv_shouhuo_name, dataBean.getPerson());
                holder.setText(R.id.tv_shouhuo_phone, dataBean.getTel());
                holder.setText(R.id.tv_shouhuo_address, dataBean.getAddress());
                tvFaHuo.setText("发货");
                tvFaHuo.setEnabled(true);
                tvFaHuo.setBackgroundResource(R.drawable.bg_theme_13);
            } else if (dataBean.getStatus() == 2) { // 待收货
                holder.setVisible(R.id.ll_fahuo, true);
                holder.setVisible(R.id.ll_shouhuo, true);
                holder.setVisible(R.id.tv_shop_shouhuo, false);
                holder.setText(R.id.tv_shouhuo_name, dataBean.getPerson());
                holder.setText(R.id.tv_shouhuo_phone, dataBean.getTel());
                holder.setText(R.id.tv_shouhuo_address, dataBean.getAddress());
                holder.setText(R.id.tv_shop_fahuo, "发货时间  " + dataBean.getFahuoTime());
                holder.setText(R.id.tv_shop_wuliu_name, "物流名称  " + dataBean.getWuliuName());
                holder.setText(R.id.tv_shop_wuliu_num, "物流单号  " + dataBean.getWuliuNum());
                tvFaHuo.setText("已发货");
                tvFaHuo.setEnabled(false);
                tvFaHuo.setBackgroundResource(R.drawable.bg_6c_13);
            } else { // 已完成
                holder.setVisible(R.id.ll_fahuo, true);
                holder.setVisible(R.id.ll_shouhuo, true);
                holder.setVisible(R.id.tv_shop_shouhuo, true);
                holder.setText(R.id.tv_shouhuo_name, dataBean.getPerson());
                holder.setText(R.id.tv_shouhuo_phone, dataBean.getTel());
                holder.setText(R.id.tv_shouhuo_address, dataBean.getAddress());
                holder.setText(R.id.tv_shop_fahuo, "发货时间  " + dataBean.getFahuoTime());
                holder.setText(R.id.tv_shop_wuliu_name, "物流名称  " + dataBean.getWuliuName());
                holder.setText(R.id.tv_shop_wuliu_num, "物流单号  " + dataBean.getWuliuNum());
                holder.setText(R.id.tv_shop_shouhuo, "收货时间  " + dataBean.getShouHuoTime());
                tvFaHuo.setText("已收货");
                tvFaHuo.setEnabled(false);
                tvFaHuo.setBackgroundResource(R.drawable.bg_6c_13);
            }

            // The listener is attached in every status, but setEnabled(false) in statuses other
            // than 1 keeps a tap from reaching it.
            tvFaHuo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Captures the position from this bind so fahuo knows which mHeadList entry to
                    // ship.
                    choosePos = position;
                    initFaHuoDialog();
                }
            });

            // Opens a chat with this participant when logged in, using the same IS_LOGIN check as
            // the header chat button.
            holder.setOnClickListener(R.id.tv_liao, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PreferencesUtils.getInt(mContext, SpParam.IS_LOGIN) == 1) {
                        ChatUtils.chatRongIM(mContext, dataBean.getU_id(), dataBean.getU_nick(), dataBean.getU_logo());
                    } else {
                        mContext.startActivity(new Intent(mContext, LoginActivity.class));
                    }
                }
            });

        }
    }

    /**
     * Collects the logistics company and tracking number, then hands them to fahuo; it closes only
     * through cancel or a successful request.
     */
    class FaHuoDialog extends Dialog {

        private Activity mContext;
        private TextView tvText1;
        private EditText etWuliuName;
        private EditText etWuliuNum;
        private TextView tvDialogCancel;
        private TextView tvDialogSure;
        private String name;
        private String num;

        /**
         * The second argument is a theme resource id, passed to Dialog as its style.
         */
        public FaHuoDialog(Activity context, int id) {
            super(context, id);
            mContext = context;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_fahuo);
            initView();
        }

        private void initView() {
            tvText1 = findViewById(R.id.tv_text1);
            etWuliuName = findViewById(R.id.et_wuliu_name);
            etWuliuNum = findViewById(R.id.et_wuliu_num);
            tvDialogCancel = findViewById(R.id.tv_dialog_cancel);
            tvDialogSure = findViewById(R.id.tv_dialog_sure);

            tvDialogCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            tvDialogSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both values are trimmed, so input made only of spaces counts as empty and is
                    // rejected.
                    name = etWuliuName.getText().toString().trim();
                    num = etWuliuNum.getText().toString().trim();

                    // The company name is checked before the number, so only the first missing
                    // field is reported.
                    if (TextUtils.isEmpty(name)) {
                        showToast("请填写物流公司名称");
                        return;
                    }

                    if (TextUtils.isEmpty(num)) {
                        showToast("请输入物流单号");
                        return;
                    }

                    // The dialog stays open while the request runs; fahuo dismisses it when the
                    // request succeeds.
                    fahuo(num, name);
                }
            });

        }
    }

}

/*
 * Shows the detail record whose id arrives as the "ID" bundle extra and, when its state is 1, a
 * pull-to-refresh, paged list of participant rows where the user can record shipment by entering a
 * courier name and tracking number. initView binds views, the adapter and the refresh callbacks,
 * then initData calls getInfo, which fills the header and, only for state 1, starts the first
 * getHead page load. getHead, the refresh callbacks and fahuo share index, isLoadMore, isHaveMore
 * and mHeadList to decide which page to ask for and whether to append or replace rows. A row's
 * button stores its position in choosePos and opens FaHuoDialog, whose confirm calls fahuo, which
 * reloads the list from page 1 on success.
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

public class ShopXianHuoInfoActivity extends BaseActivity {

    private ImageView ivBack;
    private SmartRefreshLayout refreshLayout;
    private CircleImageView civHead;
    private TextView tvName;
    private TextView tvTime;
    private ImageView ivStatus;
    private LinearLayout llShop;
    private ImageView ivPic;
    private TextView tvMallName;
    private TextView tvMallPrice;
    private TextView tvUnit;
    private LinearLayout llShopYipin;
    private TextView tvYipinCount;
    private TextView tvYipinDanwei;
    private TextView tvYipinAllPrice;
    private LinearLayout llYipin;
    private TextView tvAllCount;
    private TextView tvAllDanwei;
    private TextView tvDesc;
    private NineGridView nineGrid;
    private TextView tvEnd;
    private LinearLayout llFail;
    private TextView tvFail;
    private RecyclerView rvInfo;
    private LinearLayout llNo;
    private TextView tvLiao;

    private Bundle bundle;
    private String id;
    /**
     * One-based page number sent as "index" by getHead. onRefresh and a successful fahuo reset it
     * to 1, onLoadMore raises it only while isHaveMore is true, and a failed load-more lowers it
     * again in getHead's onFinally.
     */
    private int index = 1;
    /**
     * Set by onLoadMore and cleared in getHead's onFinally, so it is true only during one
     * load-more request; it decides between appending and replacing rows and between
     * finishLoadMore and finishRefresh.
     */
    private boolean isLoadMore = false;
    /**
     * Cleared when a load-more page comes back empty, so the next load-more asks for the same
     * index again instead of skipping past the end; a replace load sets it back to true.
     */
    private boolean isHaveMore = true;
    /**
     * Same list object given to the adapter's constructor and to setData; getHead edits it in
     * place before notifying the adapter, and fahuo reads a row id from it by choosePos.
     */
    private List<CanTuanHeadListBean.DataBean> mHeadList;
    private ShopUserCanTuanAdapter shopUserCanTuanAdapter;
    private PinTuanInfoBean.DataBean pinTuanInfoBean;  //团详情bean

    /**
     * Holds the most recently shown dialog so fahuo's success callback can dismiss it.
     */
    private FaHuoDialog faHuoDialog;
    /**
     * Adapter position of the row whose ship button was last tapped; fahuo uses it to pick the row
     * id to send.
     */
    private int choosePos;
    
    @Override
    public int getLayoutId() {
        return R.layout.activity_shop_xianhuo_info;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        civHead = (CircleImageView) findViewById(R.id.civ_head);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvTime = (TextView) findViewById(R.id.tv_time);
        ivStatus = (ImageView) findViewById(R.id.iv_status);
        llShop = (LinearLayout) findViewById(R.id.ll_shop);
        ivPic = (ImageView) findViewById(R.id.iv_pic);
        tvMallName = (TextView) findViewById(R.id.tv_mall_name);
        tvMallPrice = (TextView) findViewById(R.id.tv_mall_price);
        tvUnit = (TextView) findViewById(R.id.tv_unit);
        llShopYipin = (LinearLayout) findViewById(R.id.ll_shop_yipin);
        tvYipinCount = (TextView) findViewById(R.id.tv_yipin_count);
        tvYipinDanwei = (TextView) findViewById(R.id.tv_yipin_danwei);
        tvYipinAllPrice = (TextView) findViewById(R.id.tv_yipin_all_price);
        llYipin = (LinearLayout) findViewById(R.id.ll_yipin);
        tvAllCount = (TextView) findViewById(R.id.tv_all_count);
        tvAllDanwei = (TextView) findViewById(R.id.tv_all_danwei);
        tvDesc = (TextView) findViewById(R.id.tv_desc);
        nineGrid = (NineGridView) findViewById(R.id.nineGrid);
        tvEnd = (TextView) findViewById(R.id.tv_end);
        llFail = (LinearLayout) findViewById(R.id.ll_fail);
        tvFail = (TextView) findViewById(R.id.tv_fail);
        rvInfo = (RecyclerView) findViewById(R.id.rv_info);
        llNo = (LinearLayout) findViewById(R.id.ll_no);
        tvLiao = (TextView) findViewById(R.id.tv_liao);

        // getBundle comes from BaseActivity; the "ID" value is sent as "id" by getInfo, getHead
        // and, indirectly, by every list reload.
        bundle = getBundle();
        id = bundle.getString("ID");
        changeTitle("拼团详情");

        mHeadList = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvInfo.setLayoutManager(linearLayoutManager);
        // The adapter is created with the empty mHeadList; rows appear only after getHead fills
        // that list and notifies the adapter.
        shopUserCanTuanAdapter = new ShopUserCanTuanAdapter(this, R.layout.item_shop_xianhuo, mHeadList);
        rvInfo.setAdapter(shopUserCanTuanAdapter);
        // Row taps do nothing and long taps return false, so the long-press event is not consumed;
        // row actions go through the per-row buttons bound in convert.
        shopUserCanTuanAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        
        setPullRefresher();

        // The activity itself is the listener; onClick dispatches on the view id for these three
        // views.
        ivBack.setOnClickListener(this);
        tvLiao.setOnClickListener(this);
        civHead.setOnClickListener(this);
    }

    /**
     * Wires pull-to-refresh and load-more to getHead; both stay enabled unless getInfo's
     * non-success branch turns them off.
     */
    private void setPullRefresher() {
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Example: index is 3 and isHaveMore is true, so page 4 is requested; if page 4 is
                // empty, isHaveMore becomes false and the next load-more requests page 4 again
                // rather than page 5.
                isLoadMore = true;
                if (isHaveMore) {
                    index++;
                }
                getHead();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // isLoadMore is already false here, so getHead's doWork takes the replace branch
                // and clears the old rows.
                index = 1;
                getHead();
            }
        });
    }

    @Override
    public void initData() {
        // Only the header request starts here; the participant list is first loaded from getInfo
        // when state is 1.
        getInfo();
    }

    private void getInfo() {
        try {
            // Posts action "PT_Info" with the record id and the stored user id, which falls back
            // to "0" when none is saved.
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "PT_Info");
            mRequest.add("id", id);
            mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID, "0"));
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<PinTuanInfoBean>(mContext,true, PinTuanInfoBean.class) {
                @Override
                public void doWork(PinTuanInfoBean pinTuanInfoBean, String result) {
                    // Kept in a field so onClick can open the owner's page or chat; those handlers
                    // do nothing while it is still null.
                    ShopXianHuoInfoActivity.this.pinTuanInfoBean = pinTuanInfoBean.getData();
                    // 隐藏聊天
                    if (PreferencesUtils.getString(mContext, SpParam.USER_ID, "0").equals(pinTuanInfoBean.getData().getUid())) {
                        tvLiao.setVisibility(View.GONE);
                    } else {
                        tvLiao.setVisibility(View.VISIBLE);
                    }
                    
                    GlideUtils.loadImageViewUser(mContext, ShopXianHuoInfoActivity.this.pinTuanInfoBean.getU_logo(), civHead);
                    tvName.setText(ShopXianHuoInfoActivity.this.pinTuanInfoBean.getU_nick());
                    tvTime.setText(ShopXianHuoInfoActivity.this.pinTuanInfoBean.getDate());
                    tvDesc.setText(ShopXianHuoInfoActivity.this.pinTuanInfoBean.getDetile());
                    // The image grid is shown only when the record has at least one image URL.
                    if (ShopXianHuoInfoActivity.this.pinTuanInfoBean.getImgs().size() > 0) {
                        initNineGridView(nineGrid, ShopXianHuoInfoActivity.this.pinTuanInfoBean.getImgs());
                        nineGrid.setVisibility(View.VISIBLE);
                    } else {
                        nineGrid.setVisibility(View.GONE);
                    }

                    GlideUtils.loadImageView(mContext, ShopXianHuoInfoActivity.this.pinTuanInfoBean.getLogo(), ivPic);
                    tvMallName.setText(ShopXianHuoInfoActivity.this.pinTuanInfoBean.getTitle());
                    tvMallPrice.setText("¥ " + ShopXianHuoInfoActivity.this.pinTuanInfoBean.getPrice());
                    tvUnit.setText("/" + ShopXianHuoInfoActivity.this.pinTuanInfoBean.getUnit());

                    tvYipinCount.setText(ShopXianHuoInfoActivity.this.pinTuanInfoBean.getNowCount());
                    tvYipinDanwei.setText(ShopXianHuoInfoActivity.this.pinTuanInfoBean.getUnit() + "， " + " 拼团总金额");
                    tvYipinAllPrice.setText("¥ " + ShopXianHuoInfoActivity.this.pinTuanInfoBean.getNowPrice());
                    // State 1 starts the list load and shows the list area; any other value turns
                    // off refresh and load-more, so getHead is never called, and shows the reason
                    // text instead.
                    if(ShopXianHuoInfoActivity.this.pinTuanInfoBean.getState() == 1){
                        // getHead runs asynchronously, so its onFinally may later change rvInfo
                        // and llNo visibility after the lines below have run.
                        getHead();
                        ivStatus.setImageResource(R.mipmap.chenggong);
                        llYipin.setVisibility(View.VISIBLE);
                        tvAllCount.setText(ShopXianHuoInfoActivity.this.pinTuanInfoBean.getAllCount());
                        tvAllDanwei.setText(ShopXianHuoInfoActivity.this.pinTuanInfoBean.getUnit());
                        
                        tvEnd.setVisibility(View.GONE);
                        rvInfo.setVisibility(View.VISIBLE);
                        llFail.setVisibility(View.GONE);

                    }else{
                        // Disabling both gestures here is what keeps the list request from ever
                        // running when state is not 1.
                        refreshLayout.setEnableRefresh(false);
                        refreshLayout.setEnableLoadMore(false);
                        ivStatus.setImageResource(R.mipmap.shibai);
                        tvEnd.setVisibility(View.VISIBLE);
                        rvInfo.setVisibility(View.GONE);
                        llNo.setVisibility(View.GONE);

                        llYipin.setVisibility(View.GONE);
                        llFail.setVisibility(View.VISIBLE);
                        tvFail.setText(ShopXianHuoInfoActivity.this.pinTuanInfoBean.getReason());
                    }

                }

                @Override
                public void onFinally(JSONObject jsonObject, String result, boolean isSuccess) {
                    super.onFinally(jsonObject, result, isSuccess);

                }
            }, true, true);
        } catch (Exception e) {
            
        }
    }

    // 得到参团列表
    private void getHead() {
        // Requests page index of the row list for this id with action "PT_Info_UserList"; doWork
        // either appends or replaces rows, and onFinally ends the gesture, undoes a failed page
        // step and toggles the empty view.
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "PT_Info_UserList");
            mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID, "0"));
            mRequest.add("index", String.valueOf(index));
            mRequest.add("id", id);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<CanTuanHeadListBean>(mContext,true, CanTuanHeadListBean.class) {
                @Override
                public void doWork(CanTuanHeadListBean canTuanHeadListBean, String result) {
                    // Append branch: with 10 rows shown and a page of 10, pos is 10, the new rows
                    // go to positions 10 through 19, and only that range is announced to the
                    // adapter.
                    if (isLoadMore) {
                        List<CanTuanHeadListBean.DataBean> moreList = new ArrayList<>();
                        moreList.addAll(canTuanHeadListBean.getData());
                        // An empty page means the end was reached; the rows stay unchanged and
                        // only a toast is shown.
                        if (moreList.size() == 0) {
                            isHaveMore = false;
                            showToast("没有更多数据了");
                        } else {
                            isHaveMore = true;
                            int pos = mHeadList.size();
                            mHeadList.addAll(pos, moreList);
                            shopUserCanTuanAdapter.setData(mHeadList);
                            shopUserCanTuanAdapter.notifyItemRangeInserted(pos, moreList.size());
                        }
                    } else {
                        // Replace branch, used by refresh, the first load and the reload after
                        // fahuo; it resets isHaveMore so load-more can advance again.
                        isHaveMore = true;
                        if (mHeadList.size() > 0) {
                            mHeadList.clear();
                        }
                        mHeadList.addAll(canTuanHeadListBean.getData());
                        shopUserCanTuanAdapter.setData(mHeadList);
                        shopUserCanTuanAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFinally(JSONObject jsonObject, String result, boolean isSuccess) {
                    super.onFinally(jsonObject, result, isSuccess);
                    if (isLoadMore) {
                        // Undoes the increment made by onLoadMore when the request fails: index 2
                        // falls back to 1. isHaveMore false means no increment happened, and index
                        // > 1 keeps the page at least 1.
                        if (!isSuccess && isHaveMore && index > 1) {
                            index--;
                        }
                        refreshLayout.finishLoadMore();
                    } else {
                        refreshLayout.finishRefresh();
                    }
                    // Cleared after every response so a later refresh or fahuo reload is treated
                    // as a replace.
                    isLoadMore = false;
                    // Toggles between the empty view and the list from the row count after each
                    // response, success or failure.
                    if (mHeadList.size() < 1) {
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
    
    /**
     * Each URL serves as both thumbnail and full-size image; a null list gives the grid an adapter
     * with no items.
     */
    private void initNineGridView(NineGridView nineGridView, List<String> listUrls) {
        ArrayList<ImageInfo> imageInfoList = new ArrayList<>();
        if (listUrls != null) {
            for (String url : listUrls) {
                ImageInfo imageInfo = new ImageInfo();
                imageInfo.setThumbnailUrl(url);
                imageInfo.setBigImageUrl(url);
                imageInfoList.add(imageInfo);
            }
        }
        NineGridViewClickAdapter nineGridViewClickAdapter = new NineGridViewClickAdapter(mContext, imageInfoList);
        nineGridView.setAdapter(nineGridViewClickAdapter);
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.civ_head:
                // Ignored until getInfo has succeeded and stored the record.
                if (pinTuanInfoBean == null) {
                    break;
                }
                Bundle bundle = new Bundle();
                // The record owner's uid is passed as the "ID" extra to HomeInfoActivity.
                bundle.putString("ID", String.valueOf(pinTuanInfoBean.getUid()));
                Intent intent = new Intent(mContext, HomeInfoActivity.class);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
                break;
            case R.id.tv_liao:
                if (pinTuanInfoBean == null) {
                    break;
                }
                // Chat opens only when the stored login flag equals 1; otherwise the login screen
                // is started instead.
                if (PreferencesUtils.getInt(mContext, SpParam.IS_LOGIN) == 1) {
                    ChatUtils.chatRongIM(mContext, pinTuanInfoBean.getUid(), pinTuanInfoBean.getU_nick(), pinTuanInfoBean.getU_logo());
                } else {
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                }
                break;
        }
    }

    /**
     * Inner class so its row buttons can set choosePos and call initFaHuoDialog on the activity.
     */
    class ShopUserCanTuanAdapter extends CommonAdapter<CanTuanHeadListBean.DataBean> {

        private Context mContext;
        /**
         * Copied from the constructor list and later replaced by setData; convert reads only the
         * dataBean it is given, not this field.
         */
        private List<CanTuanHeadListBean.DataBean> mList = new ArrayList<>();

        public ShopUserCanTuanAdapter(Context context, int layoutId, List<CanTuanHeadListBean.DataBean> datas) {
            super(context, layoutId, datas);
            this.mContext = context;
            mList.clear();
            mList.addAll(datas);
        }
        
        public void setData(List<CanTuanHeadListBean.DataBean> list) {
            this.mList = list;
        }

        @Override
        protected void convert(ViewHolder holder, final CanTuanHeadListBean.DataBean dataBean, final int position) {
            CircleImageView civHead = holder.getView(R.id.civ_head);
            GlideUtils.loadImageViewUser(mContext, dataBean.getU_logo(), civHead);
            holder.setText(R.id.tv_name, dataBean.getU_nick());
            holder.setText(R.id.tv_time, dataBean.getDate());
            holder.setText(R.id.tv_yipin, dataBean.getCount() + dataBean.getUnit());
            holder.setText(R.id.tv_dingjin, "¥ " + dataBean.getPrice());
            
            if (!TextUtils.isEmpty(dataBean.getRemark())) {
                holder.setVisible(R.id.tv_desc, true);
                holder.setText(R.id.tv_desc, dataBean.getRemark());
            } else {
                holder.setVisible(R.id.tv_desc, false);
            }
            // The tv_faqi marker is visible only when getFaQiRen() returns 1.
            holder.setVisible(R.id.tv_faqi, dataBean.getFaQiRen() == 1);

            TextView tvFahuo = holder.getView(R.id.tv_fahuo);
            if (dataBean.getStatus() == 1) {  // 未发货
                holder.setVisible(R.id.ll_fahuo, true);
                holder.setVisible(R.id.ll_shouhuo, false);
                holder.setText(R.id.tv_shouhuo_name, dataBean.getPerson());
                holder.setText(R.id.tv_shouhuo_phone, dataBean.getTel());
                holder.setText(R.id.tv_shouhuo_address, dataBean.getAddress());

                tvFahuo.setText("发货");
                tvFahuo.setEnabled(true);
                tvFahuo.setBackgroundResource(R.drawable.bg_theme_13);
            } else if (dataBean.getStatus() == 2) {  // 已发货
                holder.setVisible(R.id.ll_fahuo, true);
                holder.setVisible(R.id.ll_shouhuo, true);
                // Status 2 hides the receipt-time line; this must be set explicitly because
                // recycled row views can keep it visible from an earlier binding.
                holder.setVisible(R.id.tv_shop_shouhuo, false);
                holder.setText(R.id.tv_shouhuo_name, dataBean.getPerson());
                holder.setText(R.id.tv_shouhuo_phone, dataBean.getTel());
                holder.setText(R.id.tv_shouhuo_address, dataBean.getAddress());

                holder.setText(R.id.tv_shop_fahuo, "发货时间  " + dataBean.getFahuoTime());
                holder.setText(R.id.tv_shop_wuliu_name, "物流名称  " + dataBean.getWuliuName());
                holder.setText(R.id.tv_shop_wuliu_num, "物流单号  " + dataBean.getWuliuNum());
                
                tvFahuo.setText("已发货");
                tvFahuo.setEnabled(false);
                tvFahuo.setBackgroundResource(R.drawable.bg_6c_13);
            } else {  // 已收货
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

                tvFahuo.setText("已收货");
                tvFahuo.setEnabled(false);
                tvFahuo.setBackgroundResource(R.drawable.bg_6c_13);
            }

            // Set on every bind, capturing this row's position; disabled buttons for status 2 and
            // above do not deliver clicks, so in practice only status 1 rows open the dialog.
            tvFahuo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    choosePos = position;
                    initFaHuoDialog();
                }
            });
            
            // Chats with this row's user id (getU_id) after the same login-flag check as the
            // header chat button.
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
     * A new dialog is built on each tap and replaces the field; touching outside does not close
     * it, so it closes only through cancel or a successful fahuo.
     */
    private void initFaHuoDialog() {
        faHuoDialog = new FaHuoDialog(mContext, R.style.Dialog);
        faHuoDialog.setCanceledOnTouchOutside(false);
        faHuoDialog.show();
    }
    
    /**
     * Dialog runs onCreate on its first show, so initView finds its views only after
     * initFaHuoDialog calls show.
     */
    class FaHuoDialog extends Dialog {

        private Activity mContext;

        private EditText etWuliuName, etWuliuNum;
        private TextView tvDialogCancel, tvDialogSure;
        private String name, num;

        public FaHuoDialog(Activity context, int themeResId) {
            super(context, themeResId);
            this.mContext = context;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_fahuo);
            initView();
        }

        private void initView() {
            etWuliuName = findViewById(R.id.et_wuliu_name);
            etWuliuNum = findViewById(R.id.et_wuliu_num);
            tvDialogCancel = findViewById(R.id.tv_dialog_cancel);
            tvDialogSure = findViewById(R.id.tv_dialog_sure);

            tvDialogCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FaHuoDialog.this.dismiss();
                }
            });
            tvDialogSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both inputs are trimmed; the name is checked first, then the number, and
                    // fahuo runs only when both are non-empty, leaving the dialog open on a
                    // validation toast.
                    name = etWuliuName.getText().toString().trim();
                    num = etWuliuNum.getText().toString().trim();
                    if (TextUtils.isEmpty(name)) {
                        // showToast is the enclosing activity's method, reached through the
                        // inner-class reference.
                        showToast("请填写物流公司名称");
                    } else if (TextUtils.isEmpty(num)) {
                        showToast("请输入物流单号");
                    } else {
                        fahuo(num, name);
                    }
                }
            });
        }
    }

    /**
     * Posts action "PT_FaHuo" with the chosen row's id, the stored user id and both courier
     * fields; on success it shows the server message, closes the dialog and reloads the list from
     * page 1.
     */
    private void fahuo(String num, String name) {
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "PT_FaHuo");
            // The row id comes from mHeadList at choosePos, the position saved when that row's
            // button was tapped.
            mRequest.add("id", mHeadList.get(choosePos).getId());
            mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID, "0"));
            mRequest.add("WuLiuName", name);
            mRequest.add("WuLiuNum", num);

            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(mContext,true, EmptyBean.class) {
                @Override
                public void doWork(EmptyBean emptyBean, String result) {
                    showToast(emptyBean.getMsg());
                    faHuoDialog.dismiss();

                    // isLoadMore is false here, so getHead's doWork replaces all rows and the
                    // updated status of the shipped row is shown.
                    index = 1;
                    getHead();
                }

                @Override
                public void onFinally(JSONObject jsonObject, String result, boolean isSuccess) {
                    super.onFinally(jsonObject, result, isSuccess);

                }
            }, true, true);
        } catch (Exception e) {
        }
    }
}

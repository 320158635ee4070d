/*
 * Shows a paged, pull-to-refresh list of articles for one of several sections chosen by the "type"
 * extra, and lets the user search, publish and delete entries. initView sets up the views and
 * adapter; each refresh, load-more, search result or publish result resets or moves the page index
 * and calls initData. initData posts the current page index, type and keyword, then either
 * replaces or appends to mList, which is shared with the inner ZhuanJiaAdapter. The adapter's
 * delete button stores the row in choosePos before delJiangTang sends a signed delete request for
 * that row.
 */
package com.selnolin.jiancai.ui.activity.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.alertview.AlertView;
import com.selnolin.jiancai.DESUtils.DESUtil;
import com.selnolin.jiancai.DESUtils.JiaMiUtils;
import com.selnolin.jiancai.R;
import com.selnolin.jiancai.base.BaseActivity;
import com.selnolin.jiancai.bean.EmptyBean;
import com.selnolin.jiancai.bean.Event;
import com.selnolin.jiancai.bean.ZhuanJiaListBean;
import com.selnolin.jiancai.common.Consts;
import com.selnolin.jiancai.common.HttpIP;
import com.selnolin.jiancai.common.SpParam;
import com.selnolin.jiancai.nohttp.CallServer;
import com.selnolin.jiancai.nohttp.CustomHttpListener;
import com.selnolin.jiancai.ui.activity.login.LoginActivity;
import com.selnolin.jiancai.ui.activity.mall.HomeInfoActivity;
import com.selnolin.jiancai.ui.activity.mall.ShopActivity;
import com.selnolin.jiancai.utils.GlideUtils;
import com.selnolin.jiancai.utils.LogUtils;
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

/**************************************************
 * 明师专访列表
 **************************************************/

public class ZhuanJiaListActivity extends BaseActivity {

    private ImageView ivBack, ivImg;
    private LinearLayout llSearch, llKeyword, llTitleView;
    private TextView tvKeyword, tvHeadTitle, tvFabu;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView rvInfo;
    private LinearLayout llNo;

    /**
     * Advanced by load-more and rolled back in onFinally when a load-more request fails. Set back
     * to 1 on refresh, on a search result and on a publish result.
     */
    private int index = 1;//分页索引
    /**
     * Set only by onLoadMore and cleared at the end of every request in onFinally. A response
     * arriving while it is true is appended; otherwise it replaces the list.
     */
    private boolean isLoadMore = false;//是否上拉加载
    /**
     * Turned false when a load-more page comes back empty. While false, onLoadMore re-requests the
     * same index instead of advancing it.
     */
    private boolean isHaveMore = true;//是否还有更多数据

    private List<ZhuanJiaListBean.DataBean> mList;
    private ZhuanJiaAdapter zhuanJiaAdapter;
    /**
     * choosePos is written by a row's delete button and read by delJiangTang and its success
     * callback, so a delete must follow that click.
     */
    private int type, choosePos;
    /**
     * Only read from the bundle when type is 2. For other types it keeps the field default 0, and
     * a missing extra gives -1; either way no uid is sent.
     */
    private int isSelf; // 1--只请求自己的讲堂
    /**
     * Request codes for startActivityForResult. onActivityResult also compares the result code
     * against FABU_SUCCESS for both.
     */
    private static final int SEARCH = 0X01;
    private static final int FABU_SUCCESS = 0X02;
    private String fromPage;

    /**
     * Sent with every list request. An empty string is used until a search result replaces it.
     */
    private String keyword = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_rv;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    public void initView(@Nullable Bundle bundle) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        llSearch = (LinearLayout) findViewById(R.id.ll_search);
        ivImg = (ImageView) findViewById(R.id.iv_img);
        llKeyword = (LinearLayout) findViewById(R.id.ll_keyword);
        tvKeyword = (TextView) findViewById(R.id.tv_keyword);
        llTitleView = (LinearLayout) findViewById(R.id.ll_title_view);
        tvHeadTitle = (TextView) findViewById(R.id.tv_head_title);
        tvFabu = (TextView) findViewById(R.id.tv_fabu);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        rvInfo = (RecyclerView) findViewById(R.id.rv_info);
        llNo = (LinearLayout) findViewById(R.id.ll_no);

        tvKeyword.setText("搜索关键字");
        type = getBundle().getInt("type", 0); // 0--明师专访 1--新手必看 2--讲堂

        // Type 2 is the only branch that shows the publish button and reads isSelf. Any value
        // outside 0 to 2 falls to the last branch.
        if(type == 0){
            tvFabu.setVisibility(View.GONE);
            ivImg.setImageResource(R.mipmap.mingqizhuanfang2);
        }else if(type == 1){
            tvFabu.setVisibility(View.GONE);
            ivImg.setImageResource(R.mipmap.xinshoubikan2);
        }else if(type == 2){
            isSelf = getBundle().getInt("isSelf",-1);
            tvFabu.setVisibility(View.VISIBLE);
            ivImg.setImageResource(R.mipmap.zhuanjiajiangtang2);
        }else {
            tvFabu.setVisibility(View.GONE);
            ivImg.setImageResource(R.mipmap.yewuguanli);
        }

        // Opening with fromPage "myJiangtang" swaps the search bar for a fixed title bar. Any
        // other value, or none, keeps the search bar.
        fromPage = getIntent().getStringExtra("fromPage");
        if (!TextUtils.isEmpty(fromPage) && fromPage.equals("myJiangtang")){
            llSearch.setVisibility(View.GONE);
            llTitleView.setVisibility(View.VISIBLE);
            tvHeadTitle.setText("我的讲堂");
        } else {
            llSearch.setVisibility(View.VISIBLE);
            llTitleView.setVisibility(View.GONE);
        }

        // This same list object is given to the adapter, so the later clear, addAll and remove
        // calls on mList change what the adapter draws.
        mList = new ArrayList<>();
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvInfo.setLayoutManager(manager);
        zhuanJiaAdapter = new ZhuanJiaAdapter(mContext, R.layout.item_zhuanjia, mList, type);
        rvInfo.setAdapter(zhuanJiaAdapter);
        zhuanJiaAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Passes the row's id, title, view count and position to the detail screen. The
                // position lets a later event with code 17 find the same row in onEventBusCome.
                Bundle bundle = new Bundle();
                bundle.putInt("id", mList.get(position).getId());
                bundle.putString("title", mList.get(position).getTitle());
                bundle.putInt("count", mList.get(position).getLooksCount());
                bundle.putInt("choosePos", position);
                startBundleActivity(ZhuanJiaInfoActivity.class,bundle);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        // 刷新数据
        setPullRefresher();

        ivBack.setOnClickListener(this);
        llKeyword.setOnClickListener(this);
        tvFabu.setOnClickListener(this);
    }

    /**
     * 设置刷新数据
     */
    private void setPullRefresher() {
        refreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
        refreshLayout.setRefreshFooter(new ClassicsFooter(mContext));
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Marks the next response for appending. The index only moves forward while more
                // data is expected: from page 3 with isHaveMore true, the request asks for page 4.
                isLoadMore = true;
                if (isHaveMore) {
                    index++;
                }
                initData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh does not touch isLoadMore; it relies on onFinally having reset it to
                // false after the previous request.
                index = 1;
                initData();
            }
        });
    }

    //请求数据
    @Override
    public void initData() {
        // Builds one POST with action, optional uid, index, Type and keyword. It hands the request
        // to CallServer, whose callbacks update mList, the pager flags and the empty view. Any
        // exception while building the request is swallowed, so no request is sent.
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);

            mRequest.add("action", "JiangTang");
            // Limits the list to the stored user id only when isSelf is 1. "0" is sent if no id is
            // stored.
            if(isSelf == 1){
                mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID,"0"));
            }
            mRequest.add("index", String.valueOf(index));
            mRequest.add("Type",type);
            mRequest.add("keyword", keyword);
            LogUtils.e("Type:"+type);

            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<ZhuanJiaListBean>(mContext, true, ZhuanJiaListBean.class) {
                @Override
                public void doWork(ZhuanJiaListBean info, String desc) {
                    // Append path. If there are 10 rows and 5 arrive, they are inserted at
                    // position 10 and only items 10 to 14 are notified. An empty page sets
                    // isHaveMore false and shows a toast instead.
                    if (isLoadMore) {
                        List<ZhuanJiaListBean.DataBean> list = new ArrayList<>();
                        list.addAll(info.getData());
                        if (list.size() == 0) {
                            isHaveMore = false;
                            showToast("没有更多数据了");
                        } else {
                            isHaveMore = true;
                            int positionStart = mList.size();
                            mList.addAll(positionStart,list);
                            zhuanJiaAdapter.notifyItemRangeInserted(positionStart, list.size());
                        }
                    } else {
                        // Replace path for a refresh, search or first load. The list is cleared
                        // and refilled, and isHaveMore is set true so load-more can advance again.
                        isHaveMore = true;
                        if (mList.size() > 0) {
                            mList.clear();
                        }
                        mList.addAll(info.getData());
                        zhuanJiaAdapter.setData(mList,type);
                        zhuanJiaAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFinally(JSONObject object, String result, boolean isSuccess) {
                    super.onFinally(object, result, isSuccess);
                    if (isLoadMore) {
                        // Undoes the increment from onLoadMore when that request fails. If page 4
                        // fails, index returns to 3 so the next load-more asks for page 4 again.
                        // The index > 1 check keeps it from going below 1.
                        if (!isSuccess && isHaveMore && index > 1) {
                            index--;
                        }
                        // The footer or header animation is stopped for whichever gesture started
                        // this request.
                        refreshLayout.finishLoadMore();
                    } else {
                        refreshLayout.finishRefresh();
                    }

                    isLoadMore = false;

                    //没有数据时显示空布局
                    if(mList.size() < 1 ){
                        // With no rows at all, the empty layout replaces the refresh layout.
                        // Otherwise the list is shown.
                        llNo.setVisibility(View.VISIBLE);
                        refreshLayout.setVisibility(View.GONE);
                    }else {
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
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;

            // Opens the search screen with the current keyword. The reply is handled in
            // onActivityResult under the SEARCH request code.
            case R.id.ll_keyword:
                Intent mainIntent = new Intent(mContext, SearchActivity.class);
                mainIntent.putExtra("KEYWORD", keyword);
                startActivityForResult(mainIntent, SEARCH);
                break;

            case R.id.tv_fabu:
                // Publishing needs IS_LOGIN equal to 1. Otherwise the login screen opens and no
                // result is awaited.
                if(PreferencesUtils.getInt(this, SpParam.IS_LOGIN) == 1){
                    startActivityForResult(new Intent(mContext, FaBuZhuanJiaActivity.class), FABU_SUCCESS);
                }else {
                    startActivity(LoginActivity.class);
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both branches run only when the returning screen set result code 2. Any other result
        // code leaves the list unchanged.
        if (resultCode == FABU_SUCCESS) {
            switch (requestCode) {
                case SEARCH:
                    // Takes the new keyword and reloads from page 1, so load-more continues from
                    // the filtered results.
                    keyword=data.getStringExtra("keyword");
                    tvKeyword.setText(keyword);
                    index = 1;
                    initData();
                    break;

                case FABU_SUCCESS:
                    index = 1;
                    initData();
                    break;
            }
        }
    }

    @Override
    public void onEventBusCome(Event event) {
        super.onEventBusCome(event);
        // 详情页浏览数变化
        if (event.getCode() == 17) {
            // The event's data is the position sent to the detail screen. That row's view count is
            // increased by one locally, and only that item is redrawn.
            int choosePos = (int)event.getData();
            int count = mList.get(choosePos).getLooksCount()+1;
            mList.get(choosePos).setLooksCount(count);
            zhuanJiaAdapter.notifyItemChanged(choosePos);
        }
    }


    /**
     * Description: 首页专家讲堂
     */
    class ZhuanJiaAdapter extends CommonAdapter<ZhuanJiaListBean.DataBean> {

        /**
         * This field starts as a copy of the list passed in. setData then replaces it with the
         * activity's list itself, and the video click reads rows from it by position.
         */
        private List<ZhuanJiaListBean.DataBean> mList = new ArrayList<>();
        private Bundle bundle;
        private Context mContext;
        private int type;

        public ZhuanJiaAdapter(Context context, int layoutId, List<ZhuanJiaListBean.DataBean> datas,int type) {
            super(context, layoutId, datas);
            mContext = context;
            this.type = type;
            this.mList.clear();
            this.mList.addAll(datas);
        }

        /**
         * Replaces the field reference and the type but triggers no redraw. The caller must notify
         * afterwards, as initData and delJiangTang do.
         */
        public void setData(List<ZhuanJiaListBean.DataBean> datas, int type) {
            this.mList = datas;
            this.type = type;
        }

        @Override
        protected void convert(ViewHolder holder, final ZhuanJiaListBean.DataBean info, final int position) {
            // Author head, delete button and their clicks are bound only for type 2 rows. Other
            // types skip straight to the shared title, date, content and video binding.
            if(type == 2){
                // The delete button shows only when the stored user id equals the row's u_id and
                // that id is not "0", the default used when no id is stored.
                holder.setVisible(R.id.tv_del,(PreferencesUtils.getString(mContext,SpParam.USER_ID,"0")).equals(info.getU_id()) && ((!(PreferencesUtils.getString(mContext,SpParam.USER_ID,"0")).equals("0"))));
                holder.setVisible(R.id.civ_head,true);
                GlideUtils.loadImageViewUser(mContext, info.getU_logo(), (ImageView) holder.getView(R.id.civ_head));
                holder.setOnClickListener(R.id.civ_head, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A shopId of "0" opens the author's home page by user id. Any other
                        // shopId opens that shop.
                        if (info.getShopId().equals("0")) {
                            bundle = new Bundle();
                            bundle.putString("ID", String.valueOf(info.getU_id()));
                            Intent intent = new Intent(mContext, HomeInfoActivity.class);
                            intent.putExtras(bundle);
                            mContext.startActivity(intent);
                        } else {
                            bundle = new Bundle();
                            bundle.putString("ID", String.valueOf(info.getShopId()));
                            Intent intent = new Intent(mContext, ShopActivity.class);
                            intent.putExtras(bundle);
                            mContext.startActivity(intent);
                        }
                    }
                });
                holder.setOnClickListener(R.id.tv_del, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Stores this row's adapter position for delJiangTang. The callback's own
                        // position parameter is the dialog button index, and index 0 is the single
                        // confirm button.
                        choosePos = position;
                        new AlertView("确定删除？", null, "取消",
                                new String[]{"确定"}, null, mContext,
                                null, new com.bigkoo.alertview.OnItemClickListener() {
                            @Override
                            public void onItemClick(Object o, int position) {
                                if (position == 0) {
                                    delJiangTang();
                                }
                            }
                        }).show();
                    }
                });
            }
            holder.setText(R.id.tv_name, info.getTitle());
            holder.setText(R.id.tv_time, info.getDate());
            WebView wv = holder.getView(R.id.tv_desc);
            // Returning true consumes long presses on the content WebView.
            wv.setOnLongClickListener(new View.OnLongClickListener() {
                public boolean onLongClick(View v) {
                    return true;
                }
            });
            // The row's HTML content is loaded as UTF-8 text with no base URL.
            wv.loadDataWithBaseURL(null, info.getInfo(), "text/html", "utf-8", null);
            // The video area is shown only when a video value is present. Its cover image is
            // loaded and a tap opens the detail screen with the same extras as a row click.
            if(!TextUtils.isEmpty(info.getVideo())){
                holder.setVisible(R.id.rl_video,true);
                GlideUtils.loadImageView(mContext, info.getFengMian(), (ImageView) holder.getView(R.id.iv_play_image));
                holder.setOnClickListener(R.id.rl_video, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext,ZhuanJiaInfoActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("id", mList.get(position).getId());
                        bundle.putString("title", mList.get(position).getTitle());
                        bundle.putInt("count", mList.get(position).getLooksCount());
                        bundle.putInt("choosePos", position);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
            }else {
                holder.setVisible(R.id.rl_video,false);
            }
            // The view count drawn here is the value that onEventBusCome increases.
            holder.setText(R.id.tv_look_count, "浏览"+info.getLooksCount());
        }
    }

    /**
     * 删除我的讲堂
     */
    private void delJiangTang(){
        try {
            // The timestamp is in whole seconds. The same value derives the key and the IV and is
            // sent as "timestamp".
            long timesTamp = new Date().getTime()/1000;
            String appId = PreferencesUtils.getString(mContext, SpParam.APPID);
            // A key is derived from the timestamp and the stored app id. The IV is derived from
            // the timestamp and the stored app secret and is written to the static
            // JiaMiUtils.DESIV field that the encoding below reads.
            String skey = JiaMiUtils.getkey(String.valueOf(timesTamp),appId);

            String appSecret = PreferencesUtils.getString(mContext, SpParam.APPSECRET);
            JiaMiUtils.DESIV = JiaMiUtils.getiv(String.valueOf(timesTamp),appSecret);

            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);

            mRequest.add("action", "Del_JangTang");

            // The stored user id is sent encoded with the derived key rather than as plain text.
            // The row's id comes from the position saved in choosePos.
            String key = DESUtil.encode2(skey, PreferencesUtils.getString(mContext, SpParam.USER_ID));
            mRequest.add("uid",key);

            mRequest.add("id", mList.get(choosePos).getId());
            mRequest.add("timestamp", String.valueOf(timesTamp));

            mRequest.addHeader("appid",PreferencesUtils.getString(mContext,SpParam.APPID));
            mRequest.addHeader("appsecret",PreferencesUtils.getString(mContext,SpParam.APPSECRET));

            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(mContext, true, EmptyBean.class) {
                @Override
                public void doWork(EmptyBean info, String desc) {
                    showToast(info.getMsg());

                    // On success the row at choosePos is removed and the whole list redrawn. If
                    // the list has changed since the click, a different row is removed.
                    mList.remove(choosePos);
                    zhuanJiaAdapter.setData(mList,type);
                    zhuanJiaAdapter.notifyDataSetChanged();

                }

                @Override
                public void onFinally(JSONObject object, String result, boolean isSuccess) {
                    super.onFinally(object, result, isSuccess);
                }
            }, true, true);
        } catch (Exception e) {
        }
    }

}

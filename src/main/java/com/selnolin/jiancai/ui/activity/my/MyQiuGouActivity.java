/*
 * Lists the current user's entries from the GongQiuList action in a paged, pull-to-refresh list,
 * and lets rows be opened, deleted or newly published. Paging shares index, isLoadMore and
 * isHaveMore between the refresh listener and the response callbacks, exactly as a refresh
 * replaces mList and a load-more appends to it. The publish screen is started for result, and a
 * reload from page 1 also happens on EventBus code 9, while code 121 increments one row's look
 * count. The inner adapter binds each row and, after a confirmation dialog, sends a DelQiuGou
 * request signed with a timestamp-derived key and removes the row on success.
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

import com.bigkoo.alertview.AlertView;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;
import com.selnolin.jiancai.DESUtils.DESUtil;
import com.selnolin.jiancai.DESUtils.JiaMiUtils;
import com.selnolin.jiancai.R;
import com.selnolin.jiancai.base.BaseActivity;
import com.selnolin.jiancai.bean.Event;
import com.selnolin.jiancai.bean.GuanZhuBean;
import com.selnolin.jiancai.bean.QiuGouListBean;
import com.selnolin.jiancai.common.Consts;
import com.selnolin.jiancai.common.HttpIP;
import com.selnolin.jiancai.common.SpParam;
import com.selnolin.jiancai.nohttp.CallServer;
import com.selnolin.jiancai.nohttp.CustomHttpListener;
import com.selnolin.jiancai.ui.activity.home.FaBuQiuGouActivity;
import com.selnolin.jiancai.ui.activity.home.QiuGouInfoActivity;
import com.selnolin.jiancai.utils.GlideUtils;
import com.selnolin.jiancai.utils.PreferencesUtils;
import com.selnolin.jiancai.views.CircleImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.rest.Request;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class MyQiuGouActivity extends BaseActivity {
    private ImageView ivBack;
    private TextView tvTitleRight;
    private RecyclerView rvInfo;
    private SmartRefreshLayout refreshLayout;
    private List<QiuGouListBean.DataBean> mList;
    private MyQiuGouAdapter myQiuGouAdapter;
    private int index = 1;
    private boolean isLoadMore = false;
    private boolean isHaveMore = true;
    private LinearLayout llNo;
    /**
     * Request code for the publish screen; onActivityResult also requires it as the result code
     * before reloading.
     */
    private static final int FABU = 2;
    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTitleRight = (TextView) findViewById(R.id.tv_title_right);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        rvInfo = (RecyclerView) findViewById(R.id.rv_info);
        llNo = (LinearLayout) findViewById(R.id.ll_no);
        changeTitle("我的求购");
        tvTitleRight.setText("发布");
        mList = new ArrayList<>();
        LinearLayoutManager mManager = new LinearLayoutManager(mContext);
        mManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvInfo.setLayoutManager(mManager);
        myQiuGouAdapter = new MyQiuGouAdapter(mContext,R.layout.item_my_qiu_gou, mList);
        rvInfo.setAdapter(myQiuGouAdapter);
        // A tap opens the detail screen with the entry's ID and its adapter position as choosePos.
        myQiuGouAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Bundle mBundle = new Bundle();
                mBundle.putString("ID", mList.get(position).getId());
                mBundle.putInt("choosePos", position);
                startBundleActivity(QiuGouInfoActivity.class,mBundle);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        setPullRefresher();
        ivBack.setOnClickListener(this);
        tvTitleRight.setOnClickListener(this);
    }

    private void setPullRefresher() {
        refreshLayout.setRefreshHeader(new ClassicsHeader(mContext));//setRefreshHeader（自定义 - 继承于RefreshHeader）
        refreshLayout.setRefreshFooter(new ClassicsFooter(mContext));//设置HeaderFooter（自定义 - 继承于RefreshFooter）
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                isLoadMore = true;
                // As with refresh, index advances only while isHaveMore is true; after an empty
                // page the same page is requested again.
                if (isHaveMore) {
                    index++;
                }
                initData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                index = 1;
                initData();
            }
        });
    }

    @Override
    public void initData() {
        getData();
    }

    private void getData() {
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            // Requests the list with empty region and keyword filters and class ids of "0"; Selfid
            // repeats the stored user id used for uid, both defaulting to "0".
            mRequest.add("action", "GongQiuList");
            mRequest.add("index", String.valueOf(index));
            mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID, "0"));
            mRequest.add("Selfid", PreferencesUtils.getString(mContext, SpParam.USER_ID, "0"));
            mRequest.add("type", "0");
            mRequest.add("sheng", "");
            mRequest.add("city", "");
            mRequest.add("xian", "");
            mRequest.add("keyword", "");
            mRequest.add("ClassId", "0");     //分类id
            mRequest.add("ChildClassid","0");

            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<QiuGouListBean>(mContext, true, QiuGouListBean.class) {
                @Override
                public void doWork(QiuGouListBean mData, String error_code) {
                    if (isLoadMore) {
                        // The page is copied so its size decides between the "no more data" toast
                        // and appending at the old end of mList.
                        List<QiuGouListBean.DataBean> body = new ArrayList<>();
                        body.addAll(mData.getData());
                        if (body.size() == 0) {
                            isHaveMore = false;
                            showToast("没有更多数据了");
                        } else {
                            isHaveMore = true;
                            // Example: 8 rows on screen and 10 new ones inserts at 8 and notifies
                            // positions 8 to 17.
                            int positionStart = mList.size();
                            mList.addAll(positionStart, body);
                            myQiuGouAdapter.setData(mList);
                            myQiuGouAdapter.notifyItemRangeInserted(positionStart, body.size());
                        }
                    } else {
                        // A refresh or non-paged reload re-enables paging and replaces the list
                        // outright.
                        isHaveMore = true;
                        if (mList.size() > 0) {
                            mList.clear();
                        }
                        mList.addAll(mData.getData());
                        myQiuGouAdapter.setData(mList);
                        myQiuGouAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFinally(JSONObject jsonObject, String s, boolean isSuccess) {
                    super.onFinally(jsonObject, s, isSuccess);
                    if (isLoadMore) {
                        // A failed load-more puts index back, e.g. from 4 to 3, so the next pull
                        // retries page 4; index is not lowered below 1.
                        if (!isSuccess && isHaveMore && index > 1) {
                            index--;
                        }
                        refreshLayout.finishLoadMore();
                    } else {
                        refreshLayout.finishRefresh();
                    }
                    // Cleared here so a later refresh is not mistaken for a load-more.
                    isLoadMore = false;
                    // Swaps in the ll_no view whenever the list is empty after the request.
                    if (mList.size()<1){
                        llNo.setVisibility(View.VISIBLE);
                        refreshLayout.setVisibility(View.GONE);
                    }else {
                        llNo.setVisibility(View.GONE);
                        refreshLayout.setVisibility(View.VISIBLE);
                    }
                }
            }, true, true);
        }catch (Exception e){

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_title_right:
                // The publish screen is started with FABU so its outcome comes back through
                // onActivityResult.
                startActivityForResult(new Intent(mContext, FaBuQiuGouActivity.class),FABU);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads page 1 only when both codes equal FABU (2); a RESULT_OK (-1) or RESULT_CANCELED
        // (0) from the publish screen leaves the list unchanged.
        if (resultCode == FABU && requestCode == FABU){
            index = 1;
            initData();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_refresh_rv;
    }

    /**
     * Delivered on the main thread, so the list and adapter can be changed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(Event event) {
        switch (event.getCode()) {
            case 9:
                // Code 9 restarts paging at page 1 and reloads.
                index = 1;
                initData();
                break;
            case 121:
                //更新浏览次数
                int pos_1 = (Integer) event.getData();
                // The event data must be an Integer row position and the row's LooksCount a
                // decimal string; e.g. "7" at position 2 becomes "8" and only row 2 is rebound.
                int  a = Integer.parseInt(mList.get(pos_1).getLooksCount());
                a = a+1;
                mList.get(pos_1).setLooksCount(String.valueOf(a));
                myQiuGouAdapter.notifyItemChanged(pos_1);
                break;
        }
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    /**
     * Binds each entry into item_my_qiu_gou and runs per-row deletion. Its own mList starts as a
     * copy of the constructor list's contents; setData then points that field at whatever list is
     * passed, and the delete callback removes from that field.
     */
    class MyQiuGouAdapter extends CommonAdapter<QiuGouListBean.DataBean> {
        private Context mContext;
        private List<QiuGouListBean.DataBean> mList = new ArrayList<>();
        public MyQiuGouAdapter(Context context, int layoutId, List<QiuGouListBean.DataBean> datas) {
            super(context, layoutId, datas);
            this.mContext = context;
            this.mList.clear();
            this.mList.addAll(datas);
        }

        public void setData(List<QiuGouListBean.DataBean> data) {
            this.mList = data;
        }
        /**
         * One request field reused by every delete started from any row.
         */
        public Request<String> mRequest;
        @Override
        protected void convert(ViewHolder holder, QiuGouListBean.DataBean qiuGouListBean, int position) {
            CircleImageView civHead = holder.getView(R.id.civ_head);
            GlideUtils.loadImageViewUser(mContext, qiuGouListBean.getU_logo(), civHead);
            holder.setText(R.id.tv_name,qiuGouListBean.getU_nick());
            holder.setText(R.id.tv_time,qiuGouListBean.getDate());
            holder.setText(R.id.tv_desc,qiuGouListBean.getInfo());
            holder.setText(R.id.tv_look_count,qiuGouListBean.getLooksCount());
            NineGridView nineGridView = holder.getView(R.id.nineGrid);
            // The image grid is shown only for entries with at least one image, and hidden
            // otherwise so a reused row does not keep another entry's images.
            if (qiuGouListBean.getImgs().size()>0){
                initNineGridView(nineGridView, qiuGouListBean.getImgs());
                nineGridView.setVisibility(View.VISIBLE);
            }else {
                nineGridView.setVisibility(View.GONE);
            }
            holder.setOnClickListener(R.id.tv_del, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirmation dialog with a cancel button and one other button; only which ==
                    // 0, the first entry of the button array, sends the delete.
                    new AlertView("确定删除？",
                            null,
                            "取消",
                            new String[]{"确定"},
                            null,
                            mContext,
                            null,
                            new com.bigkoo.alertview.OnItemClickListener() {
                                @Override
                                public void onItemClick(Object o, int which) {
                                    switch (which) {
                                        case 0:
                                            try {
                                                // Unix time in whole seconds, e.g. 5,250 ms gives 5;
                                                // this one value is sent as timestamp and passed to
                                                // both getkey and getiv.
                                                long l= new Date().getTime()/1000;
                                                String key= JiaMiUtils.getkey( String.valueOf(l),PreferencesUtils.getString(mContext,SpParam.APPID));
                                                // The key comes from the timestamp and stored APPID;
                                                // the static JiaMiUtils.DESIV, shared by every
                                                // caller, is assigned from the timestamp and
                                                // APPSECRET before encode2 runs on the uid.
                                                JiaMiUtils.DESIV = JiaMiUtils.getiv(String.valueOf(l), PreferencesUtils.getString(mContext, SpParam.APPSECRET));
                                                mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
                                                mRequest.add("action","DelQiuGou");
                                                mRequest.add("uid",DESUtil.encode2(key,PreferencesUtils.getString(mContext,SpParam.USER_ID)));
                                                mRequest.add("timestamp",String.valueOf(l));
                                                mRequest.add("id",qiuGouListBean.getId());
                                                // The stored APPID and APPSECRET also travel as
                                                // request headers alongside the encoded uid.
                                                mRequest.addHeader("appid", PreferencesUtils.getString(mContext, SpParam.APPID));
                                                mRequest.addHeader("appsecret", PreferencesUtils.getString(mContext, SpParam.APPSECRET));
                                                CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<GuanZhuBean>(mContext, true, GuanZhuBean.class) {
                                                    @Override
                                                    public void doWork(GuanZhuBean mData, String error_code) {
                                                        // Removes the row at the position this row was bound
                                                        // with, then resets the adapter data and redraws the
                                                        // whole list.
                                                        MyQiuGouAdapter.this.mList.remove(position);
                                                        myQiuGouAdapter.setData(MyQiuGouAdapter.this.mList);
                                                        myQiuGouAdapter.notifyDataSetChanged();
                                                    }
                                                    @Override
                                                    public void onFinally(JSONObject jsonObject, String s, boolean isSuccess) {
                                                        super.onFinally(jsonObject, s, isSuccess);

                                                    }
                                                }, true, true);
                                            } catch (Exception e) {
                                            }
                                            break;
                                        case 1:
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            }).show();

                }
            });
        }
        /**
         * 初始化gridView
         * @param nineGridView
         * @param lists
         */
        private void initNineGridView(NineGridView nineGridView, List<String> lists) {
            // Each URL serves as both thumbnail and full-size image; a null list gives an empty
            // grid adapter.
            ArrayList<ImageInfo> imageInfo = new ArrayList<>();
            if (lists != null) {
                for (String url : lists) {
                    ImageInfo info = new ImageInfo();
                    info.setThumbnailUrl(url);
                    info.setBigImageUrl(url);
                    imageInfo.add(info);
                }
            }
            NineGridViewClickAdapter adapter = new NineGridViewClickAdapter(mContext, imageInfo);
            nineGridView.setAdapter(adapter);
        }
    }
}

/*
 * Shows a paged, pull-to-refresh list of users fetched with the My_Focus action, and lets the user
 * remove a row after confirming in a dialog. Paging matches MyFensiActivity: index, isLoadMore and
 * isHaveMore are shared between the refresh listener and initData's callbacks, which replace or
 * extend mList. Tapping the adapter's cancel view opens an AlertView, and confirming calls
 * httpCancleGunzhu. That method sends AddGuanZhu and drops the row when the returned isGuan is 0.
 * The Event subscriber reloads page 1 on event code 21, and llNo takes the list's place when the
 * list is empty.
 */
package com.selnolin.jiancai.ui.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.selnolin.jiancai.DESUtils.DESUtil;
import com.selnolin.jiancai.DESUtils.JiaMiUtils;
import com.selnolin.jiancai.R;
import com.selnolin.jiancai.base.BaseActivity;
import com.selnolin.jiancai.bean.Event;
import com.selnolin.jiancai.bean.GuanZhuBean;
import com.selnolin.jiancai.bean.MyGuanzhuBean;
import com.selnolin.jiancai.common.Consts;
import com.selnolin.jiancai.common.HttpIP;
import com.selnolin.jiancai.common.SpParam;
import com.selnolin.jiancai.nohttp.CallServer;
import com.selnolin.jiancai.nohttp.CustomHttpListener;
import com.selnolin.jiancai.nohttp.ToastUtil;
import com.selnolin.jiancai.ui.activity.mall.HomeInfoActivity;
import com.selnolin.jiancai.ui.adapter.GuanZhuAdapter;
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

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class MyGuanZhuActivity extends BaseActivity {

    /**
     * Same instance as the adapter's data, so every row position used below indexes into this
     * list.
     */
    private List<MyGuanzhuBean.DataBean> mList = new ArrayList<>();
    /**
     * Page number sent as index. It is 1 after a refresh, grows with load more and shrinks back
     * after a failed load more.
     */
    private int index = 1; // 起始页
    /**
     * Tells the response callbacks whether to append (true) or replace (false). onFinally resets
     * it.
     */
    private boolean isLoadMore = false; // 是否为加载更多
    /**
     * False after a load more gets an empty page. onLoadMore then keeps index as it is and re-asks
     * for that page until something resets the flag.
     */
    private boolean isHaveMore = true;

    private ImageView ivBack;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView rvInfo;
    private GuanZhuAdapter guanZhuAdapter;
    private LinearLayout llNo;

    @Override
    public int getLayoutId() {
        return R.layout.activity_guanzhu;
    }

    @Override
    protected boolean isRegisterEventBus() {
        // Needed for the @Subscribe Event method below to receive posts.
        return true;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        rvInfo = (RecyclerView) findViewById(R.id.rv_info);
        llNo = (LinearLayout) findViewById(R.id.ll_no);

        changeTitle("我的关注");

        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        rvInfo.setLayoutManager(llm);
        guanZhuAdapter = new GuanZhuAdapter(this, R.layout.item_guanzhu, mList);
        rvInfo.setAdapter(guanZhuAdapter);
        guanZhuAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                //普通的点击事件
                Bundle mBundle=new Bundle();
                // putString needs a String, so getU_id already returns one and is passed without
                // conversion.
                mBundle.putString("ID",mList.get(position).getU_id());

                Intent mIntent=new Intent(mContext, HomeInfoActivity.class);
                mIntent.putExtras(mBundle);
                mContext.startActivity(mIntent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        guanZhuAdapter.setOnViewClickListener(new GuanZhuAdapter.OnViewClickListener() {
            @Override
            public void calcleGuanzhu(final int positon) {
                new AlertView("是否取消该关注？", null, "关闭", new String[]{"确定"}, null, mContext, null, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        // Only index 0, the single entry of the button array, sends the request.
                        // Any other choice just closes the dialog.
                        if (position == 0) {
                            httpCancleGunzhu(positon);
                        }
                    }
                }).show();
            }
        });

        setPullRefresher();

        ivBack.setOnClickListener(this);
    }

    private void setPullRefresher() {
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));

        // Refresh and load more differ only in how they set index and isLoadMore before the shared
        // initData call.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                isLoadMore = true;
                // Example: index 3 is showing and the next pull asks for 4. If page 4 was empty
                // before, index stays 3 after that failed attempt's rollback rules and the request
                // repeats.
                if (isHaveMore) {
                    index++;
                }
                initData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Leaves isLoadMore false, so the response replaces mList rather than extending
                // it.
                index = 1;
                initData();
            }
        });
    }

    @Override
    public void initData() {
        try {
            // Whole seconds since the epoch. The same value goes into the key, the IV and the
            // timestamp parameter.
            long timestamp = new Date().getTime() / 1000;
            String uid = JiaMiUtils.getkey(String.valueOf(timestamp), PreferencesUtils.getString(mContext, SpParam.APPID));
            // Assigns the static JiaMiUtils.DESIV, shared with every other caller, before encode2
            // is called.
            JiaMiUtils.DESIV = JiaMiUtils.getiv(String.valueOf(timestamp), PreferencesUtils.getString(mContext, SpParam.APPSECRET));

            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.addHeader("appid", PreferencesUtils.getString(mContext, SpParam.APPID));
            mRequest.addHeader("appsecret", PreferencesUtils.getString(mContext, SpParam.APPSECRET));
            mRequest.add("timestamp", String.valueOf(timestamp));
            // Only the user id is encoded. It uses the key derived from this request's timestamp.
            mRequest.add("uid", DESUtil.encode2(uid, PreferencesUtils.getString(mContext, SpParam.USER_ID)));
            mRequest.add("action", "My_Focus");
            mRequest.add("index", String.valueOf(index));

            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<MyGuanzhuBean>(mContext, true, MyGuanzhuBean.class) {
                @Override
                public void doWork(MyGuanzhuBean jsonBean, String msg) {
                    if (isLoadMore) {
                        // A separate list makes an empty page easy to detect before mList changes.
                        List<MyGuanzhuBean.DataBean> mlist = new ArrayList<MyGuanzhuBean.DataBean>();
                        mlist.addAll(jsonBean.getData());
                        if (mlist.size() == 0) {
                            isHaveMore = false;
                            showToast("没有更多数据了");
                        } else {
                            isHaveMore = true;
                            int size = mList.size();
                            // Example: with 20 rows and 5 new ones, the new rows go to positions
                            // 20 to 24, and only that range is announced.
                            mList.addAll(size, mlist);
                            guanZhuAdapter.setData(mList);
                            guanZhuAdapter.notifyItemRangeInserted(size, mlist.size());
                        }
                    } else {
                        // Any refresh result re-enables paging.
                        isHaveMore = true;
                        if (mList.size() > 0) {
                            mList.clear();
                        }
                        mList.addAll(jsonBean.getData());
                        guanZhuAdapter.setData(mList);
                        guanZhuAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFinally(JSONObject jsonObject, String msg, boolean isSuccess) {
                    super.onFinally(jsonObject, msg, isSuccess);
                    if (isLoadMore) {
                        // A failed load more rolls index back, e.g. from 3 to 2, so the next pull
                        // asks for 3 again. Index 1 and the no-more state are left alone.
                        if (!isSuccess && isHaveMore && index > 1) {
                            index--;
                        }
                        refreshLayout.finishLoadMore();
                    } else {
                        refreshLayout.finishRefresh();
                    }
                    // Reset whether the request succeeded or not, so the next refresh replaces the
                    // list.
                    isLoadMore = false;

                    // Swaps in llNo when nothing is loaded and hides the list, and the reverse
                    // otherwise.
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

    /**
     * Sends action AddGuanZhu for the row's user with the stored user id, or "0" when none is
     * saved. The row is removed only when the response's isGuan is 0.
     */
    private void httpCancleGunzhu(final int positon) {
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "AddGuanZhu");
            // Reads the row at the moment of sending. The callback later removes by the same
            // index.
            mRequest.add("ToUid", mList.get(positon).getU_id());
            mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID, "0"));

            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<GuanZhuBean>(mContext, true, GuanZhuBean.class) {
                @Override
                public void doWork(GuanZhuBean jsonBean, String msg) {

                    // Any other isGuan value leaves the list and the toast untouched.
                    if (jsonBean.getData().getIsGuan() == 0) {
                        ToastUtil.showToast(mContext, "已取消");
                        mList.remove(positon);
                        // A full redraw is used because every row after the removed one shifts up
                        // by one.
                        guanZhuAdapter.notifyDataSetChanged();

                        // Removing the last row shows llNo at once, without waiting for a reload.
                        if (mList.size() <=0) {
                            llNo.setVisibility(View.VISIBLE);
                            refreshLayout.setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public void onFinally(JSONObject jsonObject, String msg, boolean isSuccess) {
                    super.onFinally(jsonObject, msg, isSuccess);
                }
            }, true, true);
        } catch (Exception e) {

        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(Event event) {
        // Code 21 resets to page 1 and reloads. A load more that is still pending would make this
        // response append instead of replace.
        if (event.getCode() == 21) {
            index = 1;
            initData();
        }
    }
}

/*
 * Lists the user's addresses page by page from the server, and lets each row be made the default,
 * opened for editing or deleted after a confirmation. The pull-to-refresh listeners drive
 * initData, which posts the My_Address action with the page index and then either replaces mList
 * or appends to it. After its first setData, the inner adapter holds that same list, so its
 * default and delete handlers change the rows the activity shows. The add and edit screens report
 * back with result code 2, and that reloads the list from page 1. When the screen is started with
 * FUNCTION "1", tapping a row returns that address to the caller instead.
 */
package com.selnolin.jiancai.ui.activity.mall;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.alertview.AlertView;
import com.selnolin.jiancai.DESUtils.DESUtil;
import com.selnolin.jiancai.DESUtils.JiaMiUtils;
import com.selnolin.jiancai.R;
import com.selnolin.jiancai.base.BaseActivity;
import com.selnolin.jiancai.bean.AddressListBean;
import com.selnolin.jiancai.bean.EmptyBean;
import com.selnolin.jiancai.common.Consts;
import com.selnolin.jiancai.common.HttpIP;
import com.selnolin.jiancai.common.SpParam;
import com.selnolin.jiancai.nohttp.CallServer;
import com.selnolin.jiancai.nohttp.CustomHttpListener;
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class AddressManagerActivity extends BaseActivity {

    /**
     * Request codes for the new-address screen and the edit screen. onActivityResult treats both
     * the same way and reloads when either returns result code 2.
     */
    private static final int ADD_GONGDI = 1;
    private static final int EDIT_GONGDI = 2;

    private ImageView ivBack;
    private TextView tvTitleRight;
    private View viewHead;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView rvInfo;
    private LinearLayout llNo;

    private AddressAdapter addressAdapter;
    private List<AddressListBean.DataBean> mList;
    /**
     * Value of the FUNCTION extra. It stays an empty string when the extra is absent, so the
     * equals check in the item click never runs on null; "1" turns row taps into pick-and-return.
     */
    private String function = "";
    /**
     * 1-based page number sent as the index parameter. Refresh and child-screen results reset it
     * to 1, and load-more advances it.
     */
    private int index = 1;
    /**
     * Set by onLoadMore and cleared in onFinally, so doWork and onFinally for the same response
     * know whether to append or replace.
     */
    private boolean isLoadMore = false;
    /**
     * False after a load-more page came back empty. While it is false, onLoadMore stops advancing
     * index and so asks for the same page again; any non-empty page or any refresh sets it back to
     * true.
     */
    private boolean isHaveMore = true;

    @Override
    public int getLayoutId() {
        return R.layout.activity_refresh_rv;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTitleRight = (TextView) findViewById(R.id.tv_title_right);
        viewHead = findViewById(R.id.view_head);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        rvInfo = (RecyclerView) findViewById(R.id.rv_info);
        llNo = (LinearLayout) findViewById(R.id.ll_no);

        changeTitle("收货地址");
        tvTitleRight.setText("新建");
        viewHead.setVisibility(View.GONE);

        if (getIntent().getStringExtra("FUNCTION") != null) {
            function = getIntent().getStringExtra("FUNCTION");
        }

        mList = new ArrayList<>();
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvInfo.setLayoutManager(manager);
        addressAdapter = new AddressAdapter(this, R.layout.item_address, mList);
        rvInfo.setAdapter(addressAdapter);

        addressAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Only pick mode returns a result, using result code 2, the same code this screen
                // expects from its own child screens. In any other mode a tap does nothing.
                if (function.equals("1")) {
                    Intent intent = new Intent();
                    // The cast to Serializable picks that putExtra overload; the bean class must
                    // implement it, or the cast throws when the row is tapped.
                    intent.putExtra("AddressInfo", (Serializable) mList.get(position));
                    setResult(2, intent);
                    finish();
                }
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
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                isLoadMore = true;
                // Example: with index 1, a load-more raises it to 2 and fetches page 2, and if
                // that request fails onFinally drops it back to 1. If page 2 comes back empty,
                // isHaveMore turns false and index stays 2, so the next load-more fetches page 2
                // again.
                if (isHaveMore) index++;
                initData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh leaves isLoadMore false, so doWork clears the list and refills it from
                // page 1.
                index = 1;
                initData();
            }
        });
    }

    @Override
    public void initData() {
        try {
            // Unix time in seconds. This one reading derives both the key and the IV and is also
            // sent as the timestamp parameter, so all three match within a request.
            long timestamp = new Date().getTime() / 1000;
            String key = JiaMiUtils.getkey(String.valueOf(timestamp), PreferencesUtils.getString(mContext, SpParam.APPID));
            // Writes the static JiaMiUtils.DESIV, which every request on this screen and in its
            // adapter shares. It is set again here, before encode2, because it is derived from
            // this request's timestamp.
            JiaMiUtils.DESIV = JiaMiUtils.getiv(String.valueOf(timestamp), PreferencesUtils.getString(mContext, SpParam.APPSECRET));

            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "My_Address");
            // The user id is sent encoded with the per-request key, not as stored.
            mRequest.add("uid", DESUtil.encode2(key, PreferencesUtils.getString(mContext, SpParam.USER_ID)));
            mRequest.add("timestamp", String.valueOf(timestamp));
            mRequest.add("index", String.valueOf(index));
            mRequest.addHeader("appid", PreferencesUtils.getString(mContext, SpParam.APPID));
            mRequest.addHeader("appsecret", PreferencesUtils.getString(mContext, SpParam.APPSECRET));
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<AddressListBean>(mContext, true, AddressListBean.class) {
                @Override
                public void doWork(AddressListBean addressListBean, String msg) {
                    // Load-more appends the page at the end and notifies only the inserted range,
                    // so existing rows stay in place. An empty page only sets isHaveMore to false
                    // and shows a toast.
                    if (isLoadMore) {
                        ArrayList<AddressListBean.DataBean> mData = new ArrayList<>();
                        mData.addAll(addressListBean.getData());
                        if (mData.size() == 0) {
                            isHaveMore = false;
                            showToast("没有更多数据了");
                        } else {
                            isHaveMore = true;
                            // Example: with 10 rows shown and 5 arriving, positionStart is 10 and
                            // notifyItemRangeInserted(10, 5) covers rows 10 to 14.
                            int positionStart = mList.size();
                            mList.addAll(positionStart, mData);
                            addressAdapter.setData(mList);
                            addressAdapter.notifyItemRangeInserted(positionStart, mData.size());
                        }
                    } else {
                        // A first load or a refresh replaces the contents in place, keeping the
                        // same list object the adapter receives through setData.
                        isHaveMore = true;
                        if (mList.size() > 0) mList.clear();
                        mList.addAll(addressListBean.getData());
                        // setData points the adapter's own list field at mList, so the adapter's
                        // default and delete handlers act on these same rows.
                        addressAdapter.setData(mList);
                        addressAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFinally(JSONObject jb, String rspCode, boolean isSuccess) {
                    super.onFinally(jb, rspCode, isSuccess);
                    if (isLoadMore) {
                        // Step index back only when the load-more failed while isHaveMore is still
                        // true, the case in which onLoadMore advanced it. The index > 1 check
                        // keeps it at 1 or above.
                        if (!isSuccess && isHaveMore && index > 1) {
                            index--;
                        }
                        refreshLayout.finishLoadMore();
                    } else {
                        refreshLayout.finishRefresh();
                    }
                    // Cleared whatever the outcome, so a later refresh is not handled as a
                    // load-more.
                    isLoadMore = false;

                    // Switches between the empty placeholder and the list after every response,
                    // whether it succeeded or failed.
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
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_title_right:
                startActivityForResult(new Intent(mContext, NewAddressActivity.class), ADD_GONGDI);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 2 && (requestCode == ADD_GONGDI || requestCode == EDIT_GONGDI)) {
            // Clearing first drops stale rows before the page-1 reload. isLoadMore is already
            // false here, so doWork replaces the list.
            mList.clear();
            index = 1;
            initData();
        }
    }

    /**
     * Binds one address row and handles its default, edit and delete actions. It posts to the
     * server with the same key, IV and timestamp steps as initData and reuses the activity's
     * mRequest field.
     */
    class AddressAdapter extends CommonAdapter<AddressListBean.DataBean> {

        /**
         * Shadows the activity's mList. The constructor fills it with a copy of the initial rows,
         * and after the first setData it is the activity's list itself, which the default and
         * delete handlers rely on.
         */
        private List<AddressListBean.DataBean> mList = new ArrayList<>();
        private Context mContext;

        public AddressAdapter(Context context, int layoutId, List<AddressListBean.DataBean> datas) {
            super(context, layoutId, datas);
            this.mContext = context;
            mList.clear();
            mList.addAll(datas);
        }

        public void setData(List<AddressListBean.DataBean> list) {
            this.mList = list;
        }

        @Override
        protected void convert(ViewHolder holder, final AddressListBean.DataBean addressListBean, final int position) {
            holder.setText(R.id.tv_name, addressListBean.getPerson());
            holder.setText(R.id.tv_phone, addressListBean.getTel());
            holder.setText(R.id.tv_address, addressListBean.getAddress());

            final CheckBox checkBox = holder.getView(R.id.cb_default);
            // ismoren 1 marks the default row: its box shows checked and disabled, so it cannot be
            // tapped again. Any other value leaves the box enabled as the set-default action.
            if (addressListBean.getIsmoren() == 1) {
                checkBox.setChecked(true);
                checkBox.setEnabled(false);
                checkBox.setText("默认地址");
            } else {
                checkBox.setChecked(false);
                checkBox.setEnabled(true);
                checkBox.setText("设为默认地址");
            }

            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Declared final for use inside the anonymous listener; the key and IV
                        // come from it just as in initData.
                        final long timestamp = new Date().getTime() / 1000;
                        String key = JiaMiUtils.getkey(String.valueOf(timestamp), PreferencesUtils.getString(mContext, SpParam.APPID));
                        JiaMiUtils.DESIV = JiaMiUtils.getiv(String.valueOf(timestamp), PreferencesUtils.getString(mContext, SpParam.APPSECRET));

                        mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
                        mRequest.add("action", "my_address_moren");
                        mRequest.add("uid", DESUtil.encode2(key, PreferencesUtils.getString(mContext, SpParam.USER_ID)));
                        mRequest.add("timestamp", String.valueOf(timestamp));
                        mRequest.add("id", String.valueOf(addressListBean.getId()));
                        mRequest.addHeader("appid", PreferencesUtils.getString(mContext, SpParam.APPID));
                        mRequest.addHeader("appsecret", PreferencesUtils.getString(mContext, SpParam.APPSECRET));

                        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(mContext, true, EmptyBean.class) {
                            @Override
                            public void doWork(EmptyBean emptyBean, String msg) {
                                try {
                                    // A msg of "1" counts as success; any other msg leaves the
                                    // list unchanged.
                                    if (TextUtils.equals("1", msg)) {
                                        showToast("设置成功");

                                        // Mark every row 2, then set only the tapped position to
                                        // 1, so exactly one row is the default locally without a
                                        // reload. position is the value captured when this row was
                                        // bound.
                                        for (int i = 0; i < mList.size(); i++) {
                                            mList.get(i).setIsmoren(2);
                                        }
                                        mList.get(position).setIsmoren(1);
                                        addressAdapter.setData(mList);
                                        addressAdapter.notifyDataSetChanged();
                                    }
                                } catch (Exception e) {
                                }
                            }

                            @Override
                            public void onFinally(JSONObject jb, String rspCode, boolean isSuccess) {
                                super.onFinally(jb, rspCode, isSuccess);
                                // Unchecks the tapped box on every outcome. The new default's
                                // checked state comes back when convert rebinds the row from
                                // ismoren.
                                checkBox.setChecked(false);
                            }
                        }, true, true);
                    } catch (Exception e) {
                    }
                }
            });

            holder.setOnClickListener(R.id.tv_edit, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, AddressInfoActivity.class);
                    // Passes the bound bean to the edit screen; a result code 2 from it reloads
                    // the list through EDIT_GONGDI.
                    intent.putExtra("AddressInfo", addressListBean);
                    startActivityForResult(intent, EDIT_GONGDI);
                }
            });

            holder.setOnClickListener(R.id.tv_del, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertView alertView = new AlertView("确定删除该地址？", null, "取消",
                            new String[]{"确定"},
                            null, mContext, null, new com.bigkoo.alertview.OnItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int which) {
                            // which 0 is the single "确定" entry in the other-buttons array; any
                            // other value does nothing.
                            switch (which) {
                                case 0:
                                    // Looks up the row by the position captured when this row was
                                    // bound.
                                    delGongDi(mList.get(position));
                                    break;
                            }
                        }
                    });
                    alertView.show();
                }
            });
        }

        /**
         * Posts my_address_del for one row. On success it removes that bean from the shared list
         * and redraws every row.
         */
        private void delGongDi(final AddressListBean.DataBean dataBean) {
            try {
                long timestamp = new Date().getTime() / 1000;
                String key = JiaMiUtils.getkey(String.valueOf(timestamp), PreferencesUtils.getString(mContext, SpParam.APPID));
                JiaMiUtils.DESIV = JiaMiUtils.getiv(String.valueOf(timestamp), PreferencesUtils.getString(mContext, SpParam.APPSECRET));

                mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
                mRequest.add("action", "my_address_del");
                mRequest.add("uid", DESUtil.encode2(key, PreferencesUtils.getString(mContext, SpParam.USER_ID)));
                mRequest.add("timestamp", String.valueOf(timestamp));
                mRequest.add("id", String.valueOf(dataBean.getId()));
                mRequest.addHeader("appid", PreferencesUtils.getString(mContext, SpParam.APPID));
                mRequest.addHeader("appsecret", PreferencesUtils.getString(mContext, SpParam.APPSECRET));

                CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(mContext, true, EmptyBean.class) {
                    @Override
                    public void doWork(EmptyBean emptyBean, String msg) {
                        try {
                            if (TextUtils.equals("1", msg)) {
                                showToast("删除成功");

                                // List.remove(Object) matches through the bean's equals, not by
                                // position.
                                mList.remove(dataBean);
                                addressAdapter.setData(mList);
                                addressAdapter.notifyDataSetChanged();
                            }
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onFinally(JSONObject jb, String rspCode, boolean isSuccess) {
                        super.onFinally(jb, rspCode, isSuccess);
                    }
                }, true, true);
            } catch (Exception e) {

            }
        }
    }

}

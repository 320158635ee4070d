/*
 * Shows a two-tab screen. The first tab lists the user's products, requested with states 1, so one
 * can be picked and opened in MiaoShaFuWuInfoActivity. The second tab lists the user's flash-sale
 * entries, and each one can be taken down after a confirm dialog. Both tabs share one
 * SmartRefreshLayout, one page counter and the isLoadMore/isHaveMore flags, and the field type
 * decides which request a refresh or load-more sends and which list's emptiness drives the empty
 * view. Each request reuses the inherited mRequest, and its listener either appends the page or
 * replaces the list before onFinally stops the refresh animation.
 */
package com.selnolin.jiancai.ui.activity.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.selnolin.jiancai.R;
import com.selnolin.jiancai.base.BaseActivity;
import com.selnolin.jiancai.bean.Event;
import com.selnolin.jiancai.bean.MyProductBean;
import com.selnolin.jiancai.bean.QiangGouListBean;
import com.selnolin.jiancai.common.Consts;
import com.selnolin.jiancai.common.HttpIP;
import com.selnolin.jiancai.common.SpParam;
import com.selnolin.jiancai.nohttp.CallServer;
import com.selnolin.jiancai.nohttp.CustomHttpListener;
import com.selnolin.jiancai.ui.dialog.TwoLineDialog;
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
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Activity that registers with EventBus, so a code-8 event from elsewhere reloads the product tab
 * from its first page.
 */
public class MiaoShaFuWuActivity extends BaseActivity {

    private ImageView ivBack;
    private RadioGroup rgRecord;
    private RadioButton rb1;
    private RadioButton rb2;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView rvMall;
    private RecyclerView rvMiaosha;
    private LinearLayout llNo;
    private LinearLayout llButton;
    private Button btnSure;

    /**
     * Adapter for the product tab; its item clicks keep at most one product checked and record the
     * position in choosePos.
     */
    private ChooseMallAdapter chooseMallAdapter;
    private MiaoShaManagerAdapter miaoShaManagerAdapter;

    /**
     * Backing list for the product tab, filled by getMall and read by the confirm button through
     * choosePos.
     */
    private List<MyProductBean.DataBean> mallList;
    /**
     * One-based page number sent as "index"; every refresh, tab switch and code-8 event resets it
     * to 1.
     */
    private int index = 1;
    /**
     * Set only by onLoadMore; doWork reads it to append instead of replace, and onFinally reads it
     * to choose finishLoadMore over finishRefresh before clearing it.
     */
    private boolean isLoadMore = false;
    /**
     * Becomes false after a load-more page comes back empty; while false, the next load-more asks
     * for the same index again, e.g. page 3 empty leaves index at 3 and the next pull requests
     * page 3.
     */
    private boolean isHaveMore = true;
    /**
     * Position of the checked product in mallList, or -1 for none; it is reset to -1 whenever
     * mallList is replaced so it cannot point at a different item.
     */
    private int choosePos = -1;
    /**
     * Position in managerList of the entry whose take-down button was tapped last; xiajia sends
     * its id and removes that row.
     */
    private int delPos = -1;
    /**
     * 1 means the product tab is shown and 2 the flash-sale tab; it starts at 1 to match initData
     * loading products first.
     */
    private int type = 1;

    /**
     * Backing list for the flash-sale tab, filled by getManagerList and shrunk by xiajia.
     */
    private List<QiangGouListBean.DataBean> managerList;
    private TwoLineDialog twoLineDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_choose_mall;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    /**
     * Runs on the main thread; only code 8 acts, dropping the current selection and reloading
     * products from page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(Event event) {
        if (event.getCode() == 8) {
            mallList.clear();
            choosePos = -1;
            index = 1;
            getMall();
        }
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        rgRecord = (RadioGroup) findViewById(R.id.rg_record);
        rb1 = (RadioButton) findViewById(R.id.rb_1);
        rb2 = (RadioButton) findViewById(R.id.rb_2);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        rvMall = (RecyclerView) findViewById(R.id.rv_mall);
        rvMiaosha = (RecyclerView) findViewById(R.id.rv_miaosha);
        llNo = (LinearLayout) findViewById(R.id.ll_no);
        llButton = (LinearLayout) findViewById(R.id.ll_button);
        btnSure = (Button) findViewById(R.id.btn_sure);

        changeTitle("秒杀服务");

        mallList = new ArrayList<>();
        LinearLayoutManager manager = new LinearLayoutManager(MiaoShaFuWuActivity.this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvMall.setLayoutManager(manager);
        chooseMallAdapter = new ChooseMallAdapter(MiaoShaFuWuActivity.this, R.layout.item_choose_mall, mallList);
        rvMall.setAdapter(chooseMallAdapter);
        // Single-choice selection: every checked flag is cleared first because the previously
        // checked row can sit anywhere, so a full notifyDataSetChanged is used rather than a
        // single-item update.
        chooseMallAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                for (MyProductBean.DataBean data : mallList) {
                    data.setChecked(false);
                }

                choosePos = position;
                mallList.get(position).setChecked(true);
                chooseMallAdapter.setData(mallList);
                chooseMallAdapter.notifyDataSetChanged();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        managerList = new ArrayList<>();
        LinearLayoutManager manager1 = new LinearLayoutManager(MiaoShaFuWuActivity.this);
        manager1.setOrientation(LinearLayoutManager.VERTICAL);
        rvMiaosha.setLayoutManager(manager1);
        miaoShaManagerAdapter = new MiaoShaManagerAdapter(MiaoShaFuWuActivity.this, R.layout.item_miaosha_manager, managerList);
        rvMiaosha.setAdapter(miaoShaManagerAdapter);

        // Each switch reloads the first page of the chosen tab and shows only its RecyclerView;
        // the confirm button bar belongs to the product tab alone.
        rgRecord.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (group.getCheckedRadioButtonId()) {
                    case R.id.rb_1:
                        type = 1;
                        index = 1;
                        getMall();
                        rvMall.setVisibility(View.VISIBLE);
                        rvMiaosha.setVisibility(View.GONE);
                        llButton.setVisibility(View.VISIBLE);
                        break;

                    case R.id.rb_2:
                        type = 2;
                        index = 1;
                        getManagerList();
                        rvMall.setVisibility(View.GONE);
                        rvMiaosha.setVisibility(View.VISIBLE);
                        llButton.setVisibility(View.GONE);
                        break;
                }
            }
        });

        setPullRefresher();

        ivBack.setOnClickListener(this);
        btnSure.setOnClickListener(this);
    }

    /**
     * The header and footer drive both tabs; type picks which loader runs, so the same gestures
     * page whichever list is visible.
     */
    private void setPullRefresher() {
        refreshLayout.setRefreshHeader(new ClassicsHeader(MiaoShaFuWuActivity.this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(MiaoShaFuWuActivity.this));
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The flag must be set before the request so the response appends rather than
                // replaces.
                isLoadMore = true;
                if (isHaveMore) {
                    index += 1;
                }
                if (type == 1) {
                    getMall();
                } else {
                    getManagerList();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // isLoadMore stays false here, so the response replaces the list and resets
                // isHaveMore.
                index = 1;
                if (type == 1) {
                    getMall();
                } else {
                    getManagerList();
                }
            }
        });
    }

    /**
     * Loads page 1 of products because type starts at 1.
     */
    @Override
    public void initData() {
        getMall();
    }

    /**
     * Posts action SelectProductList with the page, the stored user id (default "0") and states
     * "1"; exceptions while building or queueing are swallowed.
     */
    private void getMall() {
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "SelectProductList");
            mRequest.add("index", String.valueOf(index));
            mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID, "0"));
            mRequest.add("states", "1");

            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<MyProductBean>(mContext, true, MyProductBean.class) {
                @Override
                public void doWork(MyProductBean jsonBean, String jsonString) {
                    // Load-more path: an empty page marks the end and shows a toast, otherwise the
                    // rows are appended after the current last item.
                    if (isLoadMore) {
                        List<MyProductBean.DataBean> temp = new ArrayList<>();
                        temp.addAll(jsonBean.getData());

                        if (temp.size() == 0) {
                            isHaveMore = false;
                            showToast("没有更多数据了");
                        } else {
                            isHaveMore = true;
                            int i = mallList.size();
                            mallList.addAll(i, temp);

                            chooseMallAdapter.setData(mallList);
                            chooseMallAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // Refresh path: the whole list is replaced, so the old selection index is
                        // dropped along with it.
                        isHaveMore = true;
                        mallList.clear();
                        choosePos = -1;
                        mallList.addAll(jsonBean.getData());

                        chooseMallAdapter.setData(mallList);
                        chooseMallAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFinally(JSONObject jsonObject, String jsonString, boolean isSuccess) {
                    // Whichever animation the flag names is stopped, then isLoadMore is cleared so
                    // the next plain refresh replaces the list.
                    super.onFinally(jsonObject, jsonString, isSuccess);
                    if (isLoadMore) {
                        refreshLayout.finishLoadMore();
                    } else {
                        refreshLayout.finishRefresh();
                    }
                    isLoadMore = false;
                    // Only when the product tab is still shown does its emptiness toggle the empty
                    // view; this stops a late product response from hiding the flash-sale list.
                    if (type == 1) {
                        if (mallList.size() < 1) {
                            llNo.setVisibility(View.VISIBLE);
                            refreshLayout.setVisibility(View.GONE);
                        } else {
                            llNo.setVisibility(View.GONE);
                            refreshLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }, true, true);
        } catch (Exception e) {

        }
    }

    /**
     * Posts action MyPro_Qiang_list with the page and stored user id, with no states filter;
     * exceptions are swallowed.
     */
    private void getManagerList() {
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "MyPro_Qiang_list");
            mRequest.add("index", String.valueOf(index));
            mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID, "0"));
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<QiangGouListBean>(mContext, true, QiangGouListBean.class) {
                @Override
                public void doWork(QiangGouListBean jsonBean, String jsonString) {
                    // Same merge rule as getMall: append on a non-empty load-more page, or flag
                    // the end and toast on an empty one.
                    if (isLoadMore) {
                        List<QiangGouListBean.DataBean> temp = new ArrayList<>();
                        temp.addAll(jsonBean.getData());

                        if (temp.size() == 0) {
                            isHaveMore = false;
                            showToast("没有更多数据了");
                        } else {
                            isHaveMore = true;
                            int i = managerList.size();
                            managerList.addAll(i, temp);

                            miaoShaManagerAdapter.setData(managerList);
                            miaoShaManagerAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // A refresh replaces the flash-sale list; delPos is not reset here, since
                        // it is set again before each take-down.
                        isHaveMore = true;
                        managerList.clear();
                        managerList.addAll(jsonBean.getData());

                        miaoShaManagerAdapter.setData(managerList);
                        miaoShaManagerAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFinally(JSONObject jsonObject, String jsonString, boolean isSuccess) {
                    // Mirrors getMall's onFinally: stop the matching animation, clear isLoadMore,
                    // and toggle the empty view only while the flash-sale tab (type 2) is shown.
                    super.onFinally(jsonObject, jsonString, isSuccess);
                    if (isLoadMore) {
                        refreshLayout.finishLoadMore();
                    } else {
                        refreshLayout.finishRefresh();
                    }
                    isLoadMore = false;

                    if (type == 2) {
                        if (managerList.size() < 1) {
                            llNo.setVisibility(View.VISIBLE);
                            refreshLayout.setVisibility(View.GONE);
                        } else {
                            llNo.setVisibility(View.GONE);
                            refreshLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }, true, true);
        } catch (Exception e) {

        }
    }

    /**
     * Back closes the screen; the confirm button needs a picked product and passes that bean under
     * the extra "MallInfo".
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.btn_sure:
                if (choosePos == -1) {
                    showToast("请选择商品");
                    return;
                }

                Intent intent = new Intent(mContext, MiaoShaFuWuInfoActivity.class);
                intent.putExtra("MallInfo", mallList.get(choosePos));
                mContext.startActivity(intent);
                break;
        }
    }

    /**
     * Binds a product row with a checked or unchecked icon from isChecked, the logo via Glide, the
     * title and a price line.
     */
    class ChooseMallAdapter extends CommonAdapter<MyProductBean.DataBean> {
        private Context mContext;
        private List<MyProductBean.DataBean> mList = new ArrayList<>();

        /**
         * Keeps its own copy of the initial list in mList, separate from the list handed to the
         * superclass.
         */
        public ChooseMallAdapter(Context context, int layoutId, List<MyProductBean.DataBean> data) {
            super(context, layoutId, data);
            this.mContext = context;
            this.mList.clear();
            this.mList.addAll(data);
        }

        /**
         * Points mList at the given list instead of copying it, and logs its size.
         */
        public void setData(List<MyProductBean.DataBean> datas) {
            this.mList = datas;
            LogUtils.e("mList长度:" + mList.size());
        }

        @Override
        protected void convert(ViewHolder holder, MyProductBean.DataBean t, int position) {

            if (t.isChecked()) {
                holder.setImageResource(R.id.iv_choose, R.mipmap.xuanzhong);
            } else {
                holder.setImageResource(R.id.iv_choose, R.mipmap.weixuan2);
            }

            GlideUtils.loadImageView(mContext, t.getLogo(), (ImageView) holder.getView(R.id.iv_pic));

            holder.setText(R.id.tv_name, t.getTitle());

            // "-1" as the minimum price means a single price: min "-1", max "20", unit "m" gives
            // "¥ 20/m", while min "10" gives "¥ 10~20/m".
            if (t.getMinPrice().equals("-1")) {
                holder.setText(R.id.tv_price, "¥ " + t.getMaxPrice() + "/" + t.getUnit());
            } else {
                holder.setText(R.id.tv_price, "¥ " + t.getMinPrice() + "~" + t.getMaxPrice() + "/" + t.getUnit());
            }
        }
    }

    /**
     * Binds a flash-sale row with its logo, title and price per unit, plus a take-down button that
     * opens the confirm dialog.
     */
    class MiaoShaManagerAdapter extends CommonAdapter<QiangGouListBean.DataBean> {
        private Context mContext;
        private List<QiangGouListBean.DataBean> mList = new ArrayList<>();

        public MiaoShaManagerAdapter(Context context, int layoutId, List<QiangGouListBean.DataBean> data) {
            super(context, layoutId, data);
            this.mContext = context;
            this.mList.clear();
            this.mList.addAll(data);
        }

        /**
         * Points mList at the given list, as ChooseMallAdapter.setData does.
         */
        public void setData(List<QiangGouListBean.DataBean> datas) {
            this.mList = datas;
        }

        @Override
        protected void convert(ViewHolder holder, QiangGouListBean.DataBean t, final int position) {
            GlideUtils.loadImageView(mContext, t.getQ_logo(), (ImageView) holder.getView(R.id.iv_pic));
            holder.setText(R.id.tv_name, t.getQ_title());
            holder.setText(R.id.tv_price, "¥ " + t.getQ_price() + "/" + t.getUnit());

            // position is captured when the row is bound and copied into delPos on tap, so xiajia
            // works on the row as it was bound.
            holder.setOnClickListener(R.id.tv_xiajia, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    delPos = position;
                    initTwoLineDialog();
                }
            });
        }
    }

    /**
     * Shared handler for the confirm dialog's two buttons; confirm does not dismiss the dialog
     * here, because xiajia dismisses it only in its success callback.
     */
    private View.OnClickListener twoLineListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.tv_dialog_cancel:
                    if (twoLineDialog != null) twoLineDialog.dismiss();
                    break;

                case R.id.tv_dialog_sure:
                    xiajia();
                    break;

            }
        }
    };

    /**
     * The dialog is built once with fixed texts and reused for every take-down; tapping outside it
     * also dismisses it.
     */
    private void initTwoLineDialog() {
        if (twoLineDialog == null) {
            twoLineDialog = new TwoLineDialog(mContext, R.style.Dialog,
                    "您下架商品后，", "该商品将无法继续销售",
                    "再等等", "确定下架",
                    twoLineListener);
            twoLineDialog.setCanceledOnTouchOutside(true);
        }

        twoLineDialog.show();
    }

    /**
     * Posts action UpDownQiangPro with the stored user id and the Q_id of the entry at delPos.
     */
    private void xiajia() {
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "UpDownQiangPro");
            mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID, "0"));
            mRequest.add("Q_id", managerList.get(delPos).getQ_id());
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<MyProductBean>(mContext, true, MyProductBean.class) {
                @Override
                public void doWork(MyProductBean jsonBean, String jsonString) {
                    // On success the row is removed locally and the list refreshed without asking
                    // the server for the page again.
                    if (twoLineDialog != null) twoLineDialog.dismiss();

                    managerList.remove(delPos);
                    miaoShaManagerAdapter.setData(managerList);
                    miaoShaManagerAdapter.notifyDataSetChanged();
                }

                @Override
                public void onFinally(JSONObject jsonObject, String jsonString, boolean isSuccess) {
                    // Adds nothing beyond the superclass behaviour.
                    super.onFinally(jsonObject, jsonString, isSuccess);
                }
            }, true, true);
        } catch (Exception e) {

        }
    }
}

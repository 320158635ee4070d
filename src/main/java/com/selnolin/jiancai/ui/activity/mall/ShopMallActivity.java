/*
 * Shows the signed-in user's own products in one of two tabs, with paging and a keyword filter.
 * Product actions are pin in mall list, pin on home page, patent, presale or clearance, edit, put
 * on or take off shelf, and delete. getData posts SelectProductList with index, type and keyword,
 * and its callback either replaces or appends to mList. mList is one list shared with the adapter,
 * so positions match. Each row action first stores its position in choosePos, which later dialogs
 * and requests read when built and again in their success callbacks. When Consts.isOpenFuWu is
 * set, the pin and presale actions first fetch the remaining service count with getServiceCount,
 * and the matching FuWuDialog built from that count decides what happens next.
 */
package com.selnolin.jiancai.ui.activity.mall;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bigkoo.alertview.AlertView;
import com.selnolin.jiancai.DESUtils.DESUtil;
import com.selnolin.jiancai.DESUtils.JiaMiUtils;
import com.selnolin.jiancai.R;
import com.selnolin.jiancai.base.BaseActivity;
import com.selnolin.jiancai.bean.EmptyBean;
import com.selnolin.jiancai.bean.Event;
import com.selnolin.jiancai.bean.MyProductBean;
import com.selnolin.jiancai.bean.MyServiceCountBean;
import com.selnolin.jiancai.common.Consts;
import com.selnolin.jiancai.common.HttpIP;
import com.selnolin.jiancai.common.SpParam;
import com.selnolin.jiancai.nohttp.CallServer;
import com.selnolin.jiancai.nohttp.CustomHttpListener;
import com.selnolin.jiancai.ui.activity.home.SearchActivity;
import com.selnolin.jiancai.ui.activity.my.MiaoShaFuWuInfoActivity;
import com.selnolin.jiancai.ui.activity.my.MyTuiGuangActivity;
import com.selnolin.jiancai.ui.dialog.FuWuDialog;
import com.selnolin.jiancai.ui.dialog.OneLineDialog;
import com.selnolin.jiancai.ui.dialog.TwoLineDialog;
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class ShopMallActivity extends BaseActivity {

    /**
     * Request code for SearchActivity; onActivityResult acts on it only together with result code
     * 2.
     */
    private static final int SEARCH = 1;

    private ImageView ivBack;
    private LinearLayout llKeyword;
    private TextView tvKeyword;
    private RadioGroup rgRecord;
    private RadioButton rb1, rb2;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView rvInfo;
    private LinearLayout llNo;
    private Button btnSure;

    private ShopMallListAdapter shopMallListAdapter;
    /**
     * Page number sent to the server, starting at 1. A tab switch, pull-to-refresh, search result
     * or code-16 event resets it to 1. onLoadMore raises it, and onFinally takes the raise back
     * when a load-more fails.
     */
    private int index = 1;
    /**
     * Set to true only by onLoadMore; getData's callbacks read it to choose append over replace,
     * and onFinally clears it so every other reload replaces the list.
     */
    private boolean isLoadMore = false;
    /**
     * Becomes false when a load-more page comes back empty, and then the next load-more asks for
     * the same index again. Example: pages 1 and 2 are full and page 3 is empty, so index stays 3
     * and the next pull asks for page 3 once more.
     */
    private boolean isHaveMore = true;
    /**
     * The one list behind the screen. The adapter gets this object and setData hands it back, so
     * an adapter position is an index into it and choosePos is read against it.
     */
    private List<MyProductBean.DataBean> mList = new ArrayList<>();
    /**
     * 1 or 2 from the radio tabs; sent as "states" in SelectProductList and read in convert to
     * pick which row buttons show.
     */
    private int type = 1;
    /**
     * Empty until a search returns; sent with every list request, so an empty keyword asks for the
     * unfiltered list.
     */
    private String keyword = "";

    /**
     * Remaining service uses, taken from the last MyServerLastCount reply for that service; a
     * successful pin lowers its count by one locally, never below 0.
     */
    private int mallZhidingCount = 0;
    private int homeZhidingCount = 0;
    private int miaoshaCount = 0;
    /**
     * The three service dialogs are rebuilt on every count reply, while the shelf, take-off and
     * delete dialogs below are built once and reused.
     */
    private FuWuDialog miaoshaDialog;
    private FuWuDialog mallZhiDingDialog;
    private FuWuDialog homeZhiDingDialog;
    private OneLineDialog shangajiDialog;
    private TwoLineDialog xiajiaDialog;
    private TwoLineDialog delDialog;
    /**
     * Row position of the last action tapped. It is written before any dialog or request and read
     * again in success callbacks, so mList must not shift while a request is pending.
     */
    private int choosePos;
    private OneLineDialog zhuanliDialog;

    /**
     * Returns true; events arrive in onEventBusCome, which reloads on code 16.
     */
    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_shop_mall;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        llKeyword = (LinearLayout) findViewById(R.id.ll_keyword);
        tvKeyword = (TextView) findViewById(R.id.tv_keyword);
        rgRecord = (RadioGroup) findViewById(R.id.rg_record);
        rb1 = (RadioButton) findViewById(R.id.rb_1);
        rb2 = (RadioButton) findViewById(R.id.rb_2);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        rvInfo = (RecyclerView) findViewById(R.id.rv_info);
        llNo = (LinearLayout) findViewById(R.id.ll_no);
        btnSure = (Button) findViewById(R.id.btn_sure);

        // Vertical linear list; the adapter below binds each MyProductBean.DataBean with
        // item_shop_mall_list.
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvInfo.setLayoutManager(manager);

        // The adapter is given mList itself, so later edits plus a notify call refresh rows
        // without a new adapter.
        shopMallListAdapter = new ShopMallListAdapter(this, R.layout.item_shop_mall_list, mList);
        rvInfo.setAdapter(shopMallListAdapter);
        shopMallListAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Tapping the row opens MallInfoActivity with the product id as a string under
                // "ID".
                Bundle bundle = new Bundle();
                bundle.putString("ID", String.valueOf(mList.get(position).getId()));
                startBundleActivity(MallInfoActivity.class, bundle);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        rgRecord.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the checked button to type 1 or 2. index goes back to 1 and isLoadMore
                // stays false, so the reply replaces the rows of the old tab.
                switch (group.getCheckedRadioButtonId()) {
                    case R.id.rb_1:
                        type = 1;
                        break;
                    case R.id.rb_2:
                        type = 2;
                        break;
                }

                index = 1;
                getData();
            }
        });


        // Wires pull-down refresh and pull-up paging, both through getData.
        setPullRefresher();

        // All three views are handled in onClick by view id.
        ivBack.setOnClickListener(this);
        llKeyword.setOnClickListener(this);
        btnSure.setOnClickListener(this);
    }

    private void setPullRefresher() {
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        // Both gestures call getData; they differ only in isLoadMore and index, and onFinally ends
        // the matching header or footer animation.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Must be set before getData so doWork appends and onFinally stops the footer.
                isLoadMore = true;
                // After an empty page the index is not advanced, so the same page is requested
                // again.
                if (isHaveMore) {
                    index++;
                }
                getData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // isHaveMore is not touched here; the replace branch of doWork sets it back to
                // true.
                index = 1;
                getData();
            }
        });
    }

    @Override
    public void initData() {
        // First load: page 1 of tab 1 with an empty keyword.
        getData();
    }

    // type 4: presale/clearance, 7: home page top, anything else: mall list top
    private void getServiceCount(final int type) {
        // Builds a signed request. The timestamp seeds a key (with APPID) and an IV stored in
        // JiaMiUtils.DESIV (with APPSECRET), and the uid is DES-encoded with that key. The IV is
        // set before encode2 runs, and the same timestamp string is also sent, so all three come
        // from one value.
        try {
            // Milliseconds divided by 1000 gives whole seconds, e.g. 1700000000123 becomes
            // 1700000000.
            long codeTimestamp = new Date().getTime() / 1000;
            String secretStr = codeTimestamp + "";
            String key = JiaMiUtils.getkey(secretStr, PreferencesUtils.getString(mContext, SpParam.APPID));
            JiaMiUtils.DESIV = JiaMiUtils.getiv(secretStr, PreferencesUtils.getString(mContext, SpParam.APPSECRET));

            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.addHeader("appid", PreferencesUtils.getString(mContext, SpParam.APPID));
            mRequest.addHeader("appsecret", PreferencesUtils.getString(mContext, SpParam.APPSECRET));
            mRequest.add("timestamp", secretStr);
            mRequest.add("uid", DESUtil.encode2(key, PreferencesUtils.getString(mContext, SpParam.USER_ID)));
            mRequest.add("action", "MyServerLastCount");
            // The caller's code goes out as "Type"; the row buttons send 4, 7 and 12.
            mRequest.add("Type", type);

            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<MyServiceCountBean>(mContext, true, MyServiceCountBean.class) {
                @Override
                public void doWork(MyServiceCountBean jsonBean, String jsonStr) {
                    // Branches on the captured argument, so the reply fills the count that was
                    // asked for. Example: the home pin button sends 7, which sets homeZhidingCount
                    // and opens the home pin dialog, while 12 falls to the last branch for the
                    // mall pin.
                    if (type == 4) {
                        miaoshaCount = jsonBean.getData().getCount();
                        initMiaoShaDialog();
                    } else if (type == 7) {
                        homeZhidingCount = jsonBean.getData().getCount();
                        initHomeZhiDingDialog();
                    } else {
                        mallZhidingCount = jsonBean.getData().getCount();
                        initMallZhiDingDialog();
                    }
                }

                @Override
                public void onFinally(JSONObject jsonBean, String jsonStr, boolean isSuccess) {
                    super.onFinally(jsonBean, jsonStr, isSuccess);
                }
            }, true, true);
        } catch (Exception e) {
        }
    }

    /**
     * Requests page index of the current tab and keyword. Unlike the signed calls, uid is sent as
     * stored, or "0" when none is saved.
     */
    private void getData() {
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "SelectProductList");
            mRequest.add("index", String.valueOf(index));
            mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID, "0"));
            mRequest.add("states", type);
            mRequest.add("keyword", keyword);

            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<MyProductBean>(mContext, true, MyProductBean.class) {
                @Override
                public void doWork(MyProductBean jsonBean, String jsonStr) {
                    // Load-more: the new page goes after the rows already shown.
                    if (isLoadMore) {
                        // Copies the reply into a fresh list so the size check and insert work on
                        // it alone.
                        List<MyProductBean.DataBean> list = new ArrayList<>();
                        list.addAll(jsonBean.getData());
                        // An empty page ends paging, shows a no-more-data toast and leaves the
                        // rows unchanged.
                        if (list.size() == 0) {
                            isHaveMore = false;
                            showToast("没有更多数据了");
                        } else {
                            isHaveMore = true;
                            // Old size is the insert point. Example: 10 rows plus a page of 10
                            // gives notifyItemRangeInserted(10, 10), so only the new rows animate.
                            int tempSize = mList.size();
                            mList.addAll(tempSize, list);
                            shopMallListAdapter.setData(mList);
                            shopMallListAdapter.notifyItemRangeInserted(tempSize, list.size());
                        }
                    } else {
                        // Replace branch: paging is allowed again, and the list is emptied and
                        // refilled so positions start at 0.
                        isHaveMore = true;
                        if (mList.size() > 0)
                            mList.clear();
                        mList.addAll(jsonBean.getData());
                        shopMallListAdapter.setData(mList);
                        shopMallListAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFinally(JSONObject jsonBean, String jsonStr, boolean isSuccess) {
                    // Runs after success or failure. On a failed load-more the earlier index++ is
                    // undone, which happened only while isHaveMore was true, and index > 1 keeps
                    // the page from going below 1.
                    super.onFinally(jsonBean, jsonStr, isSuccess);
                    if (isLoadMore) {
                        if (!isSuccess && isHaveMore && index > 1) {
                            index--;
                        }
                        // The initial load, tab switches, searches and events also take the else
                        // branch, so finishRefresh is called even without a pull.
                        refreshLayout.finishLoadMore();
                    } else {
                        refreshLayout.finishRefresh();
                    }
                    // Cleared here rather than in doWork so a failed load-more does not leave the
                    // next refresh in append mode.
                    isLoadMore = false;
                    // An empty list shows the llNo view and hides the refresh layout; any rows
                    // bring the list back.
                    if (mList.size() > 0) {
                        llNo.setVisibility(View.GONE);
                        refreshLayout.setVisibility(View.VISIBLE);
                    } else {
                        llNo.setVisibility(View.VISIBLE);
                        refreshLayout.setVisibility(View.GONE);
                    }
                }
            }, true, true);
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        // Back finishes the screen; the keyword bar opens SearchActivity with the current keyword
        // for a result; btn_sure opens ShopFaBuMallActivity.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_keyword:
                Intent intent = new Intent(mContext, SearchActivity.class);
                intent.putExtra("KEYWORD", keyword);
                startActivityForResult(intent, SEARCH);
                break;
            case R.id.btn_sure:
                startActivity(ShopFaBuMallActivity.class);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 2 && requestCode == SEARCH) {
            keyword = data.getStringExtra("keyword");
            tvKeyword.setText(keyword);
            index = 1;
            getData();
        }
    }

    @Override
    public void onEventBusCome(Event event) {
        super.onEventBusCome(event);
        if (event.getCode() == 16) {
            index = 1;
            getData();
        }
    }

    /**
     * Inner, not static, so convert reads the activity's type and calls the activity's dialog and
     * request methods directly.
     */
    class ShopMallListAdapter extends CommonAdapter<MyProductBean.DataBean> {

        private Context mContext;
        /**
         * Starts as a copy of the constructor list and, after any setData, is the activity's
         * mList. Unqualified mList inside convert's listeners refers to this field, not the
         * activity's.
         */
        private List<MyProductBean.DataBean> mList = new ArrayList<>();

        public ShopMallListAdapter(Context context, int layoutId, List<MyProductBean.DataBean> datas) {
            super(context, layoutId, datas);
            mContext = context;
            mList.clear();
            mList.addAll(datas);
        }

        /**
         * Swaps the reference only; each caller follows with its own notify call.
         */
        public void setData(List<MyProductBean.DataBean> list) {
            this.mList = list;
        }

        @Override
        protected void convert(ViewHolder holder, final MyProductBean.DataBean dataBean, final int position) {
            // Tab 1 shows the services row and take-off button; tab 2 instead shows put-on-shelf
            // and delete.
            if (type == 1) {
                holder.setVisible(R.id.ll_service, true);
                holder.setVisible(R.id.tv_shangjia, false);
                holder.setVisible(R.id.tv_del, false);
                holder.setVisible(R.id.tv_xiajia, true);
            } else {
                holder.setVisible(R.id.ll_service, false);
                holder.setVisible(R.id.tv_shangjia, true);
                holder.setVisible(R.id.tv_del, true);
                holder.setVisible(R.id.tv_xiajia, false);
            }

            TextView zhiDingTv = holder.getView(R.id.tv_mall_zhiding);
            // isListTop 0 gives an enabled pin button; any other value shows the grey pinned label
            // and disables it, so a pinned product cannot be pinned again from the row.
            if (dataBean.getIsListTop() == 0) {
                holder.setTextColor(R.id.tv_mall_zhiding, getResources().getColor(R.color.matching_color1));
                holder.setText(R.id.tv_mall_zhiding, "商品置顶");
                holder.setBackgroundRes(R.id.tv_mall_zhiding, R.drawable.bg_matching1_fff9f4_13);
                zhiDingTv.setEnabled(true);
            } else {
                holder.setTextColor(R.id.tv_mall_zhiding, getResources().getColor(R.color.white));
                holder.setText(R.id.tv_mall_zhiding, "商品已置顶");
                holder.setBackgroundRes(R.id.tv_mall_zhiding, R.drawable.bg_6c_13);
                zhiDingTv.setEnabled(false);
            }

            TextView homeZhidingTv = holder.getView(R.id.tv_home_zhiding);
            // Same pattern as above, driven by isTop for the home page pin.
            if (dataBean.getIsTop() == 0) {
                holder.setTextColor(R.id.tv_home_zhiding, getResources().getColor(R.color.matching_color1));
                holder.setText(R.id.tv_home_zhiding, "首页置顶");
                holder.setBackgroundRes(R.id.tv_home_zhiding, R.drawable.bg_matching1_fff9f4_13);
                homeZhidingTv.setEnabled(true);
            } else {
                holder.setTextColor(R.id.tv_home_zhiding, getResources().getColor(R.color.white));
                holder.setText(R.id.tv_home_zhiding, "首页已置顶");
                holder.setBackgroundRes(R.id.tv_home_zhiding, R.drawable.bg_6c_13);
                homeZhidingTv.setEnabled(false);
            }

            final TextView zhuanliTv = holder.getView(R.id.tv_zhuanli);
            // Three states: 0 shows an enabled apply button, 1 an enabled cancel button, and any
            // other value, such as the 2 set by zhuanli, a disabled under-review label.
            if (dataBean.getIsZhuanLi() == 0) {
                holder.setTextColor(R.id.tv_zhuanli, getResources().getColor(R.color.matching_color1));
                holder.setText(R.id.tv_zhuanli, "申请专利");
                holder.setBackgroundRes(R.id.tv_zhuanli, R.drawable.bg_matching1_fff9f4_13);
                zhuanliTv.setEnabled(true);
            } else if (dataBean.getIsZhuanLi() == 1) {
                holder.setTextColor(R.id.tv_zhuanli, getResources().getColor(R.color.white));
                holder.setText(R.id.tv_zhuanli, "取消专利");
                holder.setBackgroundRes(R.id.tv_zhuanli, R.drawable.bg_6c_13);
                zhuanliTv.setEnabled(true);
            } else {
                holder.setTextColor(R.id.tv_zhuanli, getResources().getColor(R.color.white));
                holder.setText(R.id.tv_zhuanli, "审核中");
                holder.setBackgroundRes(R.id.tv_zhuanli, R.drawable.bg_6c_13);
                zhuanliTv.setEnabled(false);
            }

            GlideUtils.loadImageView(mContext, dataBean.getLogo(), (ImageView) holder.getView(R.id.iv_pic));
            holder.setText(R.id.tv_name, dataBean.getTitle());

            // A min price of "-1" shows only the max price. Example: min "-1", max "99", unit "m"
            // gives "¥ 99/m", while min "50" gives "¥ 50~99/m". With an empty unit the slash part
            // is left off.
            if (dataBean.getMinPrice().equals("-1")) {
                String priceStr = "¥ " + dataBean.getMaxPrice();
                if (!TextUtils.isEmpty(dataBean.getUnit())) {
                    priceStr += "/" + dataBean.getUnit();
                }
                holder.setText(R.id.tv_price, priceStr);
            } else {
                String priceStr = "¥ " + dataBean.getMinPrice() + "~" + dataBean.getMaxPrice();
                if (!TextUtils.isEmpty(dataBean.getUnit())) {
                    priceStr += "/" + dataBean.getUnit();
                }
                holder.setText(R.id.tv_price, priceStr);
            }

            // Opens MallInfoActivity through this adapter's context, with the product id under
            // "ID".
            holder.setOnClickListener(R.id.ll_mall_info, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("ID", dataBean.getId());
                    Intent intent = new Intent(mContext, MallInfoActivity.class);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            });

            // Every action stores the bound position in choosePos first, so the dialog and request
            // that follow act on this row.
            holder.setOnClickListener(R.id.tv_mall_zhiding, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    choosePos = position;
                    // With services on, the count is fetched first; 12 falls to the mall pin
                    // branch of getServiceCount. Otherwise the pin request is sent at once.
                    if (Consts.isOpenFuWu) {
                        getServiceCount(12);
                    } else {
                        mallZhiding();
                    }
                }
            });

            holder.setOnClickListener(R.id.tv_home_zhiding, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    choosePos = position;
                    if (Consts.isOpenFuWu) {
                        // 7 selects the home pin count and dialog in getServiceCount.
                        getServiceCount(7);
                    } else {
                        homeZhiding();
                    }
                }
            });

            // Opens the confirm dialog; confirming calls zhuanli, which acts on choosePos.
            holder.setOnClickListener(R.id.tv_zhuanli, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    choosePos = position;
                    if (dataBean.getIsZhuanLi() == 0) {
                        initZhuanLiDialog("确认申请专利吗？");
                    } else {
                        initZhuanLiDialog("确认申请专利吗？");
                    }
                }
            });

            // With services on, 4 fetches the presale count and its dialog. Otherwise a confirm
            // alert runs, and a product with isQiang 1 gets a notice, posted 400 ms later, instead
            // of the presale screen.
            holder.setOnClickListener(R.id.tv_miaosha, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    choosePos = position;
                    if (Consts.isOpenFuWu) {
                        getServiceCount(4);
                    } else {
                        new AlertView(null, "\n确定为这个商品做预售或清仓？", "取消", new String[]{"确定"}, null, mContext, null, new com.bigkoo.alertview.OnItemClickListener() {
                            @Override
                            public void onItemClick(Object o, int position) {
                                // Position 0 is the only entry in the others array, the confirm
                                // button.
                                if (position == 0) {
                                    if (dataBean.getIsQiang() == 1) {
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                new AlertView(null, "\n这个商品已参加预售/清仓活动，\n活动时间结束后才能再次参加预售/清仓活动。", null, new String[]{"知道了"}, null, mContext, null, null).show();
                                            }
                                        }, 400);

                                    } else {
                                        // Opens the presale screen for the chosen row with Day
                                        // fixed at 1, since no day picker appears on this path.
                                        Intent intent = new Intent(mContext, MiaoShaFuWuInfoActivity.class);
                                        intent.putExtra("MallInfo", (Serializable) mList.get(choosePos));
                                        intent.putExtra("Day", 1);
                                        startActivity(intent);
                                    }
                                }
                            }
                        }).show();
                    }
                }
            });

            // Edit needs no choosePos, since the id goes straight into the bundle.
            holder.setOnClickListener(R.id.tv_edit, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("ID", dataBean.getId());
                    startBundleActivity(ShopEditMallActivity.class, bundle);
                }
            });

            // Put on shelf, take off shelf and delete all go through a confirm dialog to
            // mallChange, which reads choosePos.
            holder.setOnClickListener(R.id.tv_shangjia, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    choosePos = position;
                    initShangjiaDialog();
                }
            });

            holder.setOnClickListener(R.id.tv_xiajia, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    choosePos = position;
                    initXiaJiaDialog();
                }
            });

            holder.setOnClickListener(R.id.tv_del, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    choosePos = position;
                    initDelDialog();
                }
            });
        }
    }

    /**
     * Cancel closes the dialog; confirm closes it and then sends the patent request.
     */
    private View.OnClickListener zhuanliListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_dialog_cancel:
                    if (zhuanliDialog != null)
                        zhuanliDialog.dismiss();
                    break;
                case R.id.tv_dialog_sure:
                    if (zhuanliDialog != null)
                        zhuanliDialog.dismiss();
                    zhuanli();
                    break;
            }
        }
    };

    /**
     * Builds a new dialog on each call so the given text is used.
     */
    private void initZhuanLiDialog(String content) {
        zhuanliDialog = new OneLineDialog(mContext, R.style.Dialog, content, zhuanliListener);
        zhuanliDialog.setCanceledOnTouchOutside(true);
        zhuanliDialog.show();
    }

    /**
     * Signed SetZhuangli request for the product at choosePos. On success the local flag toggles:
     * 0 becomes 2, shown as under review and disabled, and any other value becomes 0. Example: a
     * row at 1 shows the apply button again.
     */
    private void zhuanli() {
        try {
            long codeTimestamp = new Date().getTime() / 1000;
            String secretStr = codeTimestamp + "";
            String key = JiaMiUtils.getkey(secretStr, PreferencesUtils.getString(mContext, SpParam.APPID));
            JiaMiUtils.DESIV = JiaMiUtils.getiv(secretStr, PreferencesUtils.getString(mContext, SpParam.APPSECRET));

            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.addHeader("appid", PreferencesUtils.getString(mContext, SpParam.APPID));
            mRequest.addHeader("appsecret", PreferencesUtils.getString(mContext, SpParam.APPSECRET));
            mRequest.add("timestamp", secretStr);
            mRequest.add("uid", DESUtil.encode2(key, PreferencesUtils.getString(mContext, SpParam.USER_ID)));
            mRequest.add("action", "SetZhuangli");
            mRequest.add("pid", mList.get(choosePos).getId());

            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(mContext, true, EmptyBean.class) {
                @Override
                public void doWork(EmptyBean jsonBean, String jsonStr) {
                    showToast(jsonBean.getMsg());
                    if (mList.get(choosePos).getIsZhuanLi() == 0) {
                        mList.get(choosePos).setIsZhuanLi(2);
                    } else {
                        mList.get(choosePos).setIsZhuanLi(0);
                    }
                    shopMallListAdapter.setData(mList);
                    shopMallListAdapter.notifyDataSetChanged();
                }

                @Override
                public void onFinally(JSONObject jsonBean, String jsonStr, boolean isSuccess) {
                    super.onFinally(jsonBean, jsonStr, isSuccess);
                }
            }, true, true);
        } catch (Exception e) {
        }
    }

    /**
     * Confirm with no uses left closes the dialog and opens MyTuiGuangActivity. With uses left, a
     * day count must be picked before the presale screen opens.
     */
    private View.OnClickListener miaoshaListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_dialog_cancel:
                    if (miaoshaDialog != null)
                        miaoshaDialog.dismiss();
                    break;
                case R.id.tv_dialog_sure:
                    if (miaoshaCount <= 0) {
                        if (miaoshaDialog != null)
                            miaoshaDialog.dismiss();
                        startActivity(MyTuiGuangActivity.class);
                    } else {
                        // No day picked: the toast asks for one and the dialog stays open.
                        if (miaoshaDialog.getPoint() == 0) {
                            showToast("请选择使用天数");
                            return;
                        }
                        if (miaoshaDialog != null)
                            miaoshaDialog.dismiss();
                        Intent intent = new Intent(mContext, MiaoShaFuWuInfoActivity.class);
                        intent.putExtra("MallInfo", (Serializable) mList.get(choosePos));
                        // The day count is read from the same dialog object after dismissal, so it
                        // matches what was picked.
                        intent.putExtra("Day", miaoshaDialog.getPoint());
                        startActivity(intent);
                    }
                    break;
            }
        }
    };

    private void initMiaoShaDialog() {
        // Rebuilt from the count just fetched, so the remaining-uses figure is current.
        miaoshaDialog = new FuWuDialog(mContext, R.style.Dialog, "即将使用", "预售清仓服务", "当前服务次数剩余", miaoshaCount, miaoshaListener);
        miaoshaDialog.setCanceledOnTouchOutside(true);
        miaoshaDialog.show();
    }

    private View.OnClickListener mallZhidingListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_dialog_cancel:
                    if (mallZhiDingDialog != null)
                        mallZhiDingDialog.dismiss();
                    break;
                case R.id.tv_dialog_sure:
                    // Same flow as presale, but a valid pick ends in mallZhiding, which reads the
                    // pick as UseCount.
                    if (mallZhidingCount <= 0) {
                        if (mallZhiDingDialog != null)
                            mallZhiDingDialog.dismiss();
                        startActivity(MyTuiGuangActivity.class);
                    } else {
                        if (mallZhiDingDialog.getPoint() == 0) {
                            showToast("请选择使用天数");
                            return;
                        }
                        if (mallZhiDingDialog != null)
                            mallZhiDingDialog.dismiss();
                        mallZhiding();
                    }
                    break;
            }
        }
    };

    private void initMallZhiDingDialog() {
        mallZhiDingDialog = new FuWuDialog(mContext, R.style.Dialog, "即将使用", "商品置顶服务", "当前服务次数剩余", mallZhidingCount, mallZhidingListener);
        mallZhiDingDialog.setCanceledOnTouchOutside(true);
        mallZhiDingDialog.show();
    }

    /**
     * ProTop request for the row at choosePos. UseCount is 1 while the dialog has never been
     * built; otherwise it is the dialog's current pick, read when the request is built.
     */
    private void mallZhiding() {
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "ProTop");
            mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID));
            mRequest.add("Pid", mList.get(choosePos).getId());
            mRequest.add("UseCount", mallZhiDingDialog != null ? mallZhiDingDialog.getPoint() : 1);

            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(mContext, true, EmptyBean.class) {
                @Override
                public void doWork(EmptyBean jsonBean, String jsonStr) {
                    showToast(jsonBean.getMsg());
                    // Lowers the local count by one per success, whatever UseCount was sent, and
                    // never below 0.
                    if (mallZhidingCount > 0) {
                        mallZhidingCount--;
                    }
                    // Flips the row's flag so convert redraws the button as pinned or unpinned.
                    if (mList.get(choosePos).getIsListTop() == 0) {
                        mList.get(choosePos).setIsListTop(1);
                    } else {
                        mList.get(choosePos).setIsListTop(0);
                    }
                    shopMallListAdapter.setData(mList);
                    shopMallListAdapter.notifyDataSetChanged();
                }

                @Override
                public void onFinally(JSONObject jsonBean, String jsonStr, boolean isSuccess) {
                    super.onFinally(jsonBean, jsonStr, isSuccess);
                }
            }, true, true);
        } catch (Exception e) {
        }
    }

    /**
     * Home pin version of the flow above, ending in homeZhiding.
     */
    private View.OnClickListener homeZhidingListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_dialog_cancel:
                    if (homeZhiDingDialog != null)
                        homeZhiDingDialog.dismiss();
                    break;
                case R.id.tv_dialog_sure:
                    if (homeZhidingCount <= 0) {
                        if (homeZhiDingDialog != null)
                            homeZhiDingDialog.dismiss();
                        startActivity(MyTuiGuangActivity.class);
                    } else {
                        if (homeZhiDingDialog.getPoint() == 0) {
                            showToast("请选择使用天数");
                            return;
                        }
                        if (homeZhiDingDialog != null)
                            homeZhiDingDialog.dismiss();
                        homeZhiding();
                    }
                    break;
            }
        }
    };

    private void initHomeZhiDingDialog() {
        homeZhiDingDialog = new FuWuDialog(mContext, R.style.Dialog, "即将使用", "首页置顶服务", "当前服务次数剩余", homeZhidingCount, homeZhidingListener);
        homeZhiDingDialog.setCanceledOnTouchOutside(true);
        homeZhiDingDialog.show();
    }

    /**
     * UpIndexPro request; same UseCount rule, count decrease and flag flip as mallZhiding, but on
     * isTop.
     */
    private void homeZhiding() {
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "UpIndexPro");
            mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID));
            mRequest.add("Pid", mList.get(choosePos).getId());
            mRequest.add("UseCount", homeZhiDingDialog != null ? homeZhiDingDialog.getPoint() : 1);

            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(mContext, true, EmptyBean.class) {
                @Override
                public void doWork(EmptyBean jsonBean, String jsonStr) {
                    showToast(jsonBean.getMsg());
                    if (homeZhidingCount > 0) {
                        homeZhidingCount--;
                    }
                    if (mList.get(choosePos).getIsTop() == 0) {
                        mList.get(choosePos).setIsTop(1);
                    } else {
                        mList.get(choosePos).setIsTop(0);
                    }
                    shopMallListAdapter.setData(mList);
                    shopMallListAdapter.notifyDataSetChanged();
                }

                @Override
                public void onFinally(JSONObject jsonBean, String jsonStr, boolean isSuccess) {
                    super.onFinally(jsonBean, jsonStr, isSuccess);
                }
            }, true, true);
        } catch (Exception e) {
        }
    }

    /**
     * Built once and reused; confirm does not close it, and mallChange closes it only on success,
     * so it stays open after a failed request.
     */
    private void initShangjiaDialog() {
        if (shangajiDialog == null) {
            shangajiDialog = new OneLineDialog(mContext, R.style.Dialog, "确定上架？", "再等等", "确定上架", shangjaiListener);
            shangajiDialog.setCanceledOnTouchOutside(true);
        }
        shangajiDialog.show();
    }

    /**
     * Confirm sends state "1"; cancel only closes.
     */
    private View.OnClickListener shangjaiListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_dialog_cancel:
                    if (shangajiDialog != null)
                        shangajiDialog.dismiss();
                    break;
                case R.id.tv_dialog_sure:
                    mallChange("1");
                    break;
            }
        }
    };

    /**
     * Built once and reused like the shelf dialog; confirm sends state "2" through mallChange.
     */
    private void initXiaJiaDialog() {
        if (xiajiaDialog == null) {
            xiajiaDialog = new TwoLineDialog(mContext, R.style.Dialog, "您下架商品后，", "该商品将无法继续销售", "再等等", "确定下架", xiajiaListener);
            xiajiaDialog.setCanceledOnTouchOutside(true);
        }
        xiajiaDialog.show();
    }

    private View.OnClickListener xiajiaListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_dialog_cancel:
                    if (xiajiaDialog != null)
                        xiajiaDialog.dismiss();
                    break;
                case R.id.tv_dialog_sure:
                    mallChange("2");
                    break;
            }
        }
    };

    // states: "0" delete, "1" put on shelf, "2" take off shelf
    private void mallChange(final String states) {
        // Signed UpDownPro request with the state code and the product at choosePos. On success
        // the dialog matching the state is closed and the row is removed from this tab.
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            long codeTimestamp = new Date().getTime() / 1000;
            String secretStr = codeTimestamp + "";
            String key = JiaMiUtils.getkey(secretStr, PreferencesUtils.getString(mContext, SpParam.APPID));
            JiaMiUtils.DESIV = JiaMiUtils.getiv(secretStr, PreferencesUtils.getString(mContext, SpParam.APPSECRET));

            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "UpDownPro");
            mRequest.add("uid", DESUtil.encode2(key, PreferencesUtils.getString(mContext, SpParam.USER_ID)));
            mRequest.add("timestamp", secretStr);
            mRequest.add("pid", mList.get(choosePos).getId());
            mRequest.add("states", states);
            mRequest.addHeader("appid", PreferencesUtils.getString(mContext, SpParam.APPID));
            mRequest.addHeader("appsecret", PreferencesUtils.getString(mContext, SpParam.APPSECRET));
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(mContext, true, EmptyBean.class) {
                @Override
                public void doWork(EmptyBean jsonBean, String jsonStr) {
                    if (states.equals("0")) {
                        if (delDialog != null)
                            delDialog.dismiss();
                    } else if (states.equals("1")) {
                        if (shangajiDialog != null)
                            shangajiDialog.dismiss();
                    } else {
                        if (xiajiaDialog != null)
                            xiajiaDialog.dismiss();
                    }
                    // choosePos is an int, so this removes by position; the rows below shift up
                    // one and are redrawn by notifyDataSetChanged.
                    mList.remove(choosePos);
                    shopMallListAdapter.setData(mList);
                    shopMallListAdapter.notifyDataSetChanged();
                }

                @Override
                public void onFinally(JSONObject jsonBean, String jsonStr, boolean isSuccess) {
                    super.onFinally(jsonBean, jsonStr, isSuccess);

                }
            }, true, true);
        } catch (Exception e) {
        }
    }

    /**
     * Built once and reused; only mallChange closes it after a successful delete.
     */
    private void initDelDialog() {
        if (delDialog == null) {
            delDialog = new TwoLineDialog(mContext, R.style.Dialog, "您即将删除商品，", "是否确认", "再等等", "确定删除", delListener);
            delDialog.setCanceledOnTouchOutside(true);
        }
        delDialog.show();
    }

    /**
     * Confirm sends state "0" for delete; cancel only closes.
     */
    private View.OnClickListener delListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_dialog_cancel:
                    if (delDialog != null)
                        delDialog.dismiss();
                    break;
                case R.id.tv_dialog_sure:
                    mallChange("0");
                    break;
            }
        }
    };
}

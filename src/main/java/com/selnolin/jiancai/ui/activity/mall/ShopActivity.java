/*
 * Shows one shop's home page: a header with the shop's details and follow state, a horizontal row
 * of items from the header response's Qlist, and three tabs (product grid, dongtai list, intro
 * panel) that share a single SmartRefreshLayout. initView binds views and adapters and reads the
 * shop id, then initData sends the header, product and dongtai requests, whose callbacks fill the
 * lists the adapters hold. The type field picks which list pull-to-refresh and load-more act on,
 * and each list keeps its own page index, load-more flag and has-more flag. A search result
 * re-queries products by keyword, the follow buttons call AddGuanZhu, and events with code 115
 * bump a dongtai item's looks count.
 */
package com.selnolin.jiancai.ui.activity.mall;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.selnolin.jiancai.R;
import com.selnolin.jiancai.base.BaseActivity;
import com.selnolin.jiancai.bean.Event;
import com.selnolin.jiancai.bean.GuanZhuBean;
import com.selnolin.jiancai.bean.MallListBean;
import com.selnolin.jiancai.bean.ShopDongTaiBean;
import com.selnolin.jiancai.bean.ShopHeadBean;
import com.selnolin.jiancai.common.Consts;
import com.selnolin.jiancai.common.HttpIP;
import com.selnolin.jiancai.common.SpParam;
import com.selnolin.jiancai.nohttp.CallServer;
import com.selnolin.jiancai.nohttp.CustomHttpListener;
import com.selnolin.jiancai.ui.activity.home.ChaoZhiYuShouActivity;
import com.selnolin.jiancai.ui.activity.home.SearchActivity;
import com.selnolin.jiancai.ui.activity.login.LoginActivity;
import com.selnolin.jiancai.ui.activity.my.MallQuanInfoActivity;
import com.selnolin.jiancai.ui.adapter.ShopDongTaiAdapter;
import com.selnolin.jiancai.ui.adapter.ShopMallAdapter;
import com.selnolin.jiancai.ui.adapter.ShopMiaoShaAdapter;
import com.selnolin.jiancai.utils.GlideUtils;
import com.selnolin.jiancai.utils.PreferencesUtils;
import com.selnolin.jiancai.views.CircleImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.yanzhenjie.nohttp.NoHttp;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 店铺主页
 */

public class ShopActivity extends BaseActivity {
    /**
     * Request code passed to startActivityForResult when opening SearchActivity, checked again in
     * onActivityResult to recognise the search result.
     */
    private static final int SEARCH = 0x01;

    private SmartRefreshLayout refreshLayout;
    private ImageView ivBack;
    private LinearLayout llKeyword;
    private TextView tvKeyword;
    private CircleImageView ivPic;
    private TextView tvDengji, tvName, tvGuanzhu, tvFensi;
    private ImageView ivQi, ivCheng, ivYou, ivBao;
    private LinearLayout llGuanzhu;
    private TextView tvYiguanzhu;
    private LinearLayout llMiaosha;
    private TextView tvMoreMioasha;
    private RecyclerView rvMiaosha;
    private RadioGroup rgRecord;
    private RadioButton rb1, rb2, rb3;
    private RecyclerView rvMall, rvDongtai;
    private LinearLayout llJieshao;
    private TextView tvCompanyName, tvXinyong, tvPhone, tvAddress, tvFanwei;
    private ImageView ivZhizhao;
    private LinearLayout llNo;

    /**
     * Read by reset(), the refresh listener and both list callbacks, so that a response for a tab
     * that is not showing does not change llNo or the refresh behaviour of the visible tab.
     */
    private int type = 1;//1商品 2动态 3介绍

    /**
     * Null until the header request's doWork runs; onClick for tv_more_mioasha and guanzhu() read
     * it, so both depend on that response having arrived.
     */
    private ShopHeadBean.DataBean shopHeadBean;
    /**
     * The same list instance is handed to ShopMiaoShaAdapter at construction, so it is cleared and
     * refilled in place rather than replaced.
     */
    private List<ShopHeadBean.DataBean.QlistBean> mMiaoShaList;
    private ShopMiaoShaAdapter shopMiaoShaAdapter;


    /**
     * Product list shared with shopMallAdapter; refreshes clear and refill it in place, and
     * load-more appends to its end.
     */
    private List<MallListBean.DataBean> mList;
    private ShopMallAdapter shopMallAdapter;
    /**
     * 1-based page number sent as "index"; reset to 1 on refresh or a new search, and raised by
     * one for each load-more while mallIsHaveMore is true.
     */
    private int mallIndex = 1;
    /**
     * Set true just before a load-more request and cleared in onFinally; doWork reads it to choose
     * append over replace, and onFinally reads it to choose which indicator to stop.
     */
    private boolean mallIsLoadMore = false;
    /**
     * Becomes false when a load-more page comes back empty, so the next load-more asks for the
     * same page again instead of moving past it.
     */
    private boolean mallIsHaveMore = true;

    /**
     * Dongtai list; it follows the same paging rules as mList, using dongtaiIndex,
     * dongtaiIsLoadMore and dongtaiIsHaveMore.
     */
    private List<ShopDongTaiBean.DataBean> mDongTaiList;
    private ShopDongTaiAdapter shopDongTaiAdapter;
    private int dongtaiIndex = 1;
    private boolean dongtaiIsLoadMore = false;
    private boolean dongtaiIsHaveMore = true;

    /**
     * Starts empty so the first product request is unfiltered; replaced by the value returned from
     * SearchActivity.
     */
    private String keyword = "";
    /**
     * Read from the launch bundle under "ID" and sent as ShopId by the header, product and dongtai
     * requests.
     */
    private String shopId;

    /**
     * Holds the launch bundle at first; onClick for tv_more_mioasha later overwrites it with a new
     * bundle.
     */
    private Bundle bundle;

    @Override
    public int getLayoutId() {
        return R.layout.activity_shop;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        llKeyword = (LinearLayout) findViewById(R.id.ll_keyword);
        tvKeyword = (TextView) findViewById(R.id.tv_keyword);
        ivPic = (CircleImageView) findViewById(R.id.iv_pic);
        tvDengji = (TextView) findViewById(R.id.tv_dengji);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvGuanzhu = (TextView) findViewById(R.id.tv_guanzhu);
        tvFensi = (TextView) findViewById(R.id.tv_fensi);
        ivQi = (ImageView) findViewById(R.id.iv_qi);
        ivCheng = (ImageView) findViewById(R.id.iv_cheng);
        ivYou = (ImageView) findViewById(R.id.iv_you);
        ivBao = (ImageView) findViewById(R.id.iv_bao);
        llGuanzhu = (LinearLayout) findViewById(R.id.ll_guanzhu);
        tvYiguanzhu = (TextView) findViewById(R.id.tv_yiguanzhu);
        llMiaosha = (LinearLayout) findViewById(R.id.ll_miaosha);
        tvMoreMioasha = (TextView) findViewById(R.id.tv_more_mioasha);
        rvMiaosha = (RecyclerView) findViewById(R.id.rv_miaosha);
        rgRecord = (RadioGroup) findViewById(R.id.rg_record);
        rb1 = (RadioButton) findViewById(R.id.rb_1);
        rb2 = (RadioButton) findViewById(R.id.rb_2);
        rb3 = (RadioButton) findViewById(R.id.rb_3);
        rvMall = (RecyclerView) findViewById(R.id.rv_mall);
        rvDongtai = (RecyclerView) findViewById(R.id.rv_dongtai);
        llJieshao = (LinearLayout) findViewById(R.id.ll_jieshao);
        tvCompanyName = (TextView) findViewById(R.id.tv_company_name);
        tvXinyong = (TextView) findViewById(R.id.tv_xinyong);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        tvFanwei = (TextView) findViewById(R.id.tv_story);
        ivZhizhao = (ImageView) findViewById(R.id.iv_zhizhao);
        llNo = (LinearLayout) findViewById(R.id.ll_no);


        // 读取店铺id，初始化秒杀、商品、动态列表的布局、Adapter与点击事件
        bundle = getBundle();
        // shopId has to be set here, before initData runs, because each request reads it.
        shopId = bundle.getString("ID");
        mMiaoShaList = new ArrayList<>();
        // Horizontal manager so the Qlist items scroll sideways in a single row.
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvMiaosha.setLayoutManager(manager);
        shopMiaoShaAdapter = new ShopMiaoShaAdapter(mContext, R.layout.item_shop_miaosha, mMiaoShaList);
        rvMiaosha.setAdapter(shopMiaoShaAdapter);
        shopMiaoShaAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Bundle bundle = new Bundle();
                // Q_pid of the tapped item is passed as the "ID" the product detail screen opens
                // with, the same key the product grid uses with its own id.
                bundle.putString("ID", String.valueOf(mMiaoShaList.get(position).getQ_pid()));
                startBundleActivity(MallInfoActivity.class, bundle);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        mList = new ArrayList<>();
        // Two-column grid for products; the orientation set on the next line is the vertical
        // scroll axis.
        GridLayoutManager manager1 = new GridLayoutManager(mContext, 2);
        manager1.setOrientation(LinearLayoutManager.VERTICAL);
        rvMall.setLayoutManager(manager1);
        shopMallAdapter = new ShopMallAdapter(mContext, R.layout.item_shop_mall, mList);
        rvMall.setAdapter(shopMallAdapter);
        shopMallAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Bundle bundle = new Bundle();
                bundle.putString("ID", String.valueOf(mList.get(position).getId()));
                startBundleActivity(MallInfoActivity.class, bundle);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        mDongTaiList = new ArrayList<>();
        LinearLayoutManager manager2 = new LinearLayoutManager(mContext);
        manager2.setOrientation(LinearLayoutManager.VERTICAL);
        rvDongtai.setLayoutManager(manager2);
        shopDongTaiAdapter = new ShopDongTaiAdapter(mContext, R.layout.item_shop_dongtai, mDongTaiList);
        rvDongtai.setAdapter(shopDongTaiAdapter);
        shopDongTaiAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // choosePos is the tapped item's index in mDongTaiList; the code-115 handler in
                // onEventBusCome uses the event's data as an index into this same list.
                Bundle bundle = new Bundle();
                bundle.putString("ID", String.valueOf(mDongTaiList.get(position).getId()));
                bundle.putInt("choosePos", position);
                bundle.putInt("from", 1);
                startBundleActivity(MallQuanInfoActivity.class, bundle);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        // 切换tab重新处理布局颜色与显隐
        rgRecord.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Reads the checked id from the group, which here is the same id as checkedId.
                switch (group.getCheckedRadioButtonId()) {
                    case R.id.rb_1:
                        // type is assigned before reset() because reset() reads it to decide
                        // whether llNo should show for the newly chosen tab.
                        type = 1;
                        reset();
                        rb1.setTextColor(getResources().getColor(R.color.theme));
                        rb1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        rb1.setTextSize(17);
                        rvMall.setVisibility(View.VISIBLE);
                        // Changing tabs does not send a request; the tab shows whatever was loaded
                        // before, and llNo has already been set from that list's size inside
                        // reset().
                        refreshLayout.setEnableLoadMore(true);
                        break;
                    case R.id.rb_2:
                        type = 2;
                        reset();
                        rb2.setTextColor(getResources().getColor(R.color.theme));
                        rb2.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        rb2.setTextSize(17);
                        rvDongtai.setVisibility(View.VISIBLE);
                        refreshLayout.setEnableLoadMore(true);
                        break;
                    case R.id.rb_3:
                        type = 3;
                        reset();
                        rb3.setTextColor(getResources().getColor(R.color.theme));
                        rb3.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        rb3.setTextSize(17);
                        llJieshao.setVisibility(View.VISIBLE);
                        // Load-more is turned off on the intro tab because onLoadMore has no
                        // branch for type 3, and onRefresh only stops the spinner there.
                        refreshLayout.setEnableLoadMore(false);
                        break;
                    default:
                        break;
                }
            }
        });
        // Must run after the lists and adapters exist, since the listener's callbacks call getMall
        // and getDongTai, which fill them.
        setPullRefresher();

        ivBack.setOnClickListener(this);
        llKeyword.setOnClickListener(this);
        llGuanzhu.setOnClickListener(this);
        tvYiguanzhu.setOnClickListener(this);
        tvMoreMioasha.setOnClickListener(this);
    }

    @Override
    public void onEventBusCome(Event event) {
        super.onEventBusCome(event);
        // Events with code 115 carry a list position as data; the dongtai item at that position
        // gets its looks count raised by one, for example "7" becomes "8".
        if (event.getCode() == 115){
            int pos = (int) event.getData();
            int browseCount = Integer.parseInt(mDongTaiList.get( pos).getLooksCount()) + 1;

            mDongTaiList.get(pos).setLooksCount(browseCount+"");

            // Only that row is rebound, so the list's scroll position stays where it was.
            shopDongTaiAdapter.notifyItemChanged(pos);
        }
    }

    private void setPullRefresher() {
        refreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
        refreshLayout.setRefreshFooter(new ClassicsFooter(mContext));
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Only the list of the active tab is paged: for mall, index 1 with more available
                // becomes 2, while if the last page came back empty the index stays and the same
                // page is asked for again.
                if (type == 1) {
                    mallIsLoadMore = true;
                    if (mallIsHaveMore) {
                        mallIndex += 1;
                    }
                    getMall();
                } else if (type == 2) {
                    dongtaiIsLoadMore = true;
                    if (dongtaiIsHaveMore) {
                        dongtaiIndex += 1;
                    }
                    getDongTai();
                }

            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh restarts the active list from page 1; the load-more flag is already
                // false, so the response takes the replace path in doWork.
                if (type == 1) {
                    mallIndex = 1;
                    getMall();
                } else if (type == 2) {
                    dongtaiIndex = 1;
                    getDongTai();
                } else {
                    // The intro tab has nothing to reload, so the spinner is stopped at once.
                    refreshLayout.finishRefresh();
                }
            }
        });
    }


    @Override
    public void initData() {
        // All three requests are sent in a row and are not chained, so their callbacks can run in
        // any order; the type checks in each onFinally keep the product and dongtai callbacks from
        // changing llNo for the other tab.
        getHeadInfo();
        getMall();
        getDongTai();
    }

    private void getHeadInfo() {
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "Shop_Index");
            mRequest.add("ShopId", shopId);
            // The stored user id, or "0" when none is stored, is sent so the reply's IsGuan can
            // show whether this user follows the shop.
            mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID, "0"));

            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<ShopHeadBean>(mContext, true, ShopHeadBean.class) {
                @Override
                public void doWork(ShopHeadBean bean, String info) {
                    shopHeadBean = bean.getData();
                    tvName.setText(shopHeadBean.getShop_Name());
                    GlideUtils.loadImageView(mContext, shopHeadBean.getShop_Logo(), ivPic);
                    tvDengji.setText("V" + shopHeadBean.getLevel());
                    tvGuanzhu.setText("关注 " + shopHeadBean.getGzCount());
                    tvFensi.setText("粉丝 " + shopHeadBean.getFunsCount());
                    // Shop_Type 0 shows ivQi, while the other three badges each show only when
                    // their flag equals 1; any other value hides them.
                    ivQi.setVisibility(bean.getData().getShop_Type() == 0 ? View.VISIBLE : View.GONE);
                    ivCheng.setVisibility(bean.getData().getIsCheng() == 1 ? View.VISIBLE : View.GONE);
                    ivYou.setVisibility(bean.getData().getIsYou() == 1 ? View.VISIBLE : View.GONE);
                    ivBao.setVisibility(bean.getData().getIsBao() == 1 ? View.VISIBLE : View.GONE);
                    // IsGuan 0 shows the follow button and hides the followed label; any other
                    // value does the opposite, and guanzhu() applies the same rule to its own
                    // reply.
                    if (bean.getData().getIsGuan() == 0) {
                        llGuanzhu.setVisibility(View.VISIBLE);
                        tvYiguanzhu.setVisibility(View.GONE);
                    } else {
                        llGuanzhu.setVisibility(View.GONE);
                        tvYiguanzhu.setVisibility(View.VISIBLE);
                    }
                    // Clearing before addAll keeps a repeated header load from duplicating items;
                    // an empty Qlist hides the whole llMiaosha section.
                    mMiaoShaList.clear();
                    mMiaoShaList.addAll(shopHeadBean.getQlist());
                    if (mMiaoShaList.size() > 0) {
                        llMiaosha.setVisibility(View.VISIBLE);
                        shopMiaoShaAdapter.setData(mMiaoShaList);
                        shopMiaoShaAdapter.notifyDataSetChanged();
                    } else {
                        llMiaosha.setVisibility(View.GONE);
                    }
                    // Fills the intro tab's fields ahead of time so that switching to tab 3 needs
                    // no further request.
                    tvCompanyName.setText(shopHeadBean.getShop_Name());
                    tvPhone.setText(shopHeadBean.getShop_tel());
                    tvAddress.setText(shopHeadBean.getShop_address());
                    tvFanwei.setText(shopHeadBean.getShop_story());
                }

                @Override
                public void onFinally(JSONObject object, String info, boolean isSuccess) {
                    super.onFinally(object, info, isSuccess);

                }
            }, true, true);
        } catch (Exception e) {
        }
    }

    /**
     * Requests one page of this shop's products filtered by keyword, and either replaces mList or
     * appends to it depending on mallIsLoadMore.
     */
    private void getMall() {
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "ProductList");
            mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID, "0"));
            // Page number sent as a string; the other filter fields are sent with fixed empty or
            // zero values.
            mRequest.add("index", String.valueOf(mallIndex));
            mRequest.add("orderBy", "1");
            mRequest.add("keyword", keyword);
            mRequest.add("sheng", "");
            mRequest.add("city", "");
            mRequest.add("xian", "");
            mRequest.add("Type", 0);
            mRequest.add("ChildType", 0);
            mRequest.add("IsZhuanLi", "0");
            mRequest.add("ShopId", shopId);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<MallListBean>(mContext, true, MallListBean.class) {
                @Override
                public void doWork(MallListBean bean, String info) {
                    if (mallIsLoadMore) {
                        List<MallListBean.DataBean> dataBeans = new ArrayList<>();
                        dataBeans.addAll(bean.getData());
                        // An empty page ends paging: mallIsHaveMore turns false and a toast is
                        // shown, while mList stays as it was.
                        if (dataBeans.size() == 0) {
                            mallIsHaveMore = false;
                            showToast("没有更多数据了");
                        } else {
                            mallIsHaveMore = true;
                            // Appends at the end: with 20 items loaded and 10 returned, the new
                            // rows go to positions 20 to 29 and only that range is announced to
                            // the adapter.
                            int postion = mList.size();
                            mList.addAll(postion, dataBeans);
                            shopMallAdapter.setData(mList);
                            shopMallAdapter.notifyItemRangeInserted(postion, dataBeans.size());
                        }
                    } else {
                        // A replace resets mallIsHaveMore, so load-more moves the page forward
                        // again after a refresh or a new search.
                        mallIsHaveMore = true;
                        if (mList.size() > 0) {
                            mList.clear();
                        }
                        mList.addAll(bean.getData());
                        shopMallAdapter.setData(mList);
                        shopMallAdapter.notifyDataSetChanged();
                    }

                }

                @Override
                public void onFinally(JSONObject object, String info, boolean isSuccess) {
                    super.onFinally(object, info, isSuccess);
                    // The flag is read before it is cleared on the following line; a replace
                    // response stops the refresh header, and a load-more response stops the
                    // footer.
                    if (mallIsLoadMore) {
                        refreshLayout.finishLoadMore();
                    } else {
                        refreshLayout.finishRefresh();
                    }
                    mallIsLoadMore = false;
                    // llNo and rvMall are only changed while the product tab is showing, so this
                    // response cannot hide the empty view for the dongtai tab.
                    if (type == 1) {
                        if (mList.size() < 1) {
                            llNo.setVisibility(View.VISIBLE);
                            rvMall.setVisibility(View.GONE);
                        } else {
                            llNo.setVisibility(View.GONE);
                            rvMall.setVisibility(View.VISIBLE);
                        }
                    }

                }
            }, true, true);
        } catch (Exception e) {
        }
    }

    /**
     * Pages this shop's dongtai posts into mDongTaiList, using the same replace-or-append rules
     * and indicator handling as getMall.
     */
    private void getDongTai() {
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "ShopDongTai");
            mRequest.add("index", String.valueOf(dongtaiIndex));
            mRequest.add("ShopId", shopId);

            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<ShopDongTaiBean>(mContext, true, ShopDongTaiBean.class) {
                @Override
                public void doWork(ShopDongTaiBean bean, String info) {
                    if (dongtaiIsLoadMore) {
                        List<ShopDongTaiBean.DataBean> dataBeans = new ArrayList<>();
                        dataBeans.addAll(bean.getData());
                        // An empty page sets dongtaiIsHaveMore false, so the next load-more asks
                        // for the same dongtaiIndex again.
                        if (dataBeans.size() == 0) {
                            dongtaiIsHaveMore = false;
                            showToast("没有更多数据了");
                        } else {
                            dongtaiIsHaveMore = true;
                            int postion = mDongTaiList.size();
                            mDongTaiList.addAll(postion, dataBeans);
                            shopDongTaiAdapter.setData(mDongTaiList);
                            shopDongTaiAdapter.notifyItemRangeInserted(postion, dataBeans.size());
                        }
                    } else {
                        // Replace path, taken on the first load and on refresh; it also re-enables
                        // page moves for load-more.
                        dongtaiIsHaveMore = true;
                        if (mDongTaiList.size() > 0) {
                            mDongTaiList.clear();
                        }
                        mDongTaiList.addAll(bean.getData());
                        shopDongTaiAdapter.setData(mDongTaiList);
                        shopDongTaiAdapter.notifyDataSetChanged();
                    }

                }

                @Override
                public void onFinally(JSONObject object, String info, boolean isSuccess) {
                    super.onFinally(object, info, isSuccess);
                    if (dongtaiIsLoadMore) {
                        refreshLayout.finishLoadMore();
                    } else {
                        refreshLayout.finishRefresh();
                    }
                    dongtaiIsLoadMore = false;
                    // Only the dongtai tab's visibility is changed, and only while that tab is
                    // showing.
                    if (type == 2) {
                        if (mDongTaiList.size() < 1) {
                            llNo.setVisibility(View.VISIBLE);
                            rvDongtai.setVisibility(View.GONE);
                        } else {
                            llNo.setVisibility(View.GONE);
                            rvDongtai.setVisibility(View.VISIBLE);
                        }
                    }

                }
            }, true, true);
        } catch (Exception e) {
        }
    }

    /**
     * Sets all three tabs back to the unselected style and hides every panel, then shows llNo when
     * the list for the new type is empty; the caller then styles and shows the chosen tab.
     */
    private void reset() {
        rb1.setTextColor(getResources().getColor(R.color.text_333));
        rb1.setTextSize(16);
        rb1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        rb2.setTextColor(getResources().getColor(R.color.text_333));
        rb2.setTextSize(16);
        rb2.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        rb3.setTextColor(getResources().getColor(R.color.text_333));
        rb3.setTextSize(16);
        rb3.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        rvMall.setVisibility(View.GONE);
        rvDongtai.setVisibility(View.GONE);
        llJieshao.setVisibility(View.GONE);
        llNo.setVisibility(View.GONE);
        // No case for type 3, so the intro tab never shows llNo.
        switch (type) {
            case 1:
                if (mList.size() > 0) {
                    llNo.setVisibility(View.GONE);
                } else {
                    llNo.setVisibility(View.VISIBLE);
                }
                break;
            case 2:
                if (mDongTaiList.size() > 0) {
                    llNo.setVisibility(View.GONE);
                } else {
                    llNo.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_keyword:
                Intent intent = new Intent(mContext, SearchActivity.class);
                intent.putExtra("KEYWORD", keyword);
                startActivityForResult(intent, SEARCH);
                break;

            case R.id.ll_guanzhu:
            case R.id.tv_yiguanzhu:
                // Follow and unfollow use the same request; without a login flag equal to 1 the
                // login screen opens instead.
                if (PreferencesUtils.getInt(mContext, SpParam.IS_LOGIN) == 1) {
                    guanzhu();
                } else {
                    startActivity(LoginActivity.class);
                }
                break;
            case R.id.tv_more_mioasha:
                bundle = new Bundle();
                // Uses the shop id from the header response, so this only works once getHeadInfo's
                // doWork has stored shopHeadBean.
                bundle.putString("ID", String.valueOf(shopHeadBean.getShop_ID()));
                startBundleActivity(ChaoZhiYuShouActivity.class, bundle);
                break;
            default:
                break;
        }
    }

    /**
     * Sends AddGuanZhu for the shop owner's uid; the reply's IsGuan gives the new follow state,
     * and the fan count shown is changed by one to match.
     */
    private void guanzhu() {
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "AddGuanZhu");
            mRequest.add("ToUid", shopHeadBean.getShop_Uid());
            mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID, "0"));

            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<GuanZhuBean>(mContext, true, GuanZhuBean.class) {
                @Override
                public void doWork(GuanZhuBean bean, String info) {
                    int fensi = shopHeadBean.getFunsCount();
                    // IsGuan 0 means the follow was removed, so the count drops (12 becomes 11);
                    // otherwise it rises (12 becomes 13). The new value is written back to
                    // shopHeadBean so later toggles start from it.
                    if (bean.getData().getIsGuan() == 0) {
                        fensi -= 1;
                        llGuanzhu.setVisibility(View.VISIBLE);
                        tvYiguanzhu.setVisibility(View.GONE);
                    } else {
                        fensi += 1;
                        llGuanzhu.setVisibility(View.GONE);
                        tvYiguanzhu.setVisibility(View.VISIBLE);
                    }
                    shopHeadBean.setFunsCount(fensi);
                    tvFensi.setText("粉丝 " + shopHeadBean.getFunsCount());
                }

                @Override
                public void onFinally(JSONObject object, String info, boolean isSuccess) {
                    super.onFinally(object, info, isSuccess);
                }
            }, true, true);
        } catch (Exception e) {
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result code of 0x02 for the SEARCH request is handled; other results leave the
        // keyword and the product list as they are.
        if (resultCode == 0x02) {
            if (requestCode == SEARCH) {
                keyword = data.getStringExtra("keyword");
                tvKeyword.setText(keyword);
                // Starting again from page 1 with mallIsLoadMore false makes getMall replace mList
                // with the filtered results.
                mallIndex = 1;
                getMall();
            }
        }
    }
}

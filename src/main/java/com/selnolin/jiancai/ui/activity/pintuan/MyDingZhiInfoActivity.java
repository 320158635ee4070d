/*
 * Shows the details of one group record, picked by the "ID" and "ROLE" bundle extras, together
 * with a paged list of user entries and, for role 0, a paged list of shop entries. initView binds
 * the views, reads the extras, builds three RecyclerViews over lists it owns, and wires the radio
 * tabs and the pull-to-refresh layout. initData then sends the PT_Info detail request and the
 * first list requests. The two list loaders share index, type, isLoadMore and isHaveMore: type
 * picks which loader refresh and load-more call, index is the page sent, and isLoadMore decides
 * whether a response appends or replaces. The detail response also stores pinTuanInfoBean, which
 * the click handlers read.
 */
package com.selnolin.jiancai.ui.activity.pintuan;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;
import com.selnolin.jiancai.R;
import com.selnolin.jiancai.base.BaseActivity;
import com.selnolin.jiancai.bean.CanTuanHeadListBean;
import com.selnolin.jiancai.bean.CanTuanShopListBean;
import com.selnolin.jiancai.bean.PinTuanInfoBean;
import com.selnolin.jiancai.bean.PinTuanListBean;
import com.selnolin.jiancai.common.Consts;
import com.selnolin.jiancai.common.HttpIP;
import com.selnolin.jiancai.common.SpParam;
import com.selnolin.jiancai.nohttp.CallServer;
import com.selnolin.jiancai.nohttp.CustomHttpListener;
import com.selnolin.jiancai.ui.activity.login.LoginActivity;
import com.selnolin.jiancai.ui.activity.mall.HomeInfoActivity;
import com.selnolin.jiancai.ui.adapter.DingZhiAreaAdapter;
import com.selnolin.jiancai.ui.adapter.DingZhiShopBaoMingAdapter;
import com.selnolin.jiancai.ui.adapter.DingZhiUserCanTuanAdapter;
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
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * mContext, mRequest, getBundle, changeTitle and showToast are inherited, and onClick overrides
 * the base handler that initView registers on the back arrow, tvLiao and civHead.
 */
public class MyDingZhiInfoActivity extends BaseActivity {

    private ImageView ivBack;

    private SmartRefreshLayout refreshLayout;
    private ImageView ivStatus;
    private CircleImageView civHead;
    private LinearLayout llSuccess;
    private TextView tvName;
    private TextView tvTime;
    private TextView tvDesc;

    //成功
    private TextView tvPerson;
    private LinearLayout llDate;
    private TextView tvUserEnd;
    private TextView tvEnd;
    private CircleImageView civFaqiHead;
    private TextView tvFaqiName;
    private TextView tvFaqi;
    private TextView tvFaqiTime;
    private TextView tvFaqiDingjin;
    private TextView tvFaqiDesc;
    //失败
    private LinearLayout llRemark;
    private TextView tvRemark;
    private LinearLayout llFail;
    private TextView tvFail;

    private NineGridView nineGrid;

    private DingZhiAreaAdapter dingZhiAreaAdapter;
    private RecyclerView rvArea;

    /**
     * Record id from the "ID" extra, sent as the "id" parameter by all three requests.
     */
    private String id;
    /**
     * Read from the "ROLE" extra: 1 hides the shop tab and its list, 0 also loads the shop list in
     * initData, and any other value does neither.
     */
    private int role;
    private TextView tvLiao;

    private RadioGroup rgRecord;
    private RadioButton rb1;
    private RadioButton rb2;
    private RecyclerView rvUser;
    private RecyclerView rvQiangtuan;
    private DingZhiUserCanTuanAdapter dingZhiUserCanTuanAdapter;
    private DingZhiShopBaoMingAdapter dingZhiShopBaoMingAdapter;
    private LinearLayout llNo;
    /**
     * 1 means the user tab is active and 2 the shop tab; it picks the loader for refresh and
     * load-more, and it decides which loader may change llNo.
     */
    private int type = 1;
    /**
     * Page number sent as "index"; set to 1 on refresh and on tab change, raised on load-more only
     * while isHaveMore holds, and lowered again when a load-more fails.
     */
    private int index = 1;
    /**
     * True only while a load-more request is in flight; doWork appends when it is set and replaces
     * otherwise, and onFinally clears it.
     */
    private boolean isLoadMore = false;
    /**
     * Cleared when a load-more page comes back empty. For example, if page 3 is empty, index stays
     * 3, and the next load-more asks for page 3 again rather than 4.
     */
    private boolean isHaveMore = true;
    /**
     * Shared by reference with the user adapter, so it is cleared and refilled in place rather
     * than replaced.
     */
    private List<CanTuanHeadListBean.DataBean> mUserList;
    private List<CanTuanShopListBean.DataBean> mShopQiangTuanList;
    private Bundle bundle;
    /**
     * Rebuilt from each detail response and shown by the region adapter.
     */
    private List<PinTuanListBean.DataBean.CitylistBean> mCityList;
    /**
     * Null until the detail response arrives; the chat and avatar clicks check it before use.
     */
    private PinTuanInfoBean.DataBean pinTuanInfoBean;

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = findViewById(R.id.iv_back);
        refreshLayout = findViewById(R.id.refreshLayout);
        civHead = findViewById(R.id.civ_head);
        tvName = findViewById(R.id.tv_name);
        tvTime = findViewById(R.id.tv_time);
        ivStatus = findViewById(R.id.iv_status);
        tvDesc = findViewById(R.id.tv_desc);
        llRemark = findViewById(R.id.ll_remark);
        tvRemark = findViewById(R.id.tv_remark);
        nineGrid = findViewById(R.id.nineGrid);
        rvArea = findViewById(R.id.rv_area);

        llSuccess = findViewById(R.id.ll_success);
        tvPerson = findViewById(R.id.tv_person);
        llDate = findViewById(R.id.ll_date);
        tvUserEnd = findViewById(R.id.tv_user_end);

        tvEnd = findViewById(R.id.tv_end);
        civFaqiHead = findViewById(R.id.civ_faqi_head);
        tvFaqiName = findViewById(R.id.tv_faqi_name);
        tvFaqi = findViewById(R.id.tv_faqi);
        tvFaqiTime = findViewById(R.id.tv_faqi_time);
        tvFaqiDingjin = findViewById(R.id.tv_faqi_dingjin);
        tvFaqiDesc = findViewById(R.id.tv_faqi_desc);

        llFail = findViewById(R.id.ll_fail);
        tvFail = findViewById(R.id.tv_fail);

        rgRecord = findViewById(R.id.rg_record);
        rb1 = findViewById(R.id.rb_1);
        rb2 = findViewById(R.id.rb_2);
        rvUser = findViewById(R.id.rv_user);
        rvQiangtuan = findViewById(R.id.rv_qiangtuan);
        llNo = findViewById(R.id.ll_no);

        tvLiao = findViewById(R.id.tv_liao);

        // The id and role must be read before the role check below and before initData sends
        // requests.
        bundle = getBundle();
        id = bundle.getString("ID");
        role = bundle.getInt("ROLE");

        changeTitle("拼团详情");

        // With role 1 only the user tab is left, so type stays 1.
        if (role == 1) {
            rb2.setVisibility(View.GONE);
            rvQiangtuan.setVisibility(View.GONE);
        }

        mCityList = new ArrayList<>();
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvArea.setLayoutManager(manager);
        dingZhiAreaAdapter = new DingZhiAreaAdapter(mContext, R.layout.item_dingzhi_city, mCityList);
        rvArea.setAdapter(dingZhiAreaAdapter);


        mUserList = new ArrayList<>();
        LinearLayoutManager manager1 = new LinearLayoutManager(this);
        manager1.setOrientation(LinearLayoutManager.VERTICAL);
        rvUser.setLayoutManager(manager1);
        dingZhiUserCanTuanAdapter = new DingZhiUserCanTuanAdapter(this, R.layout.item_dingzhi_user_cantuan, mUserList);
        rvUser.setAdapter(dingZhiUserCanTuanAdapter);
        // Row clicks are accepted but do nothing; long clicks are not consumed.
        dingZhiUserCanTuanAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });


        mShopQiangTuanList = new ArrayList<>();
        LinearLayoutManager manager2 = new LinearLayoutManager(this);
        manager2.setOrientation(LinearLayoutManager.VERTICAL);
        rvQiangtuan.setLayoutManager(manager2);
        dingZhiShopBaoMingAdapter = new DingZhiShopBaoMingAdapter(this, R.layout.item_dingzhi_shop_baoming, mShopQiangTuanList);
        rvQiangtuan.setAdapter(dingZhiShopBaoMingAdapter);
        dingZhiShopBaoMingAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });


        // Switching tabs shows the chosen list, hides the other and reloads it from page 1 as a
        // replacing request.
        rgRecord.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (group.getCheckedRadioButtonId()) {
                    case R.id.rb_1:
                        type = 1;
                        rvUser.setVisibility(View.VISIBLE);
                        rvQiangtuan.setVisibility(View.GONE);

                        index = 1;
                        getHead();
                        break;
                    case R.id.rb_2:
                        type = 2;
                        rvUser.setVisibility(View.GONE);
                        rvQiangtuan.setVisibility(View.VISIBLE);
                        index = 1;
                        getQiangTuan();
                        break;
                }
            }
        });

        setPullRefresher();

        ivBack.setOnClickListener(this);
        tvLiao.setOnClickListener(this);
        civHead.setOnClickListener(this);
    }

    private void setPullRefresher() {
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Set before the request so that doWork appends and onFinally stops the load-more
                // footer.
                isLoadMore = true;
                // After an empty page the index is not advanced, so the same page is asked for
                // again.
                if (isHaveMore) {
                    index++;
                }
                if (type == 2) {
                    getQiangTuan();
                } else {
                    getHead();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // isLoadMore is left false, so the response replaces the whole list for the active
                // tab.
                index = 1;
                if (type == 2) {
                    getQiangTuan();
                } else {
                    getHead();
                }
            }
        });
    }

    @Override
    public void initData() {
        // The three requests are sent one after another without waiting for each other; the user
        // list loads for every role.
        getInfo();
        getHead();

        if (role == 0) {
            getQiangTuan();
        }
    }

    private void getInfo() {
        try {
            // POST to HttpIP.IP with action PT_Info and the record id.
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "PT_Info");
            mRequest.add("id", id);

            // The listener parses the reply into PinTuanInfoBean and passes it to doWork.
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<PinTuanInfoBean>(mContext, true, PinTuanInfoBean.class) {
                @Override
                public void doWork(PinTuanInfoBean bean, String info) {
                    pinTuanInfoBean = bean.getData();

                    Log.e("initData", "doWork: " + bean.getData().getUid());
                    // The stored user id, or "0" when none is stored, is compared with the
                    // record's uid; when they match, tvLiao is hidden.
                    if (PreferencesUtils.getString(mContext, SpParam.USER_ID, "0").equals(bean.getData().getUid())) {
                        tvLiao.setVisibility(View.GONE);
                    } else {
                        tvLiao.setVisibility(View.VISIBLE);
                    }
                    GlideUtils.loadImageViewUser(mContext, pinTuanInfoBean.getU_logo(), civHead);

                    tvName.setText(pinTuanInfoBean.getU_nick());
                    tvTime.setText(pinTuanInfoBean.getDate());

                    // TextUtils.isEmpty treats null and "" alike, so the remark row shows only
                    // when there is text.
                    if (!TextUtils.isEmpty(pinTuanInfoBean.getRemark())) {
                        llRemark.setVisibility(View.VISIBLE);
                        tvRemark.setText(pinTuanInfoBean.getRemark());
                    } else {
                        llRemark.setVisibility(View.GONE);
                    }

                    if (!TextUtils.isEmpty(pinTuanInfoBean.getDetile())) {
                        tvDesc.setVisibility(View.VISIBLE);
                        tvDesc.setText(pinTuanInfoBean.getDetile());
                    } else {
                        tvDesc.setVisibility(View.GONE);
                    }

                    // The image grid is shown only when the list has at least one entry.
                    if (pinTuanInfoBean.getImgs().size() > 0) {
                        initNineGridView(nineGrid, pinTuanInfoBean.getImgs());
                        nineGrid.setVisibility(View.VISIBLE);
                    } else {
                        nineGrid.setVisibility(View.GONE);
                    }

                    // Each city entry is copied into the PinTuanListBean type the region adapter
                    // was built with, keeping only personCount and provinceName.
                    mCityList.clear();
                    if (bean.getData().getCitylist().size() > 0) {
                        for (int i = 0; i < bean.getData().getCitylist().size(); i++) {
                            PinTuanListBean.DataBean.CitylistBean citylistBean = new PinTuanListBean.DataBean.CitylistBean();

                            citylistBean.setPersonCount(bean.getData().getCitylist().get(i).getPersonCount());
                            citylistBean.setProvinceName(bean.getData().getCitylist().get(i).getProvinceName());

                            mCityList.add(citylistBean);
                        }
                    }

                    dingZhiAreaAdapter.setData(mCityList);
                    dingZhiAreaAdapter.notifyDataSetChanged();

                    tvDesc.setText(pinTuanInfoBean.getDetile());
                    tvUserEnd.setText(pinTuanInfoBean.getGoTime());
                    // The count gets a suffix, e.g. 12 becomes "12人".
                    tvPerson.setText(pinTuanInfoBean.getPersonCount() + "人");

                    // The Self_ fields fill the second person block, separate from the record
                    // owner in the header.
                    GlideUtils.loadImageViewUser(mContext, pinTuanInfoBean.getSelf_U_logo(), civFaqiHead);
                    tvFaqiName.setText(pinTuanInfoBean.getSelf_U_nick());
                    tvFaqiTime.setText(pinTuanInfoBean.getSelf_date());
                    tvFaqiDesc.setText(pinTuanInfoBean.getSelf_remark());

                    // The tvFaqi label shows only when getFaQiRen() returns 1.
                    tvFaqi.setVisibility(pinTuanInfoBean.getFaQiRen() == 1 ? View.VISIBLE : View.GONE);
                    // The price gets a prefix, e.g. 99 becomes "¥ 99".
                    tvFaqiDingjin.setText("¥ " + pinTuanInfoBean.getSelf_Price());

                    // State 1 shows the success block and state 2 shows the failure reason and
                    // turns off refresh and load-more; any other state only sets the status icon
                    // and leaves both blocks as the layout set them.
                    if (pinTuanInfoBean.getState() == 1) {
                        ivStatus.setImageResource(R.mipmap.chenggong);
                        llSuccess.setVisibility(View.VISIBLE);
                        tvPerson.setText(pinTuanInfoBean.getPersonCount() + "人");
                        tvEnd.setVisibility(View.GONE);
                        llFail.setVisibility(View.GONE);
                    } else if (pinTuanInfoBean.getState() == 2) {
                        refreshLayout.setEnableRefresh(false);
                        refreshLayout.setEnableLoadMore(false);
                        ivStatus.setImageResource(R.mipmap.shibai);
                        llSuccess.setVisibility(View.GONE);
                        tvEnd.setVisibility(View.VISIBLE);
                        llFail.setVisibility(View.VISIBLE);
                        tvFail.setText(pinTuanInfoBean.getReason());
                    } else {
                        ivStatus.setImageResource(R.mipmap.jinxingzhong);
                    }
                }

                @Override
                public void onFinally(JSONObject object, String info, boolean isSuccess) {
                    super.onFinally(object, info, isSuccess);
                }
            }, true, true);
        } catch (Exception ignored) {
        }
    }

    private void getHead() {
        try {
            // The user id comes from preferences, with "0" when none is stored; index selects the
            // page.
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "PT_Info_UserList");
            mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID, "0"));
            mRequest.add("index", String.valueOf(index));
            mRequest.add("id", id);

            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<CanTuanHeadListBean>(mContext, true, CanTuanHeadListBean.class) {
                @Override
                public void doWork(CanTuanHeadListBean bean, String info) {
                    // Load-more branch: an empty page ends paging with a toast, and a full page is
                    // appended at the end. For example, with 10 rows and 5 new ones, startPosition
                    // is 10 and rows 10 to 14 are announced as inserted.
                    if (isLoadMore) {
                        List<CanTuanHeadListBean.DataBean> data = new ArrayList<>();
                        data.addAll(bean.getData());

                        if (data.size() == 0) {
                            isHaveMore = false;
                            showToast("没有更多数据了");
                        } else {
                            isHaveMore = true;

                            int startPosition = mUserList.size();
                            mUserList.addAll(startPosition, data);
                            dingZhiUserCanTuanAdapter.setData(mUserList);
                            dingZhiUserCanTuanAdapter.notifyItemRangeInserted(startPosition, data.size());
                        }
                    } else {
                        // Replacing branch: it restores isHaveMore so paging can start over, and
                        // it clears the shared list in place so the adapter keeps the same object.
                        isHaveMore = true;

                        if (mUserList.size() > 0)
                            mUserList.clear();

                        mUserList.addAll(bean.getData());
                        dingZhiUserCanTuanAdapter.setData(mUserList);
                        dingZhiUserCanTuanAdapter.notifyDataSetChanged();
                    }
                }

                // onFinally runs after success and after failure, so it stops the spinner and
                // resets isLoadMore whatever the result.
                @Override
                public void onFinally(JSONObject object, String info, boolean isSuccess) {
                    super.onFinally(object, info, isSuccess);
                    if (isLoadMore) {
                        // A failed load-more rolls the page back. For example, index goes from 2
                        // to 3, the request fails, index returns to 2, and the next load-more asks
                        // for page 3 again.
                        if (!isSuccess && isHaveMore && index > 1) {
                            index--;
                        }
                        // The indicator stopped matches how the request began: the footer for
                        // load-more and the header otherwise.
                        refreshLayout.finishLoadMore();
                    } else {
                        refreshLayout.finishRefresh();
                    }
                    isLoadMore = false;

                    // llNo is shared by both tabs, so this loader changes it only while the user
                    // tab is active; rvUser is hidden whenever its list is empty.
                    if (mUserList.size() < 1) {
                        if (type == 1) {
                            llNo.setVisibility(View.VISIBLE);
                        }
                        rvUser.setVisibility(View.GONE);
                    } else {
                        if (type == 1) {
                            llNo.setVisibility(View.GONE);
                        }
                        rvUser.setVisibility(View.VISIBLE);
                    }
                }
            }, true, true);
        } catch (Exception ignored) {
        }
    }

    private void getQiangTuan() {
        try {
            // Same request shape as getHead, but with action PT_Info_ShopList, and it fills the
            // shop list.
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "PT_Info_ShopList");
            mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID, "0"));
            mRequest.add("index", String.valueOf(index));
            mRequest.add("id", id);

            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<CanTuanShopListBean>(mContext, true, CanTuanShopListBean.class) {
                @Override
                public void doWork(CanTuanShopListBean bean, String info) {
                    // Same append-or-replace rules as getHead, applied to mShopQiangTuanList and
                    // its adapter.
                    if (isLoadMore) {
                        List<CanTuanShopListBean.DataBean> data = new ArrayList<>();
                        data.addAll(bean.getData());

                        if (data.size() == 0) {
                            isHaveMore = false;
                            showToast("没有更多数据了");
                        } else {
                            isHaveMore = true;

                            int startPosition = mShopQiangTuanList.size();
                            mShopQiangTuanList.addAll(startPosition, data);
                            dingZhiShopBaoMingAdapter.setData(mShopQiangTuanList);
                            dingZhiShopBaoMingAdapter.notifyItemRangeInserted(startPosition, data.size());
                        }
                    } else {
                        isHaveMore = true;

                        if (mShopQiangTuanList.size() > 0)
                            mShopQiangTuanList.clear();

                        mShopQiangTuanList.addAll(bean.getData());
                        dingZhiShopBaoMingAdapter.setData(mShopQiangTuanList);
                        dingZhiShopBaoMingAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFinally(JSONObject object, String info, boolean isSuccess) {
                    super.onFinally(object, info, isSuccess);
                    if (isLoadMore) {
                        // Same page rollback as getHead for a failed load-more.
                        if (!isSuccess && isHaveMore && index > 1) {
                            index--;
                        }
                        refreshLayout.finishLoadMore();
                    } else {
                        refreshLayout.finishRefresh();
                    }
                    isLoadMore = false;

                    // The empty view follows this list only while the shop tab (type 2) is active.
                    if (mShopQiangTuanList.size() < 1) {
                        if (type == 2) {
                            llNo.setVisibility(View.VISIBLE);
                        }
                        rvQiangtuan.setVisibility(View.GONE);
                    } else {
                        if (type == 2) {
                            llNo.setVisibility(View.GONE);
                        }
                        rvQiangtuan.setVisibility(View.VISIBLE);
                    }
                }
            }, true, true);
        } catch (Exception ignored) {
        }
    }

    /**
     * Each URL is used as both thumbnail and full image; a null list gives an adapter with no
     * images.
     */
    private void initNineGridView(NineGridView nineGridView, List<String> imgs) {
        List<ImageInfo> imageInfo = new ArrayList<>();
        if (imgs != null) {
            for (String s : imgs) {
                ImageInfo info = new ImageInfo();
                info.setThumbnailUrl(s);
                info.setBigImageUrl(s);
                imageInfo.add(info);
            }
        }
        NineGridViewClickAdapter nineGridViewAdapter = new NineGridViewClickAdapter(mContext, imageInfo);

        nineGridView.setAdapter(nineGridViewAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // Does nothing until the detail has loaded. A logged-in user (IS_LOGIN equals 1) opens
            // a chat with the record owner's uid, nickname and logo; otherwise the login screen
            // opens.
            case R.id.tv_liao:
                if (pinTuanInfoBean == null) {
                    break;
                }
                if (PreferencesUtils.getInt(mContext, SpParam.IS_LOGIN) == 1) {
                    ChatUtils.chatRongIM(mContext, pinTuanInfoBean.getUid(), pinTuanInfoBean.getU_nick(), pinTuanInfoBean.getU_logo());
                } else {
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                }
                break;

            // Like tv_liao, but the chat goes to the shop uid, shop nickname and logo from the
            // detail.
            case R.id.tv_call:
                if (PreferencesUtils.getInt(mContext, SpParam.IS_LOGIN) == 1) {
                    ChatUtils.chatRongIM(mContext, pinTuanInfoBean.getShop_Uid(), pinTuanInfoBean.getShop_U_nick(), pinTuanInfoBean.getLogo());
                } else {
                    startActivity(LoginActivity.class);
                }
                break;

            // Opens HomeInfoActivity with the record owner's uid, converted to a string, under the
            // "ID" key.
            case R.id.civ_head:
                if (pinTuanInfoBean == null) {
                    break;
                }
                Bundle bundle = new Bundle();
                bundle.putString("ID", String.valueOf(pinTuanInfoBean.getUid()));

                Intent intent = new Intent(mContext, HomeInfoActivity.class);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_dingzhi_info;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

}

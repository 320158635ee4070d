/*
 * Shows the details of one group-buy request, identified by the "ID" string from the launching
 * bundle. initView binds the views and connects an empty area list to the RecyclerView adapter.
 * initData then posts a PT_Info request. Its callback stores the returned data in pinTuanInfoBean
 * and fills the header, description, image grid, area list, the shop's own offer section and the
 * reason text. onClick reads that stored data, so the profile and chat actions do nothing until
 * the response has arrived.
 */
package com.selnolin.jiancai.ui.activity.pintuan;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;
import com.selnolin.jiancai.R;
import com.selnolin.jiancai.base.BaseActivity;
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
import com.selnolin.jiancai.utils.ChatUtils;
import com.selnolin.jiancai.utils.GlideUtils;
import com.selnolin.jiancai.utils.PreferencesUtils;
import com.selnolin.jiancai.views.CircleImageView;
import com.yanzhenjie.nohttp.NoHttp;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ShopDingZhiInfoActivity extends BaseActivity {

    private LinearLayout llSuccess;
    private LinearLayout llFail;
    private ImageView ivBack;
    private CircleImageView civHead;
    private TextView tvName;
    private TextView tvTime;
    private ImageView ivStatus;
    private TextView tvDesc;
    private LinearLayout llRemark;
    private TextView tvRemark;
    private NineGridView nineGrid;
    private RecyclerView rvArea;
    private TextView tvPerson;
    private LinearLayout llDate;
    private TextView tvEnd;
    private CircleImageView civFaqiHead;
    private TextView tvFaqiName;
    private TextView tvFaqi;
    private TextView tvFaqiTime;
    private TextView tvDingjin;
    private TextView tvFaqiDesc;
    private TextView tvFail;
    private TextView tvLiao;
    private TextView tvUserEnd;

    private Bundle bundle;
    private String id;
    /**
     * Set only by the PT_Info callback and null until then, which is why onClick checks it before
     * use.
     */
    private PinTuanInfoBean.DataBean pinTuanInfoBean;
    /**
     * Shared with dingZhiAreaAdapter: the callback clears and refills this same list instance, so
     * the adapter sees the new rows once notified.
     */
    private List<PinTuanListBean.DataBean.CitylistBean> mCityList;
    private DingZhiAreaAdapter dingZhiAreaAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_shop_dingzhi_info;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        civHead = (CircleImageView) findViewById(R.id.civ_head);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvTime = (TextView) findViewById(R.id.tv_time);
        ivStatus = (ImageView) findViewById(R.id.iv_status);
        tvDesc = (TextView) findViewById(R.id.tv_desc);
        llRemark = (LinearLayout) findViewById(R.id.ll_remark);
        tvRemark = (TextView) findViewById(R.id.tv_remark);
        nineGrid = (NineGridView) findViewById(R.id.nineGrid);
        rvArea = (RecyclerView) findViewById(R.id.rv_area);
        llSuccess = (LinearLayout) findViewById(R.id.ll_success);
        tvPerson = (TextView) findViewById(R.id.tv_person);
        llDate = (LinearLayout) findViewById(R.id.ll_date);
        tvUserEnd = (TextView) findViewById(R.id.tv_user_end);
        tvEnd = (TextView) findViewById(R.id.tv_end);
        civFaqiHead = (CircleImageView) findViewById(R.id.civ_faqi_head);
        tvFaqiName = (TextView) findViewById(R.id.tv_faqi_name);
        tvFaqi = (TextView) findViewById(R.id.tv_faqi);
        tvFaqiTime = (TextView) findViewById(R.id.tv_faqi_time);
        tvDingjin = (TextView) findViewById(R.id.tv_dingjin);
        tvFaqiDesc = (TextView) findViewById(R.id.tv_faqi_desc);
        llFail = (LinearLayout) findViewById(R.id.ll_fail);
        tvFail = (TextView) findViewById(R.id.tv_fail);
        tvLiao = (TextView) findViewById(R.id.tv_liao);

        // The launching screen supplies the group-buy id under "ID"; together with the user id, it
        // is what initData sends.
        bundle = getBundle();
        id = bundle.getString("ID");
        changeTitle("拼团详情");

        // Starts empty and is filled in place when the response arrives.
        mCityList = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvArea.setLayoutManager(linearLayoutManager);
        dingZhiAreaAdapter = new DingZhiAreaAdapter(mContext, R.layout.item_dingzhi_city, mCityList);
        rvArea.setAdapter(dingZhiAreaAdapter);

        // Only these three views are routed to onClick, which dispatches on their ids.
        ivBack.setOnClickListener(this);
        tvLiao.setOnClickListener(this);
        civHead.setOnClickListener(this);
    }

    @Override
    public void initData() {
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "PT_Info");
            mRequest.add("id", id);
            // A user with no stored id is sent as "0", the same default the callback uses for the
            // owner check.
            mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID, "0"));
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<PinTuanInfoBean>(mContext, true, PinTuanInfoBean.class) {
                @Override
                public void doWork(PinTuanInfoBean pinTuanInfoBean, String msg) {
                    ShopDingZhiInfoActivity.this.pinTuanInfoBean = pinTuanInfoBean.getData();
                    // The chat button is hidden when the stored user id equals the request's uid;
                    // with no stored id the comparison uses "0".
                    if (PreferencesUtils.getString(mContext, SpParam.USER_ID, "0").equals(pinTuanInfoBean.getData().getUid())) {
                        tvLiao.setVisibility(View.GONE);
                    } else {
                        tvLiao.setVisibility(View.VISIBLE);
                    }

                    GlideUtils.loadImageViewUser(mContext, ShopDingZhiInfoActivity.this.pinTuanInfoBean.getU_logo(), civHead);
                    tvName.setText(ShopDingZhiInfoActivity.this.pinTuanInfoBean.getU_nick());
                    tvTime.setText(ShopDingZhiInfoActivity.this.pinTuanInfoBean.getDate());
                    tvRemark.setText(ShopDingZhiInfoActivity.this.pinTuanInfoBean.getRemark());

                    // The description row collapses when the detail text is null or empty, instead
                    // of showing a blank line.
                    if (!TextUtils.isEmpty(ShopDingZhiInfoActivity.this.pinTuanInfoBean.getDetile())) {
                        tvDesc.setVisibility(View.VISIBLE);
                        tvDesc.setText(ShopDingZhiInfoActivity.this.pinTuanInfoBean.getDetile());
                    } else {
                        tvDesc.setVisibility(View.GONE);
                    }
                    ivStatus.setImageResource(R.mipmap.shibai);
                    // The image grid is built and shown only when at least one image URL is
                    // returned.
                    if (pinTuanInfoBean.getData().getImgs().size() > 0) {
                        initNineGridView(nineGrid, ShopDingZhiInfoActivity.this.pinTuanInfoBean.getImgs());
                        nineGrid.setVisibility(View.VISIBLE);
                    } else {
                        nineGrid.setVisibility(View.GONE);
                    }

                    // Clearing first keeps a repeated load from appending duplicate rows.
                    mCityList.clear();
                    if (pinTuanInfoBean.getData().getCitylist().size() > 0) {
                        for (int i = 0; i < pinTuanInfoBean.getData().getCitylist().size(); i++) {
                            // Each returned city entry is copied into the list bean's CitylistBean
                            // type, which DingZhiAreaAdapter is built on. Only the person count
                            // and province name are carried over.
                            PinTuanListBean.DataBean.CitylistBean citylistBean = new PinTuanListBean.DataBean.CitylistBean();
                            citylistBean.setPersonCount(pinTuanInfoBean.getData().getCitylist().get(i).getPersonCount());
                            citylistBean.setProvinceName(pinTuanInfoBean.getData().getCitylist().get(i).getProvinceName());
                            mCityList.add(citylistBean);
                        }
                    }
                    // setData receives the same list object the adapter was created with, and
                    // notifyDataSetChanged then redraws the rows.
                    dingZhiAreaAdapter.setData(mCityList);
                    dingZhiAreaAdapter.notifyDataSetChanged();

                    // The self-prefixed fields fill the second section with avatar, nickname, date
                    // and remark. The price is shown with a yuan sign, e.g. "¥ 200" for a price of
                    // 200.
                    GlideUtils.loadImageViewUser(mContext, ShopDingZhiInfoActivity.this.pinTuanInfoBean.getSelf_U_logo(), civFaqiHead);
                    tvFaqiName.setText(ShopDingZhiInfoActivity.this.pinTuanInfoBean.getSelf_U_nick());
                    tvFaqiTime.setText(ShopDingZhiInfoActivity.this.pinTuanInfoBean.getSelf_date());
                    tvFaqiDesc.setText(ShopDingZhiInfoActivity.this.pinTuanInfoBean.getSelf_remark());
                    tvDingjin.setText("¥ " + ShopDingZhiInfoActivity.this.pinTuanInfoBean.getSelf_Price());

                    tvFail.setText(ShopDingZhiInfoActivity.this.pinTuanInfoBean.getReason());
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
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.civ_head:
                // The avatar can be tapped before the response arrives; with no data yet the tap
                // is ignored.
                if (pinTuanInfoBean == null) {
                    break;
                }
                Bundle bundle = new Bundle();
                // The request owner's uid is converted to a string and passed to HomeInfoActivity
                // under "ID".
                bundle.putString("ID", String.valueOf(pinTuanInfoBean.getUid()));
                Intent intent_shop = new Intent(mContext, HomeInfoActivity.class);
                intent_shop.putExtras(bundle);
                mContext.startActivity(intent_shop);
                break;
            case R.id.tv_liao:
                if (pinTuanInfoBean == null) {
                    break;
                }
                // Chat opens only when the stored login flag equals 1. Any other value, including
                // a missing flag, opens LoginActivity instead.
                if (PreferencesUtils.getInt(mContext, SpParam.IS_LOGIN) == 1) {
                    ChatUtils.chatRongIM(mContext, pinTuanInfoBean.getUid(),
                            pinTuanInfoBean.getU_nick(), pinTuanInfoBean.getU_logo());
                } else {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(intent);
                }
                break;
        }
    }

    /**
     * Wraps each URL in an ImageInfo that uses the same URL for both thumbnail and full-size
     * image. A null list yields an empty adapter rather than an exception. Each call replaces the
     * grid's adapter.
     */
    private void initNineGridView(NineGridView mNineGraid, List<String> list_img) {
        ArrayList<ImageInfo> imageInfo = new ArrayList<>();
        if (list_img != null) {
            for (String url : list_img) {
                ImageInfo info = new ImageInfo();
                info.setThumbnailUrl(url);
                info.setBigImageUrl(url);
                imageInfo.add(info);
            }
        }

        NineGridViewClickAdapter mAdapter = new NineGridViewClickAdapter(mContext, imageInfo);
        mNineGraid.setAdapter(mAdapter);
    }
}

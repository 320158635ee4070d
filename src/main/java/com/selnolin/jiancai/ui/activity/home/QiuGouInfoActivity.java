/*
 * Shows one posting's details and lets the viewer follow its poster, chat with them or open their
 * profile. initView reads the "ID" and "choosePos" extras and prepares an empty picture list.
 * initData then posts the id and the stored user id, and the callback fills the header, text, view
 * count and images. It also saves the poster's uid and record, which the click handlers and
 * guanzhu() need, so those actions only work after a detail response has arrived. Each load and
 * each follow change posts an EventBus event with a numeric code and the choosePos value, and an
 * incoming event with code 0 reloads the details.
 */
package com.selnolin.jiancai.ui.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnolin.jiancai.R;
import com.selnolin.jiancai.base.BaseActivity;
import com.selnolin.jiancai.bean.Event;
import com.selnolin.jiancai.bean.GuanZhuBean;
import com.selnolin.jiancai.bean.QiuGouInfoBean;
import com.selnolin.jiancai.common.Consts;
import com.selnolin.jiancai.common.HttpIP;
import com.selnolin.jiancai.common.SpParam;
import com.selnolin.jiancai.nohttp.CallServer;
import com.selnolin.jiancai.nohttp.CustomHttpListener;
import com.selnolin.jiancai.nohttp.ToastUtil;
import com.selnolin.jiancai.ui.activity.login.LoginActivity;
import com.selnolin.jiancai.ui.activity.mall.HomeInfoActivity;
import com.selnolin.jiancai.ui.adapter.PicAdapter;
import com.selnolin.jiancai.utils.ChatUtils;
import com.selnolin.jiancai.utils.EventBusUtil;
import com.selnolin.jiancai.utils.GlideUtils;
import com.selnolin.jiancai.utils.PreferencesUtils;
import com.selnolin.jiancai.views.CircleImageView;
import com.yanzhenjie.nohttp.NoHttp;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class QiuGouInfoActivity extends BaseActivity {

    private ImageView ivBack;
    private CircleImageView civHead;
    private TextView tvName;
    private TextView tvTime;
    private LinearLayout llGuanzhu;
    private TextView tvYiguanzhu;
    private TextView tvBaojia;
    private TextView tvDesc;
    private RecyclerView rvInfo;
    private TextView tvLookCount;
    private Bundle bundle;
    /**
     * Posting id taken from the "ID" extra and sent as the "id" parameter on every load.
     */
    private String id;
    private PicAdapter picAdapter;
    private List<String> picList;
    /**
     * Null until the first detail response, which is why the quote and avatar click branches check
     * it before use.
     */
    private QiuGouInfoBean.DataBean qiuGouInfo;
    /**
     * Poster's uid from the detail response, sent as "ToUid" by guanzhu(); it is null if follow is
     * tapped before any response.
     */
    private String guanzhuId;
    /**
     * Read with Bundle.getInt, so it is 0 when "choosePos" is absent; it is only passed along as
     * the payload of outgoing events.
     */
    private int position = 0;


    @Override
    public int getLayoutId() {
        return R.layout.activity_qiu_gou_info;
    }

    @Override
    protected boolean isRegisterEventBus() {
        // Returning true makes the base class register this activity with EventBus, so
        // Event(Event) receives posts.
        return true;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        civHead = (CircleImageView) findViewById(R.id.civ_head);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvTime = (TextView) findViewById(R.id.tv_time);
        llGuanzhu = (LinearLayout) findViewById(R.id.ll_guanzhu);
        tvYiguanzhu = (TextView) findViewById(R.id.tv_yiguanzhu);
        tvBaojia = (TextView) findViewById(R.id.tv_baojia);
        tvDesc = (TextView) findViewById(R.id.tv_desc);
        rvInfo = (RecyclerView) findViewById(R.id.rv_info);
        tvLookCount = (TextView) findViewById(R.id.tv_look_count);

        bundle = getBundle();
        id = bundle.getString("ID");
        position = bundle.getInt("choosePos");
        changeTitle("信息详情");

        picList = new ArrayList<>();
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvInfo.setLayoutManager(manager);
        picAdapter = new PicAdapter(mContext, R.layout.item_pic, picList);
        rvInfo.setAdapter(picAdapter);

        ivBack.setOnClickListener(this);
        llGuanzhu.setOnClickListener(this);
        tvYiguanzhu.setOnClickListener(this);
        tvBaojia.setOnClickListener(this);
        civHead.setOnClickListener(this);
    }

    @Override
    public void initData() {
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "GongYingInfo");
            mRequest.add("id", id);
            // The stored user id falls back to "0" when none is saved, so requests still carry a
            // uid for signed-out viewers.
            mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID, "0"));
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<QiuGouInfoBean>(mContext, true, QiuGouInfoBean.class) {
                @Override
                public void doWork(QiuGouInfoBean data, String s) {
                    qiuGouInfo = data.getData();
                    guanzhuId = data.getData().getUid();
                    // The viewer is the poster, so follow, followed and quote are all hidden; a
                    // stored id of "0" only matches a poster uid of "0".
                    if (PreferencesUtils.getString(mContext, SpParam.USER_ID, "0").equals(guanzhuId)) {
                        llGuanzhu.setVisibility(View.GONE);
                        tvYiguanzhu.setVisibility(View.GONE);
                        tvBaojia.setVisibility(View.GONE);
                    } else if (data.getData().getIsGuanZhu() == 0) {
                        llGuanzhu.setVisibility(View.VISIBLE);
                        tvYiguanzhu.setVisibility(View.GONE);
                    } else {
                        llGuanzhu.setVisibility(View.GONE);
                        tvYiguanzhu.setVisibility(View.VISIBLE);
                    }
                    GlideUtils.loadImageViewUser(mContext, data.getData().getU_logo(), civHead);
                    tvName.setText(data.getData().getU_nick());
                    tvTime.setText(data.getData().getDate());
                    tvDesc.setText(data.getData().getInfo());
                    tvLookCount.setText(data.getData().getLooksCount());
                    // Sent after every successful load, including reloads triggered by an event
                    // with code 0.
                    EventBusUtil.sendEvent(new Event(121, position));

                    // Clearing first makes a reload replace the pictures instead of adding them a
                    // second time.
                    picList.clear();
                    picList.addAll(data.getData().getImgs());
                    if (picList.size() > 0) {
                        picAdapter.setData(picList);
                        picAdapter.notifyDataSetChanged();
                    } else {
                        // With no images the list is hidden; nothing in this class makes it
                        // visible again.
                        rvInfo.setVisibility(View.GONE);
                    }

                }

                @Override
                public void onFinally(JSONObject jo, String msg, boolean isSuccess) {
                    super.onFinally(jo, msg, isSuccess);
                }
            }, true, true);
        } catch (Exception e) {

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(Event event) {
        // Only code 0 has an effect and re-runs initData; all other codes are ignored here.
        switch (event.getCode()) {
            case 0:
                initData();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                this.finish();
                break;
            case R.id.ll_guanzhu:
            case R.id.tv_yiguanzhu:
                // A login flag of 1 counts as signed in; any other value, including an unset one,
                // sends the user to login instead.
                if (PreferencesUtils.getInt(mContext, SpParam.IS_LOGIN) == 1) {
                    guanzhu();
                } else {
                    startActivity(LoginActivity.class);
                }
                break;
            case R.id.tv_baojia:
                if (qiuGouInfo == null) {
                    break;
                }
                if (PreferencesUtils.getInt(mContext, SpParam.IS_LOGIN) == 1) {
                    // Opens a chat with the poster using the uid, nickname and avatar saved from
                    // the detail response.
                    ChatUtils.chatRongIM(mContext, qiuGouInfo.getUid(), qiuGouInfo.getU_nick(),
                            qiuGouInfo.getU_logo());
                } else {
                    startActivity(LoginActivity.class);
                }
                break;
            case R.id.civ_head:
                if (qiuGouInfo == null) {
                    break;
                }
                // This local Bundle hides the field of the same name, so the field still holds the
                // incoming extras.
                Bundle bundle = new Bundle();
                bundle.putString("ID", String.valueOf(qiuGouInfo.getUid()));
                Intent intent = new Intent(mContext, HomeInfoActivity.class);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
                break;
        }
    }

    //关注
    private void guanzhu() {
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "AddGuanZhu");
            mRequest.add("ToUid", guanzhuId);
            mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID, "0"));
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<GuanZhuBean>(mContext, true, GuanZhuBean.class) {
                @Override
                public void doWork(GuanZhuBean data, String s) {
                    if (data.getData().getIsGuan() == 0) {
                        llGuanzhu.setVisibility(View.VISIBLE);
                        tvYiguanzhu.setVisibility(View.GONE);
                        ToastUtil.showToast(mContext, "取消关注");
                        EventBusUtil.sendEvent(new Event(119, position));
                    } else {
                        llGuanzhu.setVisibility(View.GONE);
                        tvYiguanzhu.setVisibility(View.VISIBLE);
                        ToastUtil.showToast(mContext, "已关注");
                        EventBusUtil.sendEvent(new Event(111, position));
                    }
                }

                @Override
                public void onFinally(JSONObject jo, String msg, boolean isSuccess) {
                    super.onFinally(jo, msg, isSuccess);
                }
            }, true, true);
        } catch (Exception e) {

        }

    }

}

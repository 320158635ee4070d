/*
 * Lets the user report a post by ticking one or more of eight fixed reasons and sending them to
 * the server. initView reads the target post id from the launching bundle, fills the reason list
 * and hands it to JuBaoAdapter. Pressing the confirm button reads the chosen reason texts back
 * from the adapter, joins them into one comma-separated string and posts it through jubao. The
 * screen closes only when the server answers with code "1".
 */
package com.selnolin.jiancai.ui.activity.mall;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.selnolin.jiancai.R;
import com.selnolin.jiancai.base.BaseActivity;
import com.selnolin.jiancai.bean.ChooseInfoBean;
import com.selnolin.jiancai.bean.EmptyBean;
import com.selnolin.jiancai.common.Consts;
import com.selnolin.jiancai.common.HttpIP;
import com.selnolin.jiancai.common.SpParam;
import com.selnolin.jiancai.nohttp.CallServer;
import com.selnolin.jiancai.nohttp.CustomHttpListener;
import com.selnolin.jiancai.ui.adapter.JuBaoAdapter;
import com.selnolin.jiancai.utils.LogUtils;
import com.selnolin.jiancai.utils.PreferencesUtils;
import com.yanzhenjie.nohttp.NoHttp;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class JuBaoActivity extends BaseActivity {

    /**
     * Id of the post being reported, read once from the bundle's "ID" key in initView and sent
     * unchanged as the postId parameter.
     */
    private String postId;
    private Bundle bundle;
    private ImageView ivBack;
    private RecyclerView rvInfo;
    private ArrayList<ChooseInfoBean> jubaoList;
    private JuBaoAdapter juBaoAdapter;
    private Button btnSure;

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        rvInfo = (RecyclerView) findViewById(R.id.rv_info);
        btnSure = (Button) findViewById(R.id.btn_sure);

        bundle = getBundle();
        postId = bundle.getString("ID");

        changeTitle("举报");

        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvInfo.setLayoutManager(manager);

        // Every reason starts unticked; the confirm handler later reads the choice back from the
        // adapter through getChooseList.
        jubaoList = new ArrayList<>();
        jubaoList.add(new ChooseInfoBean("内容虚假", false));
        jubaoList.add(new ChooseInfoBean("诈骗信息", false));
        jubaoList.add(new ChooseInfoBean("色情低俗", false));
        jubaoList.add(new ChooseInfoBean("广告骚扰", false));
        jubaoList.add(new ChooseInfoBean("谣言 ", false));
        jubaoList.add(new ChooseInfoBean("政治敏感", false));
        jubaoList.add(new ChooseInfoBean("威胁恐吓", false));
        jubaoList.add(new ChooseInfoBean("其它", false));

        juBaoAdapter = new JuBaoAdapter(mContext, R.layout.item_jubao, jubaoList);
        rvInfo.setAdapter(juBaoAdapter);

        ivBack.setOnClickListener(this);
        btnSure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_sure:
                List<String> chooseList = juBaoAdapter.getChooseList();
                // With no reason chosen, a toast asks for one and no request is sent.
                if (chooseList.size() < 1) {
                    showToast("请选择举报原因");
                } else {
                    // strip the surrounding brackets of the list's toString
                    jubao(chooseList.toString().substring(1, chooseList.toString().length() - 1));
                    // For the chosen reasons 内容虚假 and 其它, toString gives "[内容虚假, 其它]" and the
                    // substring yields "内容虚假, 其它", the same text that was passed to jubao as Info.
                    LogUtils.e("举报原因：" + chooseList.toString().substring(1, chooseList.toString().length() - 1));
                }
                break;
        }
    }

    /**
     * Sends one report with the user id from preferences, postId and the joined reasons as Info.
     * On code "1" it shows a success toast and finishes; any other code leaves the screen open, so
     * the user can press confirm again.
     */
    private void jubao(final String info) {
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);

            mRequest.add("action", "Post_Report");
            mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID));
            mRequest.add("postId", postId);
            mRequest.add("Info", info);

            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(mContext, true, EmptyBean.class) {
                @Override
                public void doWork(EmptyBean baseBean, String code) {
                    try {
                        if (TextUtils.equals("1", code)) {
                            showToast("举报成功");
                            finish();
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onFinally(JSONObject json, String code, boolean isSuccess) {
                    super.onFinally(json, code, isSuccess);
                }
            }, true, true);
        } catch (Exception e) {
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_jubao;
    }

    @Override
    public void initData() {

    }
}

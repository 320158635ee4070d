/*
 * Shows one system message in full. initView binds the header, the back button and three text
 * views, and reads the message id from the launching intent. initData then posts a
 * mall_notice_info request carrying that id, a seconds timestamp, the app id and secret as
 * headers, and the encoded user id. When the response parses into SystemMessageDetailsBean, its
 * title, date and content fill the text views, and the back icon closes the screen.
 */
package com.selnolin.jiancai.ui.activity.message;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnolin.jiancai.DESUtils.DESUtil;
import com.selnolin.jiancai.DESUtils.JiaMiUtils;
import com.selnolin.jiancai.R;
import com.selnolin.jiancai.base.BaseActivity;
import com.selnolin.jiancai.bean.SystemMessageDetailsBean;
import com.selnolin.jiancai.common.Consts;
import com.selnolin.jiancai.common.HttpIP;
import com.selnolin.jiancai.common.SpParam;
import com.selnolin.jiancai.nohttp.CallServer;
import com.selnolin.jiancai.nohttp.CustomHttpListener;
import com.selnolin.jiancai.utils.PreferencesUtils;
import com.yanzhenjie.nohttp.NoHttp;

import java.util.Date;

import org.json.JSONObject;

public class SystemMessageDetailsActivity extends BaseActivity {


    private ImageView ivBack;
    private TextView tvHeadTitle;
    private LinearLayout llTitleRight;
    private ImageView ivTitleRight;
    private TextView tvTitleRight;
    private View viewHead;
    private TextView tvName;
    private TextView tvTime;
    private TextView tvText;

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = findViewById(R.id.iv_back);
        tvHeadTitle = findViewById(R.id.tv_head_title);
        llTitleRight = findViewById(R.id.ll_title_right);
        ivTitleRight = findViewById(R.id.iv_title_right);
        tvTitleRight = findViewById(R.id.tv_title_right);
        viewHead = findViewById(R.id.view_head);

        tvName = findViewById(R.id.tv_name);
        tvTime = findViewById(R.id.tv_time);
        tvText = findViewById(R.id.tv_text);


        changeTitle("消息详情");

        ivBack.setOnClickListener(this);


        // Reads the id extra here so that initData can send it. If the launching intent put no
        // "id" string, the id field stays null.
        id = getIntent().getStringExtra("id");
    }

    @Override
    public void initData() {
        try {
            // Seconds since the epoch, for example 1700000000123 ms becomes 1700000000. The same
            // string feeds the key, the IV and the timestamp parameter, so all three agree for one
            // request.
            long time = new Date().getTime() / 1000;
            String key = JiaMiUtils.getkey(String.valueOf(time), PreferencesUtils.getString(mContext, SpParam.APPID));
            // DESIV is a static field of JiaMiUtils, so it is shared with every other request
            // built this way. It is reset here from this request's timestamp before the uid is
            // encoded.
            JiaMiUtils.DESIV = JiaMiUtils.getiv(String.valueOf(time), PreferencesUtils.getString(mContext, SpParam.APPSECRET));
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "mall_notice_info");
            mRequest.add("timestamp", String.valueOf(time));
            mRequest.addHeader("appid", PreferencesUtils.getString(mContext, SpParam.APPID));
            mRequest.addHeader("appsecret", PreferencesUtils.getString(mContext, SpParam.APPSECRET));
            // The user id goes through DESUtil.encode2 with the key derived from this timestamp
            // and the app id, never in plain form.
            mRequest.add("uid", DESUtil.encode2(key, PreferencesUtils.getString(mContext, SpParam.USER_ID)));
            mRequest.add("id",id);

            // The callback runs after the server answers. doWork takes the data object of the
            // parsed bean and writes its title, date and content into the views bound in initView.
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<SystemMessageDetailsBean>(mContext, true, SystemMessageDetailsBean.class) {

                @Override
                public void doWork(SystemMessageDetailsBean rt, String result) {
                    tvName.setText(rt.getData().getTitle());
                    tvTime.setText(rt.getData().getDate());
                    tvText.setText(rt.getData().getContent());
                }

                @Override
                public void onFinally(JSONObject rt, String result, boolean isSuccess) {
                    super.onFinally(rt, result, isSuccess);

                }
            }, true, false);
        } catch (Exception e) {

        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }



    @Override
    public int getLayoutId() {
        return R.layout.activity_message_details;
    }


    /**
     * Message id taken from the intent extra in initView and sent as the id parameter by initData.
     */
    String id;
}

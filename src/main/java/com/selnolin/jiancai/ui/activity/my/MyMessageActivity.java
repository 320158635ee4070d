/*
 * A menu screen with two message entries and a back button, all routed through a single onClick.
 * System messages open with no extras. Push messages open with a bundle that selects type "1" on
 * the list screen. The screen loads no data of its own, so initData stays empty.
 */
package com.selnolin.jiancai.ui.activity.my;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnolin.jiancai.R;
import com.selnolin.jiancai.base.BaseActivity;
import com.selnolin.jiancai.ui.activity.message.SystemMessageListActivity;
import com.selnolin.jiancai.ui.activity.message.TuisongMessageListActivity;

// 我的消息：系统消息、双向推送
public class MyMessageActivity extends BaseActivity {

    private ImageView ivBack;
    private TextView tvSystemMessage;
    private TextView tvTuisongMessage;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_message;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvSystemMessage = (TextView) findViewById(R.id.tv_system_message);
        tvTuisongMessage = (TextView) findViewById(R.id.tv_tuisong_message);

        // The title is set by BaseActivity's changeTitle, since the layout's own header is not set
        // here.
        changeTitle("我的消息");

        ivBack.setOnClickListener(this);
        tvSystemMessage.setOnClickListener(this);
        tvTuisongMessage.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // Opens the system list with no parameters.
            case R.id.tv_system_message:
                startActivity(SystemMessageListActivity.class);
                break;
            case R.id.tv_tuisong_message:
                // Type is stored as the string "1", not an int, so the receiving screen must read
                // it with getString.
                Bundle bundle = new Bundle();
                bundle.putString("Type", "1");
                startBundleActivity(TuisongMessageListActivity.class, bundle);
                break;
        }
    }
}

/*
 * A static menu screen: initView binds the back button and three image buttons to this activity's
 * onClick, which closes the screen or starts one of three service activities, and no data is
 * loaded.
 */
package com.selnolin.jiancai.ui.activity.my;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.selnolin.jiancai.R;
import com.selnolin.jiancai.base.BaseActivity;

public class MyTuiGuangActivity extends BaseActivity {
    private ImageView ivBack;
    private ImageView ivTaocan;
    private ImageView ivDanxiang;
    private ImageView ivWode;

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivTaocan = (ImageView) findViewById(R.id.iv_taocan);
        ivDanxiang = (ImageView) findViewById(R.id.iv_danxiang);
        ivWode = (ImageView) findViewById(R.id.iv_wode);
        changeTitle("我的推广");
        ivBack.setOnClickListener(this);
        ivTaocan.setOnClickListener(this);
        ivDanxiang.setOnClickListener(this);
        ivWode.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_tuiguang;
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View view) {
        // Each image button starts its own activity without extras, and the back button simply
        // finishes this one.
        switch (view.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_taocan:
                //套餐服务
                startActivity(FuWuTaoCanActivity.class);
                break;
            case R.id.iv_danxiang:
                //单项服务
                startActivity(FuWuDanXiangActivity.class);
                break;
            case R.id.iv_wode:
                //我的服务
                startActivity(MyTuiGuangFuWuActivity.class);
                break;
        }
    }
}

/*
 * Fills a detail page from the bundle: a header title, optional title and time lines, and an HTML
 * fragment. The fragment is rendered in a WebView after Consts.Html_Head.
 */
package com.selnolin.jiancai.ui.activity.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnolin.jiancai.R;
import com.selnolin.jiancai.base.BaseActivity;
import com.selnolin.jiancai.common.Consts;

// 图文详情页：HEAD_TITLE 页面标题，TITLE 标题，TIME 时间（可无），INFO 富文本内容
public class WebActivity extends BaseActivity {

    private ImageView ivBack;
    private TextView tvTitle;
    private TextView tvTime;
    private WebView wvInfo;

    @Override
    public int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTime = (TextView) findViewById(R.id.tv_time);
        wvInfo = (WebView) findViewById(R.id.wv_info);

        Bundle bundle = getBundle();
        // The header reads 详情 when the bundle has no HEAD_TITLE.
        changeTitle(bundle.getString("HEAD_TITLE", "详情"));

        String title = bundle.getString("TITLE");
        tvTitle.setText(title == null ? "" : title);
        // A null or empty title hides its line so that it takes no space; the time line below
        // follows the same rule.
        tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);

        String time = bundle.getString("TIME");
        tvTime.setText(time == null ? "" : time);
        tvTime.setVisibility(TextUtils.isEmpty(time) ? View.GONE : View.VISIBLE);

        String info = bundle.getString("INFO");
        // No base URL is given, so images in info need absolute addresses. A missing INFO renders
        // only the head.
        wvInfo.loadDataWithBaseURL(null, Consts.Html_Head + (info == null ? "" : info), "text/html", "utf-8", null);

        ivBack.setOnClickListener(this);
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
        }
    }
}

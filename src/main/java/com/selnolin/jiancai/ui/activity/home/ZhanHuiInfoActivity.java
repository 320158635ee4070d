/*
 * Shows one exhibition's details from the extras it is started with: header title, name, time,
 * HTML body and a sign-up phone number. initView fills the text views, then creates a WebView in
 * code. The WebView renders Consts.Html_Head followed by the HTML body and is added into the
 * ll_web container. The confirm button opens a call dialog for the phone number.
 */
package com.selnolin.jiancai.ui.activity.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnolin.jiancai.R;
import com.selnolin.jiancai.base.BaseActivity;
import com.selnolin.jiancai.common.Consts;
import com.selnolin.jiancai.ui.dialog.CallDialog;

/**
 * 展会详情
 */
public class ZhanHuiInfoActivity extends BaseActivity {

    private ImageView ivBack;
    private Button btnSure;
    private TextView tvName;
    private TextView tvTime;
    private WebView webView;
    private LinearLayout llWeb;

    private Bundle bundle;
    private String info;
    /**
     * All four values come from the starting bundle in initView. phone is read later, when the
     * dialog is first built.
     */
    private String head_title, title, time, phone;

    /**
     * The dialog is created lazily on the first confirm tap and reused afterwards.
     */
    private CallDialog callDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_zhanhui_info;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvTime = (TextView) findViewById(R.id.tv_time);
        llWeb = (LinearLayout) findViewById(R.id.ll_web);
        btnSure = (Button) findViewById(R.id.btn_sure);

        bundle = getBundle();
        head_title = bundle.getString("HEAD_TITLE");
        title = bundle.getString("TITLE");
        time = bundle.getString("TIME");
        info = bundle.getString("INFO");
        phone = bundle.getString("PHONE");
        changeTitle(head_title);
        tvName.setText(title);
        tvTime.setText(time);

        initWeb();
        // The WebView is created by initWeb just above, so this order matters. Passing a null base
        // URL loads the HTML as plain data with UTF-8 text/html.
        webView.loadDataWithBaseURL(null, Consts.Html_Head + info, "text/html", "utf-8", null);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // UNSPECIFIED specs with size 0 let the WebView measure itself at its full content
                // size once the page has loaded.
                int w = View.MeasureSpec.makeMeasureSpec(0, View
                        .MeasureSpec.UNSPECIFIED);
                int h = View.MeasureSpec.makeMeasureSpec(0, View
                        .MeasureSpec.UNSPECIFIED);
                //重新测量
                webView.measure(w, h);
            }
        });
        // The WebView is not declared in the layout, so it only appears on screen once it is added
        // to ll_web here.
        llWeb.addView(webView);

        ivBack.setOnClickListener(this);
        btnSure.setOnClickListener(this);
    }

    private void initWeb() {
        webView = new WebView(mContext);
    }

    /**
     * There is nothing to fetch here, because everything shown comes from the bundle.
     */
    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_sure:
                // The dialog is built only on the first tap, and later taps reuse the same
                // instance.
                if (callDialog == null) {
                    initCallDialog();
                }
                callDialog.show();
                break;
        }
    }

    private void initCallDialog() {
        if (callDialog == null) {
            // The dialog gets the title "报名电话" and the phone number from the bundle. Touching
            // outside it does not dismiss it.
            callDialog = new CallDialog(mContext, R.style.Dialog, "报名电话", phone);
            callDialog.setCanceledOnTouchOutside(false);
        }
        callDialog.show();
    }
}

/*
 * Shows one HTML page in a WebView that is created in code. The caller passes an int "type" and a
 * "title" extra. A type of -1 means the HTML body arrives directly in the "info" extra. Any other
 * type sends a "W_Set" POST, and the type then picks which of the settings texts in the response
 * to show. In both paths the body is prefixed with Consts.Html_Head and loaded, and only then is
 * the WebView added to llWeb.
 */
package com.selnolin.jiancai.ui.activity.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnolin.jiancai.R;
import com.selnolin.jiancai.base.BaseActivity;
import com.selnolin.jiancai.bean.SettingCommonBean;
import com.selnolin.jiancai.common.Consts;
import com.selnolin.jiancai.common.HttpIP;
import com.selnolin.jiancai.nohttp.CallServer;
import com.selnolin.jiancai.nohttp.CustomHttpListener;
import com.yanzhenjie.nohttp.NoHttp;

import org.json.JSONObject;

// 单页，如 关于我们、建材帮协议、成品菜单等
public class WebAboutUsActivity extends BaseActivity {

    private ImageView ivBack;
    private TextView tvName;
    private LinearLayout llWeb;
    private WebView webView;
    /**
     * Chooses the page: -1 for text carried in the intent, 0 to 9 for one field of the server
     * settings; it defaults to 0 when the extra is absent.
     */
    private int type;
    private String title;
    /**
     * Starts as "", so a type that no case in doWork matches loads just Consts.Html_Head with an
     * empty body.
     */
    private String content = "";

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvName = (TextView) findViewById(R.id.tv_name);
        llWeb = (LinearLayout) findViewById(R.id.ll_web);

        type = getIntent().getIntExtra("type", 0);
        title = getIntent().getStringExtra("title");
        changeTitle(title);

        // Must run before the branch below, because both paths call methods on webView, which
        // stays null until initWeb creates it.
        initWeb();

        if (type == -1) {
            content = getIntent().getStringExtra("info");
            webView.loadDataWithBaseURL(null, Consts.Html_Head + content, "text/html", "utf-8", null);
            llWeb.addView(webView);
        } else {
            getWebInfo();
        }

        ivBack.setOnClickListener(this);
    }

    private void initWeb() {
        // Built from mContext instead of being inflated from the layout, so it is not on screen
        // until one of the load paths adds it to llWeb.
        webView = new WebView(mContext);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // A zero size with UNSPECIFIED mode on both axes re-measures the WebView with no
                // limit once the page has finished loading.
                int w = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);
                int h = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);
                // 重新测量
                webView.measure(w, h);
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    private void getWebInfo() {
        try {
            // The request carries only the action; every type gets the same response, and the
            // choice of text is made locally in doWork.
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "W_Set");
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<SettingCommonBean>(mContext, true, SettingCommonBean.class) {
                @Override
                public void doWork(SettingCommonBean data, String code) {
                    // Each type maps to one settings field, and types 3 and 9 show the same text.
                    // For example, type 1 shows getS_RegContent() and type 8 shows getLevelShow().
                    switch (type) {
                        case 0:
                            content = data.getData().getInfo().getS_About();
                            break;
                        case 1:
                            content = data.getData().getInfo().getS_RegContent();
                            break;
                        case 2:
                            content = data.getData().getInfo().getS_Kaidian_content();
                            break;
                        case 3:
                        case 9:
                            content = data.getData().getInfo().getS_Jinbi_Chongzhi();
                            break;
                        case 4:
                            content = data.getData().getInfo().getS_Tuguangfuwu_Shuoming();
                            break;
                        case 5:
                            content = data.getData().getInfo().getXianHuo_Show();
                            break;
                        case 6:
                            content = data.getData().getInfo().getChengPin_Show();
                            break;
                        case 7:
                            content = data.getData().getInfo().getDingZhi_Show();
                            break;
                        case 8:
                            content = data.getData().getInfo().getLevelShow();
                            break;
                    }
                    // Unlike the type -1 path, this runs inside the network callback, so the
                    // WebView appears in llWeb only after the response has been handled.
                    webView.loadDataWithBaseURL(null, Consts.Html_Head + content, "text/html", "utf-8", null);
                    llWeb.addView(webView);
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
    public int getLayoutId() {
        return R.layout.activity_web_about;
    }
}

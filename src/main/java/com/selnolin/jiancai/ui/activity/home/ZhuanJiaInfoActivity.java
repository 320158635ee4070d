/*
 * Shows the detail page for one lecture. initData reads the lecture id, starting view count and
 * list position from the launching Intent, then getInfo posts a request. When the bean arrives,
 * the callback fills in the title, date, HTML body and view count. If the response carries a video
 * URL, initPlay attaches a controller and starts playback; otherwise the player is hidden. The
 * lifecycle overrides resume, pause and release that same player, and getInfo relies on the views
 * that initView binds.
 */
package com.selnolin.jiancai.ui.activity.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dueeeke.videocontroller.StandardVideoController;
import com.dueeeke.videoplayer.player.VideoView;
import com.selnolin.jiancai.R;
import com.selnolin.jiancai.base.BaseActivity;
import com.selnolin.jiancai.bean.Event;
import com.selnolin.jiancai.bean.KetangDetailsBean;
import com.selnolin.jiancai.common.Consts;
import com.selnolin.jiancai.common.HttpIP;
import com.selnolin.jiancai.common.SpParam;
import com.selnolin.jiancai.nohttp.CallServer;
import com.selnolin.jiancai.nohttp.CustomHttpListener;
import com.selnolin.jiancai.utils.EventBusUtil;
import com.selnolin.jiancai.utils.GlideUtils;
import com.selnolin.jiancai.utils.PreferencesUtils;
import com.yanzhenjie.nohttp.NoHttp;

import org.json.JSONObject;

// 专家课堂详情
public class ZhuanJiaInfoActivity extends BaseActivity {

    private static final String TAG = "ZhuanJiaInfoActivity";
    private View viewHead;
    private VideoView player;

    private TextView tvName;
    private TextView tvTime;
    private WebView tvDesc;

    /**
     * id, count and position come from Intent extras; count is the view count known before this
     * visit and is only changed locally.
     */
    private int id;
    private int position;
    private int count;
    private String title;
    private TextView tvLookCount;
    private TextView tvHeadTitle;
    private ImageView ivBack;
    private LinearLayout llTitleRight;
    private ImageView ivTitleRight;
    private TextView tvTitleRight;

    @Override
    public int getLayoutId() {
        return R.layout.activity_zhuanjia_info;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvHeadTitle = (TextView) findViewById(R.id.tv_head_title);

        llTitleRight = (LinearLayout) findViewById(R.id.ll_title_right);
        ivTitleRight = (ImageView) findViewById(R.id.iv_title_right);
        tvTitleRight = (TextView) findViewById(R.id.tv_title_right);

        viewHead = findViewById(R.id.view_head);
        player = (VideoView) findViewById(R.id.player);

        tvName = (TextView) findViewById(R.id.tv_name);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvDesc = (WebView) findViewById(R.id.tv_desc);
        tvLookCount = (TextView) findViewById(R.id.tv_look_count);

        ivBack.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Missing extras fall back to id 1, count 0 and position 0.
        id = getIntent().getIntExtra("id", 1);
        count = getIntent().getIntExtra("count", 0);
        position = getIntent().getIntExtra("choosePos", 0);
        title = getIntent().getStringExtra("title");

        changeTitle("详情");
        // Keeps the header on one line, no wider than 800 pixels.
        tvHeadTitle.setMaxLines(1);
        tvHeadTitle.setMaxWidth(800);

        getInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    private void getInfo() {
        try {
            // The request goes into the inherited mRequest field and sends the action name, the
            // saved user id ("0" when none is saved) and the lecture id.
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "JiangTangInfo");
            mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID, "0"));
            mRequest.add("id", id);

            Log.e(TAG, "id: " + id);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<KetangDetailsBean>(mContext, true, KetangDetailsBean.class) {
                @Override
                public void doWork(KetangDetailsBean bean, String info) {
                    // Event code 17 with the Intent's list position is sent only from doWork, so
                    // only after a response has been parsed into the bean.
                    EventBusUtil.sendEvent(new Event<>(17, position));

                    tvName.setText(bean.getData().getTitle());
                    tvTime.setText(bean.getData().getDate());
                    // The body is an HTML fragment, so Consts.Html_Head is prepended and it is
                    // loaded with no base URL.
                    tvDesc.loadDataWithBaseURL(null, Consts.Html_Head + bean.getData().getInfo(), "text/html", "utf-8", null);

                    // The count is incremented locally rather than read from the response: a count
                    // extra of 5 displays 浏览6, and each later successful load adds one more.
                    count++;
                    tvLookCount.setText("浏览" + count);

                    // A null or empty video string hides the player, so the page then shows only
                    // the text.
                    if (!TextUtils.isEmpty(bean.getData().getVideo())) {
                        player.setVisibility(View.VISIBLE);
                        initPlay(bean.getData().getTitle(),
                                bean.getData().getVideo(),
                                bean.getData().getFengMian());
                    } else {
                        player.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFinally(JSONObject jsonObject, String info, boolean isSuccess) {
                    super.onFinally(jsonObject, info, isSuccess);
                }
            }, true, true);
        } catch (Exception e) {
        }
    }

    /**
     * 初始化视频播放控件
     * @param title         标题
     * @param url           视频播放地址
     * @param thumb         封面URL
     */
    private void initPlay(String title, String url, String thumb) {

        // The controller's own orientation switching is turned off; full screen is instead toggled
        // by the click handler set on its fullscreen button below.
        StandardVideoController controller = new StandardVideoController(this);
        controller.setEnableOrientation(false);
        controller.setTitle(title);

        controller.findViewById(R.id.fullscreen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!player.isFullScreen()) {
                    player.startFullScreen();
                } else {
                    player.stopFullScreen();
                }
            }
        });

        // The cover image loads into the controller's thumbnail, then the controller is attached
        // and the URL set before start(), which begins playback at once.
        GlideUtils.loadImageViewBlack(mContext, thumb, controller.getThumb());
        player.setVideoController(controller);
        player.setUrl(url);
        player.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pausing and resuming follow the activity's lifecycle, so video stops while the screen is
        // in the background and continues when it returns.
        if (player != null) {
            player.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (player != null) {
            player.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player when the activity is destroyed, after its last use in onPause.
        if (player != null) {
            player.release();
        }
    }

}

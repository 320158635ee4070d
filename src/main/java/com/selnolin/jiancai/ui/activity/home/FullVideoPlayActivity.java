/*
 * Plays the video at the intent's url, with a standard controller titled from the intent. The
 * activity lifecycle drives the player: onResume resumes it, onPause pauses it and onDestroy
 * releases it. Back first leaves full screen and only then closes the page.
 */
package com.selnolin.jiancai.ui.activity.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.dueeeke.videocontroller.StandardVideoController;
import com.dueeeke.videoplayer.player.VideoView;
import com.selnolin.jiancai.R;
import com.selnolin.jiancai.base.BaseActivity;

// 全屏播放视频：title 标题，url 视频地址
public class FullVideoPlayActivity extends BaseActivity {

    private ImageView ivBack;
    private VideoView player;

    @Override
    public int getLayoutId() {
        return R.layout.activity_full_video_play;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        player = (VideoView) findViewById(R.id.player);

        String title = getIntent().getStringExtra("title");
        String url = getIntent().getStringExtra("url");

        StandardVideoController controller = new StandardVideoController(this);
        // Orientation handling is off, so the controller doesn't rotate the screen by itself.
        controller.setEnableOrientation(false);
        // A missing title shows as empty text rather than null.
        controller.setTitle(title == null ? "" : title);
        player.setVideoController(controller);
        player.setUrl(url);
        player.start();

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

    @Override
    public void onBackPressed() {
        // While the player is full screen, back only leaves full screen; a second back closes the
        // activity.
        if (player.isFullScreen()) {
            player.stopFullScreen();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        player.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        player.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the player once the activity is gone; onPause has already paused it by this point.
        player.release();
    }
}

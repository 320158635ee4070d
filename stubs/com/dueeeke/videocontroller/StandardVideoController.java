/* Stand-in for DKPlayer's StandardVideoController (library not served): a controller built in code with a cover
   image (getThumb), a title, a play/pause button and a full-screen button carrying the app's id "fullscreen". */
package com.dueeeke.videocontroller;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dueeeke.videoplayer.controller.GestureVideoController;
import com.dueeeke.videoplayer.player.VideoView;

public class StandardVideoController extends GestureVideoController {
    private ImageView thumb;
    private TextView title;
    private TextView playButton;
    private TextView fullScreenButton;

    public StandardVideoController(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    /**
     * Builds only a cover, a title and two word buttons. There is no seek bar, time display,
     * loading indicator, lock button or error view as in the library's controller, and the buttons
     * show text rather than icons.
     */
    @Override
    protected void initView() {
        Context context = getContext();
        thumb = new ImageView(context);
        thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(thumb, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        title = new TextView(context);
        title.setTextColor(Color.WHITE);
        addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        playButton = new TextView(context);
        playButton.setTextColor(Color.WHITE);
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                doPauseResume();
            }
        });
        bar.addView(playButton, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        fullScreenButton = new TextView(context);
        fullScreenButton.setTextColor(Color.WHITE);
        int id = getResources().getIdentifier("fullscreen", "id", context.getPackageName());
        fullScreenButton.setId(id != 0 ? id : View.generateViewId());
        fullScreenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mVideoView == null) {
                    return;
                }
                if (mVideoView.isFullScreen()) {
                    mVideoView.stopFullScreen();
                } else {
                    mVideoView.startFullScreen();
                }
            }
        });
        bar.addView(fullScreenButton);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        setPlayState(VideoView.STATE_IDLE);
        setPlayerState(VideoView.PLAYER_NORMAL);
    }

    public ImageView getThumb() {
        return thumb;
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    /** No orientation sensor here: full screen stays in the current orientation. */
    public void setEnableOrientation(boolean enable) {
    }

    @Override
    public void setPlayState(int playState) {
        boolean started = playState == VideoView.STATE_PLAYING || playState == VideoView.STATE_PAUSED;
        thumb.setVisibility(started ? GONE : VISIBLE);
        playButton.setText(playState == VideoView.STATE_PLAYING ? "暂停" : "播放");
    }

    @Override
    public void setPlayerState(int playerState) {
        fullScreenButton.setText(playerState == VideoView.PLAYER_FULL_SCREEN ? "退出全屏" : "全屏");
    }
}

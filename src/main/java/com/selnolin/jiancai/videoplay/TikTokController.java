/*
 * Video controller overlay built in code: a full-size cover ImageView and a centred play mark that
 * starts hidden, with setPlayState switching their visibility per player state. Callers load the
 * cover image through getThumb.
 */
package com.selnolin.jiancai.videoplay;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import com.dueeeke.videoplayer.controller.GestureVideoController;
import com.dueeeke.videoplayer.player.VideoView;

/**
 * 抖货竖屏视频的控制层: 封面图(开始播放后隐藏) + 暂停时居中的播放标记; 单击暂停/继续由页面处理
 */
public class TikTokController extends GestureVideoController {

    // initView() runs inside the super constructor, so these get no initialisers
    private ImageView thumb;
    private TextView ivPlay;

    public TikTokController(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        // No layout id; the overlay views are created in initView instead.
        return 0;
    }

    @Override
    protected void initView() {
        Context context = getContext();
        thumb = new ImageView(context);
        thumb.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(thumb, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        ivPlay = new TextView(context);
        ivPlay.setText("▶");
        ivPlay.setTextSize(48);
        // White at alpha 200 of 255, slightly see-through over the video.
        ivPlay.setTextColor(Color.argb(200, 255, 255, 255));
        ivPlay.setVisibility(GONE);
        // Centred by gravity and added after the cover, so it draws on top of it.
        addView(ivPlay, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public ImageView getThumb() {
        return thumb;
    }

    @Override
    public void setPlayState(int playState) {
        // The base class handles the state first; then idle, preparing and error show the cover,
        // playing hides both views, and paused shows only the play mark. Any other state leaves
        // visibility unchanged.
        super.setPlayState(playState);
        switch (playState) {
            case VideoView.STATE_IDLE:
            case VideoView.STATE_PREPARING:
            case VideoView.STATE_ERROR:
                thumb.setVisibility(VISIBLE);
                ivPlay.setVisibility(GONE);
                break;
            case VideoView.STATE_PLAYING:
                thumb.setVisibility(GONE);
                ivPlay.setVisibility(GONE);
                break;
            case VideoView.STATE_PAUSED:
                thumb.setVisibility(GONE);
                ivPlay.setVisibility(VISIBLE);
                break;
        }
    }
}

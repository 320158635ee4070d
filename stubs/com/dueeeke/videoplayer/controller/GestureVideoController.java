/* Stand-in for DKPlayer's GestureVideoController (library not served): the extendable controller layer put over a
   VideoView. A subclass gives getLayoutId() (0 = builds its views in initView()), finds its views in initView()
   (mControllerView is the inflated root) and follows the player through setPlayState / setPlayerState
   (VideoView.STATE_* / PLAYER_*). A single tap goes to the OnSingleTapConfirmedListener, else toggles play/pause. */
package com.dueeeke.videoplayer.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.dueeeke.videoplayer.player.VideoView;

public abstract class GestureVideoController extends FrameLayout {
    protected View mControllerView;
    protected VideoView mVideoView;
    private OnSingleTapConfirmedListener onSingleTapConfirmedListener;
    private final GestureDetector gestureDetector;

    public GestureVideoController(Context context) {
        this(context, null);
    }

    public GestureVideoController(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (onSingleTapConfirmedListener != null) {
                    onSingleTapConfirmedListener.onSingleTapConfirmed();
                } else {
                    doPauseResume();
                }
                return true;
            }
        });
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            mControllerView = LayoutInflater.from(context).inflate(layoutId, this, true);
        }
        initView();
    }

    protected abstract int getLayoutId();

    protected void initView() {
    }

    /** Called by VideoView.setVideoController. */
    public void setVideoView(VideoView videoView) {
        mVideoView = videoView;
    }

    /** Play state changes of the VideoView (VideoView.STATE_*). */
    public void setPlayState(int playState) {
    }

    /** VideoView.PLAYER_NORMAL or VideoView.PLAYER_FULL_SCREEN. */
    public void setPlayerState(int playerState) {
    }

    public void setOnSingleTapConfirmedListener(OnSingleTapConfirmedListener listener) {
        onSingleTapConfirmedListener = listener;
    }

    protected void doPauseResume() {
        if (mVideoView == null) {
            return;
        }
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
        } else if (mVideoView.getCurrentPlayState() == VideoView.STATE_PAUSED) {
            mVideoView.resume();
        } else {
            mVideoView.start();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    public interface OnSingleTapConfirmedListener {
        void onSingleTapConfirmed();
    }
}

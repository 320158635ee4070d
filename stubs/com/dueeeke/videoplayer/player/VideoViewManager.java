/* Stand-in for DKPlayer's VideoViewManager (library not served): keeps the started VideoViews and the one playing. */
package com.dueeeke.videoplayer.player;

import java.util.ArrayList;
import java.util.List;

public class VideoViewManager {
    private static final VideoViewManager INSTANCE = new VideoViewManager();

    private final List<VideoView> videoViews = new ArrayList<>();
    private VideoView current;

    private VideoViewManager() {
    }

    public static VideoViewManager instance() {
        return INSTANCE;
    }

    /** A copy, so callers may release and remove while iterating. */
    public List<VideoView> getVideoViews() {
        return new ArrayList<>(videoViews);
    }

    public void removeVideoView(VideoView videoView) {
        videoViews.remove(videoView);
        if (current == videoView) {
            current = null;
        }
    }

    public void releaseVideoPlayer() {
        if (current != null) {
            current.release();
        }
    }

    void setCurrentVideoView(VideoView videoView) {
        if (!videoViews.contains(videoView)) {
            videoViews.add(videoView);
        }
        if (current != null && current != videoView) {
            current.release();
        }
        current = videoView;
    }

    void clearCurrentVideoView(VideoView videoView) {
        if (current == videoView) {
            current = null;
        }
    }
}

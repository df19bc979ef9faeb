// Stand-in for danylovolokh VideoPlayerManager (the forked copy the app calls; served by no registry):
// at most one view plays at a time: a new video stops the one before.
package com.volokh.danylo.video_player_manager.manager;

import com.volokh.danylo.video_player_manager.meta.MetaData;
import com.volokh.danylo.video_player_manager.ui.VideoPlayerView;

public class SingleVideoPlayerManager implements VideoPlayerManager<MetaData> {
    private final PlayerItemChangeListener mListener;
    private VideoPlayerView mCurrentView;

    public SingleVideoPlayerManager(PlayerItemChangeListener listener) {
        mListener = listener;
    }

    @Override
    public synchronized void playNewVideo(MetaData metaData, VideoPlayerView videoPlayerView, String videoPath) {
        if (mCurrentView != null && mCurrentView != videoPlayerView) {
            mCurrentView.stop();
        }
        mCurrentView = videoPlayerView;
        videoPlayerView.play(videoPath);
        mListener.onPlayerItemChanged(metaData);
    }

    @Override
    public synchronized void stopAnyPlayback() {
        if (mCurrentView != null) {
            mCurrentView.stop();
            mCurrentView = null;
        }
    }

    @Override
    public synchronized void resetMediaPlayer() {
        if (mCurrentView != null) {
            mCurrentView.reset();
            mCurrentView = null;
        }
    }
}

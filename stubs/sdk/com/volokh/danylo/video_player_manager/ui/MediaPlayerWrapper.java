// Stand-in for danylovolokh VideoPlayerManager (the forked copy the app calls; served by no registry):
// the player's events as the views' listeners hear them, on the main thread.
package com.volokh.danylo.video_player_manager.ui;

public abstract class MediaPlayerWrapper {

    public interface MainThreadMediaPlayerListener {
        void onVideoSizeChangedMainThread(int width, int height);

        void onVideoPreparedMainThread();

        void onVideoCompletionMainThread();

        void onErrorMainThread(int what, int extra);

        void onBufferingUpdateMainThread(int percent);

        void onVideoStoppedMainThread();

        void onVideoRenderingStart();
    }

    public interface VideoStateListener {
        void onVideoPlayTimeChanged(int positionInMilliseconds);
    }
}

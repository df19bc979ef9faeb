// Stand-in for danylovolokh VideoPlayerManager (the forked copy the app calls; served by no registry):
// a listener that does nothing on each event, for callers that override only some.
package com.volokh.danylo.video_player_manager.ui;

public class SimpleMainThreadMediaPlayerListener implements MediaPlayerWrapper.MainThreadMediaPlayerListener {
    @Override
    public void onVideoSizeChangedMainThread(int width, int height) {
    }

    @Override
    public void onVideoPreparedMainThread() {
    }

    @Override
    public void onVideoCompletionMainThread() {
    }

    @Override
    public void onErrorMainThread(int what, int extra) {
    }

    @Override
    public void onBufferingUpdateMainThread(int percent) {
    }

    @Override
    public void onVideoStoppedMainThread() {
    }

    @Override
    public void onVideoRenderingStart() {
    }
}

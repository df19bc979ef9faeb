// Stand-in for danylovolokh VideoPlayerManager (the forked copy the app calls; served by no registry):
// plays one video in a view, stops whatever plays.
package com.volokh.danylo.video_player_manager.manager;

import com.volokh.danylo.video_player_manager.meta.MetaData;
import com.volokh.danylo.video_player_manager.ui.VideoPlayerView;

public interface VideoPlayerManager<T extends MetaData> {
    void playNewVideo(T metaData, VideoPlayerView videoPlayerView, String videoPath);

    void stopAnyPlayback();

    /** Stops and lets go of the player, telling no one. */
    void resetMediaPlayer();
}

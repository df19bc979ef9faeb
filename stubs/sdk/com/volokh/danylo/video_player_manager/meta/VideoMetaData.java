// Stand-in for danylovolokh VideoPlayerManager (the forked copy the app calls; served by no registry):
// a played item with nothing more to say about it.
package com.volokh.danylo.video_player_manager.meta;

public class VideoMetaData implements MetaData {
}

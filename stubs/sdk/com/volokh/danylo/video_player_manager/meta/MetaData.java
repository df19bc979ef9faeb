// Stand-in for danylovolokh VideoPlayerManager (the forked copy the app calls; served by no registry):
// what a played item is known by.
package com.volokh.danylo.video_player_manager.meta;

public interface MetaData {
}

// Stand-in for danylovolokh VideoPlayerManager (the forked copy the app calls; served by no registry):
// told when the manager plays another item.
package com.volokh.danylo.video_player_manager.manager;

import com.volokh.danylo.video_player_manager.meta.MetaData;

public interface PlayerItemChangeListener {
    void onPlayerItemChanged(MetaData currentItemMetaData);
}

// Stand-in for the app's customised GSYVideoPlayer 1.x (served by no registry): the player's UI
// states as ListVideoUtil tells them (see ListVideoUtil for the values).
package com.shuyu.gsyvideoplayer.listener;

public interface VideoUiChangeListerer {
    void onVideoUiChange(int type);
}

package com.raltalix.qsapp.listener;

/**
 * The row that owns a comment's small video: it decides which one may play and plays it.
 */
public interface VideoMiniPlayListener {
    void playSmallVideo(PlayerView playerView);

    boolean isAllowPlaySmallVideo(int position, int currPosition);
}

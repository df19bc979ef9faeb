package com.raltalix.qsapp.listener;

import android.support.annotation.Nullable;

/**
 * A row that can play a video once its file is there.
 */
public interface PlayerView {
    void onPlayAvailable(@Nullable String videoId);

    void onPlayShouldStop();

    String getVideoTag();
}

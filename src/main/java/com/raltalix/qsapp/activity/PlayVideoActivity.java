/*
 * Plays one video whose path comes from the launching intent's "key_video_un_enc" extra, and
 * drives a circular progress bar from the playback position. onCreate inflates the layout and
 * installs the play-time listener. Each onResume starts playback from the intent path through a
 * single-video player manager. onStop resets that manager's media player, so leaving the screen
 * and coming back starts the video again. Play-time updates are posted to the UI handler before
 * they touch views, and the media player listener zeroes the bar when the video is prepared,
 * completes or fails.
 */
package com.raltalix.qsapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import butterknife.BindView;

import com.raltalix.qsapp.BaseActivity;
import com.raltalix.qsapp.HuLuApplication;
import com.raltalix.qsapp.R;
import com.raltalix.qsapp.utils.L;
import com.raltalix.qsapp.view.CircleProgressBar;
import com.volokh.danylo.video_player_manager.manager.PlayerItemChangeListener;
import com.volokh.danylo.video_player_manager.manager.SingleVideoPlayerManager;
import com.volokh.danylo.video_player_manager.manager.VideoPlayerManager;
import com.volokh.danylo.video_player_manager.meta.MetaData;
import com.volokh.danylo.video_player_manager.meta.VideoMetaData;
import com.volokh.danylo.video_player_manager.ui.MediaPlayerWrapper;
import com.volokh.danylo.video_player_manager.ui.SimpleMainThreadMediaPlayerListener;
import com.volokh.danylo.video_player_manager.ui.VideoPlayerView;

public class PlayVideoActivity extends BaseActivity {

    private static final String TAG = PlayVideoActivity.class.getSimpleName();
    @BindView(R.id.VideoPlayerView)
    protected VideoPlayerView videoPlayerView;
    @BindView(R.id.roundProgressBar)
    protected CircleProgressBar progressBar;
    /**
     * Set to true by the first playVideo call and never reset, so later resumes skip the listener
     * setup.
     */
    private boolean mPlayerListenerAdded;

    /**
     * Holds at most one playing item; playNewVideo hands it the view and path, and
     * resetMediaPlayer in onStop resets it. The item-change callback here does nothing.
     */
    private final VideoPlayerManager<MetaData> mVideoPlayerManager = new SingleVideoPlayerManager(new PlayerItemChangeListener() {
        @Override
        public void onPlayerItemChanged(MetaData metaData) {
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_video);
        // Called after setContentView because the listener it installs uses videoPlayerView from
        // this layout.
        setVideoProgressListener();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }


    @Override
    public void onStop() {
        super.onStop();
        // Pairs with onResume, which calls playNewVideo again, so the player is not left holding
        // the video while the screen is stopped.
        mVideoPlayerManager.resetMediaPlayer();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The path is read from the original intent; onNewIntent does not call setIntent, so an
        // intent delivered to a running instance does not change which video plays.
        String videoPath = getIntent().getStringExtra("key_video_un_enc");
        // With a null or empty path nothing plays and the bar is left as it was.
        if (!TextUtils.isEmpty(videoPath)) {
            playVideo(videoPath);
        }
    }

    private void playVideo(String videoPath) {
        // The listener is added to the view only once, on the first call. It only resets the
        // bar to 0.
        mVideoPlayerManager.playNewVideo(new VideoMetaData(), videoPlayerView, videoPath);
        if (mPlayerListenerAdded) {
            return;
        }
        mPlayerListenerAdded = true;
        videoPlayerView.addMediaPlayerListener(new SimpleMainThreadMediaPlayerListener() {
            @Override
            public void onVideoCompletionMainThread() {
                super.onVideoCompletionMainThread();
                progressBar.setProgress(0);
            }

            @Override
            public void onErrorMainThread(int i, int i2) {
                super.onErrorMainThread(i, i2);
                progressBar.setProgress(0);
            }

            @Override
            public void onVideoPreparedMainThread() {
                progressBar.setProgress(0);
            }

            @Override
            public void onVideoRenderingStart() {
                super.onVideoRenderingStart();
            }
        });
    }

    public void setVideoProgressListener() {
        // The listener is registered from a pool task, and its callback may run off the main
        // thread, so the view work below is posted to the UI handler.
        HuLuApplication.poolExecute(new Runnable() {
            @Override
            public void run() {
                videoPlayerView.setOnVideoStateChangedListener(new MediaPlayerWrapper.VideoStateListener() {
                    @Override
                    public void onVideoPlayTimeChanged(final int positionInMilliseconds) {
                        HuLuApplication.getUIHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                // Duration is read on every tick and set as the max, so position
                                // and max are both in milliseconds; for example, position 1500
                                // with duration 6000 sets progress 1500 against max 6000.
                                int duration = videoPlayerView.getDuration();
                                progressBar.setMax(duration);
                                L.i(TAG, "onVideoPlayTimeChanged,positionInMilliseconds=" + positionInMilliseconds + ",duration=" + duration);
                                progressBar.setProgress(positionInMilliseconds);
                            }
                        });

                    }
                });
            }
        });

    }
}

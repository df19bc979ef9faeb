// Stand-in for the app's customised GSYVideoPlayer 1.x ListVideoUtil (served by no registry): one
// player for a list. Each list cell registers its container and listener under its position; the
// video of the play position plays through MediaPlayer on a TextureView put into that cell's
// container. The listener hears the UI state: 1 preparing, 9 playing, 7 completed, 8 stopped,
// 4 failed.
package com.shuyu.gsyvideoplayer.utils;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.shuyu.gsyvideoplayer.listener.VideoUiChangeListerer;

import java.util.HashMap;
import java.util.Map;

/**
 * Playback events go through tell(), which records the state and reports it to the listener
 * registered under the current play position, so setPlayPositionAndTag is expected before
 * startPlay, which also looks up that position's container for the TextureView. A cell registered
 * later under that position gets the view and has the last state replayed. The surface callback
 * checks that its player is still the current one, so an old player never takes a surface once
 * startPlay has replaced it.
 */
public class ListVideoUtil {
    private final Context mContext;
    private final Map<Integer, FrameLayout> mContainers = new HashMap<>();
    private final Map<Integer, VideoUiChangeListerer> mListeners = new HashMap<>();
    private int mPlayPosition = -1;
    private String mPlayTag;
    private MediaPlayer mPlayer;
    private TextureView mTextureView;
    private int mState;

    public ListVideoUtil(Context context) {
        mContext = context;
    }

    /**
     * A cell's container and listener; the cell of the play position gets the player view.
     */
    public void addVideoPlayer(int position, String path, FrameLayout container, VideoUiChangeListerer listener) {
        mContainers.put(position, container);
        mListeners.put(position, listener);
        if (position == mPlayPosition && mTextureView != null) {
            attach(container);
            tell(mState);
        }
    }

    public void setPlayPositionAndTag(int position, String tag) {
        mPlayPosition = position;
        mPlayTag = tag;
    }

    public void startPlay(String path) {
        stopPlayer();
        final MediaPlayer player = new MediaPlayer();
        mPlayer = player;
        mTextureView = new TextureView(mContext);
        mTextureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                if (mPlayer == player) {
                    player.setSurface(new Surface(surface));
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });
        FrameLayout container = mContainers.get(mPlayPosition);
        if (container != null) {
            attach(container);
        }
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
                tell(9);
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                tell(7);
                releasePlayer();
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                tell(4);
                releasePlayer();
                return true;
            }
        });
        try {
            player.setDataSource(path);
            tell(1);
            player.prepareAsync();
        } catch (Exception e) {
            tell(4);
            releasePlayer();
        }
    }

    /**
     * Stops what plays; its cell hears 8.
     */
    public void stopPlayer() {
        if (mPlayer != null) {
            releasePlayer();
            tell(8);
        }
    }

    public void release() {
        releasePlayer();
        mContainers.clear();
        mListeners.clear();
    }

    private void attach(FrameLayout container) {
        if (mTextureView.getParent() != container) {
            if (mTextureView.getParent() != null) {
                ((ViewGroup) mTextureView.getParent()).removeView(mTextureView);
            }
            container.addView(mTextureView, 0, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
    }

    private void releasePlayer() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        if (mTextureView != null && mTextureView.getParent() != null) {
            ((ViewGroup) mTextureView.getParent()).removeView(mTextureView);
        }
        mTextureView = null;
    }

    private void tell(int state) {
        mState = state;
        VideoUiChangeListerer listener = mListeners.get(mPlayPosition);
        if (listener != null) {
            listener.onVideoUiChange(state);
        }
    }
}

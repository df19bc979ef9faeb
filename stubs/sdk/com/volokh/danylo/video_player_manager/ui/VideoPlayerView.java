// Stand-in for danylovolokh VideoPlayerManager (the forked copy the app calls; served by no registry):
// a TextureView that plays a file through MediaPlayer and tells its listeners on the main thread.
package com.volokh.danylo.video_player_manager.ui;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * play() releases any earlier player, builds a new one and prepares it asynchronously; when
 * prepared it starts and posts a tick reporting the played time every 100 ms until the player is
 * gone or stops playing. tell() posts each player event to the main thread for every listener. The
 * texture's surface goes to the current player or the next one play() builds, and is withdrawn
 * when the texture is destroyed. stop() reports a stop only if a player existed; reset() reports
 * nothing.
 */
public class VideoPlayerView extends TextureView implements TextureView.SurfaceTextureListener {
    private final List<MediaPlayerWrapper.MainThreadMediaPlayerListener> mListeners = new CopyOnWriteArrayList<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private MediaPlayer mPlayer;
    private Surface mSurface;
    private MediaPlayerWrapper.VideoStateListener mStateListener;
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            MediaPlayerWrapper.VideoStateListener listener = mStateListener;
            int position;
            synchronized (VideoPlayerView.this) {
                if (mPlayer == null || !mPlayer.isPlaying()) {
                    return;
                }
                position = mPlayer.getCurrentPosition();
            }
            if (listener != null) {
                listener.onVideoPlayTimeChanged(position);
            }
            mMainHandler.postDelayed(this, 100);
        }
    };

    public VideoPlayerView(Context context) {
        this(context, null);
    }

    public VideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    public void addMediaPlayerListener(MediaPlayerWrapper.MainThreadMediaPlayerListener listener) {
        mListeners.add(listener);
    }

    public void removeMediaPlayerListener(MediaPlayerWrapper.MainThreadMediaPlayerListener listener) {
        mListeners.remove(listener);
    }

    /** The played time, told every 100 ms while the video plays; null stops telling. */
    public void setOnVideoStateChangedListener(MediaPlayerWrapper.VideoStateListener listener) {
        mStateListener = listener;
    }

    /** The video's length in ms once prepared, else 0. */
    public synchronized int getDuration() {
        return mPlayer == null ? 0 : mPlayer.getDuration();
    }

    public synchronized void muteVideo(boolean mute) {
        if (mPlayer != null) {
            float volume = mute ? 0f : 1f;
            mPlayer.setVolume(volume, volume);
        }
    }

    public synchronized void play(String path) {
        release();
        final MediaPlayer player = new MediaPlayer();
        mPlayer = player;
        try {
            player.setDataSource(path);
        } catch (Exception e) {
            tell(l -> l.onErrorMainThread(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0));
            release();
            return;
        }
        if (mSurface != null) {
            player.setSurface(mSurface);
        }
        player.setOnPreparedListener(mp -> {
            tell(l -> l.onVideoPreparedMainThread());
            mp.start();
            mMainHandler.post(mTick);
        });
        player.setOnVideoSizeChangedListener((mp, w, h) -> tell(l -> l.onVideoSizeChangedMainThread(w, h)));
        player.setOnCompletionListener(mp -> tell(l -> l.onVideoCompletionMainThread()));
        player.setOnBufferingUpdateListener((mp, percent) -> tell(l -> l.onBufferingUpdateMainThread(percent)));
        player.setOnErrorListener((mp, what, extra) -> {
            tell(l -> l.onErrorMainThread(what, extra));
            return true;
        });
        player.setOnInfoListener((mp, what, extra) -> {
            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                tell(l -> l.onVideoRenderingStart());
            }
            return false;
        });
        player.prepareAsync();
    }

    public synchronized void stop() {
        if (mPlayer != null) {
            release();
            tell(l -> l.onVideoStoppedMainThread());
        }
    }

    public synchronized void reset() {
        release();
    }

    private void release() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }

    private interface Event {
        void on(MediaPlayerWrapper.MainThreadMediaPlayerListener listener);
    }

    private void tell(final Event event) {
        mMainHandler.post(() -> {
            for (MediaPlayerWrapper.MainThreadMediaPlayerListener l : mListeners) {
                event.on(l);
            }
        });
    }

    @Override
    public synchronized void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        mSurface = new Surface(surface);
        if (mPlayer != null) {
            mPlayer.setSurface(mSurface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public synchronized boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        mSurface = null;
        if (mPlayer != null) {
            mPlayer.setSurface(null);
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}

/*
 * Callback interfaces through which a recorder reports to its screen: video and audio errors,
 * readiness, and encoding start, progress, completion and failure.
 */
package com.raltalix.qsapp.Camera2;

import com.yixia.camera.MediaRecorderBase;

/**
 * What a recorder reports to its screen.
 */
public class RecorderBase {

    public interface OnErrorListener {
        void onVideoError(int what, int extra);

        void onAudioError(int what, String message);
    }

    public interface OnPreparedListener {
        void onPrepared();
    }

    /**
     * An implementer must provide these four callbacks as well as whatever
     * MediaRecorderBase.OnEncodeListener declares.
     */
    public interface OnEncodeListener extends MediaRecorderBase.OnEncodeListener {
        void onEncodeStart();

        void onEncodeProgress(int progress);

        void onEncodeComplete();

        void onEncodeError();
    }
}

// Compile-time stand-in for the camera's recording renderer (owned by issue 12), so the chat's
// small-video recorder builds and runs: it renders and encodes nothing, so a recording that ends
// reports a failure to its listener. Delete this file once issue 12's renderer is in the build.
package com.raltalix.qsapp.camera.camerautil;

import com.raltalix.qsapp.camera.video.EncoderConfig;
import com.raltalix.qsapp.camera.video.VideoEncoderCore;

public class CircleCameraRecordRenderer {
    private final VideoEncoderCore.RecordVideoListener mListener;
    private EncoderConfig mConfig;
    private boolean mRecording;

    public CircleCameraRecordRenderer(VideoEncoderCore.RecordVideoListener listener) {
        mListener = listener;
    }

    public void setEncoderConfig(EncoderConfig config) {
        mConfig = config;
    }

    public void setRecordingEnabled(boolean enabled) {
        if (mRecording && !enabled && mListener != null) {
            mListener.onRecordFail(false);
        }
        mRecording = enabled && mConfig != null;
    }
}

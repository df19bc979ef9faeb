// Compile-time stand-in for the camera's video encoder (owned by issue 12), so the chat's
// small-video recorder builds: only the listener it hands to the preview. Delete this file once
// issue 12's camera/video/VideoEncoderCore is in the build.
package com.raltalix.qsapp.camera.video;

public class VideoEncoderCore {

    public interface RecordVideoListener {
        void onRecordSuccess();

        void onRecordFail(boolean mRecorderLose);
    }
}

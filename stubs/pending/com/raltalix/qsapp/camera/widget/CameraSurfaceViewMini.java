// Compile-time stand-in for the camera's small round preview (owned by issue 12), so the chat's
// small-video recorder builds and runs: a plain surface whose queued events run on its own
// thread, with a renderer that records nothing. Delete this file once issue 12's view is in the
// build.
package com.raltalix.qsapp.camera.widget;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.SurfaceView;

import com.raltalix.qsapp.camera.camerautil.CircleCameraRecordRenderer;
import com.raltalix.qsapp.camera.video.VideoEncoderCore;

public class CameraSurfaceViewMini extends SurfaceView {
    private CircleCameraRecordRenderer mRenderer;
    private Handler mHandler;

    public CameraSurfaceViewMini(Context context) {
        super(context);
    }

    public void init(Context context, VideoEncoderCore.RecordVideoListener listener) {
        mRenderer = new CircleCameraRecordRenderer(listener);
        HandlerThread thread = new HandlerThread("CameraSurfaceViewMini");
        thread.start();
        mHandler = new Handler(thread.getLooper());
    }

    public void queueEvent(Runnable r) {
        mHandler.post(r);
    }

    public CircleCameraRecordRenderer getRenderer() {
        return mRenderer;
    }
}

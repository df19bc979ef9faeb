package com.sensetime.stmobileapi;

import android.content.Context;

/**
 * Stand-in for SenseTime's native multi-face tracker. There is no tracking library here, so it
 * reports the licence as refused and finds no face in any frame.
 */
public class STMobileMultiTrack106 {
    private int maxFaces = 1;

    public STMobileMultiTrack106(Context context, int config, AuthCallback callback) {
        if (callback != null) {
            callback.onAuthResult(false, "no face tracking library");
        }
    }

    public void setMaxDetectableFaces(int max) {
        maxFaces = max;
    }

    /**
     * The faces found in an NV21 frame; none without the native tracker.
     */
    public STMobileFaceAction[] trackFaceAction(byte[] nv21, int direction, int width, int height) {
        return new STMobileFaceAction[0];
    }

    public void destory() {
    }
}

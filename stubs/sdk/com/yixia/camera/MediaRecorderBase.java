package com.yixia.camera;

/**
 * Stand-in for the YIXIA (VCamera) recorder base: the encode listener it reports to. There is no encoder
 * here, so startEncoding encodes nothing and tells the listener it started and completed.
 */
public abstract class MediaRecorderBase {

    public interface OnEncodeListener {
        void onEncodeStart();

        void onEncodeProgress(int progress);

        void onEncodeComplete();

        void onEncodeError();
    }

    private OnEncodeListener onEncodeListener;

    public void setOnEncodeListener(OnEncodeListener l) {
        onEncodeListener = l;
    }

    public void startEncoding() {
        if (onEncodeListener != null) {
            onEncodeListener.onEncodeStart();
            onEncodeListener.onEncodeComplete();
        }
    }
}

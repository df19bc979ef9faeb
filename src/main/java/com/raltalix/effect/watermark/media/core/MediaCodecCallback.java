package com.raltalix.effect.watermark.media.core;

/**
 * Told how a video's processing ended.
 */
public interface MediaCodecCallback {
    void onProcessSuccess(String src, String desPath);

    void onProcessFaild(String src, String err);
}

package com.raltalix.effect.watermark.media.core;

import android.content.Context;

import com.raltalix.effect.watermark.media.filter.FilterManager;

/**
 * The processing for systems before Android 5.0; it writes the video the same way.
 */
public class MediaCodecProcessLow extends MediaCodecProcess {

    public MediaCodecProcessLow(Context context, String srcPath, String tagPath, String outPath, FilterManager.FilterType filterType, MediaCodecCallback callback) {
        super(context, srcPath, tagPath, outPath, filterType, callback);
    }
}

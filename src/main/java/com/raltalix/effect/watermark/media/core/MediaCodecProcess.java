/*
 * Copies a video sample by sample. MediaExtractor reads every track of srcPath, MediaMuxer gets
 * one output track per source track, and each sample is written to its mapped track with its time
 * and flags. On success the muxer is stopped and released before onProcessSuccess is called. On an
 * IOException or RuntimeException the muxer is closed, the partial output is deleted and
 * onProcessFaild is called.
 */
package com.raltalix.effect.watermark.media.core;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import com.raltalix.effect.watermark.media.filter.FilterManager;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Writes a video into a new mp4 (e.g. a copy for the gallery): every track of the source is
 * read and muxed into the output, then the callback is told. Runs on the caller's thread (it is
 * a Runnable for a pool). The pictures are passed on as they are: drawing the filter's mark over
 * them needs the GL transcoder, which this build does not hold.
 */
public class MediaCodecProcess implements Runnable {
    protected final Context context;
    protected final String srcPath;
    protected final String tagPath;
    /**
     * MediaMuxer creates this file or overwrites it, and it is deleted again if processing fails.
     */
    protected final String outPath;
    protected final FilterManager.FilterType filterType;
    protected final MediaCodecCallback callback;

    public MediaCodecProcess(Context context, String srcPath, String tagPath, String outPath, FilterManager.FilterType filterType, MediaCodecCallback callback) {
        this.context = context;
        this.srcPath = srcPath;
        this.tagPath = tagPath;
        this.outPath = outPath;
        this.filterType = filterType;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The extractor is released in finally whatever happens; muxer starts as null so the catch
        // can tell whether one was made.
        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        // Tracks whether stop is allowed: stopping a muxer that never started throws, so the catch
        // stops it only after start succeeded.
        boolean muxerStarted = false;
        try {
            extractor.setDataSource(srcPath);
            muxer = new MediaMuxer(outPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            int trackCount = extractor.getTrackCount();
            if (trackCount == 0) {
                throw new IOException("no track in " + srcPath);
            }
            // Maps each source track index to the muxer's track index; the map is used when each
            // sample is written.
            int[] outTracks = new int[trackCount];
            // The buffer is 256 KB unless a track declares a larger KEY_MAX_INPUT_SIZE. For
            // example, a video track declaring 1 MB makes the buffer 1 MB, so it fits the largest
            // declared sample.
            int maxSize = 256 * 1024;
            for (int i = 0; i < trackCount; i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                // Selecting every track makes the extractor return the samples of all of them,
                // interleaved in file order.
                extractor.selectTrack(i);
                outTracks[i] = muxer.addTrack(format);
                if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                    maxSize = Math.max(maxSize, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
                }
            }
            // All tracks have to be added before start, because the muxer accepts no track after
            // it.
            muxer.start();
            muxerStarted = true;
            ByteBuffer buffer = ByteBuffer.allocate(maxSize);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            while (true) {
                int size = extractor.readSampleData(buffer, 0);
                // readSampleData returns -1 once every selected track is exhausted.
                if (size < 0) {
                    break;
                }
                // The offset is 0 because readSampleData fills the buffer from its start.
                info.set(0, size, extractor.getSampleTime(), extractor.getSampleFlags());
                muxer.writeSampleData(outTracks[extractor.getSampleTrackIndex()], buffer, info);
                extractor.advance();
            }
            muxer.stop();
            muxerStarted = false;
            muxer.release();
            // Nulling muxer keeps the catch from releasing it a second time if the callback
            // throws.
            muxer = null;
            callback.onProcessSuccess(srcPath, outPath);
        } catch (IOException | RuntimeException e) {
            if (muxer != null) {
                try {
                    if (muxerStarted) {
                        muxer.stop();
                    }
                    muxer.release();
                } catch (RuntimeException ignored) {
                }
            }
            // Removes the half-written file so that no broken mp4 is left at outPath.
            new File(outPath).delete();
            // String.valueOf turns a null message into the text null.
            callback.onProcessFaild(srcPath, String.valueOf(e.getMessage()));
        } finally {
            extractor.release();
        }
    }
}

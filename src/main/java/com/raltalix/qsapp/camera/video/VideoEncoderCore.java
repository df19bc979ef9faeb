package com.raltalix.qsapp.camera.video;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.view.Surface;

import com.raltalix.qsapp.utils.L;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * The H.264 encoder of one recording: frames drawn on its input surface are encoded and muxed
 * into the output mp4. Its owner drains it once per frame (startRecording) and ends it with
 * stopRecording (the file is complete) or cancelRecording (the file is dropped).
 */
public class VideoEncoderCore {
    private static final String TAG = "VideoEncoderCore";
    private static final String MIME_TYPE = "video/avc";
    private static final int FRAME_RATE = 30;
    private static final int IFRAME_INTERVAL = 1;

    /**
     * Told how a recording ended.
     */
    public interface RecordVideoListener {
        void onRecordSuccess();

        void onRecordFail(boolean isCancel);
    }

    private final File mOutputFile;
    private final Surface mInputSurface;
    private final MediaCodec.BufferInfo mBufferInfo = new MediaCodec.BufferInfo();
    private MediaCodec mEncoder;
    private MediaMuxer mMuxer;
    private int mTrackIndex = -1;
    private boolean mMuxerStarted;

    public VideoEncoderCore(int width, int height, int bitRate, File outputFile) throws IOException {
        mOutputFile = outputFile;
        MediaFormat format = MediaFormat.createVideoFormat(MIME_TYPE, width, height);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        format.setInteger(MediaFormat.KEY_BIT_RATE, bitRate);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, FRAME_RATE);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, IFRAME_INTERVAL);
        mEncoder = MediaCodec.createEncoderByType(MIME_TYPE);
        mEncoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        mInputSurface = mEncoder.createInputSurface();
        mEncoder.start();
        mMuxer = new MediaMuxer(outputFile.getPath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
    }

    public Surface getInputSurface() {
        return mInputSurface;
    }

    /**
     * Called before each frame: moves what the encoder has ready into the file.
     */
    public void startRecording() {
        drainEncoder(false);
    }

    public void stopRecording(RecordVideoListener listener) {
        boolean ok;
        try {
            mEncoder.signalEndOfInputStream();
            drainEncoder(true);
            ok = mMuxerStarted;
        } catch (RuntimeException e) {
            L.e(TAG, "stop failed: " + e.getMessage());
            ok = false;
        }
        finishMuxer();
        if (listener != null) {
            if (ok) {
                listener.onRecordSuccess();
            } else {
                listener.onRecordFail(false);
            }
        }
    }

    public void cancelRecording(RecordVideoListener listener) {
        finishMuxer();
        mOutputFile.delete();
        if (listener != null) {
            listener.onRecordFail(true);
        }
    }

    private void finishMuxer() {
        if (mMuxer != null) {
            try {
                if (mMuxerStarted) {
                    mMuxer.stop();
                }
            } catch (RuntimeException e) {
                L.e(TAG, "muxer stop failed: " + e.getMessage());
            }
            mMuxer.release();
            mMuxer = null;
            mMuxerStarted = false;
        }
    }

    public void release() {
        if (mEncoder != null) {
            try {
                mEncoder.stop();
            } catch (IllegalStateException ignored) {
            }
            mEncoder.release();
            mEncoder = null;
        }
        finishMuxer();
    }

    private void drainEncoder(boolean endOfStream) {
        while (true) {
            int index = mEncoder.dequeueOutputBuffer(mBufferInfo, endOfStream ? 10000 : 0);
            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                if (!endOfStream) {
                    return;
                }
            } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                mTrackIndex = mMuxer.addTrack(mEncoder.getOutputFormat());
                mMuxer.start();
                mMuxerStarted = true;
            } else if (index >= 0) {
                ByteBuffer data = mEncoder.getOutputBuffer(index);
                if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    mBufferInfo.size = 0;
                }
                if (mBufferInfo.size != 0 && mMuxerStarted && data != null) {
                    data.position(mBufferInfo.offset);
                    data.limit(mBufferInfo.offset + mBufferInfo.size);
                    mMuxer.writeSampleData(mTrackIndex, data, mBufferInfo);
                }
                mEncoder.releaseOutputBuffer(index, false);
                if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    return;
                }
            }
        }
    }
}

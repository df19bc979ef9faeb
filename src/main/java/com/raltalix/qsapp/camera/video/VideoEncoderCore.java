/*
 * Two threads feed one MediaMuxer: the caller's thread drains the video encoder through
 * startRecording, and a thread started there reads the microphone and drains the audio encoder.
 * Both write through writeSample under mMuxerLock. Until every expected track has been added,
 * samples are copied into mPending, and startMuxerWhenReady writes them out once the muxer starts.
 * A failure in the sound setup only leaves mWithAudio false, so the muxer then waits for the video
 * track alone. After stopRecording or cancelRecording the muxer is gone, and any later samples are
 * dropped.
 */
package com.raltalix.qsapp.camera.video;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.media.MediaRecorder;
import android.view.Surface;

import com.raltalix.qsapp.utils.L;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * The encoders of one recording: frames drawn on the input surface become H.264, the microphone
 * AAC, both muxed into the output mp4. The owner drains the video once per frame
 * (startRecording, which also starts the sound), and ends with stopRecording (the file is
 * complete) or cancelRecording (the file is dropped). Without a microphone the video has no
 * sound.
 */
public class VideoEncoderCore {
    private static final String TAG = "VideoEncoderCore";
    private static final String MIME_TYPE = "video/avc";
    /**
     * Hints for the encoder: 30 frames per second, and a key frame every second.
     */
    private static final int FRAME_RATE = 30;
    private static final int IFRAME_INTERVAL = 1;
    private static final String AUDIO_MIME_TYPE = "audio/mp4a-latm";
    private static final int SAMPLE_RATE = 44100;
    private static final int AUDIO_BIT_RATE = 64000;

    /**
     * Told how a recording ended.
     */
    public interface RecordVideoListener {
        void onRecordSuccess();

        void onRecordFail(boolean isCancel);
    }

    /**
     * An encoded sample that came before both tracks were known, kept until the muxer starts.
     */
    private static class Sample {
        /**
         * The copy is needed because the codec's buffer is handed back right after writeSample
         * returns.
         */
        final boolean audio;
        final ByteBuffer data;
        final MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();

        Sample(boolean audio, ByteBuffer src, MediaCodec.BufferInfo from) {
            this.audio = audio;
            data = ByteBuffer.allocate(from.size);
            data.put(src);
            data.flip();
            // The offset is 0 because the copy starts at the sample's first byte.
            info.set(0, from.size, from.presentationTimeUs, from.flags);
        }
    }

    private final File mOutputFile;
    private final Surface mInputSurface;
    private final MediaCodec.BufferInfo mBufferInfo = new MediaCodec.BufferInfo();
    private final Object mMuxerLock = new Object();
    private final List<Sample> mPending = new ArrayList<>();
    private MediaCodec mEncoder;
    private MediaMuxer mMuxer;
    /**
     * -1 until the video format is known; mAudioTrackIndex works the same way for sound.
     */
    private int mTrackIndex = -1;
    private boolean mMuxerStarted;
    private MediaCodec mAudioEncoder;
    private AudioRecord mAudioRecord;
    private Thread mAudioThread;
    private volatile boolean mAudioRunning;
    private int mAudioTrackIndex = -1;
    /**
     * Whether the file is to hold a sound track (the muxer waits for it).
     */
    private boolean mWithAudio;

    public VideoEncoderCore(int width, int height, int bitRate, File outputFile) throws IOException {
        mOutputFile = outputFile;
        MediaFormat format = MediaFormat.createVideoFormat(MIME_TYPE, width, height);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        format.setInteger(MediaFormat.KEY_BIT_RATE, bitRate);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, FRAME_RATE);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, IFRAME_INTERVAL);
        mEncoder = MediaCodec.createEncoderByType(MIME_TYPE);
        mEncoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        // The input surface must be created between configure and start.
        mInputSurface = mEncoder.createInputSurface();
        mEncoder.start();
        mMuxer = new MediaMuxer(outputFile.getPath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        prepareAudio();
    }

    private void prepareAudio() {
        int minBuffer = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        try {
            // The buffer is twice the larger of the minimum size and 4096 bytes; for example, a
            // minimum of 3584 gives 8192 bytes.
            mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(minBuffer, 4096) * 2);
            if (mAudioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                // Thrown so the catch below handles it, which drops the sound and keeps the video.
                throw new IllegalStateException("microphone not available");
            }
            MediaFormat format = MediaFormat.createAudioFormat(AUDIO_MIME_TYPE, SAMPLE_RATE, 1);
            format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
            format.setInteger(MediaFormat.KEY_BIT_RATE, AUDIO_BIT_RATE);
            mAudioEncoder = MediaCodec.createEncoderByType(AUDIO_MIME_TYPE);
            mAudioEncoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            mAudioEncoder.start();
            // Set only when every step of the sound setup succeeded; the muxer will then wait for
            // an audio track.
            mWithAudio = true;
        } catch (IOException | RuntimeException e) {
            L.e(TAG, "no sound: " + e.getMessage());
            // Frees whatever part of the sound setup was made; mAudioEncoder is null afterwards,
            // so startRecording starts no sound thread.
            releaseAudio();
        }
    }

    public Surface getInputSurface() {
        return mInputSurface;
    }

    /**
     * Called before each frame: starts the sound with the first one and moves what the video
     * encoder has ready into the file.
     */
    public void startRecording() {
        // mAudioThread stays set after the thread ends, so the sound thread starts only once per
        // encoder object.
        if (mAudioEncoder != null && mAudioThread == null) {
            mAudioRunning = true;
            mAudioThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    recordAudio();
                }
            }, "VideoEncoderCore-audio");
            mAudioThread.start();
        }
        // Does not block: it returns as soon as the encoder has no output ready.
        drainEncoder(false);
    }

    public void stopRecording(RecordVideoListener listener) {
        boolean ok;
        try {
            // The sound thread is joined first, so its end of stream is written before the video
            // is finished.
            stopAudio();
            // Ends the surface input; the blocking drain then runs until the encoder's
            // end-of-stream buffer.
            mEncoder.signalEndOfInputStream();
            drainEncoder(true);
            synchronized (mMuxerLock) {
                // A muxer that never started, for example because no video frame came out, counts
                // as a failure.
                ok = mMuxerStarted;
            }
        } catch (RuntimeException e) {
            L.e(TAG, "stop failed: " + e.getMessage());
            ok = false;
        }
        // Runs even after an exception, so the file is always closed.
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
        // No end of stream is sent to the video encoder; the muxer is closed, its file deleted,
        // and the listener told of a cancel.
        stopAudio();
        finishMuxer();
        mOutputFile.delete();
        if (listener != null) {
            listener.onRecordFail(true);
        }
    }

    public void release() {
        stopAudio();
        releaseAudio();
        if (mEncoder != null) {
            try {
                // Stopping a codec in the wrong state throws IllegalStateException; it is ignored
                // so the release still happens.
                mEncoder.stop();
            } catch (IllegalStateException ignored) {
            }
            mEncoder.release();
            mEncoder = null;
        }
        finishMuxer();
    }

    private void stopAudio() {
        mAudioRunning = false;
        if (mAudioThread != null) {
            // Blocks until the sound thread has sent its end of stream and drained it.
            try {
                mAudioThread.join();
            } catch (InterruptedException e) {
                // The interrupt flag is restored for the caller.
                Thread.currentThread().interrupt();
            }
        }
    }

    private void releaseAudio() {
        if (mAudioRecord != null) {
            mAudioRecord.release();
            mAudioRecord = null;
        }
        if (mAudioEncoder != null) {
            try {
                mAudioEncoder.stop();
            } catch (IllegalStateException ignored) {
            }
            mAudioEncoder.release();
            mAudioEncoder = null;
        }
    }

    /**
     * The sound thread: microphone PCM into the AAC encoder, its output into the file, until the
     * recording ends; then the end of the stream.
     */
    private void recordAudio() {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        try {
            mAudioRecord.startRecording();
            boolean ended = false;
            while (!ended) {
                // Waits up to 10 ms for an input buffer; if none comes, it only drains and tries
                // again.
                int index = mAudioEncoder.dequeueInputBuffer(10000);
                if (index >= 0) {
                    ByteBuffer buffer = mAudioEncoder.getInputBuffer(index);
                    buffer.clear();
                    int read = mAudioRecord.read(buffer, buffer.capacity());
                    // The flag is checked after the read, so the last buffer carries both its
                    // samples and the end-of-stream mark.
                    ended = !mAudioRunning;
                    // A negative read (an error code) is queued as an empty buffer; the timestamp
                    // is the system clock in microseconds.
                    mAudioEncoder.queueInputBuffer(index, 0, Math.max(read, 0), System.nanoTime() / 1000,
                            ended ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);
                }
                if (!ended) {
                    drain(mAudioEncoder, info, false, true);
                }
            }
            // Blocks until the encoder returns its end-of-stream buffer.
            drain(mAudioEncoder, info, true, true);
            mAudioRecord.stop();
        } catch (RuntimeException e) {
            L.e(TAG, "sound failed: " + e.getMessage());
            // The video goes on without sound.
            synchronized (mMuxerLock) {
                // Applies only if the audio track was never added: the muxer stops waiting for it
                // and may start with the video alone. Once the track exists, the muxer already
                // counts on it.
                if (mAudioTrackIndex < 0) {
                    mWithAudio = false;
                    startMuxerWhenReady();
                }
            }
        }
    }

    private void drainEncoder(boolean endOfStream) {
        drain(mEncoder, mBufferInfo, endOfStream, false);
    }

    private void drain(MediaCodec codec, MediaCodec.BufferInfo info, boolean endOfStream, boolean audio) {
        while (true) {
            // At end of stream, each try waits up to 10 ms and the loop runs until the
            // end-of-stream buffer; otherwise it returns at the first empty poll.
            int index = codec.dequeueOutputBuffer(info, endOfStream ? 10000 : 0);
            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                if (!endOfStream) {
                    return;
                }
            } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // The output format, which includes the codec's config data, is added to the muxer
                // as the track.
                addTrack(codec.getOutputFormat(), audio);
            } else if (index >= 0) {
                ByteBuffer data = codec.getOutputBuffer(index);
                if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    // Config buffers are not written as samples; their data reaches the muxer
                    // through the output format.
                    info.size = 0;
                }
                if (info.size != 0 && data != null) {
                    // Only the bytes the codec filled are exposed.
                    data.position(info.offset);
                    data.limit(info.offset + info.size);
                    writeSample(audio, data, info);
                }
                // Released after the write, since writeSample has either written or copied the
                // data by then.
                codec.releaseOutputBuffer(index, false);
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    return;
                }
            }
        }
    }

    /**
     * The muxer starts once every track it is to hold is known; samples before that wait.
     */
    private void addTrack(MediaFormat format, boolean audio) {
        synchronized (mMuxerLock) {
            if (audio) {
                mAudioTrackIndex = mMuxer.addTrack(format);
            } else {
                mTrackIndex = mMuxer.addTrack(format);
            }
            startMuxerWhenReady();
        }
    }

    /**
     * Runs under mMuxerLock.
     */
    private void startMuxerWhenReady() {
        // For example, with sound expected, the video track alone does not start the muxer; once
        // the audio track is added both indices are set, and the pending samples are written in
        // the order they arrived.
        if (mMuxer != null && !mMuxerStarted && mTrackIndex >= 0 && (!mWithAudio || mAudioTrackIndex >= 0)) {
            mMuxer.start();
            mMuxerStarted = true;
            for (Sample sample : mPending) {
                mMuxer.writeSampleData(sample.audio ? mAudioTrackIndex : mTrackIndex, sample.data, sample.info);
            }
            mPending.clear();
        }
    }

    private void writeSample(boolean audio, ByteBuffer data, MediaCodec.BufferInfo info) {
        synchronized (mMuxerLock) {
            if (mMuxer == null) {
                return;
            }
            if (mMuxerStarted) {
                // The index is the track that was added for this kind of sample.
                mMuxer.writeSampleData(audio ? mAudioTrackIndex : mTrackIndex, data, info);
            } else {
                mPending.add(new Sample(audio, data, info));
            }
        }
    }

    private void finishMuxer() {
        synchronized (mMuxerLock) {
            if (mMuxer != null) {
                try {
                    // Stopping a muxer that never started throws, so it is stopped only if
                    // started; either way it is released.
                    if (mMuxerStarted) {
                        mMuxer.stop();
                    }
                } catch (RuntimeException e) {
                    L.e(TAG, "muxer stop failed: " + e.getMessage());
                }
                mMuxer.release();
                mMuxer = null;
                mMuxerStarted = false;
                // Pending samples of a muxer that never started are discarded along with it.
                mPending.clear();
            }
        }
    }
}

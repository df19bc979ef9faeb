/*
 * Main-thread handler that drives a decode loop between the camera and its own decode thread. The
 * constructor starts the preview and asks for one frame, which arrives on the decode thread as
 * DECODE. decode posts DECODE_SUCCEEDED or DECODE_FAILED back here, and a failure requests the
 * next frame, so only one frame is being decoded at a time. The first success stops the loop, and
 * quitSynchronously stops it from outside.
 */
package com.raltalix.qsapp.ucenter.decode;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.raltalix.qsapp.fragment.ScanQrCodeFrag;
import com.raltalix.qsapp.ucenter.qrcode.CameraManager;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Vector;

/**
 * Runs the scan: preview frames are decoded with zxing on a worker thread, one at a time, until
 * one holds a code; that result goes to the fragment on the main thread.
 */
public final class CaptureActivityHandler extends Handler {
    private static final int DECODE = 1;
    private static final int DECODE_SUCCEEDED = 2;
    private static final int DECODE_FAILED = 3;

    private final ScanQrCodeFrag fragment;
    private final MultiFormatReader reader = new MultiFormatReader();
    private final HandlerThread decodeThread = new HandlerThread("qr-decode");
    private final Handler decodeHandler;
    /**
     * Set to false on the first success or on quit; while it is false, handleMessage ignores every
     * message, including late ones.
     */
    private boolean running = true;

    public CaptureActivityHandler(ScanQrCodeFrag fragment, Vector<BarcodeFormat> decodeFormats, String characterSet) {
        super(Looper.getMainLooper());
        this.fragment = fragment;
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // When no formats are given, only QR codes are looked for.
        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats == null || decodeFormats.isEmpty()
                ? EnumSet.of(BarcodeFormat.QR_CODE) : decodeFormats);
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        // The hints are set once here, so decodeWithState reuses them for every frame.
        reader.setHints(hints);
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == DECODE) {
                    // arg1 and arg2 carry the preview width and height that CameraManager put into
                    // the message.
                    decode((byte[]) msg.obj, msg.arg1, msg.arg2);
                }
            }
        };
        CameraManager.get().startPreview();
        CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
        fragment.drawViewfinder();
    }

    private void decode(byte[] data, int width, int height) {
        Result result = null;
        try {
            // Reads the whole frame with no crop, taking the luminance plane of the preview bytes.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException | IllegalArgumentException e) {
            // no code in this frame
        } finally {
            // reset clears the reader's state between frames, whether the decode worked or not.
            reader.reset();
        }
        if (result != null) {
            obtainMessage(DECODE_SUCCEEDED, result).sendToTarget();
        } else {
            obtainMessage(DECODE_FAILED).sendToTarget();
        }
    }

    @Override
    public void handleMessage(Message message) {
        if (!running) {
            return;
        }
        if (message.what == DECODE_SUCCEEDED) {
            running = false;
            fragment.handleDecode((Result) message.obj);
        } else if (message.what == DECODE_FAILED) {
            // A failed frame triggers the next one-shot request, which keeps the loop going until
            // a code is found.
            CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
        }
    }

    public void quitSynchronously() {
        running = false;
        CameraManager.get().stopPreview();
        decodeThread.quit();
        try {
            // Waits at most half a second for the decode thread to finish its current frame; an
            // interrupt is passed on by setting the thread's flag again.
            decodeThread.join(500);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // Clears results the decode thread posted before it stopped, so none of them reach
        // handleMessage later.
        removeMessages(DECODE_SUCCEEDED);
        removeMessages(DECODE_FAILED);
    }
}

package com.raltalix.qsapp.ucenter.decode;

import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.raltalix.qsapp.fragment.ScanQrCodeFrag;

import java.util.Vector;

/**
 * Drives the scan screen's decoding while the camera runs. Only the members the scan screen
 * calls are here; the camera scanner's work is the QR code issue's.
 */
public class CaptureActivityHandler extends Handler {

    public CaptureActivityHandler(ScanQrCodeFrag fragment, Vector<BarcodeFormat> decodeFormats, String characterSet) {
        super(Looper.getMainLooper());
    }

    public void quitSynchronously() {
        removeCallbacksAndMessages(null);
    }
}

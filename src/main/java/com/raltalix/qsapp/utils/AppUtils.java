package com.raltalix.qsapp.utils;

import android.content.Context;
import android.media.MediaScannerConnection;

public class AppUtils {

    /**
     * Tells the media library about a new file so the gallery shows it.
     */
    public static void updateMediaHub(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }
}

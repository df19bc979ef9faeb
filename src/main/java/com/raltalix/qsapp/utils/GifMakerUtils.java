package com.raltalix.qsapp.utils;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import com.raltalix.qsapp.LibApp;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Makes the moving cover of a recorded video. Only the members the send-to picker calls are here:
 * the cover is the video's first frame, written beside the video; a video with no frame fails.
 */
public enum GifMakerUtils {
    INSTANCE;

    public interface GifCallback {
        void gifSuccess(String gifPath);

        void gifFailed();
    }

    public void makeGifFromVideoFile(final String videoPath, final GifCallback callback) {
        LibApp.poolExecute(new Runnable() {
            @Override
            public void run() {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(videoPath);
                    Bitmap frame = retriever.getFrameAtTime(0);
                    if (frame == null) {
                        callback.gifFailed();
                        return;
                    }
                    File cover = new File(videoPath + ".cover.png");
                    try (FileOutputStream out = new FileOutputStream(cover)) {
                        frame.compress(Bitmap.CompressFormat.PNG, 100, out);
                    }
                    callback.gifSuccess(cover.getPath());
                } catch (Exception e) {
                    callback.gifFailed();
                } finally {
                    try {
                        retriever.release();
                    } catch (Exception ignored) {
                    }
                }
            }
        });
    }
}

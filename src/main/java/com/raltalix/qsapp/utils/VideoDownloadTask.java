package com.raltalix.qsapp.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import com.raltalix.qsapp.LibApp;

/**
 * Downloads a video to its played-video place (FileUtils.getDecVideoFile); run it on a pool. The
 * callback hears the progress and the end on the main thread, with the URL it was given.
 */
public class VideoDownloadTask implements Runnable {

    public interface DownCallback {
        void success(String path, String videoUrl);

        void error(String msg, String videoUrl);

        void progress(long total, long current, String videoUrl);
    }

    private final String mUrl;
    private final DownCallback mCallback;

    public VideoDownloadTask(String url, DownCallback callback) {
        this.mUrl = url;
        this.mCallback = callback;
    }

    @Override
    public void run() {
        final File target = FileUtils.getDecVideoFile(mUrl);
        File part = new File(target.getPath() + ".part");
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(mUrl).openConnection();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new java.io.IOException("HTTP " + conn.getResponseCode());
            }
            final long total = conn.getContentLength();
            target.getParentFile().mkdirs();
            long current = 0;
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                    current += n;
                    final long done = current;
                    LibApp.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mCallback.progress(total, done, mUrl);
                        }
                    });
                }
            }
            // Only a whole file takes the video's place, so a broken download is never played.
            if (!part.renameTo(target)) {
                throw new java.io.IOException("cannot move " + part);
            }
            LibApp.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mCallback.success(target.getPath(), mUrl);
                }
            });
        } catch (final Exception e) {
            part.delete();
            LibApp.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mCallback.error(e.getMessage(), mUrl);
                }
            });
        }
    }
}

/*
 * Meant to run on a worker thread. It streams the HTTP body into a ".part" file next to the target
 * and renames that file into place only after the whole body has been read. Progress, success and
 * error are posted to the callback through LibApp.runOnUiThread, and a failure deletes the partial
 * file.
 */
package com.raltalix.qsapp.utils;

import com.raltalix.qsapp.LibApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a plain (not encrypted) video to its local file (FileUtils.getDecVideoFile of the
 * url), where the players look for it; the callback hears the result on the main thread.
 */
public class VideoDownloadTask implements Runnable {
    private final String mUrl;
    private final DownCallback mCallback;

    public VideoDownloadTask(String url, DownCallback callback) {
        mUrl = url;
        mCallback = callback;
    }

    @Override
    public void run() {
        final File target = FileUtils.getDecVideoFile(mUrl);
        // A separate temporary name keeps players from finding a half-written file at the target
        // path.
        File temp = new File(target.getPath() + ".part");
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(mUrl).openConnection();
            if (conn.getResponseCode() != 200) {
                throw new IllegalStateException("HTTP " + conn.getResponseCode());
            }
            // getContentLength gives -1 when the server sends no length, and that -1 is passed on
            // as the total.
            final long total = conn.getContentLength();
            long current = 0;
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                    current += n;
                    // done copies the running count, so each posted Runnable reports the count at
                    // the moment it was queued; one progress post is made per buffer read.
                    final long done = current;
                    LibApp.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mCallback.progress(total, done, mUrl);
                        }
                    });
                }
            }
            if (!temp.renameTo(target)) {
                throw new IllegalStateException("cannot keep " + target);
            }
            LibApp.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mCallback.success(target.getAbsolutePath(), mUrl);
                }
            });
        } catch (final Exception e) {
            temp.delete();
            LibApp.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The exception message may be null; String.valueOf turns it into the text
                    // "null".
                    mCallback.error(String.valueOf(e.getMessage()), mUrl);
                }
            });
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    public interface DownCallback {
        void success(String filePath, String url);

        void progress(long total, long current, String url);

        void error(String message, String url);
    }
}

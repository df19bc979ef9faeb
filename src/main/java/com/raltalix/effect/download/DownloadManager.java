/*
 * Runs downloads on three worker threads and posts every report to the holder through a
 * main-thread Handler. startDownload registers the info and holder in the callback map, marks it
 * waiting and queues the work; stopAllDownload only sets the state to STOPPED, which the worker
 * checks before starting and between reads. Each download writes into a ".tmp" file beside the
 * target, continues from that file's length with a Range request when auto-resume is on, and
 * renames it to the target once the body is complete.
 */
package com.raltalix.effect.download;

import android.os.Handler;
import android.os.Looper;

import org.xutils.common.Callback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads files over HTTP, a few at a time, and reports each to its holder on the main thread,
 * where the download's state changes with each report. A download stays in the callback map
 * until its holder removes it.
 */
public class DownloadManager {
    private static final DownloadManager INSTANCE = new DownloadManager();

    private final Map<DownloadInfo, DownloadViewHolder> callbackMap = new ConcurrentHashMap<>();
    /**
     * At most three downloads run at once; more wait in the pool's queue, still WAITING.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public Map<DownloadInfo, DownloadViewHolder> getCallbackMap() {
        return callbackMap;
    }

    public void startDownload(final DownloadInfo info, final DownloadViewHolder holder) {
        // Keys compare by URL, so starting the same URL again replaces the earlier holder.
        callbackMap.put(info, holder);
        info.setState(DownloadState.WAITING);
        post(new Runnable() {
            @Override
            public void run() {
                holder.onWaiting();
            }
        });
        executor.execute(new Runnable() {
            @Override
            public void run() {
                download(info, holder);
            }
        });
    }

    /**
     * Stops every download; each one still running reports it was cancelled.
     */
    public void stopAllDownload() {
        for (DownloadInfo info : callbackMap.keySet()) {
            // Only waiting or started downloads are stopped; finished or failed ones keep their
            // state, and a stopped one reports onCancelled when its worker next checks.
            if (info.getState() == DownloadState.WAITING || info.getState() == DownloadState.STARTED) {
                info.setState(DownloadState.STOPPED);
            }
        }
    }

    private void download(final DownloadInfo info, final DownloadViewHolder holder) {
        if (info.getState() == DownloadState.STOPPED) {
            cancelled(holder);
            return;
        }
        // The change to STARTED is made on the main thread and skipped if a stop came first, so a
        // stop made between here and the post still holds.
        post(new Runnable() {
            @Override
            public void run() {
                if (info.getState() != DownloadState.STOPPED) {
                    info.setState(DownloadState.STARTED);
                }
                holder.onStarted();
            }
        });
        final File target = new File(info.getFileSavePath());
        File part = new File(target.getPath() + ".tmp");
        HttpURLConnection connection = null;
        try {
            target.getParentFile().mkdirs();
            // The resume offset is the part file's length only with auto-resume on; e.g. 4096
            // bytes on disk sends "Range: bytes=4096-".
            long have = info.isAutoResume() && part.exists() ? part.length() : 0;
            connection = (HttpURLConnection) new URL(info.getUrl()).openConnection();
            if (have > 0) {
                connection.setRequestProperty("Range", "bytes=" + have + "-");
            }
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                throw new IOException("HTTP " + code);
            }
            // 206 means the server honoured the range, so bytes are appended; 200 means the whole
            // file, so the part file is overwritten from the start.
            boolean append = code == HttpURLConnection.HTTP_PARTIAL;
            // Resumed bytes plus what the server still sends; e.g. 4096 kept and 10000 more gives
            // 14096.
            final long total = (append ? have : 0) + connection.getContentLength();
            long done = append ? have : 0;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part, append)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) != -1; ) {
                    if (info.getState() == DownloadState.STOPPED) {
                        cancelled(holder);
                        return;
                    }
                    out.write(buf, 0, n);
                    done += n;
                    final long current = done;
                    // E.g. 7048 of 14096 bytes gives 50; a total that is not positive reports 0.
                    info.setProgress(total > 0 ? (int) (current * 100 / total) : 0);
                    post(new Runnable() {
                        @Override
                        public void run() {
                            holder.onLoading(total, current);
                        }
                    });
                }
            }
            // A failed rename is reported as an error like any other I/O failure.
            if (!part.renameTo(target)) {
                throw new IOException("cannot move " + part);
            }
            post(new Runnable() {
                @Override
                public void run() {
                    // Progress and state are set here, on the main thread, together with
                    // onSuccess; until then the state stays STARTED.
                    info.setProgress(100);
                    info.setState(DownloadState.FINISHED);
                    holder.onSuccess(target);
                }
            });
        } catch (final IOException e) {
            post(new Runnable() {
                @Override
                public void run() {
                    info.setState(DownloadState.ERROR);
                    holder.onError(e, false);
                }
            });
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Reports cancellation without changing the state, which stays STOPPED.
     */
    private void cancelled(final DownloadViewHolder holder) {
        post(new Runnable() {
            @Override
            public void run() {
                holder.onCancelled(new Callback.CancelledException("stopped"));
            }
        });
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }
}

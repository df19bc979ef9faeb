/*
 * Receives one download's reports from DownloadManager, each posted on the main thread, and keeps
 * the DownloadInfo it was made for.
 */
package com.raltalix.effect.download;

import org.xutils.common.Callback;

import java.io.File;

/**
 * Told, on the main thread, how one download goes.
 */
public abstract class DownloadViewHolder {
    protected DownloadInfo downloadInfo;

    public DownloadViewHolder(DownloadInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
    }

    public DownloadInfo getDownloadInfo() {
        return downloadInfo;
    }

    public abstract void onWaiting();

    public abstract void onStarted();

    public abstract void onLoading(long total, long current);

    public abstract void onSuccess(File result);

    /**
     * DownloadManager always passes false for isOnCallback.
     */
    public abstract void onError(Throwable ex, boolean isOnCallback);

    public abstract void onCancelled(Callback.CancelledException cex);
}

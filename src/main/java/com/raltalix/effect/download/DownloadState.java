/*
 * States a DownloadInfo passes through as DownloadManager runs and reports it.
 */
package com.raltalix.effect.download;

public enum DownloadState {
    WAITING, STARTED, FINISHED, STOPPED, ERROR
}

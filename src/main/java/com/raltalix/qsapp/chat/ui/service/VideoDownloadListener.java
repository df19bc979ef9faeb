package com.raltalix.qsapp.chat.ui.service;

/**
 * Video players waiting for a download.
 */
public interface VideoDownloadListener {

    void onDownloadProgress(String url, int schedule);

    void onVideoEnabled(String url);
}

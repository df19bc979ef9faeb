package com.raltalix.qsapp.chat.ui.service;

/**
 * The friend circle list: video upload progress and new circle messages.
 */
public interface IFcVideoUploadListener {

    void onNewMsgReceived();

    void onUploadProgress(double progress);

    void onUploadEnd(boolean success);

    void onUploadStart(String path);
}

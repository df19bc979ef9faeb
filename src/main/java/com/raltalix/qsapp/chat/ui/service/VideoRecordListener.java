/*
 * Callbacks for a video recording: preview, start, cancel, end with duration, size and dimensions,
 * and error.
 */
package com.raltalix.qsapp.chat.ui.service;

public interface VideoRecordListener {

    void onPreview();

    void onStart(String path, String localThumb);

    void onCancel(String path, String localThumb);

    void onEnd(String path, String localThumb, int duration, int size, short width, short height);

    void onError(int errCode, String errMsg);
}

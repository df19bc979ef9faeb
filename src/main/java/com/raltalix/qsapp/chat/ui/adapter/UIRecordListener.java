/*
 * Callbacks for a recording's start file, its finish with duration and size, and errors.
 */
package com.raltalix.qsapp.chat.ui.adapter;

import java.io.File;

public interface UIRecordListener {

    void onFinish(long duration, long size, File path);

    void onError(String msg);

    void onStart(String file);
}

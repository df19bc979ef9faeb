/*
 * Callbacks for the start, failure and finish of a recording.
 */
package com.sankuai.xm.im;

import java.io.File;

// 录音回调
public interface IRecordListener {
    void onStart(String filename);

    void onError(String error);

    void onFinish(long duration, long size, File file);
}

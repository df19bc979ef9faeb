/*
 * Callbacks through which a task reports success, progress or failure for a video.
 */
package com.raltalix.qsapp.upload.task;

import com.raltalix.qsapp.upload.VideoBean;

public interface TaskCallBack {
    void onTaskSucceed(final VideoBean video);

    void onTaskProgress(final VideoBean video);

    void onTaskFailure(final VideoBean video);
}

package com.raltalix.qsapp.upload;

import com.raltalix.qsapp.upload.task.TaskCallBack;
import com.raltalix.qsapp.upload.task.TaskStatus;

/**
 * One step of a video's send. start() runs it when taskInit() says it is due; the step reports
 * through taskExeSucceed/taskExeFailure/updateProgress.
 */
public abstract class BaseTask {
    protected final VideoBean mVideo;
    private final TaskCallBack mCallBack;

    public BaseTask(VideoBean video, TaskCallBack callBack) {
        mVideo = video;
        mCallBack = callBack;
    }

    /**
     * Whether this step is to run for the video's current flow.
     */
    protected abstract boolean taskInit();

    protected abstract void taskExecute();

    /**
     * Runs the step; one already done counts as done again, one not due (e.g. cancelled) stops.
     */
    public void start() {
        if (taskInit()) {
            taskExecute();
        } else if (mVideo.mTaskStatus == TaskStatus.SUCCEED) {
            mCallBack.onTaskSucceed(mVideo);
        }
    }

    protected void updateProgress(int progress) {
        mVideo.progress = progress;
        mCallBack.onTaskProgress(mVideo);
    }

    protected void taskExeSucceed() {
        mVideo.mTaskStatus = TaskStatus.SUCCEED;
        mCallBack.onTaskSucceed(mVideo);
    }

    protected void taskExeFailure() {
        mVideo.mTaskStatus = TaskStatus.FAILURE;
        mCallBack.onTaskFailure(mVideo);
    }
}

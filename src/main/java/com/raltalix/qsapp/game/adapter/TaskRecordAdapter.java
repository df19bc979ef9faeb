package com.raltalix.qsapp.game.adapter;

import com.raltalix.qsapp.model.task.TaskRecord;

/**
 * The rolling records of a task, one line each as the callback words it.
 */
public class TaskRecordAdapter extends TextRollAdapter<TaskRecord> {

    public interface TaskRecordCallback {
        String getDisplayText(TaskRecord taskRecord);
    }

    private final TaskRecordCallback mCallback;

    public TaskRecordAdapter(int minCount, TaskRecordCallback callback) {
        super(minCount);
        mCallback = callback;
    }

    @Override
    String getText(TaskRecord item) {
        return mCallback.getDisplayText(item);
    }
}

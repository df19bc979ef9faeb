package com.raltalix.qsapp.model.task;

/**
 * A line of a task's ranking.
 */
public class TaskRecord {
    public String desc;
}

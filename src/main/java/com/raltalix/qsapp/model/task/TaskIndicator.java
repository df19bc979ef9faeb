package com.raltalix.qsapp.model.task;

/**
 * One indicator of a task: a rating (rate of total, drawn by level) or a value the user enters
 * (param).
 */
public class TaskIndicator {
    public String indicatorId;
    public String name;
    public String param;
    /**
     * 3 takes a typed value.
     */
    public int type;
    /**
     * 1 open, 2 done.
     */
    public int status;
    public int level;
    public int rate;
    public int total;

    public int getRate() {
        return rate;
    }

    public int getTotal() {
        return total;
    }
}

package com.raltalix.qsapp.model.task;

/**
 * Result of the beauty task: score out of 100, and one of four styles (0-3).
 */
public class TaskBeautyInfo {
    public String title;
    public String desc;
    public int style;
    public int score;

    public int getScore() {
        return score;
    }
}

package com.raltalix.qsapp.model.task;

import java.util.List;

/**
 * A task of the official account with its indicators and ranking; money in fen.
 */
public class TaskInfo {
    public String taskName;
    public String subName;
    public String statusDesc;
    public String scoreTitle;
    public String score;
    public int status;
    public int successStyle;
    public int isRedpacketTask;
    public int help;
    public int hadSendMoney;
    public int money;
    public List<TaskIndicator> item;
    public List<TaskRecord> top;

    public float getMoney() {
        return money / 100f;
    }
}

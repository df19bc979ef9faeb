package com.raltalix.qsapp.model.task;

/**
 * The red packet of a task, money in fen.
 */
public class TaskRedpacket {
    public int money;

    public float getMoney() {
        return money / 100f;
    }
}

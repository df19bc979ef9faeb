/*
 * Stores a group id; run returns at once when it is 0 and otherwise does nothing.
 */
package com.sankuai.xm.im.db.task;

public class DBRemoveGroupTask implements Runnable {
    private long mGid = 0l;

    public DBRemoveGroupTask(long grpId) {
        mGid = grpId;
    }

    @Override
    public void run() {
        if (mGid == 0l) {
            return;
        }


    }
}

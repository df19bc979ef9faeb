/*
 * Stores a group id and a permission map as given; run returns when the id is 0 or the map is null
 * or empty, with nothing further.
 */
package com.sankuai.xm.im.db.task;

import java.util.HashMap;

public class DBSetGrpPermitTask implements Runnable {
    private long mGid = 0l;
    private HashMap<String, Boolean> mPermits = null;

    public DBSetGrpPermitTask(long gid, HashMap<String, Boolean> permits) {
        mGid = gid;
        mPermits = permits;
    }

    @Override
    public void run() {
        if (mGid == 0l || mPermits == null || mPermits.isEmpty()) {
            return;
        }
    }
}

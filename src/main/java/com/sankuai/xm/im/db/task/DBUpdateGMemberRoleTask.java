/*
 * Stores a group id and a map of uid lists; run returns when the id is 0 or the map is null or
 * empty, and does nothing more.
 */
package com.sankuai.xm.im.db.task;

import java.util.ArrayList;
import java.util.HashMap;

public class DBUpdateGMemberRoleTask implements Runnable {
    private long mGid = 0l;
    private HashMap<String, ArrayList<Long>> mUids;

    public DBUpdateGMemberRoleTask(long gid, HashMap<String, ArrayList<Long>> uids) {
        mGid = gid;
        mUids = uids;
    }

    @Override
    public void run() {
        if (mGid == 0l || mUids == null || mUids.isEmpty()) {
            return;
        }


    }
}

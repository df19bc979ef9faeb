package com.sankuai.xm.im.db.task;

import com.sankuai.xm.im.GMemberInfo;

import java.util.ArrayList;

/**
 * Copies the member list into a new list and stores the group id. Run returns when the id is 0 or
 * the list is empty, and has no other effect.
 */
public class DBReplaceGMembersTask implements Runnable {
    private long mGid = 0l;
    private ArrayList<GMemberInfo> mMembers = null;

    public DBReplaceGMembersTask(long gid, ArrayList<GMemberInfo> members) {
        mGid = gid;
        mMembers = new ArrayList<GMemberInfo>();
        mMembers.addAll(members);
    }

    @Override
    public void run() {
        if (mGid == 0l || mMembers == null || mMembers.isEmpty()) {
            return;
        }


    }
}

package com.sankuai.xm.im.db.task;

/**
 * Stores a group id with new and previous moderator uids; run returns when any of the three is 0
 * and otherwise has no effect.
 */
public class DBTransferGrpManagerTask implements Runnable {
    private long mGid = 0l;
    private long mModeratorUid = 0l;
    private long mOldModeratorUid = 0l;

    public DBTransferGrpManagerTask(long gid, long moderatorUid, long oldModeratorUid) {
        mGid = gid;
        mModeratorUid = moderatorUid;
        mOldModeratorUid = oldModeratorUid;
    }

    @Override
    public void run() {
        if (mGid == 0l || mModeratorUid == 0l || mOldModeratorUid == 0l) {
            return;
        }
    }
}

/*
 * Same request as SyncMsgTask, but isGroup switches it to URL type 8 and the onSyncGrpMsg
 * callback.
 */
package com.sankuai.xm.im.http.task;

import com.sankuai.xm.im.IMMgr;

public class SyncGrpMsgTask extends SyncMsgTask {

    public SyncGrpMsgTask(IMMgr mgr, long uid, short appid, int deviceType, int order, int offset, int limit, String cookie) {
        super(mgr, uid, appid, deviceType, order, offset, limit, cookie);
    }

    @Override
    protected boolean isGroup() {
        return true;
    }
}

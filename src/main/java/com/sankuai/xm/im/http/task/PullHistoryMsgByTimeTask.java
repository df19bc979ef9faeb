/*
 * Pulls history messages with endpoint type 4 and the condition "ts" set to the given timestamp,
 * then runs the shared request.
 */
package com.sankuai.xm.im.http.task;

import com.sankuai.xm.im.IMMgr;

public class PullHistoryMsgByTimeTask extends PullHistoryMsgBaseTask {
    private long mStamp = 0;

    public PullHistoryMsgByTimeTask(IMMgr imMgr, long uid, short appid, long ts, int order, int limit, String cookie, long peerUid, long gid, short bsAppid) {
        super(imMgr, uid, appid, bsAppid, order, limit, cookie, peerUid, gid);
        this.mStamp = ts;
    }

    @Override
    public void run() {
        pullHistory();
    }

    private void pullHistory() {
        setUrl(4);
        createBaseSendJson();
        // Because the key is "ts", this pull never logs count or error events.
        addConditionToJson("ts", mStamp);
        super.run();
    }
}

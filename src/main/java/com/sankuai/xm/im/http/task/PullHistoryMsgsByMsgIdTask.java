/*
 * Pulls history messages with endpoint type 5 and the condition "id" set to one message id, then
 * runs the shared request.
 */
package com.sankuai.xm.im.http.task;

import com.sankuai.xm.im.IMMgr;

public class PullHistoryMsgsByMsgIdTask extends PullHistoryMsgBaseTask {
    private long mMsgId = 0;

    public PullHistoryMsgsByMsgIdTask(IMMgr mImMgr, long mUid, short mFromAppid, long mMsgId, int mOrder, int mLimit, String mCookie, long mPeerUid, long mGid, short mToAppId) {
        // The last argument becomes the base class's toAppid, which is used in the peer entry of
        // "bs".
        super(mImMgr, mUid, mFromAppid, mToAppId, mOrder, mLimit, mCookie, mPeerUid, mGid);
        this.mMsgId = mMsgId;
    }

    @Override
    public void run() {
        pullHistory();
    }

    @Override
    public void setGrpJts(long jts) {
        // Only delegates. As in the base class, it must be called before run, which builds the
        // body.
        super.setGrpJts(jts);
    }

    private void pullHistory() {
        setUrl(5);
        createBaseSendJson();
        addConditionToJson("id", mMsgId);
        super.run();
    }
}

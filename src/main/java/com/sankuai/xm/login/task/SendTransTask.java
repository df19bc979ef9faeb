/*
 * When run, builds a PTransUp from the service id, uid and payload, marshalls it and sends the
 * bytes through the login link; the payload array is placed in the packet as given.
 */
package com.sankuai.xm.login.task;

import com.sankuai.xm.im.proto.PTransUp;
import com.sankuai.xm.login.LoginMgr;

/**
 * Sends a payload up to a service (svid) in a PTransUp.
 */
public class SendTransTask implements Runnable {
    private LoginMgr mMgr;
    private short mSvid;
    private long mUid;
    private byte[] mPayload;

    public SendTransTask(LoginMgr mgr, short svid, long uid, byte[] payload) {
        mMgr = mgr;
        mSvid = svid;
        mUid = uid;
        mPayload = payload;
    }

    @Override
    public void run() {
        PTransUp up = new PTransUp();
        up.svid = mSvid;
        up.uid = mUid;
        up.buf = mPayload;
        mMgr.getLoginLink().send(up.marshall());
    }
}

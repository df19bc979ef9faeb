/*
 * Defers a received packet: the constructor stores the manager, receive stamp, uri and bytes, and
 * run passes all four unchanged to LoginMgr.onProto.
 */
package com.sankuai.xm.login.task;

import com.sankuai.xm.login.LoginMgr;

/**
 * Hands a received packet to LoginMgr on the worker.
 */
public class ProtoTask implements Runnable {
    private LoginMgr mMgr;
    private long mStamp;
    private int mUri;
    private byte[] mData;

    public ProtoTask(LoginMgr mgr, long stamp, int uri, byte[] data) {
        mMgr = mgr;
        mStamp = stamp;
        mUri = uri;
        mData = data;
    }

    @Override
    public void run() {
        mMgr.onProto(mStamp, mUri, mData);
    }
}

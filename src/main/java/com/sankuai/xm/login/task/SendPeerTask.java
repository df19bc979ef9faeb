/*
 * Builds and sends a peer-to-peer packet when run: an anonymous ProtoPacket under URI_UNI_TRANSP2P
 * pushes the app id, destination uid and payload bytes, and the marshalled result goes to the
 * login link's send.
 */
package com.sankuai.xm.login.task;

import com.sankuai.xm.login.LoginMgr;
import com.sankuai.xm.login.LoginUris;
import com.sankuai.xm.protobase.ProtoPacket;

/**
 * Sends a payload to one user of an app: appId, dstUid, payload.
 */
public class SendPeerTask implements Runnable {
    private LoginMgr mMgr;
    private int mAppId;
    private int mDstUid;
    private byte[] mPayload;

    public SendPeerTask(LoginMgr mgr, int appId, int dstUid, byte[] payload) {
        mMgr = mgr;
        mAppId = appId;
        mDstUid = dstUid;
        mPayload = payload;
    }

    @Override
    public void run() {
        // Only marshall is overridden, as this packet is only written here; it reads the task's
        // fields at the moment marshall runs.
        ProtoPacket p = new ProtoPacket() {
            @Override
            public byte[] marshall() {
                setUri(LoginUris.URI_UNI_TRANSP2P);
                pushInt(mAppId);
                pushInt(mDstUid);
                pushBytes(mPayload);
                return super.marshall();
            }
        };
        mMgr.getLoginLink().send(p.marshall());
    }
}

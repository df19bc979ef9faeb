/*
 * When run, wraps the payload for a platform destination and sends it: an anonymous ProtoPacket
 * under URI_UNI_TRANSPLATDEST pushes the int64 sendRid then the payload bytes, and the marshalled
 * result goes to the login link.
 */
package com.sankuai.xm.login.task;

import com.sankuai.xm.login.LoginMgr;
import com.sankuai.xm.login.LoginUris;
import com.sankuai.xm.protobase.ProtoPacket;

/**
 * Sends a payload to a platform destination: sendRid, payload.
 */
public class SendTransDestTask implements Runnable {
    private LoginMgr mMgr;
    private long mSendRid;
    private byte[] mPayload;

    public SendTransDestTask(LoginMgr mgr, long sendRid, byte[] payload) {
        mMgr = mgr;
        mSendRid = sendRid;
        mPayload = payload;
    }

    @Override
    public void run() {
        // Only marshall is overridden; the packet is built, marshalled and sent in one step.
        ProtoPacket p = new ProtoPacket() {
            @Override
            public byte[] marshall() {
                setUri(LoginUris.URI_UNI_TRANSPLATDEST);
                pushInt64(mSendRid);
                pushBytes(mPayload);
                return super.marshall();
            }
        };
        mMgr.getLoginLink().send(p.marshall());
    }
}

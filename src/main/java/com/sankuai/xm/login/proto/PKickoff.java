/*
 * Wire form of the server's kick notice: the kicked uid and an int reason, pushed by marshall and
 * popped by unmarshall in the same order under URI_KICK, so both sides must change together.
 */
package com.sankuai.xm.login.proto;

import com.sankuai.xm.login.LoginUris;
import com.sankuai.xm.protobase.ProtoPacket;

/**
 * Pushed by the server when the account logs in elsewhere.
 */
public class PKickoff extends ProtoPacket {

    public long uid;
    public int reason;

    @Override
    public byte[] marshall() {
        setUri(LoginUris.URI_KICK);
        pushInt64(uid);
        pushInt(reason);
        return super.marshall();
    }

    @Override
    public void unmarshall(byte[] data) {
        super.unmarshall(data);
        uid = popInt64();
        reason = popInt();
    }
}

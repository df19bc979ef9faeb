/*
 * Heartbeat carrying the uid and a client stamp lstamp, both int64, under URI_PING; unmarshall
 * reads them back in push order, so an echo from the server decodes to the same two values.
 */
package com.sankuai.xm.login.proto;

import com.sankuai.xm.login.LoginUris;
import com.sankuai.xm.protobase.ProtoPacket;

/**
 * Heartbeat; the server may echo it.
 */
public class PPing extends ProtoPacket {

    public long uid;
    public long lstamp;

    @Override
    public byte[] marshall() {
        setUri(LoginUris.URI_PING);
        pushInt64(uid);
        pushInt64(lstamp);
        return super.marshall();
    }

    @Override
    public void unmarshall(byte[] data) {
        super.unmarshall(data);
        uid = popInt64();
        lstamp = popInt64();
    }
}

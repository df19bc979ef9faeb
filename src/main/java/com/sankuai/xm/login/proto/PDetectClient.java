package com.sankuai.xm.login.proto;

import com.sankuai.xm.login.LoginUris;
import com.sankuai.xm.protobase.ProtoPacket;

/**
 * The server asks whether the client is alive; answered by PDetectClientAck.
 */
public class PDetectClient extends ProtoPacket {

    public long stamp;

    @Override
    public byte[] marshall() {
        setUri(LoginUris.URI_DETECT);
        pushInt64(stamp);
        return super.marshall();
    }

    @Override
    public void unmarshall(byte[] data) {
        super.unmarshall(data);
        stamp = popInt64();
    }
}

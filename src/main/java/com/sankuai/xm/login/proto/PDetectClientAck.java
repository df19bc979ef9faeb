/*
 * Answer to the server's liveness probe PDetectClient: carries the user's uid and the probe's
 * stamp, written and read in the same order under URI_DETECTRES.
 */
package com.sankuai.xm.login.proto;

import com.sankuai.xm.login.LoginUris;
import com.sankuai.xm.protobase.ProtoPacket;

public class PDetectClientAck extends ProtoPacket {

    public long uid;
    public long stamp;

    @Override
    public byte[] marshall() {
        setUri(LoginUris.URI_DETECTRES);
        pushInt64(uid);
        pushInt64(stamp);
        return super.marshall();
    }

    @Override
    public void unmarshall(byte[] data) {
        super.unmarshall(data);
        uid = popInt64();
        stamp = popInt64();
    }
}

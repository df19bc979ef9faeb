/*
 * Answers the key exchange with a result code and one flag byte. The body is 4 + 1 = 5 bytes, so
 * the whole packet is 15 bytes.
 */
package com.sankuai.xm.proto.login;

import com.sankuai.xm.login.LoginUris;
import com.sankuai.xm.protobase.ProtoPacket;

/**
 * isencryed != 0: both sides switch to rc4 from the next packet on.
 */
public class PExchangeRes extends ProtoPacket {

    public int rescode;
    public byte isencryed;

    @Override
    public byte[] marshall() {
        setUri(LoginUris.URI_PEXCHANGRES);
        pushInt(rescode);
        pushByte(isencryed);
        return super.marshall();
    }

    @Override
    public void unmarshall(byte[] data) {
        super.unmarshall(data);
        rescode = popInt();
        isencryed = popByte();
    }
}

package com.sankuai.xm.proto.login;

import com.sankuai.xm.login.LoginUris;
import com.sankuai.xm.protobase.ProtoPacket;

/**
 * Key exchange: keyType 3 = rc4, key = the rc4 key encrypted with the server's RSA key.
 */
public class PExchangeReq extends ProtoPacket {

    public int keyType;
    public byte[] key;
    public byte[] extern;

    @Override
    public byte[] marshall() {
        setUri(LoginUris.URI_PEXCHANGREQ);
        pushInt(keyType);
        pushBytes(key);
        pushBytes(extern);
        return super.marshall();
    }

    @Override
    public void unmarshall(byte[] data) {
        super.unmarshall(data);
        keyType = popInt();
        key = popBytes();
        extern = popBytes();
    }
}

/*
 * Asks the server for its time: carries only the client stamp lstamp under
 * URI_LOGIN_QRYSRVTIMESTAMP, which PQrySrvTimestampRes echoes back beside the server time.
 */
package com.sankuai.xm.login.proto;

import com.sankuai.xm.login.LoginUris;
import com.sankuai.xm.protobase.ProtoPacket;

public class PQrySrvTimestamp extends ProtoPacket {

    public long lstamp;

    @Override
    public byte[] marshall() {
        setUri(LoginUris.URI_LOGIN_QRYSRVTIMESTAMP);
        pushInt64(lstamp);
        return super.marshall();
    }

    @Override
    public void unmarshall(byte[] data) {
        super.unmarshall(data);
        lstamp = popInt64();
    }
}

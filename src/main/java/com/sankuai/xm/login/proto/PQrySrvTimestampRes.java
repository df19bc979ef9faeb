/*
 * Server time reply: the client's echoed stamp and the server stamp, two int64 values in that
 * order under URI_LOGIN_QRYSRVTIMESTAMPRES.
 */
package com.sankuai.xm.login.proto;

import com.sankuai.xm.login.LoginUris;
import com.sankuai.xm.protobase.ProtoPacket;

/**
 * lstamp echoes the request; sstamp is the server time in ms.
 */
public class PQrySrvTimestampRes extends ProtoPacket {

    public long lstamp;
    public long sstamp;

    @Override
    public byte[] marshall() {
        setUri(LoginUris.URI_LOGIN_QRYSRVTIMESTAMPRES);
        pushInt64(lstamp);
        pushInt64(sstamp);
        return super.marshall();
    }

    @Override
    public void unmarshall(byte[] data) {
        super.unmarshall(data);
        lstamp = popInt64();
        // sstamp is read second; swapping the pops would take the echoed client stamp as server
        // time.
        sstamp = popInt64();
    }
}

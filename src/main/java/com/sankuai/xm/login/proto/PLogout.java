/*
 * Logoff request carrying just the uid as one int64 under URI_LOGOUT; PLogoutRes answers with the
 * same single field.
 */
package com.sankuai.xm.login.proto;

import com.sankuai.xm.login.LoginUris;
import com.sankuai.xm.protobase.ProtoPacket;

public class PLogout extends ProtoPacket {

    public long uid;

    @Override
    public byte[] marshall() {
        setUri(LoginUris.URI_LOGOUT);
        pushInt64(uid);
        return super.marshall();
    }

    @Override
    public void unmarshall(byte[] data) {
        super.unmarshall(data);
        uid = popInt64();
    }
}

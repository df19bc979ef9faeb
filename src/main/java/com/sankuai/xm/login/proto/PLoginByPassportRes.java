/*
 * Reply to a passport login, laid out like PLoginByUidRes: result code, uid, cookie and last
 * device data under URI_LOGIN_BY_PASSPORT_RES.
 */
package com.sankuai.xm.login.proto;

import com.sankuai.xm.login.LoginUris;
import com.sankuai.xm.protobase.ProtoPacket;

public class PLoginByPassportRes extends ProtoPacket {

    public int resCode;
    public long uid;
    public String cookie;
    public String lastDeviceData;

    @Override
    public byte[] marshall() {
        setUri(LoginUris.URI_LOGIN_BY_PASSPORT_RES);
        pushInt(resCode);
        pushInt64(uid);
        pushString16(cookie);
        pushString16(lastDeviceData);
        return super.marshall();
    }

    @Override
    public void unmarshall(byte[] data) {
        super.unmarshall(data);
        // Fields are popped in the order marshall pushed them; reordering one side misreads every
        // later field.
        resCode = popInt();
        uid = popInt64();
        cookie = popString16();
        lastDeviceData = popString16();
    }
}

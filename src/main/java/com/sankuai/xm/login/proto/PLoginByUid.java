/*
 * Login request sent once the link is up: uid, os and SDK version, device id, cookie token, app
 * version, device type, push token and device data, under URI_LOGIN_BY_UID. marshall and
 * unmarshall walk the nine fields in one fixed order, so a field added to one must be added at the
 * same spot in the other.
 */
package com.sankuai.xm.login.proto;

import com.sankuai.xm.login.LoginUris;
import com.sankuai.xm.protobase.ProtoPacket;

/**
 * Login by uid and token (cookie); answered by PLoginByUidRes.
 */
public class PLoginByUid extends ProtoPacket {

    public long uid;
    public int os;
    public int sdkversion;
    public String deviceId;
    public String cookie;
    public String version;
    public int deviceType;
    public String push_token;
    public String deviceData;

    @Override
    public byte[] marshall() {
        setUri(LoginUris.URI_LOGIN_BY_UID);
        pushInt64(uid);
        pushInt(os);
        pushInt(sdkversion);
        pushString16(deviceId);
        pushString16(cookie);
        pushString16(version);
        pushInt(deviceType);
        pushString16(push_token);
        pushString16(deviceData);
        return super.marshall();
    }

    @Override
    public void unmarshall(byte[] data) {
        super.unmarshall(data);
        // Decoding mirrors marshall step for step; popping an int where a string was pushed shifts
        // every later field.
        uid = popInt64();
        os = popInt();
        sdkversion = popInt();
        deviceId = popString16();
        cookie = popString16();
        version = popString16();
        deviceType = popInt();
        push_token = popString16();
        deviceData = popString16();
    }
}

/*
 * Recipient entry made of a uid, an appid and a device type, serialized as int64, short and short.
 * It is the element type of the inner multicast packets' recipient arrays. Unlike the other
 * packets, its marshall sets no URI. It overrides both the byte-array and the ByteBuffer
 * unmarshall with identical field reads, so a layout change must be made in all three methods.
 */
package com.sankuai.xm.proto.transport;

import com.sankuai.xm.protobase.ProtoPacket;

import java.nio.ByteBuffer;

/**
 * 用户id三元组 {"uid": 100, "appid": 1, "deviceType": 1}
 */
public class TripletUid extends ProtoPacket {

    private long uid;
    private short appid;
    private short deviceType;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    @Override
    public short getAppid() {
        return appid;
    }

    public void setAppid(short appId) {
        this.appid = appId;
    }

    public short getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(short deviceType) {
        this.deviceType = deviceType;
    }

    @Override
    public byte[] marshall() {
        pushInt64(uid);
        pushShort(appid);
        pushShort(deviceType);
        return super.marshall();
    }

    @Override
    public void unmarshall(byte[] data) {
        super.unmarshall(data);
        uid = popInt64();
        appid = popShort();
        deviceType = popShort();
    }

    @Override
    public void unmarshall(ByteBuffer data) {
        super.unmarshall(data);
        uid = popInt64();
        appid = popShort();
        deviceType = popShort();
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("TripletUid{");
        sb.append("uid=").append(uid);
        sb.append(", appid=").append(appid);
        sb.append(", deviceType=").append(deviceType);
        sb.append('}');
        return sb.toString();
    }
}

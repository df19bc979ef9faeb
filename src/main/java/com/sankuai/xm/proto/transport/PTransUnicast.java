/*
 * Packet for a single destination uid, carrying the payload, one receiving device-type byte, a
 * message id and push JSON. marshall sets URI_TRANS_UNICAST and writes dest_uid, data, deviceType,
 * msgid and the push string. unmarshall pops them in that order after the base class parses the
 * buffer. Unlike the multicast packets, the device type is a single byte placed between the
 * payload and msgid.
 */
package com.sankuai.xm.proto.transport;

import com.sankuai.xm.protobase.ProtoPacket;

import java.util.Arrays;

/**
 * 单播(上行/下行)
 */
public class PTransUnicast extends ProtoPacket {

    public long    dest_uid;
    public byte data[];
    public byte deviceType; // 接收消息的设备类型
    public long    msgid;
    // 设置消息中push的自定义参数信息
    private String pushJsonParams;

    public long getDestUid() {
        return dest_uid;
    }

    public void setDestUid(long dest_uid) {
        this.dest_uid = dest_uid;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public byte getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(byte deviceType) {
        this.deviceType = deviceType;
    }

    public long getMsgID() {
        return msgid;
    }

    public void setMsgID(long msgID) {
        this.msgid = msgID;
    }

    public String getPushJsonParams() {
        return pushJsonParams;
    }

    public void setPushJsonParams(String pushJsonParams) {
        this.pushJsonParams = pushJsonParams;
    }

    @Override
    public byte[] marshall() {
        setUri(TransportUris.URI_TRANS_UNICAST);
        pushInt64(dest_uid);
        pushBytes(data);
        // deviceType sits between data and msgid, so its position must match the popByte in
        // unmarshall.
        pushByte(deviceType);
        pushInt64(msgid);
        pushString16(pushJsonParams);
        return super.marshall();
    }

    @Override
    public void unmarshall(byte[] bs) {
        super.unmarshall(bs);
        dest_uid = popInt64();
        // The parameter is named bs, so data here refers to the field without needing this.
        data = popBytes();
        deviceType = popByte();
        msgid = popInt64();
        pushJsonParams = popString16();
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("PTransUnicast{");
        sb.append("dest_uid=").append(dest_uid);
        sb.append(", data=").append(Arrays.toString(data));
        sb.append(", deviceType=").append(deviceType);
        sb.append(", msgid=").append(msgid);
        sb.append(", pushJsonParams='").append(pushJsonParams).append('\'');
        sb.append('}');
        return sb.toString();
    }
}

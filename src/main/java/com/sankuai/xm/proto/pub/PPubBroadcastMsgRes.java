/*
 * Reports the result of a broadcast send: a result code together with the message uuid, id,
 * timestamp and device type. marshall writes rescode first, ahead of the declared field order, and
 * unmarshall reads rescode first as well. All five fields travel under a fixed URI.
 */
package com.sankuai.xm.proto.pub;

import com.sankuai.xm.protobase.ProtoPacket;

public class PPubBroadcastMsgRes extends ProtoPacket {
    /**
     * Matches the uuid carried in the broadcast request.
     */
    private String msgUuid;     //消息唯一Id
    private long   msgId;
    private long   cts;
    private int    rescode;     //错误码
    private byte   deviceType;


    public String getMsgUuid() {
        return msgUuid;
    }

    public void setMsgUuid(String msgUuid) {
        this.msgUuid = msgUuid;
    }

    public long getMsgId() {
        return msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public long getCts() {
        return cts;
    }

    public void setCts(long cts) {
        this.cts = cts;
    }

    public int getRescode() {
        return rescode;
    }

    public void setRescode(int rescode) {
        this.rescode = rescode;
    }

    public byte getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(byte deviceType) {
        this.deviceType = deviceType;
    }

    @Override
    public byte[] marshall() {
        // The URI is fixed and is set before the body is written.
        setUri(26869774);

        // rescode is the first body field even though msgUuid is declared first. marshall and
        // unmarshall both keep it first, and changing one side without the other shifts every
        // later field.
        pushInt   (rescode);
        pushString16(msgUuid);
        pushInt64 (msgId);
        pushInt64  (cts);
        // The device type is the last body field, a single byte.
        pushByte  (deviceType);

        return super.marshall();
    }

    @Override
    public void unmarshall(byte[] data) {
        super.unmarshall(data);

        // The read order is rescode, msgUuid, msgId, cts, deviceType, the same as the write order
        // in marshall.
        rescode = popInt();
        msgUuid = popString16();
        msgId = popInt64();
        cts = popInt64();
        deviceType = popByte();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("PPubBroadcastMsgRes{");
        // toString prints the fields in wire order, starting with rescode.
        sb.append("rescode=").append(rescode);
        sb.append(", msgUuid='").append(msgUuid).append('\'');
        sb.append(", msgId=").append(msgId);
        sb.append(", cts=").append(cts);
        sb.append(", deviceType=").append(deviceType);
        sb.append('}');
        return sb.toString();
    }
}

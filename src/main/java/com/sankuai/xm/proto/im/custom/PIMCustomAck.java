/*
 * Acknowledgement packet under URI_IM_CUSTOM_ACK, holding a key, a message id, a cts value, a
 * result code, a device type byte and a uid. marshall stamps the URI and appends the fields;
 * unmarshall lets the base class take the buffer and then pops them in the same order.
 */
package com.sankuai.xm.proto.im.custom;

import com.sankuai.xm.proto.im.ProtoIMIds;
import com.sankuai.xm.protobase.ProtoPacket;

/**
 * 用户定义的数据结构
 */
public class PIMCustomAck extends ProtoPacket {
    private String key;
    private long msgId;
    private long cts;
    /**
     * Written as an int, unlike the short rescode in PDaemonRegFirstRes.
     */
    private int rescode;
    private byte deviceType;
    private long uid;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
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

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    /**
     * Wire order is key, msgId, cts, rescode, deviceType, uid; unmarshall must read in exactly
     * this order, since each pop takes the next bytes in the buffer.
     */
    @Override
    public byte[] marshall() {
        setUri(ProtoIMIds.URI_IM_CUSTOM_ACK);
        pushString16(key);
        pushInt64(msgId);
        pushInt64(cts);
        pushInt(rescode);
        pushByte(deviceType);
        pushInt64(uid);

        return super.marshall();
    }

    @Override
    public void unmarshall(byte[] buf) {
        super.unmarshall(buf);

        key = popString16();
        msgId = popInt64();
        cts = popInt64();
        rescode = popInt();
        deviceType = popByte();
        uid = popInt64();
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("PIMCustomAck{");
        sb.append("key='").append(key).append('\'');
        sb.append(", msgId=").append(msgId);
        sb.append(", cts=").append(cts);
        sb.append(", rescode=").append(rescode);
        sb.append(", deviceType=").append(deviceType);
        sb.append(", uid=").append(uid);
        sb.append('}');
        return sb.toString();
    }
}

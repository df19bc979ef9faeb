/*
 * Holds an acknowledgement for a list of synced message ids, for one user on one device. Its body
 * layout is the same as PPubAckMsgs: deviceType, uid, msgIds, msgCategory. On the wire, only the
 * URI value differs. marshall writes the fields in that order under its own fixed URI, and
 * unmarshall reads them back in the same order.
 */
package com.sankuai.xm.proto.pub;

import com.sankuai.xm.protobase.ProtoPacket;

import java.util.Arrays;

public class PPubAckSyncMsgs extends ProtoPacket {
    public static final byte MSG_CATEGORY_NORMAL          = 1; // 点对点消息
    public static final byte MSG_CATEGORY_BROADCAST       = 2; // 广播消息
    private byte deviceType;
    private long uid;
    private long[] msgIds;
    /**
     * Defaults to MSG_CATEGORY_NORMAL (1) unless setMsgCategory is called before marshall.
     */
    private byte      msgCategory = MSG_CATEGORY_NORMAL;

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

    public long[] getMsgIds() {
        return msgIds;
    }

    /**
     * Keeps the caller's array reference, so changes made after this call still reach marshall and
     * toString.
     */
    public void setMsgIds(long[] msgIds) {
        this.msgIds = msgIds;
    }

    public byte getMsgCategory() {
        return msgCategory;
    }

    public void setMsgCategory(byte msgCategory) {
        this.msgCategory = msgCategory;
    }

    @Override
    public byte[] marshall() {
        // This URI is the only thing that separates this packet's bytes from a PPubAckMsgs packet
        // with the same field values.
        setUri(26869801);

        pushByte(deviceType);
        pushInt64(uid);
        // The array is one field on the wire and is read back by popInt64Array at the same
        // position.
        pushInt64Array(msgIds);
        pushByte(msgCategory);

        return super.marshall();
    }

    @Override
    public void unmarshall(byte[] data) {
        // Pops must follow the push order in marshall exactly; a missing or extra pop shifts every
        // later field.
        super.unmarshall(data);

        deviceType = popByte();
        uid = popInt64();
        msgIds = popInt64Array();
        msgCategory = popByte();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("PPubAckSyncMsgs{");
        sb.append("deviceType=").append(deviceType);
        sb.append(", uid=").append(uid);
        // Arrays.toString prints "null" for an unset array.
        sb.append(", msgIds=").append(Arrays.toString(msgIds));
        sb.append(", msgCategory=").append(msgCategory);
        sb.append('}');
        return sb.toString();
    }
}

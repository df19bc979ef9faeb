/*
 * Holds an acknowledgement for a list of message ids, for one user on one device, and converts it
 * to and from bytes through ProtoPacket. Callers fill it with the setters and then call marshall.
 * marshall stamps a fixed URI and pushes deviceType, uid, msgIds and msgCategory. On the receiving
 * side, unmarshall pops the same four fields in the same order.
 */
package com.sankuai.xm.proto.pub;

import com.sankuai.xm.protobase.ProtoPacket;

import java.util.Arrays;

public class PPubAckMsgs extends ProtoPacket {
    public static final byte MSG_CATEGORY_NORMAL          = 1; // 点对点消息
    public static final byte MSG_CATEGORY_BROADCAST       = 2; // 广播消息
    private byte deviceType;
    private long uid;
    private long[] msgIds;
    /**
     * Starts as MSG_CATEGORY_NORMAL, so a packet built without calling setMsgCategory is sent with
     * category 1.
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
     * Stores the caller's array itself, not a copy, so later edits to that array change what
     * marshall sends.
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
        // The URI is set on every marshall call, before any body field is pushed.
        setUri(26869767);

        pushByte   (deviceType);
        pushInt64  (uid);
        // The whole id array goes out as one field. The push order here must match the pop order
        // in unmarshall.
        pushInt64Array(msgIds);
        pushByte   (msgCategory);

        return super.marshall();
    }

    @Override
    public void unmarshall(byte[] data) {
        // The base class takes the raw bytes first. The pops below then read the fields in exactly
        // the order marshall wrote them, so reordering either side corrupts every later field.
        super.unmarshall(data);

        deviceType = popByte   ();
        uid = popInt64  ();
        msgIds = popInt64Array  ();
        msgCategory = popByte   ();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("PPubAckMsgs{");
        sb.append("deviceType=").append(deviceType);
        sb.append(", uid=").append(uid);
        // Arrays.toString prints "null" when msgIds was never set.
        sb.append(", msgIds=").append(Arrays.toString(msgIds));
        sb.append(", msgCategory=").append(msgCategory);
        sb.append('}');
        return sb.toString();
    }
}

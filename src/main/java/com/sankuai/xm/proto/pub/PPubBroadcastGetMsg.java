/*
 * Asks for a single broadcast message by its id, on behalf of one user and device. The body is
 * deviceType, uid and msgId, written under a fixed URI and read back in the same order.
 */
package com.sankuai.xm.proto.pub;

import com.sankuai.xm.protobase.ProtoPacket;

public class PPubBroadcastGetMsg extends ProtoPacket {
    private byte deviceType;
    private long uid;
    private long msgId;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getMsgId() {
        return msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public byte getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(byte deviceType) {
        this.deviceType = deviceType;
    }

    @Override
    public byte[] marshall() {
        // The URI is set on each marshall call, before the body is pushed.
        setUri(26869776);

        // The body is a 1-byte device type followed by two 64-bit values, 17 bytes in all before
        // any base-class framing.
        pushByte   (deviceType);
        pushInt64  (uid);
        pushInt64  (msgId);

        return super.marshall();
    }

    @Override
    public void unmarshall(byte[] data) {
        super.unmarshall(data);

        // The pops must stay in the same order as the pushes in marshall; swapping uid and msgId
        // would not fail, it would silently exchange their values.
        deviceType = popByte   ();
        uid = popInt64  ();
        msgId = popInt64  ();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("PPubBroadcastGetMsg{");
        sb.append("deviceType=").append(deviceType);
        sb.append(", uid=").append(uid);
        sb.append(", msgId=").append(msgId);
        sb.append('}');
        return sb.toString();
    }
}

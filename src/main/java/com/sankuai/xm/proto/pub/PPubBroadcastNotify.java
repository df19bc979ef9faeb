/*
 * Announces a broadcast message: the sender uid, target app id, message id and a delta. It is
 * converted to and from bytes under a fixed URI, and the wire order is fromUid, toAppId, msgId,
 * delta.
 */
package com.sankuai.xm.proto.pub;

import com.sankuai.xm.protobase.ProtoPacket;

public class PPubBroadcastNotify extends ProtoPacket{
    private long fromUid;
    private short toAppId;
    /**
     * On the wire, delta comes after msgId, although it is declared before it.
     */
    private int delta;
    private long msgId;

    public long getFromUid() {
        return fromUid;
    }

    public void setFromUid(long fromUid) {
        this.fromUid = fromUid;
    }

    public short getToAppId() {
        return toAppId;
    }

    public void setToAppId(short toAppId) {
        this.toAppId = toAppId;
    }

    public long getMsgId() {
        return msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public int getDelta() {
        return delta;
    }

    public void setDelta(int delta) {
        this.delta = delta;
    }

    @Override
    public byte[] marshall() {
        // The URI is set before the body is pushed.
        setUri(26869775);

        pushInt64  (fromUid);
        // toAppId takes 2 bytes, between two 64-bit values.
        pushShort  (toAppId);
        // msgId is written before delta, the reverse of their declaration order. unmarshall
        // follows this wire order, so use it, not the field list, when adding fields.
        pushInt64  (msgId);
        pushInt    (delta);

        return super.marshall();
    }

    @Override
    public void unmarshall(byte[] data) {
        super.unmarshall(data);

        // The pops mirror marshall: 64-bit, short, 64-bit, int.
        fromUid = popInt64  ();
        toAppId = popShort  ();
        msgId = popInt64  ();
        delta = popInt    ();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("PPubBroadcastNotify{");
        sb.append("fromUid=").append(fromUid);
        sb.append(", toAppId=").append(toAppId);
        sb.append(", msgId=").append(msgId);
        sb.append(", delta=").append(delta);
        sb.append('}');
        return sb.toString();
    }
}

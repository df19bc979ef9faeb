/*
 * Builds and reads an insert reply under uri 13238292 that carries a sender uid, a message id and
 * a cts value, all 64-bit. marshall sets the uri, writes the three values in that order and defers
 * to the base class, and unmarshall runs the base parse before reading them back in the same
 * order.
 */
package com.sankuai.xm.proto.msgbox;

import com.sankuai.xm.protobase.ProtoPacket;

public class PPubMsgInsertRes extends ProtoPacket {

    private long fromUid;
    private long msgId;
    private long cts;

    public long getFromUid() {
        return fromUid;
    }

    public void setFromUid(long fromUid) {
        this.fromUid = fromUid;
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

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("PPubMsgInsertRes{");
        sb.append("fromUid=").append(fromUid);
        sb.append(", msgId=").append(msgId);
        sb.append(", cts=").append(cts);
        sb.append('}');
        return sb.toString();
    }

    @Override
    public byte[] marshall() {
        this.setUri(13238292);

        this.pushInt64(fromUid);
        this.pushInt64(msgId);
        this.pushInt64(cts);
        return super.marshall();
    }

    @Override
    public void unmarshall(byte[] data) {
        super.unmarshall(data);

        // All three fields are 64-bit, so a swap between them would not fail to parse but would
        // silently mix up the values.
        fromUid = this.popInt64();
        msgId = this.popInt64();
        cts = this.popInt64();
    }
}

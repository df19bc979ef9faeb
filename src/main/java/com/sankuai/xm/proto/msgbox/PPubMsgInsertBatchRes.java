/*
 * Builds and reads a batch reply under uri 13238294 holding a sender uid, an array of 64-bit
 * message ids, a cts value and an int seq. marshall writes them in that order and then defers to
 * the base class, and unmarshall lets the base class parse before popping the same four fields in
 * the same order.
 */
package com.sankuai.xm.proto.msgbox;

import com.sankuai.xm.protobase.ProtoPacket;

import java.util.Arrays;

public class PPubMsgInsertBatchRes extends ProtoPacket {
    private long fromUid;
    private long[] msgIds;
    private long cts;
    private int seq;

    public long getFromUid() {
        return fromUid;
    }

    public void setFromUid(long fromUid) {
        this.fromUid = fromUid;
    }

    /**
     * Returns the stored array itself, not a copy, so changes through the returned reference also
     * change this packet.
     */
    public long[] getMsgIds() {
        return msgIds;
    }

    public void setMsgIds(long[] msgIds) {
        this.msgIds = msgIds;
    }

    public long getCts() {
        return cts;
    }

    public void setCts(long cts) {
        this.cts = cts;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    @Override
    public byte[] marshall() {
        setUri(13238294);
        pushInt64(fromUid);
        // The array sits between two 64-bit fields; pushInt64Array and popInt64Array must stay
        // paired, or cts and seq are read from the wrong offsets.
        pushInt64Array(msgIds);
        pushInt64(cts);
        pushInt(seq);
        return super.marshall();
    }

    @Override
    public void unmarshall(byte[] data) {
        super.unmarshall(data);
        fromUid = popInt64();
        msgIds = popInt64Array();
        cts = popInt64();
        seq = popInt();
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("PPubMsgInsertBatchRes{");
        sb.append("fromUid=").append(fromUid);
        // Arrays.toString prints the ids as a list, for example [7, 9], and prints "null" if
        // msgIds was never set.
        sb.append(", msgIds=").append(Arrays.toString(msgIds));
        sb.append(", cts=").append(cts);
        sb.append(", seq=").append(seq);
        sb.append('}');
        return sb.toString();
    }
}

/*
 * Builds and reads a packet with the same layout as PIMCustomRevokeMsg, one 64-bit message id, but
 * under uri 26280021. marshall sets the uri and writes the id before the base class finishes the
 * bytes, and unmarshall reads the id after the base class parses.
 */
package com.sankuai.xm.proto.im.custom;

import com.sankuai.xm.protobase.ProtoPacket;

public class PIMCustomRevokeMsgHistory extends ProtoPacket {

    private long msgId;

    public long getMsgId() {
        return msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    @Override
    public byte[] marshall() {
        setUri(26280021);
        pushInt64(msgId);
        return super.marshall();
    }

    @Override
    public void unmarshall(byte[] data) {
        super.unmarshall(data);
        msgId = popInt64();
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("PIMCustomRevokeMsgHistory{");
        sb.append("msgId=").append(msgId);
        sb.append('}');
        return sb.toString();
    }
}

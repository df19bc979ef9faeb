/*
 * Builds and reads a packet that carries one 64-bit message id under uri 26280020: marshall sets
 * the uri, writes the id and hands the buffer to the base class, while unmarshall lets the base
 * class parse first and then reads the id back.
 */
package com.sankuai.xm.proto.im.custom;

import com.sankuai.xm.protobase.ProtoPacket;

public class PIMCustomRevokeMsg extends ProtoPacket {

    private long msgId;

    public long getMsgId() {
        return msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    @Override
    public byte[] marshall() {
        setUri(26280020);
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
        final StringBuilder sb = new StringBuilder("PIMCustomRevokeMsg{");
        sb.append("msgId=").append(msgId);
        sb.append('}');
        return sb.toString();
    }
}

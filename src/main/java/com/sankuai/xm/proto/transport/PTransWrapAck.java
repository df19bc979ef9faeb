/*
 * Acknowledgement packet carrying only an int wrapId, the same field PTransWrap writes ahead of
 * its payload. marshall tags it with URI_TRANS_WRAP_ACK and writes the id, and unmarshall reads it
 * back after base parsing.
 */
package com.sankuai.xm.proto.transport;

import com.sankuai.xm.protobase.ProtoPacket;

/**
 * 主机 获取连接 uri
 */
public class PTransWrapAck extends ProtoPacket {

    private int wrapId;

    public int getWrapId() {
        return wrapId;
    }

    public void setWrapId(int wrapId) {
        this.wrapId = wrapId;
    }

    @Override
    public byte[] marshall() {
        setUri(TransportUris.URI_TRANS_WRAP_ACK);
        pushInt(wrapId);
        return super.marshall();
    }

    @Override
    public void unmarshall(byte[] data) {
        super.unmarshall(data);
        wrapId = popInt();
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("PTransWrapAck{");
        sb.append("wrapId=").append(wrapId);
        sb.append('}');
        return sb.toString();
    }
}

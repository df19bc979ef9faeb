/*
 * Wrapper packet that pairs an int wrapId with an opaque byte payload. marshall sets
 * URI_TRANS_WRAP and writes wrapId, then data. unmarshall pops them back in that order.
 * PTransWrapAck carries the same wrapId field on its own under URI_TRANS_WRAP_ACK.
 */
package com.sankuai.xm.proto.transport;

import com.sankuai.xm.protobase.ProtoPacket;

import java.util.Arrays;

/**
 * 从机 连结 到主机
 */
public class PTransWrap extends ProtoPacket {

    private int wrapId;
    private byte data[];

    public int getWrapId() {
        return wrapId;
    }

    public void setWrapId(int wrapId) {
        this.wrapId = wrapId;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    @Override
    public byte[] marshall() {
        setUri(TransportUris.URI_TRANS_WRAP);
        pushInt(wrapId);
        pushBytes(data);
        return super.marshall();
    }

    @Override
    public void unmarshall(byte[] data) {
        super.unmarshall(data);
        wrapId = popInt();
        // The parameter data shadows the field, so this. is required.
        this.data = popBytes();
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("PTransWrap{");
        sb.append("wrapId=").append(wrapId);
        sb.append(", data=").append(Arrays.toString(data));
        sb.append('}');
        return sb.toString();
    }
}

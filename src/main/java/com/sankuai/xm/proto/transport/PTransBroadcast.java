/*
 * Downstream broadcast packet holding an int delta and a byte payload. marshall sets
 * URI_TRANS_BROADCAST, then writes delta before data. unmarshall lets the base class parse the
 * bytes and then pops the two fields in that same order, so the write and read sequences must stay
 * aligned.
 */
package com.sankuai.xm.proto.transport;

import com.sankuai.xm.protobase.ProtoPacket;

import java.util.Arrays;

/**
 * 广播(下行)
 */
public class PTransBroadcast extends ProtoPacket {

    public int delta;
    public byte data[];

    public int getDelta() {
        return delta;
    }

    public void setDelta(int delta) {
        this.delta = delta;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    @Override
    public byte[] marshall() {
        setUri(TransportUris.URI_TRANS_BROADCAST);
        pushInt(delta);
        pushBytes(data);
        return super.marshall();
    }

    @Override
    public void unmarshall(byte[] bs) {
        super.unmarshall(bs);
        delta = popInt();
        data = popBytes();
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("PTransBroadcast{");
        sb.append("delta=").append(delta);
        // Arrays.toString prints every byte, so a large payload gives a long log line, and a null
        // array prints as null.
        sb.append(", data=").append(Arrays.toString(data));
        sb.append('}');
        return sb.toString();
    }
}

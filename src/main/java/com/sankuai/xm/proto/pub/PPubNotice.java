/*
 * Holds a notice aimed at one target id: a numeric type and a string payload. marshall writes them
 * under a fixed URI as a 64-bit id, an int and a string, and unmarshall reads them back in that
 * order.
 */
package com.sankuai.xm.proto.pub;

import com.sankuai.xm.protobase.ProtoPacket;

public class PPubNotice extends ProtoPacket {
    private long toPuid;
    private int type;
    /**
     * A string payload sent with pushString16; it is not the raw packet bytes.
     */
    private String data;

    public long getToPuid() {
        return toPuid;
    }

    public void setToPuid(long toPuid) {
        this.toPuid = toPuid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    @Override
    public byte[] marshall() {
        // The URI is set before the body is pushed.
        setUri(26869806);

        pushInt64(toPuid);
        pushInt(type);
        pushString16(data);

        return super.marshall();
    }

    /**
     * The parameter is bytes, while data is the string field filled at the end of the method. The
     * base class must be given bytes, not the field.
     */
    @Override
    public void unmarshall(byte[] bytes) {
        super.unmarshall(bytes);

        // The pops follow marshall: toPuid, type, data.
        toPuid = popInt64();
        type = popInt();
        data = popString16();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("PPubNotice{");
        // The output begins with a space after the opening brace.
        sb.append(" toPuid=").append(toPuid);
        sb.append(", type=").append(type);
        sb.append(", data='").append(data).append('\'');
        sb.append('}');
        return sb.toString();
    }
}

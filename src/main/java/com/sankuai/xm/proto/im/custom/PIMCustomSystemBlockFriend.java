/*
 * Builds and reads a packet with one 64-bit uid under uri 26280018: marshall sets the uri and
 * writes the uid before the base class finishes, and unmarshall reads the uid after the base
 * parse.
 */
package com.sankuai.xm.proto.im.custom;

import com.sankuai.xm.protobase.ProtoPacket;

public class PIMCustomSystemBlockFriend extends ProtoPacket {

    public long uid;

    @Override
    public byte[] marshall() {
        setUri(26280018);
        pushInt64(uid);
        return super.marshall();
    }

    @Override
    public void unmarshall(byte[] data) {
        super.unmarshall(data);
        uid = popInt64();
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("PIMCustomSystemBlockFriend{");
        sb.append(", uid=").append(uid);
        sb.append('}');
        return sb.toString();
    }
}

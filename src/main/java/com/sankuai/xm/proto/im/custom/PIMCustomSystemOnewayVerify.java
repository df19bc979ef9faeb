/*
 * Builds and reads a packet of two strings, content and extra, under uri 26279993. marshall sets
 * the uri and writes both with pushString16 before the base class finishes, and unmarshall pops
 * them back in that same order after the base parse.
 */
package com.sankuai.xm.proto.im.custom;

import com.sankuai.xm.protobase.ProtoPacket;

public class PIMCustomSystemOnewayVerify extends ProtoPacket {

    public String content;

    public String extra;

    @Override
    public byte[] marshall() {
        setUri(26279993);
        pushString16(content);
        pushString16(extra);
        return super.marshall();
    }

    @Override
    public void unmarshall(byte[] data) {
        super.unmarshall(data);
        content = popString16();
        extra = popString16();
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("PIMCustomSystemOnewayVerify{");
        sb.append(", content=").append(content);
        sb.append(", extra=").append(extra);
        sb.append('}');
        return sb.toString();
    }
}

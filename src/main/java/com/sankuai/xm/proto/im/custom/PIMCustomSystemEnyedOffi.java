/*
 * Builds and reads a packet with the same two strings as PIMCustomSystemEnyed, content and extra,
 * but under uri 26280028. marshall sets the uri and writes both with pushString16, and unmarshall
 * pops them in the same order after the base parse.
 */
package com.sankuai.xm.proto.im.custom;

import com.sankuai.xm.protobase.ProtoPacket;

public class PIMCustomSystemEnyedOffi extends ProtoPacket {

    public String content;

    public String extra;

    @Override
    public byte[] marshall() {
        setUri(26280028);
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
        final StringBuilder sb = new StringBuilder("PIMCustomSystemEnyedOffi{");
        sb.append("content=").append(content);
        sb.append(", extra=").append(extra);
        sb.append('}');
        return sb.toString();
    }
}

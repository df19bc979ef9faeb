/*
 * Builds and reads a packet of three strings, content, version and extra, under uri 26279986.
 * marshall sets the uri, writes each string with pushString16 and lets the base class finish the
 * bytes, and unmarshall pops them back after the base parse.
 */
package com.sankuai.xm.proto.im.custom;

import com.sankuai.xm.protobase.ProtoPacket;

public class PIMCustomSystemAddFriend extends ProtoPacket {

    public String content;

    public String version;

    public String extra;

    @Override
    public byte[] marshall() {
        setUri(26279986);
        pushString16(content);
        pushString16(version);
        pushString16(extra);
        return super.marshall();
    }

    @Override
    public void unmarshall(byte[] data) {
        super.unmarshall(data);
        // Reads in the order marshall wrote, content, version, extra; changing the order on one
        // side only would shift every later field.
        content = popString16();
        version = popString16();
        extra = popString16();
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("PIMCustomSystemAddFriend{");
        sb.append("content=").append(content);
        sb.append(", version=").append(version);
        sb.append(", extra=").append(extra);
        sb.append('}');
        return sb.toString();
    }
}

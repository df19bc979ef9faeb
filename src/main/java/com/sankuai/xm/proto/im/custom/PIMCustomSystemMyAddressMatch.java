/*
 * Builds and reads a packet of three strings, content, version and extra, under uri 26279987.
 * marshall sets the uri, writes each with pushString16 and defers to the base class, and
 * unmarshall pops them back after the base parse.
 */
package com.sankuai.xm.proto.im.custom;

import com.sankuai.xm.protobase.ProtoPacket;

public class PIMCustomSystemMyAddressMatch extends ProtoPacket {

    public String content;

    public String version;

    public String extra;

    @Override
    public byte[] marshall() {
        setUri(26279987);
        pushString16(content);
        pushString16(version);
        pushString16(extra);
        return super.marshall();
    }

    @Override
    public void unmarshall(byte[] data) {
        super.unmarshall(data);
        // Order matches marshall: content, version, extra; changing one side only would misread
        // every field after the change.
        content = popString16();
        version = popString16();
        extra = popString16();
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("PIMCustomSystemMyAddressMatch{");
        sb.append("content=").append(content);
        sb.append(", version=").append(version);
        sb.append(", extra=").append(extra);
        sb.append('}');
        return sb.toString();
    }
}

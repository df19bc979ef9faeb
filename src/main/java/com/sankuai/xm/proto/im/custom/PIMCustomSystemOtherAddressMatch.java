/*
 * Builds and reads a packet of three strings, content, version and extra, under uri 26279988, with
 * the same layout as PIMCustomSystemMyAddressMatch. marshall sets the uri and writes each with
 * pushString16, and unmarshall pops them back after the base parse.
 */
package com.sankuai.xm.proto.im.custom;

import com.sankuai.xm.protobase.ProtoPacket;

public class PIMCustomSystemOtherAddressMatch extends ProtoPacket {

    public String content;

    public String version;

    public String extra;

    @Override
    public byte[] marshall() {
        setUri(26279988);
        pushString16(content);
        pushString16(version);
        pushString16(extra);
        return super.marshall();
    }

    @Override
    public void unmarshall(byte[] data) {
        super.unmarshall(data);
        // Order matches marshall: content, version, extra; if either side changes alone, every
        // later string is read from the wrong place.
        content = popString16();
        version = popString16();
        extra = popString16();
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("PIMCustomSystemOtherAddressMatch{");
        sb.append("content=").append(content);
        sb.append(", version=").append(version);
        sb.append(", extra=").append(extra);
        sb.append('}');
        return sb.toString();
    }
}

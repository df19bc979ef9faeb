/*
 * Builds and reads a packet with the same three strings as PIMCustomSystemAddFriend, content,
 * version and extra, but under uri 26279991. marshall writes them with pushString16 after setting
 * the uri, and unmarshall pops them in that same order after the base parse.
 */
package com.sankuai.xm.proto.im.custom;

import com.sankuai.xm.protobase.ProtoPacket;

public class PIMCustomSystemAddFriendOther extends ProtoPacket {

    public String content;

    public String version;

    public String extra;

    @Override
    public byte[] marshall() {
        setUri(26279991);
        pushString16(content);
        pushString16(version);
        pushString16(extra);
        return super.marshall();
    }

    @Override
    public void unmarshall(byte[] data) {
        super.unmarshall(data);
        // Pop order must match the push order in marshall, or each later string is read from the
        // wrong place.
        content = popString16();
        version = popString16();
        extra = popString16();
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("PIMCustomSystemAddFriendOther{");
        sb.append("content=").append(content);
        sb.append(", version=").append(version);
        sb.append(", extra=").append(extra);
        sb.append('}');
        return sb.toString();
    }
}

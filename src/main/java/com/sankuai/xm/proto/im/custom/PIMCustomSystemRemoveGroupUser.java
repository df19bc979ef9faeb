/*
 * Marshals a two-string custom body, content then extra, under the remove-group-user uri, which
 * tells it apart from other bodies with the same layout.
 */
package com.sankuai.xm.proto.im.custom;

import com.sankuai.xm.proto.im.ProtoIMIds;
import com.sankuai.xm.protobase.ProtoPacket;

/**
 * The body is two strings, content then extra, as in PIMCustomSystemNormal.
 */
public class PIMCustomSystemRemoveGroupUser extends ProtoPacket {

    public String content;
    public String extra;

    @Override
    public byte[] marshall() {
        setUri(ProtoIMIds.URI_CP_SYSTEM_REMOVE_GROUPUSER);
        // A null string is written with length 0 and read back as an empty string.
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
}

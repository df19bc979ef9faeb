/*
 * Describes an image attachment with five strings: thumbnail, normal, original, type and token.
 * They are written in that order under a fixed URI and read back in the same order.
 */
package com.sankuai.xm.proto.pub;

import com.sankuai.xm.protobase.ProtoPacket;

public class PPubImageInfo extends ProtoPacket {
    public String thumbnail;
    public String normal;
    public String original;
    public String type;
    public String token;

    @Override
    public byte[] marshall() {
        // The URI is set before the body is written.
        setUri(26869784);

        // Every field uses the same string encoding. A misordered push or pop therefore silently
        // moves values between fields instead of failing.
        pushString16(thumbnail);
        pushString16(normal);
        pushString16(original);
        pushString16(type);
        pushString16(token);

        return super.marshall();
    }

    @Override
    public void unmarshall(byte[] data) {
        super.unmarshall(data);

        // The pop order must be thumbnail, normal, original, type, token, as in marshall.
        thumbnail = popString16();
        normal = popString16();
        original = popString16();
        type = popString16();
        token = popString16();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("PPubImageInfo{");
        // Unset fields print as 'null'.
        sb.append("thumbnail='").append(thumbnail).append('\'');
        sb.append(", normal='").append(normal).append('\'');
        sb.append(", original='").append(original).append('\'');
        sb.append(", type='").append(type).append('\'');
        sb.append(", token='").append(token).append('\'');
        sb.append('}');
        return sb.toString();
    }
}

/*
 * Describes a file attachment: id, URL, name, format, size and token. It is serialized in that
 * order under a fixed URI and parsed back in the same order.
 */
package com.sankuai.xm.proto.pub;

import com.sankuai.xm.protobase.ProtoPacket;

public class PPubFileInfo extends ProtoPacket {
    public String id;
    public String url;
    public String name;
    public String format;
    /**
     * size is a signed 32-bit int on the wire, so its maximum is 2147483647.
     */
    public int    size;
    public String token;

    @Override
    public byte[] marshall() {
        // The URI is set before the body is pushed.
        setUri(26869788);

        pushString16(id);
        pushString16(url);
        pushString16(name);
        pushString16(format);
        // size is the only non-string field and sits between format and token. unmarshall pops an
        // int at the same place, so moving it breaks parsing of token.
        pushInt     (size);
        pushString16(token);

        return super.marshall();
    }

    @Override
    public void unmarshall(byte[] data) {
        super.unmarshall(data);

        // Five string pops and one int pop, in exactly the order marshall wrote them.
        id = popString16();
        url = popString16();
        name = popString16();
        format = popString16();
        size = popInt();
        token = popString16();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("PPubFileInfo{");
        sb.append("id='").append(id).append('\'');
        sb.append(", url='").append(url).append('\'');
        sb.append(", name='").append(name).append('\'');
        sb.append(", format='").append(format).append('\'');
        // size is printed without quotes, unlike the string fields.
        sb.append(", size=").append(size);
        sb.append(", token='").append(token).append('\'');
        sb.append('}');
        return sb.toString();
    }
}

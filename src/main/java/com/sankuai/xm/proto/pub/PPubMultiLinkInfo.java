/*
 * Carries a short count and a content string, written as a short followed by a string under a
 * fixed URI.
 */
package com.sankuai.xm.proto.pub;

import com.sankuai.xm.protobase.ProtoPacket;

public class PPubMultiLinkInfo extends ProtoPacket {
    /**
     * num is a 16-bit short, so it must fit in -32768..32767.
     */
    public short num;
    public String content;

    @Override
    public byte[] marshall() {
        setUri(26869787);

        pushShort   (num);
        pushString16(content);

        return super.marshall();
    }

    @Override
    public void unmarshall(byte[] data) {
        super.unmarshall(data);

        // The short is read before the string, as marshall wrote them.
        num = popShort();
        content = popString16();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("PPubMultiLinkInfo{");
        sb.append("num=").append(num);
        // The content field is printed under the label "links".
        sb.append(", links=").append(content);
        sb.append('}');
        return sb.toString();
    }
}

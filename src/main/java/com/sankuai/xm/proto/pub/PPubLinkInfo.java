/*
 * Describes a link preview with four strings: title, image, content and link. They are written in
 * that order under a fixed URI and parsed back in the same order.
 */
package com.sankuai.xm.proto.pub;

import com.sankuai.xm.protobase.ProtoPacket;

public class PPubLinkInfo extends ProtoPacket {
    public String title;
    public String image;
    public String content;
    public String link;

    @Override
    public byte[] marshall() {
        // The URI is set before the body is pushed.
        setUri(26869786);

        // All four fields share one string encoding, so the order here is the only thing that
        // tells them apart on the wire.
        pushString16(title);
        pushString16(image);
        pushString16(content);
        pushString16(link);

        return super.marshall();
    }

    @Override
    public void unmarshall(byte[] data) {
        super.unmarshall(data);

        // The pops must match the push order in marshall.
        title = popString16();
        image = popString16();
        content = popString16();
        link = popString16();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("PPubLinkInfo{");
        sb.append("title='").append(title).append('\'');
        sb.append(", image='").append(image).append('\'');
        sb.append(", content='").append(content).append('\'');
        sb.append(", link='").append(link).append('\'');
        sb.append('}');
        return sb.toString();
    }
}

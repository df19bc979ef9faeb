/*
 * Carries an event as two strings, type and text, serialized in that order under a fixed URI.
 */
package com.sankuai.xm.proto.pub;

import com.sankuai.xm.protobase.ProtoPacket;

public class PPubEventInfo extends ProtoPacket {
    public String type;
    public String text;

    @Override
    public byte[] marshall() {
        // The URI is set before the body is written.
        setUri(26869792);

        // type and text use the same encoding, so swapping their order on one side only exchanges
        // their values.
        pushString16(type);
        pushString16(text);

        return super.marshall();
    }

    @Override
    public void unmarshall(byte[] data) {
        super.unmarshall(data);

        // The pops follow the push order in marshall.
        type = popString16();
        text = popString16();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("PPubEventInfo{");
        sb.append("type='").append(type).append('\'');
        sb.append(", text='").append(text).append('\'');
        sb.append('}');
        return sb.toString();
    }
}

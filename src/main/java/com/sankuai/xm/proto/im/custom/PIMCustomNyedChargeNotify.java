/*
 * Serializes two strings, content then extra. marshall pushes them in that order and unmarshall
 * pops them in that order after the base class takes the bytes.
 */
package com.sankuai.xm.proto.im.custom;

import com.sankuai.xm.protobase.ProtoPacket;

public class PIMCustomNyedChargeNotify extends ProtoPacket {
    public String content;
    public String extra;

    @Override
    public byte[] marshall() {
        setUri(26280025);
        
        pushString16(content);
        pushString16(extra);

        return super.marshall();
    }

    @Override
    public void unmarshall(byte[] data) {
        super.unmarshall(data);
        // Popped in push order. Swapping them would exchange content and extra without any error,
        // since both are strings.
        content = popString16();
        extra = popString16();
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("PIMCustomNyedChargeNotify{");
        sb.append("content=").append(content);
        sb.append(", extra=").append(extra);
        sb.append('}');
        return sb.toString();
    }
}

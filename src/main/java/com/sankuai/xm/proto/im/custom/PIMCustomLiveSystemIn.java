/*
 * Serializes two strings, extra then liveParam, under its own uri. marshall pushes them before
 * super.marshall() builds the bytes, and unmarshall pops them in the same order after
 * super.unmarshall(data).
 */
package com.sankuai.xm.proto.im.custom;

import com.sankuai.xm.protobase.ProtoPacket;

public class PIMCustomLiveSystemIn extends ProtoPacket {
    //客户端需要的信息存放
    public String extra;
    public String liveParam;
    @Override
    public byte[] marshall() {
        setUri(26280015);
        pushString16(extra);
        pushString16(liveParam);

        return super.marshall();
    }

    @Override
    public void unmarshall(byte[] data) {
        super.unmarshall(data);
        extra = popString16();
        // liveParam must be popped after extra because that is the order marshall pushed them.
        // Reversing only one side would swap the two values.
        liveParam = popString16();
    }
    
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("PIMCustomLiveSystemClose{");
        sb.append(", extra=").append(extra);
        sb.append(", liveParam=").append(liveParam);
        sb.append('}');
        return sb.toString();
    }
}

/*
 * Serializes two strings, extra then liveParam, under its own uri. marshall pushes them before
 * super.marshall() builds the bytes, and unmarshall pops them back in the same order after
 * super.unmarshall(data).
 */
package com.sankuai.xm.proto.im.custom;

import com.sankuai.xm.protobase.ProtoPacket;

public class PIMCustomLiveSystemStart extends ProtoPacket {
    //客户端需要的信息存放
    public String extra;
    public String liveParam;
    @Override
    public byte[] marshall() {
        setUri(26280014);
        pushString16(extra);
        pushString16(liveParam);

        return super.marshall();
    }

    @Override
    public void unmarshall(byte[] data) {
        super.unmarshall(data);
        extra = popString16();
        // Read second because marshall pushed it second. Both methods must gain any new field at
        // the same position.
        liveParam = popString16();
    }
    
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("PIMCustomLiveSystemStart{");
        sb.append(", extra=").append(extra);
        sb.append(", liveParam=").append(liveParam);
        sb.append('}');
        return sb.toString();
    }
}

/*
 * Serializes two strings, extra then liveParam. marshall sets its uri and pushes them before
 * super.marshall() builds the bytes, and unmarshall pops them back in the same order after
 * super.unmarshall(data).
 */
package com.sankuai.xm.proto.im.custom;

import com.sankuai.xm.protobase.ProtoPacket;

public class PIMCustomLiveSystemClose extends ProtoPacket {
    //客户端需要的信息存放
    public String extra;
    public String liveParam;
    @Override
    public byte[] marshall() {
        setUri(26280013);
        pushString16(extra);
        pushString16(liveParam);

        return super.marshall();
    }

    @Override
    public void unmarshall(byte[] data) {
        super.unmarshall(data);
        extra = popString16();
        // liveParam is read second because it was pushed second. A new field must be appended at
        // the same spot in both methods.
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

/*
 * Serializes two strings followed by a uid. marshall pushes extra and liveParam and then the uid
 * with pushInt64 before returning super.marshall(). unmarshall pops the three values in that order
 * after super.unmarshall(data).
 */
package com.sankuai.xm.proto.im.custom;

import com.sankuai.xm.protobase.ProtoPacket;

public class PIMCustomLiveSystemOut extends ProtoPacket {
    //客户端需要的信息存放
    public String extra;
    public String liveParam;
    public Long uid;
    @Override
    public byte[] marshall() {
        setUri(26280016);
        pushString16(extra);
        pushString16(liveParam);
        // The uid comes after both strings, so the reader must pop two strings before popInt64, or
        // it reads string bytes as the id.
        pushInt64(uid);
        return super.marshall();
    }

    @Override
    public void unmarshall(byte[] data) {
        super.unmarshall(data);
        extra = popString16();
        liveParam = popString16();
        // The uid is read last, matching its last position in marshall.
        uid = popInt64();
    }
    
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("PIMCustomLiveSystemClose{");
        sb.append(", extra=").append(extra);
        sb.append(", liveParam=").append(liveParam);
        sb.append(", uid=").append(uid);
        sb.append('}');
        return sb.toString();
    }
}

/*
 * Acknowledges one message. The body is uid, category and msgId, 8 + 4 + 8 = 20 bytes after the
 * 10-byte header, so the packet is 30 bytes.
 */
package com.sankuai.xm.proto.im;

import com.sankuai.xm.protobase.ProtoPacket;

/**
 * Client's ack of one received message; category 1 one-to-one, 2 group.
 */
public class PIMAckMsg extends ProtoPacket {

    public long uid;
    public int category;
    public long msgId;

    @Override
    public byte[] marshall() {
        setUri(ProtoIMIds.URI_IM_ACK_MSG);
        pushInt64(uid);
        pushInt(category);
        pushInt64(msgId);
        return super.marshall();
    }

    @Override
    public void unmarshall(byte[] data) {
        // The body carries no field tags, so these pops must follow the exact order of the pushes
        // in marshall.
        super.unmarshall(data);
        uid = popInt64();
        category = popInt();
        msgId = popInt64();
    }
}

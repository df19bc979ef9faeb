package com.sankuai.xm.proto.im;

import com.sankuai.xm.protobase.ProtoPacket;

/**
 * Client's ack of several one-to-one messages. PIMAckGroupMsgs has the same layout for group
 * messages.
 */
public class PIMAckMsgs extends ProtoPacket {

    public long uid;
    public long[] msgIds;

    @Override
    public byte[] marshall() {
        setUri(ProtoIMIds.URI_IM_ACK_MSGS);
        pushInt64(uid);
        pushInt64Array(msgIds);
        return super.marshall();
    }

    @Override
    public void unmarshall(byte[] data) {
        super.unmarshall(data);
        uid = popInt64();
        msgIds = popInt64Array();
    }
}

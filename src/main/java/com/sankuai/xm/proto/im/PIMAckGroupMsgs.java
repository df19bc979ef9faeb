/*
 * Acknowledges a batch of group messages for one user: marshall writes uid and then the id list,
 * and unmarshall reads them back in that order.
 */
package com.sankuai.xm.proto.im;

import com.sankuai.xm.protobase.ProtoPacket;

/**
 * Client's ack of several group messages; the layout of PIMAckMsgs.
 */
public class PIMAckGroupMsgs extends ProtoPacket {

    public long uid;
    public long[] msgIds;

    @Override
    public byte[] marshall() {
        setUri(ProtoIMIds.URI_IM_ACK_GROUP_MSGS);
        pushInt64(uid);
        // A null msgIds goes out as count 0 and is read back as an empty array, not null.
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

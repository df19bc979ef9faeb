/*
 * Holds one group message as eleven fields: sender, group, type, ids, client and server times,
 * extension and the body bytes. marshall and unmarshall walk these fields in the same order.
 */
package com.sankuai.xm.proto.im;

import com.sankuai.xm.protobase.ProtoPacket;

/**
 * Group message; as PIMSendMsg with the group id and name in place of the receiver.
 */
public class PIMSendGroupMsg extends ProtoPacket {

    public long fromUid;
    public String fromName;
    public long gid;
    public String groupName;
    public int type;
    public String msgUuid;
    public long msgId;
    public long cts;
    public long sts;
    public String extension;
    public byte[] message;

    @Override
    public byte[] marshall() {
        setUri(ProtoIMIds.URI_IM_SEND_GROUP_MSG);
        pushInt64(fromUid);
        pushString16(fromName);
        pushInt64(gid);
        pushString16(groupName);
        pushInt(type);
        pushString16(msgUuid);
        pushInt64(msgId);
        pushInt64(cts);
        pushInt64(sts);
        pushString16(extension);
        // message goes out as a 4-byte count followed by raw bytes. The marshalled body packet
        // therefore nests whole, header included, and has to be unmarshalled on its own by the
        // packet class that matches type.
        pushBytes(message);
        return super.marshall();
    }

    @Override
    public void unmarshall(byte[] data) {
        super.unmarshall(data);
        fromUid = popInt64();
        fromName = popString16();
        gid = popInt64();
        groupName = popString16();
        type = popInt();
        msgUuid = popString16();
        msgId = popInt64();
        cts = popInt64();
        sts = popInt64();
        extension = popString16();
        message = popBytes();
    }
}

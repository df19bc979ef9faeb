/*
 * Answers a group send with rescode, the group id, msgUuid, msgId and sts, in that wire order.
 */
package com.sankuai.xm.proto.im;

import com.sankuai.xm.protobase.ProtoPacket;

/**
 * Server's answer to PIMSendGroupMsg; the fields of PIMSendMsgRes with the group id.
 */
public class PIMSendGroupMsgRes extends ProtoPacket {

    public int rescode;
    public long gid;
    public String msgUuid;
    public long msgId;
    public long sts;

    @Override
    public byte[] marshall() {
        setUri(ProtoIMIds.URI_IM_SEND_GROUP_MSG_RES);
        pushInt(rescode);
        pushInt64(gid);
        pushString16(msgUuid);
        pushInt64(msgId);
        pushInt64(sts);
        return super.marshall();
    }

    @Override
    public void unmarshall(byte[] data) {
        super.unmarshall(data);
        // rescode comes first on the wire. A reader must still pop every field in this order to
        // reach sts, because the body has no tags.
        rescode = popInt();
        gid = popInt64();
        msgUuid = popString16();
        msgId = popInt64();
        sts = popInt64();
    }
}

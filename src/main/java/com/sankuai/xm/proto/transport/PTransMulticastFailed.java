/*
 * Failure notice for a multicast, with the same fields and wire order as PTransMulticast: long uid
 * array, payload, message id, push JSON. marshall tags it with URI_TRANS_MULTICAST_FAILED.
 * unmarshall runs base parsing first and pops the fields back in the order they were pushed.
 * Unlike the multicast packet, every field is private and reached only through accessors.
 */
package com.sankuai.xm.proto.transport;

import com.sankuai.xm.protobase.ProtoPacket;

import java.util.Arrays;

/**
 * 上行的失败消息
 */
public class PTransMulticastFailed extends ProtoPacket {

    private long uids[];
    private byte data[];
    private long msgid;
    // 设置消息中push的自定义参数信息
    private String pushJsonParams;

    public long[] getUids() {
        return uids;
    }

    public void setUids(long[] uids) {
        this.uids = uids;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public String getPushJsonParams() {
        return pushJsonParams;
    }

    public void setPushJsonParams(String pushJsonParams) {
        this.pushJsonParams = pushJsonParams;
    }

    public long getMsgid() {
        return msgid;
    }

    public void setMsgid(long msgid) {
        this.msgid = msgid;
    }

    @Override
    public byte[] marshall() {
        setUri(TransportUris.URI_TRANS_MULTICAST_FAILED);
        pushInt64Array(uids);
        pushBytes(data);
        pushInt64(msgid);
        // The string goes out through pushString16 and is read through popString16, so both sides
        // agree on its encoding.
        pushString16(pushJsonParams);
        return super.marshall();
    }

    @Override
    public void unmarshall(byte[] data) {
        super.unmarshall(data);
        uids = popInt64Array();
        // The parameter data shadows the field, so this. is what stores the decoded payload.
        this.data = popBytes();
        msgid = popInt64();
        pushJsonParams = popString16();
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("PTransMulticastFailed{");
        sb.append("uids=").append(Arrays.toString(uids));
        sb.append(", data=").append(Arrays.toString(data));
        sb.append(", msgid=").append(msgid);
        sb.append(", pushJsonParams='").append(pushJsonParams).append('\'');
        sb.append('}');
        return sb.toString();
    }
}

/*
 * Upstream multicast packet addressed to plain long user ids. marshall sets URI_TRANS_MULTICAST
 * and writes the id array, payload, message id and push JSON string in that order. unmarshall
 * parses the base header, then pops the same four fields in the same order. The public fields and
 * the camel-case accessors reach the same state, so either can be used before marshall.
 */
package com.sankuai.xm.proto.transport;

import com.sankuai.xm.protobase.ProtoPacket;

import java.util.Arrays;

/**
 * 上行的多播消息
 */
public class PTransMulticast extends ProtoPacket {

    public long dest_uids[];
    public byte data[];
    // 上行时填消息id，
    public long   msgid;
    // 设置消息中push的自定义参数信息
    private String pushJsonParams;

    public long[] getDestUids() {
        return dest_uids;
    }

    public void setDestUids(long[] dest_uids) {
        this.dest_uids = dest_uids;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public long getMsgID() {
        return msgid;
    }

    public void setMsgID(long msgID) {
        this.msgid = msgID;
    }

    public String getPushJsonParams() {
        return pushJsonParams;
    }

    public void setPushJsonParams(String PushJsonParams) {
        this.pushJsonParams = PushJsonParams;
    }

    @Override
    public byte[] marshall() {
        setUri(TransportUris.URI_TRANS_MULTICAST);
        pushInt64Array(dest_uids);
        pushBytes(data);
        pushInt64(msgid);
        // The push JSON is written last with pushString16 and read with popString16, so both ends
        // use the same string encoding.
        pushString16(pushJsonParams);
        return super.marshall();
    }

    @Override
    public void unmarshall(byte[] data) {
        super.unmarshall(data);
        dest_uids = popInt64Array();
        // The parameter data shadows the field. Without this., the field would keep its old value
        // and the input buffer variable would be reassigned.
        this.data = popBytes();
        msgid = popInt64();
        pushJsonParams = popString16();
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("PTransMulticast{");
        sb.append("dest_uids=").append(Arrays.toString(dest_uids));
        sb.append(", data=").append(Arrays.toString(data));
        sb.append(", msgid=").append(msgid);
        sb.append(", pushJsonParams='").append(pushJsonParams).append('\'');
        sb.append('}');
        return sb.toString();
    }
}

/*
 * Failure counterpart of the inner multicast packet, carrying the TripletUid recipients, payload,
 * message id and push JSON. marshall sets URI_TRANS_INNER_MULTICAST_FAILED and writes uids, data,
 * msgid, then the push string. unmarshall pops them in that order after base parsing. Unlike
 * PTransInnerMulticast, data comes before msgid, so the two layouts do not match even though the
 * fields are the same.
 */
package com.sankuai.xm.proto.transport;

import com.sankuai.xm.protobase.ProtoPacket;

import java.util.Arrays;

/**
 * 上行的失败消息
 */
public class PTransInnerMulticastFailed extends ProtoPacket {

    private TripletUid[] uids;
    private byte[] data;
    private long msgid;
    // 设置消息中push的自定义参数信息
    private String pushJsonParams;

    public TripletUid[] getUids() {
        return uids;
    }

    public void setUids(TripletUid[] uids) {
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
        setUri(TransportUris.URI_TRANS_INNER_MULTICAST_FAILED);
        pushMarshallArray(uids);
        pushBytes(data);
        pushInt64(msgid);
        pushString16(pushJsonParams);
        return super.marshall();
    }

    @Override
    public void unmarshall(byte[] data) {
        super.unmarshall(data);
        // The class token lets popMarshallArray build TripletUid elements, and the cast expects
        // that array type back.
        uids = (TripletUid[]) popMarshallArray(TripletUid.class);
        // The parameter data shadows the field, so this. is required to store the payload.
        this.data = popBytes();
        msgid = popInt64();
        pushJsonParams = popString16();
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("PTransInnerMulticastFailed{");
        sb.append("uids=").append(Arrays.toString(uids));
        sb.append(", data=").append(Arrays.toString(data));
        sb.append(", msgid=").append(msgid);
        sb.append(", pushJsonParams='").append(pushJsonParams).append('\'');
        sb.append('}');
        return sb.toString();
    }
}

/*
 * Upstream multicast packet whose recipients are TripletUid entries (uid, appid, device type)
 * rather than bare ids. Callers fill it through setters and then call marshall, which sets
 * URI_TRANS_INNER_MULTICAST and writes the recipients, message id, payload and push JSON in that
 * order. unmarshall restores them in the same order. Here msgID goes before data, while
 * PTransInnerMulticastFailed writes data first.
 */
package com.sankuai.xm.proto.transport;

import com.sankuai.xm.protobase.ProtoPacket;

import java.util.Arrays;

/**
 * 上行的多播消息
 */
public class PTransInnerMulticast extends ProtoPacket {

    private TripletUid[] destUids;
    private byte[] data;
    // 上行时填消息id，
    private long msgID;
    // 设置消息中push的自定义参数信息
    private String pushJsonParams;

    public TripletUid[] getDestUids() {
        return destUids;
    }

    public void setDestUids(TripletUid[] destUids) {
        this.destUids = destUids;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public long getMsgID() {
        return msgID;
    }

    public void setMsgID(long msgID) {
        this.msgID = msgID;
    }

    public String getPushJsonParams() {
        return pushJsonParams;
    }

    public void setPushJsonParams(String pushJsonParams) {
        this.pushJsonParams = pushJsonParams;
    }

    @Override
    public byte[] marshall() {
        setUri(TransportUris.URI_TRANS_INNER_MULTICAST);
        pushMarshallArray(destUids);
        pushInt64(msgID);
        pushBytes(data);
        pushString16(pushJsonParams);
        return super.marshall();
    }

    @Override
    public void unmarshall(byte[] data) {
        super.unmarshall(data);
        // popMarshallArray is handed TripletUid.class so it can build each element, and the cast
        // expects a TripletUid array back.
        destUids = (TripletUid[]) popMarshallArray(TripletUid.class);
        msgID = popInt64();
        // this.data is needed because the parameter named data shadows the field. A bare data
        // would reassign the input buffer and leave the field unset.
        this.data = popBytes();
        pushJsonParams = popString16();
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("PTransInnerMulticast{");
        sb.append("destUids=").append(Arrays.toString(destUids));
        sb.append(", msgID=").append(msgID);
        sb.append(", data=").append(Arrays.toString(data));
        sb.append(", pushJsonParams='").append(pushJsonParams).append('\'');
        sb.append('}');
        return sb.toString();
    }
}

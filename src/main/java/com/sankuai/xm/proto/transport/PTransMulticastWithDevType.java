/*
 * Upstream multicast packet that carries a device-type byte array alongside the recipient ids.
 * marshall sets URI_TRANS_MULTICAST_DEVTYPE and writes the ids, deviceTypes, payload, msgid and
 * push JSON. unmarshall reads the same sequence after base parsing. Here deviceTypes comes second,
 * directly after the ids, while the failure variant writes it last, so the two layouts differ.
 */
package com.sankuai.xm.proto.transport;

import com.sankuai.xm.protobase.ProtoPacket;

import java.util.Arrays;

/**
 * 上行的多播消息，可以带deviceType信息
 */
public class PTransMulticastWithDevType extends ProtoPacket {

    public long dest_uids[];
    public byte data[];
    public long   msgid;
    /**
     * Matched to dest_uids by index. Neither marshall nor unmarshall compares the lengths, so
     * callers keep them equal.
     */
    public byte[] deviceTypes;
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

    public byte[] getDeviceTypes() {
        return deviceTypes;
    }

    public void setDeviceTypes(byte[] deviceTypes) {
        this.deviceTypes = deviceTypes;
    }

    @Override
    public byte[] marshall() {
        setUri(TransportUris.URI_TRANS_MULTICAST_DEVTYPE);
        pushInt64Array(dest_uids);
        // deviceTypes is written before data. Moving it would misalign every later pop in
        // unmarshall.
        pushBytes(deviceTypes);
        pushBytes(data);
        pushInt64(msgid);
        pushString16(pushJsonParams);
        return super.marshall();
    }

    @Override
    public void unmarshall(byte[] data) {
        super.unmarshall(data);
        dest_uids = popInt64Array();
        deviceTypes = popBytes();
        // The parameter data shadows the field, so this. is what stores the payload.
        this.data = popBytes();
        msgid = popInt64();
        pushJsonParams = popString16();
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("PTransMulticast{");
        sb.append("dest_uids=").append(Arrays.toString(dest_uids));
        sb.append(", deviceTypes='").append(Arrays.toString(deviceTypes)).append('\'');
        sb.append(", data=").append(Arrays.toString(data));
        sb.append(", msgid=").append(msgid);
        sb.append(", pushJsonParams='").append(pushJsonParams).append('\'');
        sb.append('}');
        return sb.toString();
    }
}

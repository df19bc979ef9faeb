/*
 * Multicast failure packet that adds one device-type byte for each uid. marshall sets
 * URI_TRANS_MULTICAST_DEVTYPE_FAILED and writes uids, payload, msgid and push JSON, with
 * deviceTypes last. unmarshall reads them back in that order. A device type is matched to its uid
 * only by array position, so callers keep uids and deviceTypes the same length.
 * PTransMulticastWithDevType instead writes deviceTypes right after the ids.
 */
package com.sankuai.xm.proto.transport;

import com.sankuai.xm.protobase.ProtoPacket;

import java.util.Arrays;

/**
 * 多播失败消息，带对端设备类型
 */
public class PTransMulticastFailedWithDevType extends ProtoPacket {

    private long uids[];
    private byte data[];
    private long msgid;
    public byte[] deviceTypes;  // 与uids一一对应的设备类型信息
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

    public byte[] getDeviceTypes() {
        return deviceTypes;
    }

    public void setDeviceTypes(byte[] deviceTypes) {
        this.deviceTypes = deviceTypes;
    }

    @Override
    public byte[] marshall() {
        setUri(TransportUris.URI_TRANS_MULTICAST_DEVTYPE_FAILED);
        pushInt64Array(uids);
        pushBytes(data);
        pushInt64(msgid);
        pushString16(pushJsonParams);
        pushBytes(deviceTypes);
        return super.marshall();
    }

    @Override
    public void unmarshall(byte[] data) {
        super.unmarshall(data);
        uids = popInt64Array();
        // The parameter data shadows the field, so this. is needed to store the payload.
        this.data = popBytes();
        msgid = popInt64();
        pushJsonParams = popString16();
        // deviceTypes is popped last to match its trailing position in marshall. Popping it
        // earlier would take bytes that belong to data.
        deviceTypes = popBytes();
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("PTransMulticastFailed{");
        sb.append("uids=").append(Arrays.toString(uids));
        sb.append(", data=").append(Arrays.toString(data));
        sb.append(", msgid=").append(msgid);
        sb.append(", pushJsonParams='").append(pushJsonParams).append('\'');
        sb.append(", deviceTypes='").append(Arrays.toString(deviceTypes)).append('\'');
        sb.append('}');
        return sb.toString();
    }
}

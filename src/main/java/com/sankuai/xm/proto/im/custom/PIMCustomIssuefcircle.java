/*
 * Serializes three long ids plus a username and an extra string. marshall sets the uri, pushes
 * fcid, themeid, username, uid and extra in that order, and returns super.marshall(). unmarshall
 * passes the bytes to super.unmarshall before popping the same five values in the same order.
 */
package com.sankuai.xm.proto.im.custom;

import com.sankuai.xm.protobase.ProtoPacket;

public class PIMCustomIssuefcircle extends ProtoPacket {
    public long fcid; // fcid
    public long themeid; // 主体id
    public String username; //username
    public long uid; // uid
    public String extra; // 存储内容信息

    @Override
    public byte[] marshall() {
        setUri(26279969);

        // Longs and strings alternate here, so each popInt64 in unmarshall must stay at exactly
        // the same position as its pushInt64.
        pushInt64(fcid);
        pushInt64(themeid);
        pushString16(username);
        pushInt64(uid);
        pushString16(extra);

        return super.marshall();
    }

    @Override
    public void unmarshall(byte[] data) {
        super.unmarshall(data);

        fcid = popInt64();
        themeid = popInt64();
        username = popString16();
        uid = popInt64();
        extra = popString16();
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("PIMCustomIssuefcircle{");
        sb.append("fcid=").append(fcid);
        sb.append(", themeid=").append(themeid);
        sb.append(", username=").append(username);
        sb.append(", uid=").append(uid);
        sb.append(", extra=").append(extra);
        sb.append('}');
        return sb.toString();
    }
}

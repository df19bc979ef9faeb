/*
 * Notification packet under URI_CP_EXCHANGE_CASH_NOTIFY carrying two strings, content then extra;
 * unmarshall pops them in the order marshall pushes them, and toString prints both unquoted.
 */
package com.sankuai.xm.proto.im.custom;

import com.sankuai.xm.proto.im.ProtoIMIds;
import com.sankuai.xm.protobase.ProtoPacket;

public class PIMCustomExchangeCashNotify extends ProtoPacket {
    public String content;
    public String extra;
    @Override
    public byte[] marshall() {
        setUri(ProtoIMIds.URI_CP_EXCHANGE_CASH_NOTIFY);
        pushString16(content);
        pushString16(extra);
        return super.marshall();
    }
    @Override
    public void unmarshall(byte[] buf) {
        super.unmarshall(buf);
        content = popString16();
        extra = popString16();
    }
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("PIMCustomExchangeCashNotify{");
        sb.append("content=").append(content);
        sb.append(", extra=").append(extra);
        sb.append('}');
        return sb.toString();
    }
}

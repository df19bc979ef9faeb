/*
 * Serializes six strings: rid, type, content, version, totalamount and extra. marshall sets the
 * uri and pushes them in that order before super.marshall(). unmarshall pops them in that order
 * after super.unmarshall(data). All values are strings, so an order mismatch goes unnoticed and
 * just swaps field contents.
 */
package com.sankuai.xm.proto.im.custom;

import com.sankuai.xm.protobase.ProtoPacket;

public class PIMCustomRedPacket extends ProtoPacket {
    public String rid;
    /**
     * Held as a string, so the type codes are compared and sent as text, not as numbers.
     */
    public String type; // 类型 0普通红包 1指定金额红包  3剩余金额红包
    public String content; // 内容文字
    public String version; // 版本号
    /**
     * Kept as a string. The amount passes through exactly as written, with no numeric parsing or
     * rounding in this class.
     */
    public String totalamount; // 总金额
    public String extra; // 存储内容信息

    @Override
    public byte[] marshall() {
        setUri(26279967);

        pushString16(rid);
        pushString16(type);
        pushString16(content);
        pushString16(version);
        pushString16(totalamount);
        pushString16(extra);

        return super.marshall();
    }

    @Override
    public void unmarshall(byte[] data) {
        super.unmarshall(data);

        // Six string pops in push order. Keeping the two lists identical is the only thing that
        // lands each value in the right field.
        rid = popString16();
        type = popString16();
        content = popString16();
        version = popString16();
        totalamount = popString16();
        extra = popString16();
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("PIMCustomRedPacket{");
        sb.append("rid=").append(rid);
        sb.append(", type=").append(type);
        sb.append(", content=").append(content);
        sb.append(", version=").append(version);
        sb.append(", totalamount=").append(totalamount);
        sb.append(", extra=").append(extra);
        sb.append('}');
        return sb.toString();
    }
}

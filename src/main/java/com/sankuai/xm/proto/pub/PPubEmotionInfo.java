/*
 * Describes one emotion item with three strings: category, type and name. They are written in that
 * order under a fixed URI and read back in the same order.
 */
package com.sankuai.xm.proto.pub;

import com.sankuai.xm.protobase.ProtoPacket;

public class PPubEmotionInfo extends ProtoPacket {
    public String category;// 表情包
    public String type;    // 表情字符串
    public String name;    // 表情描述

    @Override
    public byte[] marshall() {
        setUri(26869791);

        // All three are the same string type, so a misordered push or pop silently swaps values
        // instead of failing.
        pushString16(category);
        pushString16(type);
        pushString16(name);

        return super.marshall();
    }

    @Override
    public void unmarshall(byte[] data) {
        super.unmarshall(data);

        // The pop order must match marshall: category, type, name.
        category = popString16();
        type = popString16();
        name = popString16();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("PPubEmotionInfo{");
        // Unset fields print as 'null' inside the quotes.
        sb.append("category='").append(category).append('\'');
        sb.append(", type='").append(type).append('\'');
        sb.append(", name='").append(name).append('\'');
        sb.append('}');
        return sb.toString();
    }
}

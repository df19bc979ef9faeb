/*
 * Holds a text message body: the text, font name and size, a bold flag and a cipher_type short,
 * pushed and popped in one fixed order.
 */
package com.sankuai.xm.proto.im;

import com.sankuai.xm.protobase.ProtoPacket;

/**
 * Body of a text message (type 1).
 */
public class PIMTextInfo extends ProtoPacket {

    public String text;
    public String font_name;
    public int font_size;
    public boolean bold;
    public short cipher_type;

    @Override
    public byte[] marshall() {
        setUri(ProtoIMIds.URI_IM_TEXT_INFO);
        pushString16(text);
        pushString16(font_name);
        pushInt(font_size);
        // bold takes a single byte of 1 or 0. On reading, any nonzero byte counts as true.
        pushBool(bold);
        pushShort(cipher_type);
        return super.marshall();
    }

    @Override
    public void unmarshall(byte[] data) {
        super.unmarshall(data);
        text = popString16();
        font_name = popString16();
        font_size = popInt();
        bold = popBool();
        cipher_type = popShort();
    }
}

/*
 * Serializes five strings: key, thumbUrl, gifthumb, content and extra. marshall sets the uri and
 * pushes them in that order before super.marshall(). unmarshall pops them in the same order after
 * super.unmarshall(data). Since every value is a string, a mismatch in order does not fail; it
 * only hands values to the wrong fields.
 */
package com.sankuai.xm.proto.im.custom;

import com.sankuai.xm.protobase.ProtoPacket;

public class PIMCustomLongVideo extends ProtoPacket {
    public String key;
    public String thumbUrl;
    public String gifthumb;

    public String content;
    public String extra;
    
    @Override
    public byte[] marshall() {
        setUri(26280032);
        // The push order key, thumbUrl, gifthumb, content, extra is the whole layout.
        pushString16(key);
        pushString16(thumbUrl);
        pushString16(gifthumb);
        pushString16(content);
        pushString16(extra);
        
        return super.marshall();
    }
    
    @Override
    public void unmarshall(byte[] data) {
        super.unmarshall(data);
        // Five string pops in push order. Swapping any two would silently exchange their values
        // because all have the same type.
        key = popString16();

        thumbUrl = popString16();
        gifthumb = popString16();

        content = popString16();
        extra = popString16();
        
    }
    
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("PIMCustomLongVideo{");
        sb.append("key=").append(key);
        sb.append(", thumbUrl=").append(thumbUrl);
        sb.append(", gifthumb=").append(gifthumb);

        sb.append(", content=").append(content);
        sb.append(", extra=").append(extra);

        sb.append('}');
        return sb.toString();
    }

}

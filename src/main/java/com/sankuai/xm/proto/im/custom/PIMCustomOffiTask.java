/*
 * Serializes three strings, taskId, content and extra. marshall pushes them in that order before
 * super.marshall(), and unmarshall pops them in that order after super.unmarshall(data).
 */
package com.sankuai.xm.proto.im.custom;

import com.sankuai.xm.protobase.ProtoPacket;

public class PIMCustomOffiTask extends ProtoPacket {
    
    public String taskId;
    public String content;
    public String extra;

    @Override
    public byte[] marshall() {
        setUri(26280029);

        // taskId leads the layout. unmarshall reads it first, and a new field must take the same
        // slot in both methods.
        pushString16(taskId);
        pushString16(content);
        pushString16(extra);

        return super.marshall();
    }

    @Override
    public void unmarshall(byte[] data) {
        super.unmarshall(data);
        taskId = popString16();
        content = popString16();
        extra = popString16();
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("PIMCustomOffiTask{");
        sb.append("taskId=").append(taskId);
        sb.append(", content=").append(content);
        sb.append(", extra=").append(extra);
        sb.append('}');
        return sb.toString();
    }
}

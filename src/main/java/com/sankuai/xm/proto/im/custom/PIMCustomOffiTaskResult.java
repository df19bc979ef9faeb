/*
 * Serializes a taskId string, an int status and two more strings. marshall pushes them in that
 * order and returns super.marshall(). unmarshall pops them in that order after the base class
 * takes the bytes.
 */
package com.sankuai.xm.proto.im.custom;

import com.sankuai.xm.protobase.ProtoPacket;

public class PIMCustomOffiTaskResult extends ProtoPacket {
    
    public String taskId;
    /**
     * Pushed with pushInt right after taskId. unmarshall must call popInt at exactly that
     * position, so the later strings start where they were written.
     */
    public int status;
    public String content;
    public String extra;

    @Override
    public byte[] marshall() {
        setUri(26280030);
        
        pushString16(taskId);
        pushInt(status);
        pushString16(content);
        pushString16(extra);

        return super.marshall();
    }

    @Override
    public void unmarshall(byte[] data) {
        super.unmarshall(data);
        taskId = popString16();
        status = popInt();
        content = popString16();
        extra = popString16();
    }
    
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("PIMCustomOffiTaskResult{");
        sb.append("taskId=").append(taskId);
        sb.append(", status=").append(status);
        sb.append(", content=").append(content);
        sb.append(", extra=").append(extra);
        sb.append('}');
        return sb.toString();
    }
}

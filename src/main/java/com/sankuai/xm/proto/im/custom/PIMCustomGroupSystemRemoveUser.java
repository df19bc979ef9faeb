/*
 * Push packet for removing a group user under URI_CP_GROUPSYSTEM_REMOVE_USER, declaring the same
 * fields as the create, exit and join packets. marshall sets the URI and writes nine strings and
 * two ints in fixed order, unmarshall pops them in that order after the base class takes the
 * buffer, and toString lists each one.
 */
package com.sankuai.xm.proto.im.custom;

import com.sankuai.xm.proto.im.ProtoIMIds;
import com.sankuai.xm.protobase.ProtoPacket;

public class PIMCustomGroupSystemRemoveUser extends ProtoPacket {
    public String executor;
    public String beexecutor;
    public String other;
    public String content;
    public String extra;
    public String isResetName;
    public String groupAllName;
    public int groupMax;
    public String groupName;
    public int groupSize;
    public String groupheadurl;
    public String version;

    @Override
    public byte[] marshall() {
        setUri(ProtoIMIds.URI_CP_GROUPSYSTEM_REMOVE_USER);
        pushString16(executor);
        pushString16(beexecutor);
        pushString16(other);
        pushString16(content);
        pushString16(extra);
        pushString16(isResetName);
        pushString16(groupAllName);
        pushInt(groupMax);
        pushString16(groupName);
        pushInt(groupSize);
        pushString16(groupheadurl);
        return super.marshall();
    }

    @Override
    public void unmarshall(byte[] buf) {
        super.unmarshall(buf);

        executor = popString16();
        beexecutor = popString16();
        other = popString16();
        content = popString16();
        extra = popString16();
        isResetName = popString16();
        groupAllName = popString16();
        // groupMax and groupSize are the only int fields, each between strings; reading them out
        // of place would shift every following field.
        groupMax = popInt();
        groupName = popString16();
        groupSize = popInt();
        groupheadurl = popString16();
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("PIMCustomGroupSystemRemoveUser{");
        sb.append("executor=").append(executor);
        sb.append(", beexecutor=").append(beexecutor);
        sb.append(", other=").append(other);
        sb.append(", content=").append(content);
        sb.append(", extra=").append(extra);
        sb.append(", isResetName=").append(isResetName);
        sb.append(", groupAllName=").append(groupAllName);
        sb.append(", groupMax=").append(groupMax);
        sb.append(", groupName=").append(groupName);
        sb.append(", groupSize=").append(groupSize);
        sb.append(", groupheadurl=").append(groupheadurl);
        sb.append('}');
        return sb.toString();
    }
}

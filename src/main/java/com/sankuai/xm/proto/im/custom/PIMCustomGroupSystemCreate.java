/*
 * Group-creation push packet: marshall sets URI_CP_GROUPSYSTEM_CREATE and writes ten strings and
 * two ints, unmarshall reads them back in the same order, and toString prints each field. Its
 * fields and wire layout match the exit, join and remove-user packets up to groupheadurl, and this
 * class also writes version as the last field.
 */
package com.sankuai.xm.proto.im.custom;

import com.sankuai.xm.proto.im.ProtoIMIds;
import com.sankuai.xm.protobase.ProtoPacket;

public class PIMCustomGroupSystemCreate extends ProtoPacket {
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
        setUri(ProtoIMIds.URI_CP_GROUPSYSTEM_CREATE);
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
        pushString16(version);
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
        groupMax = popInt();
        groupName = popString16();
        groupSize = popInt();
        groupheadurl = popString16();
        // version is the last field decoded, matching its last place in marshall.
        version = popString16();
    }
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("PIMCustomGroupSystemCreate{");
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
        sb.append(", version=").append(version);
        sb.append('}');
        return sb.toString();
    }

}

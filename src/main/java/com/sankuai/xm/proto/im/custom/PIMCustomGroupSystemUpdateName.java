/*
 * Serializes a group rename notice made of nine strings and two ints. marshall sets the uri,
 * pushes executor through groupheadurl in declaration order and returns the bytes that
 * super.marshall() builds. unmarshall first hands the bytes to super.unmarshall, then pops the
 * same eleven values in the same order. Each pop reads whatever the push at the same position
 * wrote, so the two lists must change together. toString only formats the fields for logs.
 */
package com.sankuai.xm.proto.im.custom;

import com.sankuai.xm.protobase.ProtoPacket;

public class PIMCustomGroupSystemUpdateName extends ProtoPacket {
    public String executor;               //改名人name
    public String beexecutor;             //被改名人
    public String other;
    public String content;
    public String extra;
    /**
     * Carried as a string, not a boolean, so whatever flag text the sender sets reaches the
     * receiver unchanged, with no parsing in this class.
     */
    public String isResetName;            //是否复位到默认名称
    public String groupAllName;           //同道筛选名称
    public int groupMax;
    public String groupName;
    public int groupSize;
    public String groupheadurl;
    public String version;

    @Override
    public byte[] marshall() {
        // The uri is set before any field is pushed. Every class in these files sets its own
        // distinct uri number in marshall.
        setUri(26280009);
        pushString16(executor);
        pushString16(beexecutor);
        pushString16(other);
        pushString16(content);
        pushString16(extra);

        // The two ints sit between strings. Moving groupMax or groupSize in only one of marshall
        // or unmarshall would make every later read take the wrong bytes.
        pushString16(isResetName);
        pushString16(groupAllName);
        pushInt(groupMax);
        pushString16(groupName);
        pushInt(groupSize);
        pushString16(groupheadurl);
        return super.marshall();
    }

    @Override
    public void unmarshall(byte[] data) {
        // The base class gets the bytes before the first pop. The pops then follow marshall's push
        // order field for field, and groupMax is the eighth value read, just as it was the eighth
        // pushed.
        super.unmarshall(data);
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
    }

    @Override
    public String toString() {
        // Produces text like PIMCustomGroupSystemUpdateName{executor=a, beexecutor=b, ...}. A null
        // string field is printed as null by StringBuilder.append.
        final StringBuilder sb = new StringBuilder("PIMCustomGroupSystemUpdateName{");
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

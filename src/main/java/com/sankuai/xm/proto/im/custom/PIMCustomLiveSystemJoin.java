/*
 * Serializes the same thirteen-value layout as the create packet, under a different uri. marshall
 * pushes the eleven group fields, then version and liveParam, and returns super.marshall().
 * unmarshall gives the bytes to super.unmarshall and pops them back in that order. The ints
 * groupMax and groupSize sit among strings, so their positions are the easiest to break when
 * editing. toString formats the fields for logs.
 */
package com.sankuai.xm.proto.im.custom;

import com.sankuai.xm.protobase.ProtoPacket;

public class PIMCustomLiveSystemJoin extends ProtoPacket {
    ///异动者
    public String executor;
    ///被异动者
    public String beexecutor;
    //扩展使用
    public String other;
    //直播加入人昵称
    public String content;
    public String extra;
    //多组织筛选 text value
    public String isResetName;
    //同道筛选 text value
    public String groupAllName;
    public int groupMax; //规定上限人数
    //直播间组昵称
    public String groupName;
    public int groupSize; //当前群参与人数
    //直播间群聊头像
    public String groupheadurl;

    public String version;
    //客户端需要的信息存放
    public String liveParam;
    @Override
    public byte[] marshall() {
        setUri(26280012);

        pushString16(executor);
        pushString16(beexecutor);
        pushString16(other);
        pushString16(content);
        pushString16(extra);

        pushString16(isResetName);
        pushString16(groupAllName);
        // groupMax is the eighth value pushed. It must stay eighth in unmarshall, where popInt
        // reads it.
        pushInt(groupMax);
        //直播间组昵称
        pushString16(groupName);
        //该群直播参与人数
        pushInt(groupSize);
        //该群直播头像
        pushString16(groupheadurl);

        //0:增量 1:全量
        pushString16(version);
        // liveParam is the final value. New fields go after it in both marshall and unmarshall.
        pushString16(liveParam);

        return super.marshall();
    }

    @Override
    public void unmarshall(byte[] data) {
        // Pops start only after the base class has the bytes. Each pop mirrors one push, for
        // example the tenth read is popInt for groupSize because groupSize was the tenth push.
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

        // These two values follow the eleven shared ones, matching the end of marshall.
        version = popString16();
        liveParam = popString16();
    }
    
    @Override
    public String toString() {
        // Formats the fields in push order, with nulls printed as null by StringBuilder.append.
        final StringBuilder sb = new StringBuilder("PIMCustomLiveSystemJoin{");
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
         sb.append(", version=").append(version);
        sb.append(", liveParam=").append(liveParam);
        sb.append('}');
        return sb.toString();
    }
}

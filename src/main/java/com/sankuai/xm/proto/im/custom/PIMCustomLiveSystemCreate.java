/*
 * Serializes eleven group fields followed by version and liveParam. marshall sets the uri, pushes
 * all thirteen values in declaration order and returns super.marshall(). unmarshall passes the
 * bytes to super.unmarshall and then pops them in that same order. The first eleven fields and
 * their order match the rename and join packets, so the three layouts can be checked side by side.
 * toString lists every field.
 */
package com.sankuai.xm.proto.im.custom;

import com.sankuai.xm.protobase.ProtoPacket;

public class PIMCustomLiveSystemCreate extends ProtoPacket {
   ///异动者
    public String executor;
   ///被异动者
    public String beexecutor;
    //扩展使用
    public String other;
    //直播创建人昵称
    public String content;
    public String extra;
    //多组织筛选 text value
    public String isResetName;
    //同道筛选 text value
    public String groupAllName;
    public int groupMax; //规定上限人数
    //直播间组昵称
    public String groupName;
    public int groupSize; //当前直播参与人数
    //直播间群聊头像
    public String groupheadurl;

    public String version;
    public String liveParam;
    @Override
    public byte[] marshall() {
        setUri(26280011);

        pushString16(executor);
        pushString16(beexecutor);
        pushString16(other);
        pushString16(content);
        pushString16(extra);

        pushString16(isResetName);
        pushString16(groupAllName);
        // groupMax and groupSize are the only ints, pushed between strings. Each must line up with
        // a popInt at the same position in unmarshall, or the reader takes string bytes as a
        // number.
        pushInt(groupMax);
        //直播间组昵称
        pushString16(groupName);
        //该群直播参与人数
        pushInt(groupSize);
        //该群直播头像
        pushString16(groupheadurl);

        //0:增量 1:全量
        pushString16(version);
        // liveParam closes the layout. Any new field belongs after it in marshall and after the
        // matching pop in unmarshall.
        pushString16(liveParam);

        return super.marshall();
    }

    @Override
    public void unmarshall(byte[] data) {
        // Each pop consumes the next value in push order. For example, the eighth read is popInt
        // for groupMax because the eighth push was pushInt(groupMax).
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

        // version and liveParam come after the eleven shared fields, in the same order as they are
        // pushed.
        version = popString16();
        liveParam = popString16();
    }
    
    @Override
    public String toString() {
        // Prints every field in push order, for example PIMCustomLiveSystemCreate{executor=a, ...,
        // liveParam=p}. Null strings appear as null.
        final StringBuilder sb = new StringBuilder("PIMCustomLiveSystemCreate{");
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
        sb.append(", liveParam=").append(liveParam);
        sb.append('}');
        return sb.toString();
    }
}

/*
 * Serializes sixteen values: longs, a single type byte and strings. marshall sets the uri and
 * pushes them in declaration order, then returns super.marshall(). unmarshall passes the bytes to
 * super.unmarshall and pops them in that same order. Mixed widths make position critical, because
 * one misplaced pop shifts every later value. toString lists every field in push order.
 */
package com.sankuai.xm.proto.im.custom;

import com.sankuai.xm.protobase.ProtoPacket;

public class PIMCustomPOrCfcircle extends ProtoPacket {
    public long fcid; // fcid
    public byte type; // 主体类型 0：发帖 1：回帖
    public String fcVideoUrl; // 帖子 视频地址 需要拼接户型化地址
    public String fcThumbUrl; // 帖子 视频缩略图 需要拼接户型化地址
    public String commentVideoUrl; // 最新跟帖id视频地址
    public String commentThumbUrl; // 最新跟帖id视频缩略图
    public String username; // username
    public long uid; // uid
    public String headurl; // headurl
    public String atusername; // username
    public long atid; // atid
    public long cts;//新跟贴id
    public long praiseCount; //点赞数
    public long cpid; //父贴id
    public long themeid; //类型 通知0  招聘1  求助2  其他3  公告4  点赞5 赞赏6
    public String extra; // 存储内容信息

    @Override
    public byte[] marshall() {
        setUri(26279970);
        pushInt64(fcid);
        // type is a single byte pushed right after fcid. The reader must pop exactly one byte here
        // before the four URL strings.
        pushByte(type);
        pushString16(fcVideoUrl);
        pushString16(fcThumbUrl);
        pushString16(commentVideoUrl);
        pushString16(commentThumbUrl);

        // From here on the order is username, uid, headurl and atusername, followed by five longs.
        // unmarshall repeats this order exactly.
        pushString16(username);
        pushInt64(uid);
        pushString16(headurl);
        pushString16(atusername);
        // Five int64 values follow in a row: atid, cts, praiseCount, cpid, themeid. Swapping two
        // of them in only one method would not fail; it would silently exchange their values.
        pushInt64(atid);
        pushInt64(cts);
        pushInt64(praiseCount);
        pushInt64(cpid);
        pushInt64(themeid);

        // extra is the final value. New fields must be appended after it in both methods.
        pushString16(extra);

        return super.marshall();
    }

    @Override
    public void unmarshall(byte[] data) {
        super.unmarshall(data);

        fcid = popInt64();
        // popByte matches the pushByte used for type. A wider read here would misalign the four
        // URL strings that follow.
        type = popByte();
        fcVideoUrl = popString16();
        fcThumbUrl = popString16();
        commentVideoUrl = popString16();
        commentThumbUrl = popString16();

        username = popString16();
        uid = popInt64();
        headurl = popString16();
        atusername = popString16();
        atid = popInt64();
        cts = popInt64();
        praiseCount = popInt64();
        cpid = popInt64();
        themeid = popInt64();

        // Popped last, matching its last place in marshall.
        extra = popString16();
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("PIMCustomPOrCfcircle{");
        sb.append("fcid=").append(fcid);
        sb.append(", type=").append(type);
        sb.append(", fcVideoUrl=").append(fcVideoUrl);
        sb.append(", fcThumbUrl=").append(fcThumbUrl);
        sb.append(", commentVideoUrl=").append(commentVideoUrl);
        sb.append(", commentThumbUrl=").append(commentThumbUrl);

        sb.append(", username=").append(username);
        sb.append(", uid=").append(uid);
        sb.append(", headurl=").append(headurl);
        sb.append(", atusername=").append(atusername);
        sb.append(", atid=").append(atid);
        sb.append(", cts=").append(cts);
        sb.append(", praiseCount=").append(praiseCount);
        sb.append(", cpid=").append(cpid);
        sb.append(", themeid=").append(themeid);
        sb.append(", extra=").append(extra);

        sb.append('}');
        return sb.toString();
    }
}

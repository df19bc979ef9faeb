/*
 * Mutable record of one chat message: ids, direction, sender and receiver UIDs, server timestamp,
 * message and file status, content, and many reserve and extension slots. The UPDATE_* constants
 * are single-bit values that can be ORed into a mask naming fields. clone produces an independent
 * field-by-field copy, and sortDesc orders a list newest sstamp first.
 */
package com.sankuai.xm.im.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/*
消息数据类
 */
public class MsgInfo {

    /**
     * Each constant is a distinct power of two from 0x1 up to 0x200000, so any combination can be
     * tested bit by bit; for example, UPDATE_STATUS | UPDATE_CONTENT is 0xA.
     */
    public final static int UPDATE_MSG_ID = 0x1;
    public final static int UPDATE_STATUS = 0x2;
    public final static int UPDATE_FILE_STATUS = 0x4;
    public final static int UPDATE_CONTENT = 0x8;
    public final static int UPDATE_CONTENT1 = 0x10;
    public final static int UPDATE_CONTENT2 = 0x20;
    public final static int UPDATE_CONTENT3 = 0x40;
    public final static int UPDATE_RESERVE_STRING1 = 0x80;
    public final static int UPDATE_RESERVE_STRING2 = 0x100;
    public final static int UPDATE_RESERVE_STRING3 = 0x200;
    public final static int UPDATE_RESERVE32_1 = 0x400;
    public final static int UPDATE_RESERVE32_2 = 0x800;
    public final static int UPDATE_RESERVE32_3 = 0x1000;
    public final static int UPDATE_RESERVE32_4 = 0x2000;
    public final static int UPDATE_RESERVE64_1 = 0x4000;
    public final static int UPDATE_SSTAMP = 0x8000;
    public final static int UPDATE_EXTENSION = 0x10000;
    public final static int UPDATE_EXTENSION1 = 0x20000;
    public final static int UPDATE_EXTENSION2 = 0x40000;
    public final static int UPDATE_EXTENSION3 = 0x80000;
    public final static int UPDATE_STATUS_V = 0x100000;
    public final static int UPDATE_STATUS_SUBDICT = 0x200000;
    /**
     * As an int, 0xFFFFFFFF is -1, with all 32 bits set, so it matches every flag above and any
     * future bit.
     */
    public final static int UPDATE_ALL = 0xFFFFFFFF;

    /**
     * Final and always 1; clone relies on the constructor for it.
     */
    public final short peerAppid = 1; // 会话信息
    public long seqId;
    public int dir;

    public int category; //成员或者群,单聊还是群聊
    public int msgtype; // 消息类型
    public long msgId; //本地消息id
    public long slId;
    public long sender; //发送者UID
    public long recver; //接收者UID
    public long sstamp; //消息时间戳

    public int msgStatus; // 消息状态
    public int fileStatus; // 文件状态
    public String fromName; //  发送者名称
    public String groupName = ""; // 群名称
    public String msgUuid; // 消息的唯一标识
    public String extension;
    public int status_v;
    public String subDict;

    //消息信息
    public String content;
    public String content_reserve1;
    public String content_reserve2;
    public String content_reserve3;
    public String reserve_string1;
    public String reserve_string2;
    public String reserve_string3;
    public long reserve64_1;
    public long reserve64_2;
    public long reserve64_3;
    public long reserve64_4;
    public long reserve64_5;
    public int reserve32_1;
    public int reserve32_2;
    public int reserve32_3;
    public int reserve32_4;
    public int reserve32_5;
    public String extension1;
    public String extension2;
    public String extension3;
    public int flag;

    /**
     * Strings start as "" and numbers as 0. seqId, status_v, subDict and extension1 to extension3
     * are not assigned here, so they keep the Java defaults of 0 and null.
     */
    public MsgInfo() {
        category = 0;
        msgtype = 0;
        msgId = 0;
        slId = 0;
        sender = 0;
        recver = 0;
        sstamp = 0;
        dir = 0;
        msgStatus = 0;
        fileStatus = 0;
        fromName = "";
        groupName = "";
        msgUuid = "";
        content = "";
        content_reserve1 = "";
        content_reserve2 = "";
        content_reserve3 = "";
        reserve_string1 = "";
        reserve_string2 = "";
        reserve_string3 = "";
        reserve64_1 = 0;
        reserve64_2 = 0;
        reserve64_3 = 0;
        reserve64_4 = 0;
        reserve64_5 = 0;
        reserve32_1 = 0;
        reserve32_2 = 0;
        reserve32_3 = 0;
        reserve32_4 = 0;
        reserve32_5 = 0;
        extension = "";
        flag = 0;
    }

    @Override
    public String toString() {
        // Covers every field, including seqId, flag and the extension slots, so it gives a
        // complete dump when logging.
        return "MsgInfo{" +
                "peerAppid=" + peerAppid +
                ", msgUuid='" + msgUuid + '\'' +
                ", sstamp=" + sstamp +
                ", category=" + category +
                ", msgtype=" + msgtype +
                ", msgId=" + msgId +
                ", slId=" + slId +
                ", sender=" + sender +
                ", recver=" + recver +
                ", dir=" + dir +
                ", msgStatus=" + msgStatus +
                ", fileStatus=" + fileStatus +
                ", fromName='" + fromName + '\'' +
                ", groupName='" + groupName + '\'' +
                ", extension='" + extension + '\'' +
                ", content='" + content + '\'' +
                ", content_reserve1='" + content_reserve1 + '\'' +
                ", content_reserve2='" + content_reserve2 + '\'' +
                ", content_reserve3='" + content_reserve3 + '\'' +
                ", reserve_string1='" + reserve_string1 + '\'' +
                ", reserve_string2='" + reserve_string2 + '\'' +
                ", reserve_string3='" + reserve_string3 + '\'' +
                ", reserve64_1=" + reserve64_1 +
                ", reserve64_2=" + reserve64_2 +
                ", reserve64_3=" + reserve64_3 +
                ", reserve64_4=" + reserve64_4 +
                ", reserve64_5=" + reserve64_5 +
                ", reserve32_1=" + reserve32_1 +
                ", reserve32_2=" + reserve32_2 +
                ", reserve32_3=" + reserve32_3 +
                ", reserve32_4=" + reserve32_4 +
                ", reserve32_5=" + reserve32_5 +
                ", seqId=" + seqId +
                ", flag=" + flag +
                ", status_v=" + status_v +
                ", subDict='" + subDict + '\'' +
                ", extension1='" + extension1 + '\'' +
                ", extension2='" + extension2 + '\'' +
                ", extension3='" + extension3 + '\'' +
                '}';
    }

    @Override
    public MsgInfo clone() {
        // Builds through the constructor, so the defaults apply first and are then overwritten by
        // every mutable field, seqId and flag included. Strings are shared by reference, which is
        // harmless because Java strings are immutable. Changing the copy's fields does not affect
        // the source.
        final MsgInfo info = new MsgInfo();
        info.category = category;
        info.msgtype = msgtype;
        info.msgId = msgId;
        info.slId = slId;
        info.sender = sender;
        info.recver = recver;
        info.sstamp = sstamp;
        info.dir = dir;
        info.msgStatus = msgStatus;
        info.fileStatus = fileStatus;
        info.fromName = fromName;
        info.groupName = groupName;
        info.msgUuid = msgUuid;
        info.content = content;
        info.content_reserve1 = content_reserve1;
        info.content_reserve2 = content_reserve2;
        info.content_reserve3 = content_reserve3;
        info.reserve_string1 = reserve_string1;
        info.reserve_string2 = reserve_string2;
        info.reserve_string3 = reserve_string3;
        info.reserve32_1 = reserve32_1;
        info.reserve32_2 = reserve32_2;
        info.reserve32_3 = reserve32_3;
        info.reserve32_4 = reserve32_4;
        info.reserve32_5 = reserve32_5;
        info.reserve64_1 = reserve64_1;
        info.reserve64_2 = reserve64_2;
        info.reserve64_3 = reserve64_3;
        info.reserve64_4 = reserve64_4;
        info.reserve64_5 = reserve64_5;
        info.status_v = status_v;
        info.subDict = subDict;
        info.extension = extension;
        info.extension1 = extension1;
        info.extension2 = extension2;
        info.extension3 = extension3;
        info.seqId = seqId;
        info.flag = flag;
        return info;
    }

    // 消息按sstamp降序排序
    public static ArrayList<MsgInfo> sortDesc(ArrayList<MsgInfo> msgList) {
        if (msgList == null) {
            msgList = new ArrayList<>();
        }
        // Collections.sort is stable, so messages with the same sstamp keep their original
        // relative order.
        Collections.sort(msgList, new Comparator<MsgInfo>() {
            @Override
            public int compare(MsgInfo lhs, MsgInfo rhs) {
                return compareSstamp(lhs, rhs);
            }

            public int compareSstamp(MsgInfo lhs, MsgInfo rhs) {
                // Uses comparisons instead of subtracting the two long stamps, and returns 1 when
                // lhs is older so that it sorts later; for example, stamps 5, 9 and 7 come out as
                // 9, 7, 5.
                if (lhs.sstamp < rhs.sstamp) {
                    return 1;
                } else if (lhs.sstamp > rhs.sstamp) {
                    return -1;
                }
                return 0;
            }
        });
        return msgList;
    }
}

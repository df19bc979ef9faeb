/*
 * Incoming packets become rows through proto2MsgInfo or grpMsg2MsgInfo, which share row and fill
 * and decode the body by type in body2Row. Rows reach the app through msgInfo2IMMessage or
 * translate2ChatList, and both build the body with body(). Custom types are looked up in CUSTOM,
 * filled once by the static block, and their fields move between packet and row by reflection over
 * PAIRS. Chat-list rows are copied to and from MsgInfo by matching public fields in copy. A body
 * that fails to decode is logged and leaves the row's body columns partly or wholly unset instead
 * of throwing.
 */
package com.sankuai.xm.im.util;

import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raltalix.qsapp.model.OpenRedItem;
import com.sankuai.xm.im.IMChatList;
import com.sankuai.xm.im.IMImageInfo;
import com.sankuai.xm.im.IMMessage;
import com.sankuai.xm.im.IMTextInfo;
import com.sankuai.xm.im.IMVideoInfo;
import com.sankuai.xm.im.IMVideoMiniInfo;
import com.sankuai.xm.im.data.ChatListInfo;
import com.sankuai.xm.im.data.IMSendPacketInfo;
import com.sankuai.xm.im.data.MsgInfo;
import com.sankuai.xm.login.LoginMyInfo;
import com.sankuai.xm.proto.im.PIMImageInfo;
import com.sankuai.xm.proto.im.PIMSendGroupMsg;
import com.sankuai.xm.proto.im.PIMSendMsg;
import com.sankuai.xm.proto.im.PIMTextInfo;
import com.sankuai.xm.proto.im.custom.*;
import com.sankuai.xm.protobase.ProtoPacket;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Converts between the stored row (MsgInfo), the wire packets and the app's IMMessage/IMChatList.
 * Body columns by type: 1 text as TextMsgHandler stores it; 4 image as ImageMsgHandler; 14, 41, 49
 * video (PIMCustomNyedVideo on the wire): content videoId, content_reserve1 thumbUrl,
 * content_reserve2 gifThumb, reserve_string1..3 type/subType/version, subDict, status_v status,
 * reserve32_1 duration, reserve64_1 timestamp, extension1 moneyType, extension2/3 thumbCache/gifCache
 * (sender only; on the wire extra1..3 carry duration, moneyType, timestamp). A PIMCustom* body is
 * kept whole, base64 in extension2, and the fields PAIRS names also in their columns; rows written
 * locally without it rebuild the body from those columns.
 */
public class IMMsgHelper {

    /**
     * Message type to the PIMCustom class that parses its body. It is filled in the static block
     * and only read after that; types 54 and 55 share one class.
     */
    private static final HashMap<Integer, Class<?>> CUSTOM = new HashMap<>();
    /**
     * Read two at a time as (body field, row column). Several fields share a column, e.g.
     * reserve_string1 takes both type and isResetName. If one body had two such fields, the later
     * pair would overwrite the earlier one on the way into the row.
     */
    private static final String[] PAIRS = {"content", "content", "type", "reserve_string1",
            "rid", "reserve_string2", "version", "reserve_string3", "totalamount", "extension1",
            "taskId", "content_reserve1", "status", "reserve32_1", "groupName", "groupName",
            "isResetName", "reserve_string1", "groupAllName", "reserve_string2",
            "groupheadurl", "reserve_string3", "groupMax", "reserve32_4", "groupSize", "reserve32_5",
            "beexecutor", "content_reserve2"};

    static {
        // Alternating type number and class; the loop below casts each even entry to Integer and
        // each odd entry to Class.
        Object[] types = {15, PIMCustomRedPacket.class, 16, PIMCustomSystemAddFriend.class,
                17, PIMCustomSystemMyAddressMatch.class, 18, PIMCustomSystemOtherAddressMatch.class,
                20, PIMCustomSystemDelFriend.class, 21, PIMCustomSystemAddFriendOther.class,
                22, PIMCustomSystemNormal.class, 23, PIMCustomSystemOnewayVerify.class,
                24, PIMCustomSystemVerifyPass.class, 26, PIMCustomGroupSystemExit.class,
                27, PIMCustomGroupSystemCreate.class, 28, PIMCustomGroupSystemJoin.class,
                29, PIMCustomGroupSystemUpdateName.class, 30, PIMCustomGroupSystemRemoveUser.class,
                31, PIMCustomSystemRemoveGroupUser.class, 32, PIMCustomOpenRedMsg.class,
                33, PIMCustomIssuefcircle.class, 34, PIMCustomPOrCfcircle.class,
                35, PIMCustomLiveSystemCreate.class, 36, PIMCustomLiveSystemJoin.class,
                37, PIMCustomLiveSystemClose.class, 38, PIMCustomLiveSystemStart.class,
                39, PIMCustomLiveSystemIn.class, 40, PIMCustomLiveSystemOut.class,
                42, PIMCustomSystemBlockFriend.class, 44, PIMCustomRevokeMsg.class,
                45, PIMCustomRevokeMsgHistory.class, 48, PIMCustomSystemEnyed.class,
                50, PIMCustomNyedChargeNotify.class, 51, PIMCustomNyedFriendWithdrawNotify.class,
                53, PIMCustomSystemEnyedOffi.class, 54, PIMCustomOffiTaskResult.class,
                55, PIMCustomOffiTaskResult.class, 56, PIMCustomExchangeCashNotify.class,
                57, PIMCustomLongVideo.class};
        for (int i = 0; i < types.length; i += 2) {
            CUSTOM.put((Integer) types[i], (Class<?>) types[i + 1]);
        }
    }

    public static String getChatlistKey(long chatId, int category) {
        // E.g. chat 1001 as a group gives "1001_2"; translate2ChatList reads the id back as the
        // text before the first '_'.
        return chatId + "_" + category;
    }

    public static String getMsgCacheKey(long slId) {
        return Long.toString(slId);
    }

    /**
     * Cipher type 0 is plain text; any other is sent base64 encoded.
     */
    public static String contentEncode(String text, int cipherType) {
        // Null text is returned as is. E.g. "hi" with cipher type 1 becomes "aGk=". Both this
        // encoding and the decode in body2Row use the default charset.
        return cipherType == 0 || text == null ? text
                : Base64.encodeToString(text.getBytes(), Base64.NO_WRAP);
    }

    public static List<OpenRedItem> fromJsonStr(String json) {
        List<OpenRedItem> items = null;
        try {
            items = new Gson().fromJson(json, new TypeToken<List<OpenRedItem>>() {}.getType());
        } catch (Exception e) {
            IMLog.error("IMMsgHelper.fromJsonStr, ex=" + e.getMessage());
        }
        // Malformed JSON or a null result yields an empty list, never null; fromJsonStr(null)
        // gives an empty list, because Gson returns null for null input.
        return items == null ? new ArrayList<OpenRedItem>() : items;
    }

    public static MsgInfo proto2MsgInfo(PIMSendMsg p, long myUid) {
        MsgInfo m = row(p.fromUid, p.toUid, p.type, p.message, myUid);
        m.category = 1;
        // The chat is the other party: my own message is keyed by its receiver, an incoming one by
        // its sender. E.g. with myUid 5, a message from 5 to 9 gets slId 9 and dir 0.
        m.slId = p.fromUid == myUid ? p.toUid : p.fromUid;
        // The server stamp sts is used when positive, otherwise the client stamp cts.
        return fill(m, p.msgId, p.fromName, p.msgUuid, p.sts > 0 ? p.sts : p.cts, p.extension);
    }

    public static MsgInfo grpMsg2MsgInfo(PIMSendGroupMsg p, short appid, long myUid) {
        // For a group message the receiver column holds the group id.
        MsgInfo m = row(p.fromUid, p.gid, p.type, p.message, myUid);
        m.category = 2;
        m.slId = p.gid;
        // A group name already taken from a custom body (groupName is in PAIRS) wins over the
        // packet's name.
        if (TextUtils.isEmpty(m.groupName)) {
            m.groupName = p.groupName;
        }
        return fill(m, p.msgId, p.fromName, p.msgUuid, p.sts > 0 ? p.sts : p.cts, p.extension);
    }

    private static MsgInfo row(long from, long to, int type, byte[] body, long myUid) {
        MsgInfo m = new MsgInfo();
        m.sender = from;
        m.recver = to;
        m.msgtype = type;
        m.dir = from == myUid ? 0 : 1;
        try {
            // On a decode error the row is still returned, with whatever columns were filled
            // before the failure.
            body2Row(type, body, m);
        } catch (Exception e) {
            IMLog.error("IMMsgHelper.body2Row, type=" + type + ", ex=" + e);
        }
        return m;
    }

    private static MsgInfo fill(MsgInfo m, long msgId, String from, String uuid, long stamp, String ext) {
        m.msgId = msgId;
        m.fromName = from;
        m.msgUuid = uuid;
        m.sstamp = stamp;
        m.extension = ext;
        return m;
    }

    private static void body2Row(int type, byte[] body, MsgInfo m) throws Exception {
        // A null body, or one shorter than the packet header, leaves the body columns unset.
        if (body == null || body.length < ProtoPacket.HEADER_LEN) {
            return;
        }
        if (type == 1) {
            PIMTextInfo t = new PIMTextInfo();
            t.unmarshall(body);
            // A non-zero cipher_type means base64 text, the inverse of contentEncode. The raw
            // cipher_type is kept in reserve32_3 so body() can return it.
            m.content = t.cipher_type == 0 ? t.text : new String(Base64.decode(t.text, Base64.NO_WRAP));
            m.content_reserve1 = t.font_name;
            m.reserve32_1 = t.font_size;
            m.reserve32_2 = t.bold ? 1 : 0;
            m.reserve32_3 = t.cipher_type;
        } else if (type == 4) {
            PIMImageInfo i = new PIMImageInfo();
            i.unmarshall(body);
            m.content_reserve1 = i.thumbImageUrl;
            m.content_reserve2 = i.thumbSize;
            m.content_reserve3 = i.originalImageUrl;
            // The image type string is stored as an int through ImageUtils, and body() turns it
            // back into a string.
            m.reserve32_1 = ImageUtils.imageTypeString2Int(i.type);
        } else if (type == 14 || type == 41 || type == 49) {
            PIMCustomNyedVideo v = new PIMCustomNyedVideo();
            v.unmarshall(body);
            m.content = v.videoId;
            m.content_reserve1 = v.thumbUrl;
            m.content_reserve2 = v.gifthumb;
            m.reserve_string1 = v.type;
            m.reserve_string2 = v.subType;
            m.reserve_string3 = v.version;
            m.subDict = v.subDict;
            m.status_v = v.status;
            // num gives 0 for null or non-numeric extras, so a missing duration is stored as 0.
            m.reserve32_1 = (int) num(v.extra1);
            m.extension1 = v.extra2;
            m.reserve64_1 = num(v.extra3);
        } else if (CUSTOM.containsKey(type)) {
            // Each custom body gets a fresh instance of its class from the no-argument
            // constructor.
            ProtoPacket p = (ProtoPacket) CUSTOM.get(type).newInstance();
            p.unmarshall(body);
            pairs(p, m, true);
            if (p instanceof PIMCustomRevokeMsg) {
                // The revoked message id is not in PAIRS and has its own column.
                m.reserve64_1 = ((PIMCustomRevokeMsg) p).getMsgId();
            }
            // The raw bytes are kept so that body() can rebuild the exact packet, including fields
            // PAIRS does not cover.
            m.extension2 = Base64.encodeToString(body, Base64.NO_WRAP);
        }
    }

    private static long num(String s) {
        try {
            // "15" gives 15; null or "abc" gives 0.
            return Long.parseLong(s);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Copies the PAIRS fields the body has, of the column's type, between body and row.
     */
    private static void pairs(Object body, MsgInfo m, boolean toRow) {
        // Each pair is tried on its own, so a body class uses only the pairs whose fields it
        // declares.
        for (int i = 0; i < PAIRS.length; i += 2) {
            try {
                // getField finds only public fields, inherited ones included; any other field
                // counts as missing.
                Field f = body.getClass().getField(PAIRS[i]), c = MsgInfo.class.getField(PAIRS[i + 1]);
                // The types must be identical, so an int field never lands in a long column and no
                // boxing happens.
                if (f.getType() == c.getType()) {
                    if (toRow) {
                        c.set(m, f.get(body));
                    } else {
                        f.set(body, c.get(m));
                    }
                }
            } catch (NoSuchFieldException | IllegalAccessException e) {
                // this body has no such field
            }
        }
    }

    public static Object body(MsgInfo m) {
        // Types 1, 4, 14, 41 and 49 are built from columns; every other type falls through to the
        // custom table.
        switch (m.msgtype) {
            case 1:
                IMTextInfo t = new IMTextInfo();
                t.text = m.content;
                t.cipher_type = (short) m.reserve32_3;
                return t;
            case 4:
                IMImageInfo i = new IMImageInfo();
                i.msgUuid = m.msgUuid;
                i.localPath = m.content;
                i.type = ImageUtils.imageTypeInt2String(m.reserve32_1);
                i.thumbnailUrl = m.content_reserve1;
                i.thumbSize = m.content_reserve2;
                i.originUrl = m.content_reserve3;
                i.thumbnailPath = m.reserve_string1;
                return i;
            case 41:
                IMVideoMiniInfo mini = new IMVideoMiniInfo();
                mini.msgUuid = m.msgUuid;
                mini.videoId = m.content;
                mini.thumbUrl = m.content_reserve1;
                mini.thumbCache = m.extension2;
                return mini;
            case 14:
            case 49:
                IMVideoInfo v = new IMVideoInfo();
                v.msgUuid = m.msgUuid;
                v.videoId = m.content;
                v.thumbUrl = m.content_reserve1;
                v.gifThumb = m.content_reserve2;
                v.type = m.reserve_string1;
                v.subType = m.reserve_string2;
                v.version = m.reserve_string3;
                v.subDict = m.subDict;
                v.duration = m.reserve32_1;
                v.timestamp = m.reserve64_1;
                v.moneyType = m.extension1;
                v.thumbCache = m.extension2;
                v.gifCache = m.extension3;
                // Only the long-video body carries fileStatus.
                v.fileStatus = m.fileStatus;
                return v;
        }
        // A type outside the switch and CUSTOM gives null c and a null body.
        Class<?> c = CUSTOM.get(m.msgtype);
        try {
            ProtoPacket p = c == null ? null : (ProtoPacket) c.newInstance();
            // extension2 decides: non-empty means the kept packet bytes are parsed; empty means
            // pairs copies columns into the fresh packet and the revoke id comes from reserve64_1.
            if (p != null && !TextUtils.isEmpty(m.extension2)) {
                p.unmarshall(Base64.decode(m.extension2, Base64.NO_WRAP));
            } else if (p != null) {
                pairs(p, m, false);
                if (p instanceof PIMCustomRevokeMsg) {
                    ((PIMCustomRevokeMsg) p).setMsgId(m.reserve64_1);
                }
            }
            // Null for unknown types; the catch below also returns null on any error.
            return p;
        } catch (Exception e) {
            IMLog.error("IMMsgHelper.body, type=" + m.msgtype + ", ex=" + e);
            return null;
        }
    }

    public static IMMessage msgInfo2IMMessage(MsgInfo m) {
        if (m == null) {
            return null;
        }
        // createIMMessage chooses the instance from the type, and the body is set last from the
        // row by body().
        IMMessage msg = IMMessage.createIMMessage(m.msgtype);
        msg.chatId = m.slId;
        msg.sender = m.sender;
        msg.stamp = m.sstamp;
        msg.msgStatus = m.msgStatus;
        msg.fileStatus = m.fileStatus;
        msg.msgId = m.msgId;
        msg.msgUuid = m.msgUuid;
        msg.fromNick = m.fromName;
        msg.direction = m.dir;
        // Only category 2 is a group; any other value, an unset 0 included, counts as single chat.
        msg.isGroup = m.category == 2;
        msg.groupName = m.groupName;
        msg.extension = m.extension;
        msg.body = body(m);
        return msg;
    }

    public static IMSendPacketInfo msgInfo2PacketInfo(MsgInfo m) {
        IMSendPacketInfo info = new IMSendPacketInfo();
        // slId is the peer for a single chat and the group id for a group, so the receiver is the
        // chat itself.
        info.receiverChatId = m.slId;
        info.receiverAppId = m.peerAppid;
        info.type = m.msgtype;
        info.msgUuid = m.msgUuid;
        // The row's stamp becomes the packet's client stamp; resendMessage refreshes it just
        // before this call.
        info.cts = m.sstamp;
        info.extension = m.extension;
        info.fromUid = m.sender;
        info.fromName = m.fromName;
        info.groupName = m.groupName;
        return info;
    }

    /**
     * Copies every same-named, same-typed, non-final public field.
     */
    private static <T> T copy(Object from, T to) {
        // Walks the target's public fields, inherited ones included, and looks each up by name on
        // the source. A missing, differently typed, final or static field is left alone.
        for (Field f : to.getClass().getFields()) {
            try {
                Field s = from.getClass().getField(f.getName());
                if (s.getType() == f.getType() && !Modifier.isFinal(f.getModifiers())
                        && !Modifier.isStatic(f.getModifiers())) {
                    f.set(to, s.get(from));
                }
            } catch (NoSuchFieldException | IllegalAccessException e) {
                // not in both
            }
        }
        return to;
    }

    public static ChatListInfo msgInfo2ChatListInfo(MsgInfo m) {
        // Fields with the same name and type come over by copy; only the key and the video fields
        // are set by hand.
        ChatListInfo c = copy(m, new ChatListInfo());
        c.key = getChatlistKey(m.slId, m.category);
        // Only long-video types 14 and 49 set the latest-video fields; a mini video (41) or any
        // other type leaves them as copy gave them.
        if (m.msgtype == 14 || m.msgtype == 49) {
            c.latestVideoUuid = m.msgUuid;
            c.latestVideoKey = m.content;
            c.latestVideoCover = m.content_reserve1;
            c.latestVideoType = m.reserve_string1;
        }
        return c;
    }

    public static IMChatList translate2ChatList(ChatListInfo c) {
        // Copying back into a MsgInfo lets body() rebuild the latest message's body from the
        // chat-list columns.
        MsgInfo m = copy(c, new MsgInfo());
        // E.g. "1001_2" gives 1001. A key without '_' makes indexOf return -1, and substring then
        // throws.
        m.slId = Long.parseLong(c.key.substring(0, c.key.indexOf('_')));
        IMChatList l = new IMChatList();
        l.chatId = m.slId;
        l.sender = c.sender;
        l.stamp = c.sstamp;
        // Direction is recomputed from the logged-in uid, not copied.
        l.direction = c.sender == LoginMyInfo.getInstance().getUid() ? 0 : 1;
        l.msgType = c.msgtype;
        l.msgStatus = c.msgStatus;
        l.unread = c.unread;
        l.body = body(m);
        l.fromNick = c.fromName;
        l.groupName = c.groupName;
        l.msgUuid = c.msgUuid;
        l.isGroup = c.category == 2;
        l.unreadVideo = c.unreadVideo;
        l.latestVideoUuid = c.latestVideoUuid;
        l.latestVideoKey = c.latestVideoKey;
        l.latestVideoCover = c.latestVideoCover;
        l.latestVideoType = c.latestVideoType;
        return l;
    }
}

/*
 * Models one chat message for the UI layer and builds it through static factories. Each factory
 * starts from createUIMessage, which sets only msgType, and then attaches a type-specific payload
 * as body. The image and video factories give the payload and msgUuid the same UUID. Identity
 * rests on msgUuid alone, because equals and hashCode compare only that field. Fields such as
 * direction, sender, stamp and the statuses are left for callers to fill.
 */
package com.raltalix.qsapp.chat.ui.adapter;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.raltalix.qsapp.utils.BitmapUtils;
import com.raltalix.qsapp.utils.L;
import com.sankuai.xm.im.IMImageInfo;
import com.sankuai.xm.im.IMTextInfo;
import com.sankuai.xm.im.IMVideoInfo;
import com.sankuai.xm.im.IMVideoMiniInfo;
import com.sankuai.xm.proto.im.custom.PIMCustomNyedChargeNotify;
import com.sankuai.xm.proto.im.custom.PIMCustomRedPacket;
import com.sankuai.xm.proto.im.custom.PIMCustomRevokeMsg;

import java.io.Serializable;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serializable, but body is typed Object, so Java serialization of a message succeeds only when
 * the payload's runtime class is itself serializable.
 */
public class UIMessage implements Serializable {
    private static final long serialVersionUID = -3866238381877780153L;
    private static final String TAG = "UIMessage";

    /**
     * peerAppid is final and always 1.
     */
    public UIMessage() {
        peerAppid = 1;
    }

    public int direction;

    public long chatId;
    public long sender;
    public long stamp;

    public int msgType;
    /**
     * Starting at 0, msgStatus equals UIConst.MsgStatus.IM_MSG_STATUS_UNKNOWN and fileStatus
     * equals UIConst.FileStatus.STATUS_DEFAULT.
     */
    public int msgStatus;
    public int fileStatus;

    public long msgId;
    /**
     * Defaults to the empty string rather than null, so the text, red packet, charge and revoke
     * factories, which set no UUID, give messages that all compare equal to each other until a
     * value is assigned.
     */
    public String msgUuid = "";

    public String fromNick = "";
    public String extension = "";

    /**
     * The payload's class depends on msgType, e.g. IMTextInfo for text and IMImageInfo for images,
     * and readers have to cast it to match.
     */
    public Object body;


    public final short peerAppid;

    public boolean isGroup;
    public String groupName = "";
    /**
     * Starts as UIConst.MsgCategory.PERSONAL (1). isGroup is a separate flag, and among the
     * factories here only createRevokeUIMessage sets both.
     */
    public int category = 1;//点对点消息
    public long customerUid = 0;

    public boolean isMiniVideofollower = false;
    public boolean isForward = false;

    @Override
    public String toString() {
        return "UIMessage{" +
                "msgId=" + msgId +
                '}';
    }

    public static UIMessage createUIMessage(int type) {
        UIMessage uiMessage = new UIMessage();
        uiMessage.msgType = type;
        return uiMessage;
    }

    public static UIMessage createTextUIMessage(String txt) {
        UIMessage uiMessage = createUIMessage(UIConst.IMMsgType.IM_MSG_TYPE_TEXT);
        IMTextInfo imTextInfo = new IMTextInfo();
        imTextInfo.text = txt;
        uiMessage.body = imTextInfo;

        return uiMessage;
    }

    public static UIMessage createImgUIMessage(String srcFile, boolean uploadOrigin) {
        UIMessage uiMessage = createUIMessage(UIConst.IMMsgType.IM_MSG_TYPE_IMAGE);

        BitmapFactory.Options options = BitmapUtils.getPicDimension(srcFile);

        // thumbSize becomes a JSON string whose W and H hold the dimensions as strings, e.g. a 640
        // by 480 picture gives {"W":"640","H":"480"}. If put throws, the error is only printed and
        // the object keeps whatever keys were already added.
        JSONObject thumbSizeJson = new JSONObject();
        try {
            thumbSizeJson.put("W", String.valueOf(options.outWidth));
            thumbSizeJson.put("H", String.valueOf(options.outHeight));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        L.i(TAG, "createImgUIMessage :" + thumbSizeJson.toString());

        IMImageInfo imImageInfoinfo = new IMImageInfo();
        imImageInfoinfo.localPath = srcFile;
        imImageInfoinfo.uploadOrigin = uploadOrigin;
        // One random UUID goes into both the payload and the message, so they share the identifier
        // that equals and hashCode use.
        imImageInfoinfo.msgUuid = UUID.randomUUID().toString();
        uiMessage.msgUuid = imImageInfoinfo.msgUuid;
        imImageInfoinfo.thumbSize = thumbSizeJson.toString();
        uiMessage.body = imImageInfoinfo;

        return uiMessage;
    }


    /**
     * 视频消息
     */
    public static UIMessage createVideoMiniUIMessage(String videoid, String thumbCache) {
        IMVideoMiniInfo info = new IMVideoMiniInfo();
        info.msgUuid = UUID.randomUUID().toString();
        info.videoId = videoid;
        info.thumbCache = thumbCache;
        UIMessage uiMessage = createUIMessage(UIConst.IMMsgType.IM_MSG_TYPE_VIDEOINTERCOM);

        uiMessage.body = info;
        uiMessage.msgUuid = info.msgUuid;
        return uiMessage;
    }

    /**
     * 视频消息
     */
    public static UIMessage createVideoUIMessage(@Nullable Bundle args, int msgType, @Nullable IMVideoInfo info) {
        // A caller-supplied info is kept as is except for msgUuid and timestamp. Only when info is
        // null are its fields read from args: the given defaults fill absent keys, and for the
        // other missing keys Bundle.getInt returns 0 and getString returns null.
        if (info == null) {
            info = new IMVideoInfo();
            info.type = args.getString("key_video_type", "n");
            info.subDict = args.getString("key_video_sub_dict", "");
            info.subType = args.getString("key_video_sub_type", "100");
            info.version = args.getString("key_version", "test");
            info.duration = args.getInt("key_video_duration");
            info.videoId = args.getString("key_video_key");
            info.thumbCache = args.getString("key_video_thumb_cache");
        }
        // An existing UUID is kept, so a payload passed in keeps the identity it already had; only
        // an empty or null one is replaced.
        if (TextUtils.isEmpty(info.msgUuid)) {
            info.msgUuid = UUID.randomUUID().toString();
        }
        // Overwritten on every call, even for a payload passed in with its own timestamp.
        info.timestamp = System.currentTimeMillis();
        UIMessage uiMessage = createUIMessage(msgType);

        uiMessage.body = info;
        uiMessage.msgUuid = info.msgUuid;

        return uiMessage;
    }

    public static UIMessage createRedUIMessage(String redTitle, String redAmount, String rid, boolean isGroup) {

        PIMCustomRedPacket redpacket = new PIMCustomRedPacket();
        redpacket.content = redTitle;
        redpacket.extra = "";
        redpacket.version = "";
        redpacket.totalamount = redAmount;
        redpacket.rid = rid;
        // Group packets get type "0" and one-to-one packets get "1". Here isGroup only shapes the
        // payload; the message's own isGroup and category stay at their defaults.
        redpacket.type = isGroup ? "0" : "1";

        UIMessage uiMessage = createUIMessage(UIConst.IMMsgType.IM_MSG_TYPE_REDPACKET_INFO);
        uiMessage.body = redpacket;

        return uiMessage;
    }

    //交友信息费用消息
    public static UIMessage createFriendChargeInfo(long id) {
        // Type 50 is a literal with no name in UIConst.IMMsgType. The payload is a freshly built
        // charge notify with no fields set, and the message is tied to the given chat id and
        // marked as not a group.
        UIMessage uiMessage = createUIMessage(50);

        PIMCustomNyedChargeNotify charge = new PIMCustomNyedChargeNotify();

        uiMessage.body = charge;
        uiMessage.chatId = id;
        uiMessage.isGroup = false;

        return uiMessage;
    }

    /**
     * 撤回消息
     */
    public static UIMessage createRevokeUIMessage(long msgId, boolean isGroup) {
        PIMCustomRevokeMsg revokeMsg = new PIMCustomRevokeMsg();
        // The id of the message being revoked travels in the payload; the new message's own msgId
        // stays 0.
        revokeMsg.setMsgId(msgId);

        // Type 44 is a literal with no name in UIConst.IMMsgType, one past
        // IM_MSG_TYPE_SYSTEM_UNBLOCK.
        UIMessage uiMessage = UIMessage.createUIMessage(44);
        uiMessage.isGroup = isGroup;
        uiMessage.category = isGroup ? UIConst.MsgCategory.GROUP : UIConst.MsgCategory.PERSONAL;
        uiMessage.body = revokeMsg;
        return uiMessage;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        UIMessage uiMessage = (UIMessage) o;

        // Two messages are equal exactly when their msgUuid values are equal or both null; msgId,
        // type and body play no part.
        return msgUuid != null ? msgUuid.equals(uiMessage.msgUuid) : uiMessage.msgUuid == null;

    }


    @Override
    public int hashCode() {
        return msgUuid != null ? msgUuid.hashCode() : 0;
    }

    /**
     * Older copy of the type codes: values 1 to 43 repeat UIConst.IMMsgType, and it adds 49 but
     * lacks 400.
     */
    @Deprecated
    public class MsgType {
        public final static int MSG_TYPE_TEXT = 1;
        public final static int MSG_TYPE_AUDIO = 2;
        public final static int MSG_TYPE_VIDEO = 3;
        public final static int MSG_TYPE_IMAGE = 4;
        public final static int MSG_TYPE_CALENDAR = 5;
        public final static int MSG_TYPE_LINK = 6;
        public final static int MSG_TYPE_MULTI_LINK = 7;
        public final static int MSG_TYPE_FILE = 8;
        public final static int MSG_TYPE_GPS = 9;
        public final static int MSG_TYPE_VCARD = 10;
        public final static int MSG_TYPE_EMOTION = 11;
        public final static int MSG_TYPE_EVENT = 12;
        public final static int MSG_TYPE_CUSTOM = 13;

        public final static int IM_MSG_TYPE_VIDEO_INFO = 14;
        public final static int IM_MSG_TYPE_REDPACKET_INFO = 15;
        public final static int IM_MSG_TYPE_SYSTEM_ADD_FRIEND = 16;
        public final static int IM_MSG_TYPE_SYSTEM_MY_ADDRESS_MATCH = 17;
        public final static int IM_MSG_TYPE_SYSTEM_OTHER_ADDRESS_MATCH = 18;
        public final static int IM_MSG_TYPE_SYSTEM_RECOMMEND = 19;
        public final static int IM_MSG_TYPE_SYSTEM_DEL_FRIEND = 20;
        public final static int IM_MSG_TYPE_SYSTEM_ADD_FRIEND_OTHER = 21;
        public final static int IM_MSG_TYPE_SYSTEM_NORMAL = 22;
        public final static int IM_MSG_TYPE_SYSTEM_ONEWAY_VERIFY = 23;
        public final static int IM_MSG_TYPE_SYSTEM_VERIFY_PASS = 24;
        public final static int IM_MSG_TYPE_SYSTEM_VERIFY_NOPASS = 25;


        public final static int IM_MSG_TYPE_GROUPSYSTEM_EXIT = 26;
        public final static int IM_MSG_TYPE_GROUPSYSTEM_CREATE = 27;
        public final static int IM_MSG_TYPE_GROUPSYSTEM_JOIN = 28;
        public final static int IM_MSG_TYPE_GROUPSYSTEM_UPDATE_NAME = 29;
        public final static int IM_MSG_TYPE_GROUPSYSTEM_REMOVE_USER = 30;

        public final static int IM_MSG_TYPE_SYSTEM_REMOVE_GROUPUSER = 31;

        public final static int IM_MSG_TYPE_OPENREDPACKET_INFO = 32;
        public final static int IM_MSG_TYPE_ISSUEFCIRCLE_INFO = 33;
        public final static int IM_MSG_TYPE_PORCFCIRCLE_INFO = 34;

        public final static int IM_MSG_TYPE_LIVECREATE_INFO=35;//创建直播间
        public final static int IM_MSG_TYPE_LIVEJOIN_INFO=36;//加入直播间
        public final static int IM_MSG_TYPE_LIVECLOSE_INFO=37;//关闭直播间
        public final static int IM_MSG_TYPE_LIVESTART_INFO=38;//开始直播
        public final static int IM_MSG_TYPE_INLIVE_INFO=39;//直播间内的消息
        public final static int IM_MSG_TYPE_OUTLIVE_INFO=40;//直播间外的消息
        public final static int IM_MSG_TYPE_VIDEOINTERCOM = 41; //视频对讲

        public final static int IM_MSG_TYPE_SYSTEM_BLOCK = 42; //加入拉黑名单
        public final static int IM_MSG_TYPE_SYSTEM_UNBLOCK = 43; //移除拉黑名单

        public final static int IM_MSG_TYPE_NYED_VIDEO_INFO = 49;//交友信息消息
    }



}

/*
 * Sends and receives image messages for one-to-one chats (category 1) and group chats (category
 * 2). On send, sendImage or sendGrpImage validates the local file when no originUrl exists, builds
 * a MsgInfo and stores it through saveImageMsg. uploadOrSend then either queues an UploadImageTask
 * on AsyncExecutor or sends the packet at once. The upload task reports back through onUploadRes,
 * which marks the message failed or stores it as uploaded and sends it. On receipt, each path
 * dedupes by uuid in its own table, stores, updates the chat list and posts a receive callback.
 */
package com.sankuai.xm.im.handler;

import android.os.Bundle;
import android.text.TextUtils;

import com.raltalix.qsapp.account.Account;
import com.raltalix.qsapp.utils.FileUtils;
import com.sankuai.xm.im.IMImageInfo;
import com.sankuai.xm.im.IMMessage;
import com.sankuai.xm.im.IMMgr;
import com.sankuai.xm.im.data.IMSendPacketInfo;
import com.sankuai.xm.im.data.MsgInfo;
import com.sankuai.xm.im.db.DBService;
import com.sankuai.xm.im.db.task.DBAddGrpMsgTask;
import com.sankuai.xm.im.db.task.DBAddMsgTask;
import com.sankuai.xm.im.http.task.UploadImageTask;
import com.sankuai.xm.im.task.CBOnRecvMessageTask;
import com.sankuai.xm.im.task.CBOnSendMessageStatusTask;
import com.sankuai.xm.im.task.SendGrpIMMsgTask;
import com.sankuai.xm.im.task.SendImMsgTask;
import com.sankuai.xm.im.util.IMLog;
import com.sankuai.xm.im.util.IMMsgHelper;
import com.sankuai.xm.im.util.ImageUtils;
import com.sankuai.xm.login.LoginMyInfo;
import com.sankuai.xm.proto.im.PIMImageInfo;
import com.sankuai.xm.protobase.ProtoWorker;
import com.sankuai.xm.protobase.utils.AsyncExecutor;
import com.sankuai.xm.protobase.utils.FileType;

import java.io.File;
import java.util.ArrayList;

public class ImageMsgHandler implements IMsgHandler {

    private static final int URLERROR = 2;
    private static final int NEEDUPLOAD = 0;
    private static final int NONEEDUPLOAD = 1;
    /**
     * This prefix is added to the bare type when it is turned into an int by buildImageMsgInfo,
     * and again when it is turned back into a string by sendPIMImageInfo.
     */
    private static final String PREFIX = "image/";
    private static final int MAX_WIDTH = 640;
    private static final int MAX_HEIGHT = 1280;
    private static final int MIN_WIDTH_HEIGHT = 200;

    private IMMgr mIMMgr = null;

    public ImageMsgHandler(IMMgr mgr) {
        mIMMgr = mgr;
    }

    public IMMgr getIMMgr() {
        return mIMMgr;
    }

    @Override
    public int sendMessage(IMMessage msg) {
        // The body is cast to IMImageInfo, so this handler expects image bodies only. isGroup
        // picks the group or one-to-one sender.
        return !msg.isGroup ? sendImage(msg.chatId, msg.extension, (IMImageInfo) msg.body) : sendGrpImage(msg.chatId, msg.extension, (IMImageInfo) msg.body);
    }

    @Override
    public int resendMessage(MsgInfo msgInfo) {
        int ret = 0;

        long ts = System.currentTimeMillis();
        // When the send is too frequent this returns 4 before touching msgInfo. setLastSendTs runs
        // only on the path that actually resends.
        if (mIMMgr.isSendFrequency(ts)) {
            ret = 4;
            return ret;
        }

        // content holds the local image path set by buildImageMsgInfo. A missing file returns 3,
        // the same code as sendImage.
        if (!new File(msgInfo.content).exists()) {
            return 3;
        }

        // The stamp is refreshed so the resent message carries a new send time. Type and upload
        // need are taken again from the stored path and the origin URL in content_reserve3.
        msgInfo.sstamp = mIMMgr.getSStamp(System.currentTimeMillis());
        String type = FileType.getFileType(msgInfo.content);
        boolean isEmpty = isOriginUrlEmpty(msgInfo.content_reserve3);
        saveImageMsg(msgInfo, type, isEmpty);
        uploadOrSend(msgInfo, type, isEmpty);

        mIMMgr.setLastSendTs(ts);

        return ret;
    }

    /**
     * An empty origin URL means the image has not been uploaded yet. The upload task carries the
     * mime type in the bundle and later calls onUploadRes. With a URL already present, the packet
     * goes out directly.
     */
    private void uploadOrSend(MsgInfo msgInfo, String type, boolean isEmpty) {
        if (isEmpty) {
            Bundle bundle = new Bundle();
            bundle.putInt("key_type_upload_pic", 0);
            bundle.putString("key_mime_type", type);

            // 需要上传图片
            UploadImageTask task = new UploadImageTask(this, msgInfo, bundle);
            AsyncExecutor.getInstance().post(task);

        } else {
            sendPIMImageInfo(msgInfo);
        }
    }

    @Override
    public void onRecvMessage(MsgInfo msgInfo) {
        // Duplicates are checked in the one-to-one table, the same table the insert below writes
        // to. A repeat is acknowledged as category 1 and logged, with no store and no callback.
        MsgInfo msg = DBService.getInstance().getMsgTable().getMsg(msgInfo.msgUuid);

        if (null != msg) {
            /* 过滤重复消息 */
            mIMMgr.ackOneMsg(1, msgInfo.msgId);
            IMLog.log("ImageMsgHandler.onRecvMessage, duplicate msg, uuid=" + msgInfo.msgUuid + ", msgid=" + msgInfo.msgId);

            return;
        }

        //走到这来说明之前没收过这条msg ，存db

        msgInfo.flag = -1;

        /* 存DB */
        DBAddMsgTask task = new DBAddMsgTask(this, msgInfo);
        ProtoWorker.getInstance().post(task);

        // The chat list is updated and the callback posted right after the insert task is queued.
        // The callback gets a one-element list converted by IMMsgHelper.
        mIMMgr.updateChatList(msgInfo);

        ArrayList<IMMessage> imMsg = new ArrayList<>();
        imMsg.add(IMMsgHelper.msgInfo2IMMessage(msgInfo));

        CBOnRecvMessageTask cb = new CBOnRecvMessageTask(mIMMgr, imMsg);
        ProtoWorker.getInstance().post(cb);
    }

    @Override
    public void onRecvGrpMessage(MsgInfo msgInfo) {
        // This is the group twin of onRecvMessage: the lookup and insert use the group table, and
        // a repeat is acknowledged as category 2.
        if (null != DBService.getInstance().getGrpMsgTable().getGrpMsg(msgInfo.msgUuid)) {
            /* 过滤重复消息 */
            mIMMgr.ackOneMsg(2, msgInfo.msgId);

            return;
        }

        //走到这来说明之前没收过这条msg ，存db

        msgInfo.flag = -1;

        DBAddGrpMsgTask task = new DBAddGrpMsgTask(this, msgInfo);
        ProtoWorker.getInstance().post(task);

        mIMMgr.updateChatList(msgInfo);

        ArrayList<IMMessage> imMsg = new ArrayList<>();
        imMsg.add(IMMsgHelper.msgInfo2IMMessage(msgInfo));

        CBOnRecvMessageTask cb = new CBOnRecvMessageTask(mIMMgr, imMsg);
        ProtoWorker.getInstance().post(cb);
    }

    @Override
    public void onAckMessage(int category, long msgId) {
        mIMMgr.ackOneMsg(category, msgId);
    }

    /**
     * Stores the message, updates the chat list, then uploads the file or, with an originUrl,
     * sends the message. The file checks run only when originUrl is empty. They return 3 when the
     * file is missing, 5 when it is over 31457280 bytes (30 * 1024 * 1024, i.e. 30 MiB), and 6
     * for a type that is not a valid image type. With a non-empty originUrl, imageInfo.type is
     * kept and reserve64_1 stays 0.
     */
    public int sendImage(long uid, String extension, IMImageInfo imageInfo) {
        long fileLength = 0;
        String mime_type = imageInfo.type;

        boolean isEmpty = isOriginUrlEmpty(imageInfo.originUrl);
        if (isEmpty) {
            File destFile = new File(imageInfo.localPath);
            if (!destFile.exists()) {
                return 3;
            }

            fileLength = destFile.length();
            if (fileLength > 31457280L) {
                return 5;
            }

            mime_type = FileType.getFileType(imageInfo.localPath);

            if (!ImageUtils.isAvalidImageType(mime_type)) {
                return 6;
            }
        }

        MsgInfo M_msgInfo = buildImageMsgInfo(imageInfo, imageInfo.msgUuid, mime_type);

        M_msgInfo.recver = uid;
        M_msgInfo.slId = uid;
        M_msgInfo.reserve64_1 = fileLength;
        M_msgInfo.category = 1;
        M_msgInfo.extension = extension;

        saveImageMsg(M_msgInfo, mime_type, isEmpty);
        uploadOrSend(M_msgInfo, mime_type, isEmpty);

        return 0;
    }

    /**
     * This runs the same checks and returns the same codes as sendImage. It addresses gid and sets
     * category 2, so saveImageMsg and sendPIMImageInfo take their group branches.
     */
    public int sendGrpImage(long gid, String extension, IMImageInfo imageInfo) {
        long fileLength = 0;
        String mime_type = imageInfo.type;

        boolean isEmpty = isOriginUrlEmpty(imageInfo.originUrl);
        if (isEmpty) {
            File destFile = new File(imageInfo.localPath);
            if (!destFile.exists()) {
                return 3;
            }

            fileLength = destFile.length();
            if (fileLength > 31457280L) {
                return 5;
            }

            mime_type = FileType.getFileType(imageInfo.localPath);

            if (!ImageUtils.isAvalidImageType(mime_type)) {
                return 6;
            }
        }

        MsgInfo M_msgInfo = buildImageMsgInfo(imageInfo, imageInfo.msgUuid, mime_type);

        M_msgInfo.recver = gid;
        M_msgInfo.slId = gid;
        M_msgInfo.reserve64_1 = fileLength;
        M_msgInfo.category = 2;
        M_msgInfo.extension = extension;

        saveImageMsg(M_msgInfo, mime_type, isEmpty);
        uploadOrSend(M_msgInfo, mime_type, isEmpty);

        return 0;
    }


    /**
     * fileStatus records whether an upload is still pending (1) or the original URL is already
     * known (4). The table is chosen by category: 1 goes to the one-to-one table and anything else
     * to the group table. The chat list is then updated from the same MsgInfo.
     */
    private void saveImageMsg(MsgInfo M_msgInfo, String mime_type, boolean isEmpty) {
        /*需要上传原图*/
        if (isEmpty) {
            M_msgInfo.fileStatus = 1;
        } else {
            /*不需要上传原图*/
            M_msgInfo.fileStatus = 4;
        }

        M_msgInfo.flag = -1;
        M_msgInfo.msgStatus = 3;

        if (M_msgInfo.category == 1) {
            DBAddMsgTask task = new DBAddMsgTask(mIMMgr, M_msgInfo, true);
            ProtoWorker.getInstance().post(task);
        } else {
            DBAddGrpMsgTask task = new DBAddGrpMsgTask(mIMMgr, M_msgInfo, true);
            ProtoWorker.getInstance().post(task);
        }

        mIMMgr.updateChatList(M_msgInfo);
    }

    /**
     * This rebuilds the wire image info from the MsgInfo fields filled by buildImageMsgInfo.
     * content_reserve1 becomes the thumbnail URL, content the local path, content_reserve2 the
     * thumbnail size and content_reserve3 the original URL. The packet is posted as a one-to-one
     * send for category 1 and as a group send otherwise.
     */
    public void sendPIMImageInfo(MsgInfo msgInfo) {
        PIMImageInfo imageInfo = new PIMImageInfo();
        imageInfo.setAppId(LoginMyInfo.getInstance().getAppId());
        imageInfo.thumbImageUrl = msgInfo.content_reserve1;
        imageInfo.localImagePath = msgInfo.content;
        imageInfo.thumbSize = msgInfo.content_reserve2;
        imageInfo.originalImageUrl = msgInfo.content_reserve3;
        // Example: type "png" was stored by buildImageMsgInfo as imageTypeString2Int("image/png").
        // Here the int is turned back with imageTypeInt2String and "image/" is added in front
        // again.
        imageInfo.type = PREFIX + ImageUtils.imageTypeInt2String(msgInfo.reserve32_1);

        IMSendPacketInfo packetInfo = IMMsgHelper.msgInfo2PacketInfo(msgInfo);

        if (msgInfo.category == 1) {
            SendImMsgTask task = new SendImMsgTask(mIMMgr, packetInfo, imageInfo.marshall());
            ProtoWorker.getInstance().post(task);

        } else {
            SendGrpIMMsgTask task = new SendGrpIMMsgTask(mIMMgr, packetInfo, imageInfo.marshall());
            ProtoWorker.getInstance().post(task);
        }
    }

    /**
     * This is called with the upload result. Only ret 3 and ret 4 are handled; any other value
     * leaves the message untouched.
     */
    public void onUploadRes(int ret, MsgInfo msgInfo) {
        // On ret 3 the message is marked failed and saved again, and the chat list status is
        // refreshed. A send-status callback then reports the uuid with codes 4 and 3.
        if (ret == 3) {
            msgInfo.msgStatus = 4;
            msgInfo.fileStatus = 3;
            msgInfo.flag = 6;
            // 插入一条失败记录到本地数据库中
            if (msgInfo.category == 1) {
                DBAddMsgTask task = new DBAddMsgTask(msgInfo);
                ProtoWorker.getInstance().post(task);

            } else {
                DBAddGrpMsgTask task = new DBAddGrpMsgTask(msgInfo);
                ProtoWorker.getInstance().post(task);

            }

            // 根新总列表的最后一条消息，使之提示发送失败
            mIMMgr.updateChatListStatus(msgInfo);

            // 原图上传错误，走回调通知用户
            CBOnSendMessageStatusTask task = new CBOnSendMessageStatusTask(mIMMgr, msgInfo.msgUuid, 0L, 4, 3);
            ProtoWorker.getInstance().post(task);

        } else if (ret == 4) {
            msgInfo.msgStatus = 3;
            msgInfo.fileStatus = 4;
            msgInfo.flag = -1;

            if (msgInfo.category == 1) {
                DBAddMsgTask task = new DBAddMsgTask(msgInfo);
                ProtoWorker.getInstance().post(task);

            } else {
                DBAddGrpMsgTask task = new DBAddGrpMsgTask(msgInfo);
                ProtoWorker.getInstance().post(task);

            }

            sendPIMImageInfo(msgInfo);
        }
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty, so either one means an upload is needed.
     */
    private boolean isOriginUrlEmpty(String originUrl) {
        return TextUtils.isEmpty(originUrl);
    }

    /**
     * The copy is made only when uploadOrigin is set or the type is exactly "gif". Otherwise this
     * returns false without copying, and any exception is logged and also gives false.
     */
    private boolean copyImageFile(IMImageInfo imageInfo, String absolutePath, String type) {
        boolean bRet = false;
        try {
            if (imageInfo.uploadOrigin || TextUtils.equals(type, "gif")) {
                bRet = FileUtils.copyFile(imageInfo.localPath, absolutePath);
            }

        } catch (Exception e) {
            IMLog.error("ImageMsgSwitch.sendImage, ex=" + e.getMessage());
        }

        return bRet;
    }

    /**
     * This fills only the sender-side and image fields. The caller sets recver, slId, category,
     * extension and reserve64_1. dir 0 and the current stamp are set here for every new outgoing
     * image.
     */
    private MsgInfo buildImageMsgInfo(IMImageInfo imageInfo, String uuid, String type) {
        MsgInfo msgInfo = new MsgInfo();

        msgInfo.msgUuid = uuid;
        msgInfo.msgtype = 4;
        msgInfo.sender = Account.getUid();
        msgInfo.sstamp = mIMMgr.getSStamp(System.currentTimeMillis());
        msgInfo.fromName = LoginMyInfo.getInstance().getNick();
        msgInfo.dir = 0;
        msgInfo.content = imageInfo.localPath;
        msgInfo.content_reserve2 = imageInfo.thumbSize;
        msgInfo.reserve_string1 = imageInfo.thumbnailPath;
        msgInfo.content_reserve1 = imageInfo.thumbnailUrl;
        msgInfo.content_reserve3 = imageInfo.originUrl;
        msgInfo.reserve32_1 = ImageUtils.imageTypeString2Int(PREFIX + type);
        return msgInfo;
    }
}

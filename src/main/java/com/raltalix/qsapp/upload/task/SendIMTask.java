/*
 * Sends, or resends, chat messages that carry an uploaded video. taskInit accepts the IM_SEND and
 * IM_RESEND flows, and taskExecute routes to one of two paths. sendVideoMessages builds one
 * message per recipient id from the comma-separated uids and gids, sends each one synchronously
 * and stores the resulting message uuids in mVideo.uuidList. resendVideoMessages replays that
 * saved list on a pool thread. Each path ends in exactly one call to taskExeSucceed or
 * taskExeFailure, and a failure sets errorMsg and an error code on the shared VideoBean first.
 */
package com.raltalix.qsapp.upload.task;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.raltalix.qsapp.HuLuApplication;
import com.raltalix.qsapp.chat.ui.adapter.UIMessage;
import com.raltalix.qsapp.chat.ui.service.MsgManager;
import com.raltalix.qsapp.model.VideoInfo;
import com.raltalix.qsapp.model.game.GameManager;
import com.raltalix.qsapp.upload.BaseTask;
import com.raltalix.qsapp.upload.VideoBean;
import com.raltalix.qsapp.utils.L;
import com.raltalix.qsapp.utils.VideoEncryptUtils;
import com.sankuai.xm.im.IMVideoInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class SendIMTask extends BaseTask {

    private static final String TAG = "VUM_T_SendIM";

    public SendIMTask(VideoBean video, TaskCallBack callBack) {
        super(video, callBack);
    }

    @Override
    protected boolean taskInit() {
        switch (mVideo.mFlow) {
            case IM_SEND:
                return mVideo.mTaskStatus != TaskStatus.SUCCEED && !mVideo.isTaskCancel;
            case IM_RESEND:
                // A resend does not check isTaskCancel, so it can run for a video whose send was
                // cancelled; it is skipped only once it has succeeded.
                return mVideo.mTaskStatus != TaskStatus.SUCCEED;
        }
        return false;
    }

    @Override
    protected void taskExecute() {
        updateProgress(0);
        switch (mVideo.mFlow) {
            case IM_SEND:
                sendVideoMessages();
                break;
            case IM_RESEND:
                resendVideoMessages();
                break;
            default:
                L.e(TAG, "taskExecute flow error--->" + mVideo.mFlow.name());
                break;
        }
    }

    private void resendVideoMessages() {
        L.d(TAG, "开始重发消息");
        final List<VideoInfo> uuidList = mVideo.uuidList;
        final String videoKey = mVideo.videoKey;
        final String netThumbUrl = mVideo.netThumbUrl;
        final String thumbCache = mVideo.thumbCache;
        final String gifThumb = mVideo.gifThumb;
        final String gifCache = mVideo.gifCache;
        // For message type 49, GameManager decides from the first recipient uid and the first
        // saved uuid whether to resend; when it says no, the task counts as succeeded without
        // sending anything.
        if (mVideo.msgType == 49
                && !shouldSendIM()) {
            taskExeSucceed();
        } else {
            HuLuApplication.poolExecute(new Runnable() {
                @Override
                public void run() {
                    // Every saved message is resent even after one fails, and sendResult keeps the
                    // last non-zero result, so results 0, 5, 0, 7 give an error message ending in
                    // 7.
                    int sendResult = 0;
                    for (VideoInfo info : uuidList) {
                        int result = MsgManager.getInstance().resendVideoMessage(info, videoKey, netThumbUrl, thumbCache, gifThumb, gifCache);
                        if (result != 0) {
                            sendResult = result;
                        }
                    }
                    if (sendResult == 0) {
                        L.e(TAG, "重发消息成功");
                        taskExeSucceed();
                    } else {
                        mVideo.errorMsg = "IMSendError:" + sendResult;
                        L.e(TAG, "重发消息失败,IMSendError:" + sendResult);
                        mVideo.setErrorCode(21);
                        taskExeFailure();
                    }
                }
            });
        }
    }

    private void sendVideoMessages() {
        L.d(TAG, "发送IM消息");
        String videoPath = mVideo.videoPath;
        // A missing local video file fails the task with code 1 before any message is built.
        if (!(new File(videoPath)).exists()) {
            mVideo.errorMsg = "视频已销毁";
            mVideo.setErrorCode(1);
            taskExeFailure();
            return;
        }
        // thumbCache is stored on the bean before buildMessages runs, because buildMessage copies
        // it into each new message body.
        String thumbCache = VideoEncryptUtils.getVideoThumb(videoPath);
        mVideo.thumbCache = thumbCache;
        List<UIMessage> msgList = new ArrayList<>();
        // Direct recipients are built first and groups second, so msgList, and the uuidList saved
        // from it, keep that order.
        if (!TextUtils.isEmpty(mVideo.uids)) {
            msgList.addAll(buildMessages(mVideo.uids, false, null));
        }
        if (!TextUtils.isEmpty(mVideo.gids)) {
            msgList.addAll(buildMessages(mVideo.gids, true, null));
        }

        if (!msgList.isEmpty()) {
            int failureCount = 0;
            List<VideoInfo> respList = new ArrayList<>();
            for (UIMessage message : msgList) {
                int result = MsgManager.getInstance().sendMessage(message);
                VideoInfo item = new VideoInfo(message.msgUuid, message.isGroup);
                respList.add(item);
                // Results are summed rather than counted, and a VideoInfo is recorded for every
                // message whether it was sent or not; uuidList is stored only when the total is 0.
                failureCount += result;
            }

            if (failureCount == 0) {
                mVideo.uuidList = respList;
                L.d(TAG, "消息发送成功");
                taskExeSucceed();
            } else {
                mVideo.errorMsg = "保存到数据库失败";
                mVideo.setErrorCode(22);
                L.d(TAG, "消息发送失败");
                taskExeFailure();
            }
        } else {
            // Code 12 covers both empty id strings and id strings where no piece parsed to a
            // positive number.
            mVideo.errorMsg = "消息接受者为空";
            mVideo.setErrorCode(12);
            taskExeFailure();
        }
    }

    private ArrayList<UIMessage> buildMessages(String id, boolean isGroup, IMVideoInfo body) {
        // Each comma-separated piece is parsed as a long, and pieces that fail to parse or are
        // zero or negative are skipped, so "12,abc,-3,7" yields messages for 12 and 7 only.
        String[] idArray = id.split(",");
        ArrayList<UIMessage> msgList = new ArrayList<>();
        for (int i = 0; i < idArray.length; i++) {
            long longId = 0;
            try {
                longId = Long.parseLong(idArray[i]);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            if (longId <= 0) {
                continue;
            }

            // A null body makes buildMessage create a fresh body with its own random uuid, so each
            // recipient gets a distinct message uuid.
            UIMessage videoMsg = buildMessage(body);
            videoMsg.chatId = longId;
            videoMsg.isGroup = isGroup;
            msgList.add(videoMsg);
        }
        return msgList;
    }

    private boolean shouldSendIM() {
        // This requires uuidList to hold at least one entry from an earlier send; parseFirstUid
        // returns 0 when the first piece is not a number.
        long uid = parseFirstUid(mVideo.uids);
        String msgUuid = mVideo.uuidList.get(0).uuid;
        return GameManager.needSendIM(uid, msgUuid);
    }

    private long parseFirstUid(String uids) {
        long uid = 0;
        String[] uidArray = uids.split(",");
        try {
            uid = Long.parseLong(uidArray[0]);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return uid;
    }

    private UIMessage buildMessage(@Nullable IMVideoInfo body) {
        if (body == null) {
            body = new IMVideoInfo();
            body.type = mVideo.video_type;
            body.subDict = mVideo.video_sub_dict;
            body.subType = mVideo.video_sub_type;
            body.version = mVideo.version;
            body.duration = mVideo.video_duration;
            body.videoId = mVideo.getKey();
            // moneyType is "2" for official videos and "1" otherwise.
            body.moneyType = mVideo.isOffical ? "2" : "1";
            body.thumbCache = mVideo.thumbCache;
            body.gifCache = mVideo.gifCache;
        }

        // A supplied body keeps its existing uuid, and only a body with an empty uuid gets a
        // random one.
        if (TextUtils.isEmpty(body.msgUuid)) {
            body.msgUuid = UUID.randomUUID().toString();
        }

        // The timestamp is refreshed on every build, including for a supplied body.
        body.timestamp = System.currentTimeMillis();

        UIMessage message = UIMessage.createUIMessage(mVideo.msgType);
        message.body = body;
        message.msgUuid = body.msgUuid;
        return message;
    }

}

/*
 * Process-wide singleton that sits between the chat UI and a pluggable backend service and carries
 * traffic both ways. Outbound, UI calls are forwarded only when the object given to
 * setServiceInterface is a ServiceInterface. Otherwise each call does nothing and returns a fixed
 * default such as 0, 1, 11, false or null. Inbound, backend-facing callbacks (messages, query
 * results, downloads, uploads, connection state, video recording) are fanned out to UI listeners,
 * which are held either in keyed maps or in single slots that screens fill and clear themselves.
 * The manager also keeps shared session state: the current user's name and id, the device type,
 * the long-press menu mapping, public menus, and a weak reference to the current activity.
 */
package com.raltalix.qsapp.chat.ui.service;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.raltalix.qsapp.HuluConfig;
import com.raltalix.qsapp.HuLuApplication;
import com.raltalix.qsapp.chat.ui.UIDownloadDescription;
import com.raltalix.qsapp.chat.ui.adapter.UIAudioPlayListener;
import com.raltalix.qsapp.chat.ui.adapter.UIMessage;
import com.raltalix.qsapp.chat.ui.adapter.UIPubMenuInfo;
import com.raltalix.qsapp.chat.ui.adapter.UIRecordListener;
import com.raltalix.qsapp.chat.ui.entity.UIChatlistInfo;
import com.raltalix.qsapp.chat.ui.entity.UIGMemberInfo;
import com.raltalix.qsapp.chat.ui.entity.UIInfo;
import com.raltalix.qsapp.model.UnreadInfo;
import com.raltalix.qsapp.model.VideoInfo;
import com.raltalix.qsapp.model.friends.MyGroup;
import com.raltalix.qsapp.model.friends.MyGroupOne;
import com.raltalix.qsapp.utils.L;
import com.sankuai.xm.im.IMTextInfo;
import com.sankuai.xm.im.IMVideoInfo;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Sdk管理类
 */
public class MsgManager {

    private String myName;

    /**
     * Stored as given by setMyUId and only read back through getMyUId; nothing in this class
     * derives or checks it.
     */
    private long myUId;

    /**
     * Stored and returned unchanged; nothing in this class interprets its value.
     */
    private int mDeviceType;//设备类型

    /**
     * A display flag that is only written by setRoundImage and read by getRoundImage.
     */
    private boolean roundImage;

    /**
     * Backend that outbound calls go to. Every forwarding method first tests instanceof
     * ServiceInterface, so a null or any other UIBaseServiceInterface turns those calls into
     * no-ops that return their defaults.
     */
    private UIBaseServiceInterface baseServiceInterface;

    /**
     * Created lazily by getInstance; the private constructor leaves that method as the only source
     * of instances.
     */
    private static MsgManager msgManager = null;

    /**
     * Starting value for audioMsgStampLimit; 180 * 1000 evaluates to 180000.
     */
    private static final int DEFAULT_AUDIO_MSG_STAMP_LIMIT = 180 * 1000;

    private static final String TAG = "MsgTransferManager";

    /**
     * Last list handed to setPubMenu. It may be null, which chat listeners learn as a false flag.
     */
    private ArrayList<UIPubMenuInfo> mPubMenus = null;

    /**
     * Held weakly so that keeping the current activity here does not stop it from being garbage
     * collected. getCurrentContext then returns null once it is collected.
     */
    private WeakReference<Context> mCurrentContext = null;

    /**
     * Chat-list listeners keyed by a caller-chosen string. Registering the same id again replaces
     * the earlier listener, and each broadcast method calls every entry.
     */
    private HashMap<String, IChatListFragmentListener> mIChatListFragmentListeners =
            new HashMap<String, IChatListFragmentListener>();

    /**
     * Chat-screen listeners keyed by a long id. Most message callbacks go to all of them, while
     * getMsgLists reads only the first one the map yields.
     */
    private HashMap<Long, IChatFragmentListener> mIChatFragmentListeners =
            new HashMap<Long, IChatFragmentListener>();

    /**
     * Keyed by url on registration, but onDownloadProgress and onDownloadFinish call every entry
     * with the reported url. Each listener therefore has to filter for its own url.
     */
    private HashMap<String, VideoDownloadListener> videoDownloadListeners =
            new HashMap<String, VideoDownloadListener>();

    /**
     * Roster listeners keyed by user id string; one listener per id, with a later registration
     * replacing an earlier one.
     */
    private HashMap<String, IRosterListFragmentListener> mIRosterListFragmentListeners =
            new HashMap<String, IRosterListFragmentListener>();

    /**
     * Single slot, as are the two below: setting a new listener replaces the old one. Null
     * disables its callbacks, because every use is null-checked.
     */
    private IGroupListFragmentListener mIGroupListFragmentListener;

    private IGMemberFragmentListener mIGMemberFragmentListener;

    private IPubListFragmentListener mIPubListFragmentListener;

    /**
     * Long-press menu mapping, replaced wholesale by setMsgLongClickItems and queried through
     * hasMsgLongClickItems and getMsgLongClickItems.
     */
    private HashMap<Integer, Integer> mMsgLongClickItems = new HashMap<Integer, Integer>();

    /**
     * Only stored and handed back by its getter; this class never calls it.
     */
    private OnRecordBtnTouchListener mOnRecordBtnTouchListener;

    /**
     * Target of onVideoPreview, onVideoStart, onVideoCancel, onVideoEnd and onVideoError; each of
     * those does nothing while this is null.
     */
    private VideoRecordListener mUIVideoRecordListener;

    /**
     * Starts at the default and can only be replaced with a positive value through
     * setAudioMsgStampLimit.
     */
    private long audioMsgStampLimit = DEFAULT_AUDIO_MSG_STAMP_LIMIT;

    /**
     * Defaults to true; only stored and read back here.
     */
    private boolean useDefaultSmiley = true;

    /**
     * Private so that getInstance is the only way to obtain the manager.
     */
    private MsgManager() {
    }

    /**
     * Double-checked creation. The outer null test skips the lock once an instance exists, and the
     * inner test stops two threads that both saw null from each building one.
     */
    public static MsgManager getInstance() {
        if (msgManager == null) {
            synchronized (MsgManager.class) {
                if (msgManager == null) {
                    msgManager = new MsgManager();
                }
            }
        }
        return msgManager;
    }

    public String getMyName() {
        return myName;
    }

    public void setMyName(String myname){
        this.myName = myname;
    }

    public long getMyUId() {
        return myUId;
    }

    public void setMyUId(long myuid){
        this.myUId = myuid;
    }

    /**
     * Returns 0 without a ServiceInterface. sendMessage stamps this id on outgoing messages, and
     * onQueryUIInfoRes compares results against it to decide whether the open chat's title should
     * change.
     */
    public long getChatId() {
        long id = 0;
        if (baseServiceInterface instanceof ServiceInterface) {
            id = ((ServiceInterface) baseServiceInterface).getChatId();
        }
        return id;
    }

    /**
     * Same fallback rule as getChatId: 0 when no ServiceInterface is set.
     */
    public long getcustomerUid() {
        long id = 0;
        if (baseServiceInterface instanceof ServiceInterface) {
            id = ((ServiceInterface) baseServiceInterface).getcustomerUid();
        }
        return id;
    }

    public int getDeviceType() {
        return mDeviceType;
    }

    public void setDeviceType(int mDeviceType) {
        this.mDeviceType = mDeviceType;
    }

    /**
     * Replaces the whole mapping rather than merging into it. The map is cleared first, so passing
     * null leaves it empty.
     */
    public void setMsgLongClickItems(HashMap<Integer,Integer> msgLongClickItems) {
        mMsgLongClickItems.clear();
        if (msgLongClickItems != null) {
            mMsgLongClickItems.putAll(msgLongClickItems);
        }
        if (!mMsgLongClickItems.containsKey(7)) {
        }
    }

    public void setOnRecordBtnTouchListener(OnRecordBtnTouchListener listener) {
        mOnRecordBtnTouchListener = listener;
    }

    public OnRecordBtnTouchListener getOnRecordBtnTouchListener() {
        return mOnRecordBtnTouchListener;
    }

    /**
     * The key must be present. get returns null for a missing key, and unboxing null to int throws
     * NullPointerException, so check hasMsgLongClickItems first.
     */
    public int getMsgLongClickItems(int key) {
        return mMsgLongClickItems.get(key);
    }

    public boolean hasMsgLongClickItems(int key) {
        return mMsgLongClickItems.containsKey(key);
    }

    public void setRoundImage(boolean flag) {
        this.roundImage = flag;
    }

    public boolean getRoundImage(){
        return roundImage;
    }


    /**
     * Defaults to 1 without a ServiceInterface. sendMessage treats 1 as a one-to-one chat and 2 as
     * a group chat, so the default produces a non-group message.
     */
    public short getChatFormat() {
        short chatFormat = 1;
        if (baseServiceInterface instanceof ServiceInterface) {
            chatFormat = ((ServiceInterface) baseServiceInterface).getChatFormat();
        }
        return chatFormat;
    }

    /**
     * Defaults to 1 when no ServiceInterface is set.
     */
    public short getPeerAppId() {
        short appId = 1;
        if (baseServiceInterface instanceof ServiceInterface) {
            appId = ((ServiceInterface) baseServiceInterface).getPeerAppId();
        }
        return appId;
    }

    /**
     * Null if no activity was set, if setCurrentActivity received null, or if the activity has
     * been collected.
     */
    public Context getCurrentContext() {
        return mCurrentContext != null ? mCurrentContext.get() : null;
    }

    /**
     * 消息发送
     *
     * @param uiMessage
     */
    public int sendMessage(UIMessage uiMessage) {
        // For every type except 14, 49 and 50, chatId and isGroup come from the current chat and
        // overwrite whatever the message carried. Those three types keep their own values.
        if (uiMessage.msgType != 14
                && uiMessage.msgType != 49
                && uiMessage.msgType != 50) {
            short chatFormat = MsgManager.getInstance().getChatFormat();
            uiMessage.chatId = MsgManager.getInstance().getChatId();
            // Only formats 1 and 2 change isGroup. Any other format leaves the message's existing
            // flag, which then decides the dispatch type below.
            switch (chatFormat) {
                case 1:
                    uiMessage.isGroup = false;
                    break;
                case 2:
                    uiMessage.isGroup = true;
                    break;
            }
        }
        // Type 1 messages get the current cipher type written into their body. The cast assumes a
        // type-1 body is an IMTextInfo and throws ClassCastException otherwise.
        if (uiMessage.msgType == 1) {
            ((IMTextInfo) uiMessage.body).cipher_type = MsgManager.getInstance().getCipherType();
        }
        // The dispatch type mirrors isGroup: 2 for a group, 1 otherwise. Example: chat format 2
        // sets isGroup to true, so dispatchMessage receives 2; the result is the backend's, or 11
        // without a ServiceInterface.
        return dispatchMessage(uiMessage, uiMessage.isGroup ? (short) 2 : (short) 1);
    }

    /**
     * 发送多条有偿消息
     */
    public void sendNotifyMsgs(final List<Long> uids, int money) {
        // Runs on the application's pool so the pauses never block the caller. All messages are
        // built first and then sent one by one with a 100 ms sleep after each. Example: 5 uids
        // spend 500 ms sleeping on top of the send time.
        HuLuApplication.poolExecute(new Runnable() {
            @Override
            public void run() {
                List<UIMessage> chargeMsgs = new ArrayList<>();
                for (Long uid : uids) {
                    chargeMsgs.add(UIMessage.createFriendChargeInfo(uid));
                }
                for (UIMessage msg : chargeMsgs) {
                    MsgManager.this.sendMessage(msg);
                    // An interrupt only prints the stack trace; the loop continues with the next
                    // message.
                    try {
                        TimeUnit.MILLISECONDS.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 消息重发
     *
     * @param uuids
     * @param listener
     */
    public void resendImages(final List<String> uuids, @Nullable final SendListener listener) {
        // An empty list schedules nothing. Otherwise each uuid goes through resendMessage in list
        // order on the pool, with a 100 ms pause after each, and the per-uuid results are
        // discarded.
        if (!uuids.isEmpty()) {
            HuLuApplication.poolExecute(new Runnable() {
                @Override
                public void run() {
                    for (String uuid : uuids) {
                        resendMessage(uuid);
                        try {
                            TimeUnit.MILLISECONDS.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * Broadcasts to every chat-list listener. A listener must not register or remove chat-list
     * listeners from inside this callback, because the HashMap key iterator would then throw
     * ConcurrentModificationException.
     */
    public void onNeedRedHint(int msgType) {
        Iterator iterator = mIChatListFragmentListeners.keySet().iterator();
        while (iterator.hasNext()) {
            Object key = iterator.next();
            mIChatListFragmentListeners.get(key).onNeedRedHint(msgType);
        }
    }

    /**
     * Same fan-out to every chat-list listener, carrying the id of the item to refresh.
     */
    public void onNeedRefreshItem(long slId) {
        Iterator iterator = mIChatListFragmentListeners.keySet().iterator();
        while (iterator.hasNext()) {
            Object key = iterator.next();
            mIChatListFragmentListeners.get(key).onNeedRefreshItem(slId);
        }
    }

    /**
     * Same fan-out to every chat-list listener, with no argument.
     */
    public void forceGuideUser() {
        Iterator iterator = mIChatListFragmentListeners.keySet().iterator();
        while (iterator.hasNext()) {
            Object key = iterator.next();
            mIChatListFragmentListeners.get(key).onForceGuide();
        }
    }

    /**
     * Only a ServiceInterface enables forwarding. Passing null or any other UIBaseServiceInterface
     * switches every forwarding method back to its default.
     */
    public void setServiceInterface(UIBaseServiceInterface uiBaseServiceInterface) {
        baseServiceInterface = uiBaseServiceInterface;
    }

    /**
     * Returns 11 when no ServiceInterface is set; otherwise it returns the backend's result for
     * sending with the given chat type.
     */
    private int dispatchMessage(UIMessage message, short type) {
        int res = 11;
        if (baseServiceInterface instanceof ServiceInterface) {
            res = ((ServiceInterface) baseServiceInterface).sendMessage(message, type);
        }
        return res;
    }


    /**
     * 重发视频消息
     */
    public int resendVideoMessage(@NonNull VideoInfo videoInfo, @NonNull String key, @Nullable String thumbUrl,
                                  String thumbCache, String gifThumbUrl, String gifThumbCache) {
        // Builds an IMVideoInfo from the stored video's uuid plus the given key and thumbnail and
        // GIF paths. It sends this with chat mode 2 for a group video and 1 otherwise, and returns
        // 11 without a ServiceInterface.
        int id = 11;
        if (baseServiceInterface instanceof ServiceInterface) {
            IMVideoInfo imVideoInfo = new IMVideoInfo();
            imVideoInfo.msgUuid = videoInfo.uuid;
            imVideoInfo.videoId = key;
            imVideoInfo.thumbUrl = thumbUrl;
            imVideoInfo.thumbCache = thumbCache;
            imVideoInfo.gifThumb = gifThumbUrl;
            imVideoInfo.gifCache = gifThumbCache;
            int chatMode = videoInfo.isGroup ? 2 : 1;
            id = ((ServiceInterface) baseServiceInterface).resendVideo(chatMode, imVideoInfo);
        }
        return id;
    }

    /**
     * Wraps the uuid in a Bundle for the backend. Returns 11 without a ServiceInterface;
     * resendImages ignores this value.
     */
    public int resendMessage(String uuid) {
        int id = 11;
        if (baseServiceInterface instanceof ServiceInterface) {
            Bundle info = new Bundle();
            info.putString("key_im_uuid", uuid);
            id = ((ServiceInterface) baseServiceInterface).resendMessage(info);
        }
        return id;
    }

    /**
     * 下载接口
     *
     * @param url
     * @param addToQueue
     * @param uiDesc
     */
    public void download(String url, boolean addToQueue, UIDownloadDescription uiDesc) {
        // Returns nothing and does nothing without a ServiceInterface. Progress and completion
        // reach listeners only through onDownloadProgress and onDownloadFinish.
        if (baseServiceInterface instanceof ServiceInterface) {
            ((ServiceInterface) baseServiceInterface).download(url, addToQueue, uiDesc);
        }
    }

    /**
     * 下载完成获取本地文件接口
     *
     * @param urlOrVideoKey
     * @return
     */
    public File getDownloadFile(String urlOrVideoKey){
        // Null without a ServiceInterface; otherwise whatever the backend returns, which may
        // itself be null.
        File file = null;
        if (baseServiceInterface instanceof ServiceInterface) {
            file = ((ServiceInterface) baseServiceInterface).getDownloadFile(urlOrVideoKey);
        }
        return file;
    }

    /**
     * Recording start, stop and cancel are plain pass-throughs. Without a ServiceInterface nothing
     * is recorded and the listener is never handed to the backend.
     */
    public void startRecordVoice(UIRecordListener audioListener) {
        if (baseServiceInterface instanceof ServiceInterface) {
            ((ServiceInterface) baseServiceInterface).startRecordVoice(audioListener);
        }
    }

    public void stopRecordVoice() {
        if (baseServiceInterface instanceof ServiceInterface) {
            ((ServiceInterface) baseServiceInterface).stopRecordVoice();
        }
    }

    public void cancelRecordVoice() {
        if (baseServiceInterface instanceof ServiceInterface) {
            ((ServiceInterface) baseServiceInterface).cancelRecordVoice();
        }
    }

    /**
     * Passes the message uuid, file and listener straight through; without a ServiceInterface the
     * listener is never handed on.
     */
    public void playVoiceMail(String msgUuid, String file, UIAudioPlayListener listener) {
        if (baseServiceInterface instanceof ServiceInterface) {
            ((ServiceInterface) baseServiceInterface).playVoiceMail(msgUuid, file, listener);
        }
    }

    public void stopPlayVoiceMail() {
        if (baseServiceInterface instanceof ServiceInterface) {
            ((ServiceInterface) baseServiceInterface).stopPlayVoiceMail();
        }
    }

    /**
     * Forwarded as changeSpeakPhoneMode with both flags unchanged.
     */
    public void notifySpeakPhoneModeChange(boolean isSpeakPhone, boolean needRestart){
        if (baseServiceInterface instanceof ServiceInterface) {
            ((ServiceInterface) baseServiceInterface).changeSpeakPhoneMode(isSpeakPhone, needRestart);
        }
    }

    /**
     * 0 when no ServiceInterface is set, so callers polling for a level see silence.
     */
    public double getAmplitude() {
        double amplitude = 0;
        if (baseServiceInterface instanceof ServiceInterface) {
            amplitude = ((ServiceInterface) baseServiceInterface).getAmplitude();
        }
        return amplitude;
    }

    /**
     * 0 without a ServiceInterface.
     */
    public int getUnreadCount() {
        int unreadCount = 0;
        if (baseServiceInterface instanceof ServiceInterface) {
            unreadCount = ((ServiceInterface) baseServiceInterface).getUnreadCount();
        }
        return unreadCount;
    }

    /**
     * Join and leave notices are pass-throughs with no result; both are no-ops without a
     * ServiceInterface.
     */
    public void notifyJoinChat() {
        if (baseServiceInterface instanceof ServiceInterface) {
            ((ServiceInterface) baseServiceInterface).notifyJoinChat();
        }
    }

    public void notifyLeaveChat() {
        if (baseServiceInterface instanceof ServiceInterface) {
            ((ServiceInterface) baseServiceInterface).notifyLeaveChat();
        }
    }

    public void notifyCustomMsgClick(String msgUuid) {
        if (baseServiceInterface instanceof ServiceInterface) {
            ((ServiceInterface) baseServiceInterface).notifyCustomMsgClick(msgUuid);
        }
    }

    public void updateMsg(UIMessage uiMessage) {
        if (baseServiceInterface instanceof ServiceInterface) {
            ((ServiceInterface) baseServiceInterface).updateMessage(uiMessage);
        }
    }

    /**
     * Forwarded as revokeDelMsg with the same four arguments; no-op without a ServiceInterface.
     */
    public void revokeMsg(long uid, long receiver, long msgId, boolean isGroup) {
         if (baseServiceInterface instanceof ServiceInterface) {
             ((ServiceInterface) baseServiceInterface).revokeDelMsg(uid, receiver, msgId,isGroup);
        }
    }

    /**
     * 更新视频状态
     */
    public void updateVideoStatus(String uuid, boolean isGroup, int msgStatus, int fileStatus, String content) {
        // Passes all five status fields through unchanged.
        if (baseServiceInterface instanceof ServiceInterface) {
            ((ServiceInterface) baseServiceInterface).updateVideoStatus(uuid, isGroup, msgStatus, fileStatus, content);
        }
    }

    /**
     * Forwarded to getUnPlayedMsg; null without a ServiceInterface.
     */
    public UnreadInfo getUnreadMsgCount(String slid, int category) {
        UnreadInfo unreadInfo = null;
        if (baseServiceInterface instanceof ServiceInterface) {
            unreadInfo = ((ServiceInterface) baseServiceInterface).getUnPlayedMsg(slid, category);
        }
        return unreadInfo;
    }

    public void clearUnReadVideo(long chatId) {
        if (baseServiceInterface instanceof ServiceInterface) {
            ((ServiceInterface) baseServiceInterface).clearUnReadVideo(chatId);
        }
    }

    public void onResumeNotity() {
        if (baseServiceInterface instanceof ServiceInterface) {
            ((ServiceInterface) baseServiceInterface).onResumeNotity();
        }
    }

    /**
     * false without a ServiceInterface, so an unset backend reads as disconnected.
     */
    public boolean isConnected() {
        boolean connected = false;
        if (baseServiceInterface instanceof ServiceInterface) {
            connected = ((ServiceInterface) baseServiceInterface).isConnected();
        }
        return connected;

    }

    public void onPauseNotify() {
        if (baseServiceInterface instanceof ServiceInterface) {
            ((ServiceInterface) baseServiceInterface).onPauseNotify();
        }
    }

    /**
     * This overload and the next return null, not an empty list, when no ServiceInterface is set,
     * so callers must null-check.
     */
    public ArrayList<UIMessage> getMessageList(long timestamp, int queryCount) {
        ArrayList<UIMessage> uiMessages = null;
        if (baseServiceInterface instanceof ServiceInterface) {
            uiMessages = ((ServiceInterface) baseServiceInterface).getMessageList(timestamp, queryCount);
        }
        return uiMessages;
    }

    public ArrayList<UIMessage> getMessageList(long uid, long ts, int limit, int msgType, int msgFlag) {
        ArrayList<UIMessage> uiMessages = null;
        if (baseServiceInterface instanceof ServiceInterface) {
            uiMessages = ((ServiceInterface) baseServiceInterface).getMessageList(uid, ts, limit, msgType, msgFlag);
        }
        return uiMessages;
    }

    /**
     * Null without a ServiceInterface, or whatever the backend returns for the uuid.
     */
    public UIMessage getMessageByUuid(String msgUuid) {
        UIMessage msg = null;
        if (baseServiceInterface instanceof ServiceInterface) {
            msg = ((ServiceInterface) baseServiceInterface).getMessageByUuid(msgUuid);
        }
        return msg;
    }

    /**
     * Has no return value; no-op without a ServiceInterface.
     */
    public void queryMessageListByMsgId(long msgId, int limit) {
        if (baseServiceInterface instanceof ServiceInterface) {
            ((ServiceInterface) baseServiceInterface).queryMessageListByMsgId(msgId, limit);
        }
    }

    /**
     * 0 without a ServiceInterface; the setter below is a no-op in the same case.
     */
    public int getVoiceEnergy(Context context) {
        int ret = 0;
        if (baseServiceInterface instanceof ServiceInterface) {
            ret = ((ServiceInterface) baseServiceInterface).getVoiceEnergy(context);
        }
        return ret;
    }

    public void setVoiceEnergy(Context context, int voiceEnergy) {
        if (baseServiceInterface instanceof ServiceInterface) {
            ((ServiceInterface) baseServiceInterface).setVoiceEnergy(context, voiceEnergy);
        }
    }

    public int getCurrentUnReadMsgCount() {
        int unreadCount = 0;
        if (baseServiceInterface instanceof ServiceInterface) {
            unreadCount = ((ServiceInterface) baseServiceInterface).getCurrentUnReadMsgCount();
        }
        return unreadCount;
    }

    public void onPubMenuClick(String name) {
        if (baseServiceInterface instanceof ServiceInterface) {
            ((ServiceInterface) baseServiceInterface).onPubMenuClick(name);
        }
    }


    /**
     * Null without a ServiceInterface.
     */
    public ArrayList<UIChatlistInfo> getChatListInfos() {
        return baseServiceInterface instanceof ServiceInterface ? ((ServiceInterface) baseServiceInterface).getChatListInfos() : null;
    }

    public void startChatActivity(Context context, Bundle bundle) {
        if (baseServiceInterface instanceof ServiceInterface) {
            ((ServiceInterface) baseServiceInterface).startChatActivity(context, bundle);
        }
    }

    /**
     * 获取花名册列表,群列表，公众号列表
     *
     * @param type
     * @return
     */
    public ArrayList<UIInfo> getUIInfos(short type) {
        // type picks the list, matching the 1, 2 and 3 cases that onQueryUIInfoRes routes. Null
        // without a ServiceInterface.
        ArrayList<UIInfo> uiInfos = null;
        if (baseServiceInterface instanceof ServiceInterface) {
            uiInfos = ((ServiceInterface) baseServiceInterface).getUIInfos(type);
        }
        return uiInfos;
    }

    /**
     * 获取群好友列表
     */
    public List<MyGroupOne> getGMembers(String gid){
        // Null without a ServiceInterface.
        List<MyGroupOne> gMembers = null;
        if (baseServiceInterface instanceof ServiceInterface) {
            gMembers = ((ServiceInterface) baseServiceInterface).getGMembers(gid);
        }
        return gMembers;
    }

    public UIInfo getUIInfo(long id, short type) {
        UIInfo uiInfo = null;
        if (baseServiceInterface instanceof ServiceInterface) {
            uiInfo = ((ServiceInterface) baseServiceInterface).getUIInfo(id, type);
        }
        return uiInfo;
    }

    /**
     * Forwarded as getGroupInfo; null without a ServiceInterface.
     */
    public MyGroup getMyGroup(String gId){
        MyGroup myGroup = null;
        if (baseServiceInterface instanceof ServiceInterface) {
            myGroup = ((ServiceInterface) baseServiceInterface).getGroupInfo(gId);
        }
        return myGroup;
    }

    /**
     * Ids is one string passed on unchanged; this class imposes no format on it.
     */
    public void addGroupMembers(long groupId, String Ids) {
        if (baseServiceInterface instanceof ServiceInterface) {
            ((ServiceInterface) baseServiceInterface).addGroupMembers(groupId, Ids);
        }
    }

    /**
     * Synchronized on the manager, unlike its sibling methods, so concurrent calls to this method
     * reach the backend one at a time.
     */
    public synchronized void removeGroupMembers(long groupId, ArrayList<Long> ids) {
        if (baseServiceInterface instanceof ServiceInterface) {
            ((ServiceInterface) baseServiceInterface).removeGroupMembers(groupId, ids);
        }
    }

    public void destoryGroup(long groupId) {
        if (baseServiceInterface instanceof ServiceInterface) {
            ((ServiceInterface) baseServiceInterface).destoryGroup(groupId);
        }
    }

    public void exitGroup(long groupId) {
        if (baseServiceInterface instanceof ServiceInterface) {
            ((ServiceInterface) baseServiceInterface).exitGroup(groupId);
        }
    }


    public void updateGroupName(Long groupId, String groupName, String info) {
        if (baseServiceInterface instanceof ServiceInterface) {
            ((ServiceInterface) baseServiceInterface).updateGroupName(groupId, groupName, info);
        }
    }

    /**
     * The old reference is dropped first, so null clears the current context. The backend is
     * notified only when a non-null activity is set, never when clearing.
     */
    public void setCurrentActivity(Activity activity) {
        mCurrentContext = null;
        if (activity != null) {
            mCurrentContext = new WeakReference<Context>(activity);
        }
        if (baseServiceInterface instanceof ServiceInterface) {
            if (activity != null) {
                ((ServiceInterface) baseServiceInterface).notifySetCurrentActivity();
            }
        }
    }

    /**
     * Deletes by uuid; no-op without a ServiceInterface.
     */
    public void deleteMessage(String uuid) {
        if (baseServiceInterface instanceof ServiceInterface) {
            ((ServiceInterface) baseServiceInterface).deleteMessage(uuid);
        }
    }

    public void deleteChat(long chatId) {
        if (baseServiceInterface instanceof ServiceInterface) {
            ((ServiceInterface) baseServiceInterface).deleteChat(chatId);
        }
    }

    /**
     * Passes the list through unchanged.
     */
    public void notifyChatsRead(ArrayList<UIChatlistInfo> chatlistInfos) {
        if (baseServiceInterface instanceof ServiceInterface) {
            ((ServiceInterface) baseServiceInterface).notifyChatsRead(chatlistInfos);
        }
    }

    public void notifyAppOnForeground() {
        if (baseServiceInterface instanceof ServiceInterface) {
            ((ServiceInterface) baseServiceInterface).notifyAppOnForeground();
        }
    }

    /**
     * 消息加密类型
     *
     * @return
     */
    public short getCipherType() {
        // 0 without a ServiceInterface. sendMessage copies this value into every type-1 message
        // body.
        short type = 0;
        if (baseServiceInterface instanceof ServiceInterface) {
            type = ((ServiceInterface) baseServiceInterface).getCipherType();
        }
        return type;
    }

    public void notifyMsgCountChange(int count) {
        if (baseServiceInterface instanceof ServiceInterface) {
            ((ServiceInterface) baseServiceInterface).notifyMsgCountChange(count);
        }
    }

    /**
     * 获取草稿
     */
    public String getDraft(){
        // Null without a ServiceInterface; setDraft below is then a no-op, so drafts are neither
        // saved nor restored.
        String draft = null;
        if (baseServiceInterface instanceof ServiceInterface) {
            draft = ((ServiceInterface) baseServiceInterface).getDraft();
        }
        return draft;
    }

    /**
     * 保存草稿
     */
    public void setDraft(String draft){
        if (baseServiceInterface instanceof ServiceInterface) {
            ((ServiceInterface) baseServiceInterface).setDraft(draft);
        }
    }

    /**
     * Fans out to every chat-screen listener. Keys are unboxed only to drive the loop, and each
     * listener is fetched by key.
     */
    public void onSendMessageRes(UIMessage msg) {
        Iterator iterator = mIChatFragmentListeners.keySet().iterator();
        while (iterator.hasNext()) {
            long key = (Long) iterator.next();
            mIChatFragmentListeners.get(key).onSendMessageUIRes(msg);
        }
    }

    /**
     * Same fan-out, carrying the send status and file status for one message.
     */
    public void onSendMessageStatus(String msgUuid, long msgId, int status, int fileStatus) {
        Iterator iterator = mIChatFragmentListeners.keySet().iterator();
        while (iterator.hasNext()) {
            long key = (Long) iterator.next();
            mIChatFragmentListeners.get(key).onSendMessageUIStatusRes(msgUuid, msgId, status, fileStatus);
        }
    }

    /**
     * Each chat listener receives the whole batch first. Only after that is each message passed to
     * the single-message overload for per-message handling.
     */
    public void onRecvMessage(ArrayList<UIMessage> msgs) {
        Iterator iterator = mIChatFragmentListeners.keySet().iterator();
        while (iterator.hasNext()) {
            long key = (Long) iterator.next();
            mIChatFragmentListeners.get(key).onRecvMessageUIRes(msgs);
        }
        for (UIMessage msg : msgs) {
            onRecvMessage(msg);
        }
    }

    /**
     * 收到消息
     */
    public void onRecvMessage(UIMessage msg) {
        // A friend-circle notice (type 34) counts as one more unread circle message and reaches
        // the upload listener. Chat fragments are notified through the list overload, not from
        // here.
        if (msg.msgType == 34) {
            HuluConfig.setUnreadFcMsg(HuluConfig.getUnReadFcMsg() + 1);
            // The slot may be null after removeIFcVideoUploadListener, so it is checked. The
            // unread count is still raised either way.
            if (mIFcVideoUploadListener != null) {
                mIFcVideoUploadListener.onNewMsgReceived();
            }
        }
    }

    /**
     * Same fan-out to every chat listener, carrying receive status for one message.
     */
    public void onRecvMessageStatus(String msgUuid, long msgId, int status, int fileStatus) {
        Iterator iterator = mIChatFragmentListeners.keySet().iterator();
        while (iterator.hasNext()) {
            long key = (Long) iterator.next();
            mIChatFragmentListeners.get(key).onRecvMessageStatusUIRes(msgUuid, msgId, status, fileStatus);
        }
    }

    /**
     * Passes the result code and list to every chat listener unchanged.
     */
    public void onQueryMessageRes(int res, ArrayList<UIMessage> msgs) {
        Iterator iterator = mIChatFragmentListeners.keySet().iterator();
        while (iterator.hasNext()) {
            long key = (Long) iterator.next();
            mIChatFragmentListeners.get(key).onQueryMessageUIRes(res, msgs);
        }
    }

    /**
     * Returns the list from whichever chat listener the HashMap yields first and then stops; with
     * none registered it returns null. HashMap order is unspecified, so with several listeners the
     * source is not fixed.
     */
    public ArrayList<UIMessage> getMsgLists() {
        ArrayList<UIMessage> msgs = null;
        Iterator iterator = mIChatFragmentListeners.keySet().iterator();
        while (iterator.hasNext()) {
            long key = (Long) iterator.next();
            msgs = mIChatFragmentListeners.get(key).getMsgLists();
            break;
        }
        return msgs;
    }


    /**
     * Every chat-list listener gets the same list instance.
     */
    public void onChatListChange(ArrayList<UIChatlistInfo> uiChatlistInfos) {
        Iterator iterator = mIChatListFragmentListeners.keySet().iterator();
        while (iterator.hasNext()) {
            Object key = iterator.next();
            mIChatListFragmentListeners.get(key).onChatListChange(uiChatlistInfos);
        }
    }

    /**
     * Same fan-out to every chat-list listener with the id.
     */
    public void onDeleteChatlist(long totalChatId){
        Iterator iterator = mIChatListFragmentListeners.keySet().iterator();
        while (iterator.hasNext()) {
            Object key = iterator.next();
            mIChatListFragmentListeners.get(key).onDeleteChatList(totalChatId);
        }
    }

    /**
     * Chat-list listeners get every result first. After that, uiInfo.type selects further targets,
     * so uiInfo must not be null.
     */
    public void onQueryUIInfoRes(long id, UIInfo uiInfo) {
        Iterator iterator = mIChatListFragmentListeners.keySet().iterator();
        while (iterator.hasNext()) {
            Object key = iterator.next();
            mIChatListFragmentListeners.get(key).onQueryUIInfoRes(id, uiInfo);
        }

        // Type 1 goes to chat, roster and group-member listeners; 2 to the group-list and
        // group-member listeners; 3 to the public-list listener. Any other type reaches only the
        // chat-list listeners.
        switch (uiInfo.type) {
            case 1:
                iterator = mIChatFragmentListeners.keySet().iterator();
                while (iterator.hasNext()) {
                    long key = (Long) iterator.next();
                    mIChatFragmentListeners.get(key).onQueryUInfoRes(id, uiInfo);
                }
                iterator = mIRosterListFragmentListeners.keySet().iterator();
                while (iterator.hasNext()) {
                    Object key = iterator.next();
                    mIRosterListFragmentListeners.get(key).onQueryUInfoRes(id, uiInfo);
                }
                if (mIGMemberFragmentListener != null) {
                    mIGMemberFragmentListener.onQueryUInfoRes(id, uiInfo);
                }
                break;
            case 2:
                // The title changes only when the result is for the current chat id and carries a
                // non-empty name. Example: with getChatId() 42, a type-2 result for id 42 named
                // "Team" retitles every chat listener, while id 43 changes nothing.
                if (id == MsgManager.getInstance().getChatId() && !TextUtils.isEmpty(uiInfo.name)) {
                    iterator = mIChatFragmentListeners.keySet().iterator();
                    while (iterator.hasNext()) {
                        long key = (Long) iterator.next();
                        mIChatFragmentListeners.get(key).onChatTitleChange(uiInfo.name);
                    }
                }
                if (mIGroupListFragmentListener != null) {
                    mIGroupListFragmentListener.onQueryGInfoRes(id, uiInfo);
                }
                if (mIGMemberFragmentListener != null) {
                    mIGMemberFragmentListener.onQueryGInfoRes(id, uiInfo);
                }
                break;
            case 3:
                // The same title rule as type 2, applied to type 3 results.
                if (id == MsgManager.getInstance().getChatId() && !TextUtils.isEmpty(uiInfo.name)) {
                    iterator = mIChatFragmentListeners.keySet().iterator();
                    while (iterator.hasNext()) {
                        long key = (Long) iterator.next();
                        mIChatFragmentListeners.get(key).onChatTitleChange(uiInfo.name);
                    }
                }
                if (mIPubListFragmentListener != null) {
                    mIPubListFragmentListener.onQueryUIInfoRes(id, uiInfo);
                }
                break;

        }
    }

    /**
     * Goes only to the single group-member listener, if one is set.
     */
    public void onQueryGrpMembersRes(long id, ArrayList<UIGMemberInfo> uiMembers) {
        if (mIGMemberFragmentListener != null) {
            mIGMemberFragmentListener.onQueryGrpMembersRes(id, uiMembers);
        }
    }

    /**
     * Chat listeners are told first, then every roster listener, all with the same list.
     */
    public void onGetBuddyList(ArrayList<UIInfo> uiInfos) {
        Iterator iterator = mIChatFragmentListeners.keySet().iterator();
        while (iterator.hasNext()) {
            long key = (Long) iterator.next();
            mIChatFragmentListeners.get(key).onGetBuddyList(uiInfos);
        }
        iterator = mIRosterListFragmentListeners.keySet().iterator();
        while (iterator.hasNext()) {
            Object key = iterator.next();
            mIRosterListFragmentListeners.get(key).onGetBuddyList(uiInfos);
        }
    }

    /**
     * Retitles every chat listener unconditionally, unlike onQueryUIInfoRes, which checks the chat
     * id and name first.
     */
    public void setChatTitle(CharSequence text) {
        Iterator iterator = mIChatFragmentListeners.keySet().iterator();
        while (iterator.hasNext()) {
            long key = (Long) iterator.next();
            mIChatFragmentListeners.get(key).onChatTitleChange(text);
        }
    }

    /**
     * Goes only to the single group-list listener, if one is set.
     */
    public void onGrpListGetRes(ArrayList<UIInfo> uiInfos) {
        if (mIGroupListFragmentListener != null) {
            mIGroupListFragmentListener.onGrpListGetRes(uiInfos);
        }
    }

    /**
     * Every chat listener gets the result code and uuid.
     */
    public void onDeleteMessageRes(int res, String msgUuid) {
        Iterator iterator = mIChatFragmentListeners.keySet().iterator();
        while (iterator.hasNext()) {
            long key = (Long) iterator.next();
            mIChatFragmentListeners.get(key).onDeleteMessageRes(res, msgUuid);
        }
    }

    /**
     * Every chat listener gets the result code and the revoked message's uuid.
     */
    public void onRevokeMessageRes(int res, String oldUuid) {
        Iterator iterator = mIChatFragmentListeners.keySet().iterator();
        while (iterator.hasNext()) {
            long key = (Long) iterator.next();
            mIChatFragmentListeners.get(key).onRevokeMsgRes(res, oldUuid);
        }
    }

    /**
     * Add and remove results go only to the single group-member listener.
     */
    public void onGroupMembersAddRes(int res, long groupId, ArrayList<Long> successIds) {
        if (mIGMemberFragmentListener != null) {
            mIGMemberFragmentListener.onGroupMembersAddRes(res, groupId, successIds);
        }
    }

    public void onGroupMembersRemoveRes(int res, long groupId, ArrayList<Long> successIds) {
        if (mIGMemberFragmentListener != null) {
            mIGMemberFragmentListener.onGroupMembersRemoveRes(res, groupId, successIds);
        }
    }

    /**
     * The list is stored before notifying, so listeners can read it back through getPubMenus. They
     * receive true for any non-null list, even an empty one, and false for null.
     */
    public void setPubMenu(ArrayList<UIPubMenuInfo> menus) {
        mPubMenus = menus;
        Iterator iterator = mIChatFragmentListeners.keySet().iterator();
        while (iterator.hasNext()) {
            long key = (Long) iterator.next();
            mIChatFragmentListeners.get(key).onNotifyPubMenuChanges(menus != null ? true : false);
        }
    }

    public void installPlugins(int... plugins) {
    }

    /**
     * An existing entry for the id is removed and then replaced, leaving exactly one listener per
     * id.
     */
    public void registerIChatListFragmentListener(String id,
                                                  IChatListFragmentListener listener) {
        if (mIChatListFragmentListeners.containsKey(id)) {
            mIChatListFragmentListeners.remove(id);
        }
        mIChatListFragmentListeners.put(id, listener);
    }

    /**
     * Returns the removed listener, or null if the id was not registered.
     */
    public IChatListFragmentListener removeIChatListFragmentListener(String id) {
        return mIChatListFragmentListeners.remove(id);
    }

    /**
     * Same one-listener-per-id rule, keyed by long.
     */
    public void registerIChatFragmentListener(long id, IChatFragmentListener listener) {
        if (mIChatFragmentListeners.containsKey(id)) {
            mIChatFragmentListeners.remove(id);
        }
        mIChatFragmentListeners.put(id, listener);
    }

    /**
     * Returns the removed chat listener, or null if none was registered under the id.
     */
    public IChatFragmentListener removeIChatFragmentListener(long id) {
        return mIChatFragmentListeners.remove(id);
    }

    /**
     * Same replace-on-register rule for roster listeners.
     */
    public void registerIRosterListFragmentListener(String userId,
                                                    IRosterListFragmentListener listener) {
        if (mIRosterListFragmentListeners.containsKey(userId)) {
            mIRosterListFragmentListeners.remove(userId);
        }
        mIRosterListFragmentListeners.put(userId, listener);
    }

    /**
     * Replaces any earlier group-list listener; pass null to stop its callbacks.
     */
    public void setIGroupListFragmentListener(IGroupListFragmentListener listener) {
        this.mIGroupListFragmentListener = listener;
    }

    public IRosterListFragmentListener removeIRosterListFragmentListener(String userId) {
        return mIRosterListFragmentListeners.remove(userId);
    }

    public void setIGMemberFragmentListener(IGMemberFragmentListener listener) {
        this.mIGMemberFragmentListener = listener;
    }

    public void setIPubListFragmentListener(IPubListFragmentListener listener) {
        this.mIPubListFragmentListener = listener;
    }

    /**
     * One listener per url. A later registration for the same url replaces the earlier one, but
     * every listener still hears every url.
     */
    public void registerVideoDownloadListener(String url, VideoDownloadListener listener) {
        if (videoDownloadListeners.containsKey(url)) {
            videoDownloadListeners.remove(url);
        }
        videoDownloadListeners.put(url, listener);
    }

    public VideoDownloadListener removeVideoDownloadListener(String url) {
        return videoDownloadListeners.remove(url);
    }

    /**
     * Receives onSetConfigRes results; while null, those results are dropped.
     */
    private IUserConfigListener mIUserConfigListener;

    public void setIUserConfigListener(IUserConfigListener configListener) {
        mIUserConfigListener = configListener;
    }

    public ArrayList<UIPubMenuInfo> getPubMenus() {
        return mPubMenus;
    }

    /**
     * Connection-state notices, here and in the next two methods, go only to chat-list listeners.
     */
    public void onConnected() {
        Iterator iterator = mIChatListFragmentListeners.keySet().iterator();
        while (iterator.hasNext()) {
            Object key = iterator.next();
            mIChatListFragmentListeners.get(key).onConnected();
        }
    }

    public void onConnecting() {
        Iterator iterator = mIChatListFragmentListeners.keySet().iterator();
        while (iterator.hasNext()) {
            Object key = iterator.next();
            mIChatListFragmentListeners.get(key).onConnecting();
        }
    }

    public void onDisconnected() {
        Iterator iterator = mIChatListFragmentListeners.keySet().iterator();
        while (iterator.hasNext()) {
            Object key = iterator.next();
            mIChatListFragmentListeners.get(key).onDisconnected();
        }
    }

    /**
     * Each video-recording callback forwards only when the record listener is set.
     */
    public void onVideoPreview() {
        if (mUIVideoRecordListener != null) {
            mUIVideoRecordListener.onPreview();
        }
    }

    public void onVideoStart(String path, String localThumb) {
        if (mUIVideoRecordListener != null) {
            mUIVideoRecordListener.onStart(path, localThumb);
        }
    }

    public void onVideoCancel(String path, String localThumb) {
        if (mUIVideoRecordListener != null) {
            mUIVideoRecordListener.onCancel(path, localThumb);
        }
    }

    public void onVideoEnd(String path, String localThumb, int duration, int size, short width, short height) {
        if (mUIVideoRecordListener != null) {
            mUIVideoRecordListener.onEnd(path, localThumb, duration, size, width, height);
        }
    }

    /**
     * Logs the code and message before forwarding, so errors are logged even when no listener is
     * set.
     */
    public void onVideoError(int errCode, String errMsg) {
        L.d("Robin","IMSDKManager mVideoRecordListener onError errCode: "+errCode+"  errMsg: "+errMsg);
        if (mUIVideoRecordListener != null) {
            mUIVideoRecordListener.onError(errCode, errMsg);
        }
    }

    /**
     * Both every chat listener and every video download listener receive each update, whatever url
     * they registered under.
     */
    public void onDownloadProgress(String url, int schedule) {
        Iterator iterator = mIChatFragmentListeners.keySet().iterator();
        while (iterator.hasNext()) {
            long key = (Long) iterator.next();
            mIChatFragmentListeners.get(key).onDownloadProgress(url, schedule);
        }
        iterator = videoDownloadListeners.keySet().iterator();
        while (iterator.hasNext()) {
            Object key = iterator.next();
            videoDownloadListeners.get(key).onDownloadProgress(url, schedule);
        }
    }

    /**
     * Every chat listener hears each finish. Video download listeners are told onVideoEnabled only
     * when errCode is 14, and then all of them receive the finished url.
     */
    public void onDownloadFinish(int errCode, String url) {
        Iterator iterator = mIChatFragmentListeners.keySet().iterator();
        while (iterator.hasNext()) {
            long key = (Long) iterator.next();
            mIChatFragmentListeners.get(key).onDownloadFinish(errCode, url);
        }
        if (errCode == 14) {
            iterator = videoDownloadListeners.keySet().iterator();
            while (iterator.hasNext()) {
                Object key = iterator.next();
                videoDownloadListeners.get(key).onVideoEnabled(url);
            }
        }
    }


    public boolean isUseDefaultSmiley() {
        return useDefaultSmiley;
    }

    public void setUseDefaultSmiley(boolean useDefaultSmiley) {
        this.useDefaultSmiley = useDefaultSmiley;
    }

    /**
     * 设置配置回调
     *
     * @param res
     * @param key1
     * @param key2
     * @param value
     */
    public void onSetConfigRes(int res, String key1, String key2, String value) {
        // Forwards all four values unchanged when a config listener is set.
        if (mIUserConfigListener != null) {
            mIUserConfigListener.onSetConfigRes(res, key1, key2, value);
        }
    }

    /**
     * Zero or negative limits are ignored and the previous value is kept. Example:
     * setAudioMsgStampLimit(0) leaves 180000 in place, while 60000 replaces it.
     */
    public void setAudioMsgStampLimit(long limit) {
        if(limit > 0){
            audioMsgStampLimit = limit;
        }
    }

    /**
     * Callback type accepted as the optional listener of resendImages.
     */
    public interface SendListener {
        void onUploadProgress(double percent);

        void onError(int errorCode);
    }


    /**
     * Single upload listener. Registering replaces it, and removal sets it to null, which is why
     * every upload and type-34 path checks it first.
     */
    private IFcVideoUploadListener mIFcVideoUploadListener;

    public void registerIFcVideoUploadListener(IFcVideoUploadListener listener) {
        mIFcVideoUploadListener = listener;
    }

    public void removeIFcVideoUploadListener() {
        mIFcVideoUploadListener = null;
    }

    public long getAudioMsgStampLimit() {
        return audioMsgStampLimit;
    }

    /**
     * sendToFcOnly wins: when it is set, only the upload listener hears progress and sendToFc is
     * ignored. Otherwise every chat listener gets (uuid, progress), and the upload listener also
     * gets it when sendToFc is true. Example: (false, true) reaches both; (false, false) reaches
     * only chat listeners.
     */
    public void onUploadProgress(String uuid, double progress, boolean sendToFc, boolean sendToFcOnly) {
        if(sendToFcOnly){
            if (mIFcVideoUploadListener != null){
                mIFcVideoUploadListener.onUploadProgress(progress);
            }
        }else {
            Iterator iterator = mIChatFragmentListeners.keySet().iterator();
            while (iterator.hasNext()) {
                long key = (Long) iterator.next();
                mIChatFragmentListeners.get(key).onUploadProgress(uuid, progress);
            }
            if (sendToFc && mIFcVideoUploadListener != null) {
                mIFcVideoUploadListener.onUploadProgress(progress);
            }
        }

    }

    /**
     * Only the upload listener is told; chat listeners get no end notice from here.
     */
    public void onUploadEnd(boolean success) {
        if(mIFcVideoUploadListener != null){
            mIFcVideoUploadListener.onUploadEnd(success);
        }
    }

    /**
     * A null file is skipped rather than passed on, because the listener receives its absolute
     * path.
     */
    public void onUploadStart(File file) {
        if (mIFcVideoUploadListener != null && file != null) {
            mIFcVideoUploadListener.onUploadStart(file.getAbsolutePath());
        }
    }

}

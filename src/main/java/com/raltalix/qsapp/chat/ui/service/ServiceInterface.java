/*
 * The IM operations a chat UI calls. They cover starting a chat, sending, resending and querying
 * messages, voice recording and playback, unread counts, downloads, drafts and group management.
 * Several calls take or return a short chatFormat, which selects the kind of chat. Results of the
 * void operations have no return value here and come back by other means.
 */
package com.raltalix.qsapp.chat.ui.service;

import android.content.Context;
import android.os.Bundle;

import com.raltalix.qsapp.chat.ui.UIDownloadDescription;
import com.raltalix.qsapp.chat.ui.adapter.UIAudioPlayListener;
import com.raltalix.qsapp.chat.ui.adapter.UIMessage;
import com.raltalix.qsapp.chat.ui.adapter.UIRecordListener;
import com.raltalix.qsapp.chat.ui.entity.UIChatlistInfo;
import com.raltalix.qsapp.chat.ui.entity.UIInfo;
import com.raltalix.qsapp.model.UnreadInfo;
import com.raltalix.qsapp.model.friends.MyGroup;
import com.raltalix.qsapp.model.friends.MyGroupOne;
import com.sankuai.xm.im.IMVideoInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The IM service behind MsgManager (IMSDKManager).
 */
public interface ServiceInterface extends UIBaseServiceInterface {

    /**
     * The chat is started from the given Context, with its arguments in a Bundle.
     */
    void startChatActivity(Context context, Bundle startArgs);

    ArrayList<UIInfo> getUIInfos(short chatFormat);

    MyGroup getGroupInfo(String gid);

    List<MyGroupOne> getGMembers(String gid);

    /**
     * Takes the chatFormat the message is sent under and returns an int result.
     */
    int sendMessage(UIMessage uiMessage, short chatFormat);

    int resendMessage(Bundle bundle);

    int resendVideo(int category, IMVideoInfo videoInfo);

    /**
     * The listener is given only when recording starts; stopRecordVoice and cancelRecordVoice are
     * separate ways to end it.
     */
    void startRecordVoice(UIRecordListener listener);

    void stopRecordVoice();

    void cancelRecordVoice();

    void playVoiceMail(String voiceKey, String filePath, UIAudioPlayListener listener);

    void stopPlayVoiceMail();

    void changeSpeakPhoneMode(boolean isSpeakPhone, boolean needRestart);

    double getAmplitude();

    /**
     * setVoiceEnergy and getVoiceEnergy form a pair, both read through a Context.
     */
    void setVoiceEnergy(Context context, int voiceEnergy);

    int getVoiceEnergy(Context context);

    int getUnreadCount();

    UIInfo getUIInfo(long uid, int format);

    void onResumeNotity();

    void onPauseNotify();

    ArrayList<UIMessage> getMessageList(long timestamp, int msgCount);

    /**
     * This overload adds a session id, a message type and a flag to the same timestamp and count
     * paging.
     */
    ArrayList<UIMessage> getMessageList(long sId, long timestamp, int msgCount, int msgType, int msgFlag);

    int getCurrentUnReadMsgCount();

    /**
     * The download is named by url, with a flag for adding it to the queue automatically and a
     * description object.
     */
    void download(String url, boolean isAutoAddQueue, UIDownloadDescription uiDesc);

    File getDownloadFile(String key);

    void notifyJoinChat();

    void notifyLeaveChat();

    void notifyCustomMsgClick(String msgUuid);

    void clearUnReadVideo(long chatId);

    void deleteChat(long chatId);

    void deleteMessage(String uuid);

    void queryMessageListByMsgId(long msgId, int msgCount);

    UIMessage getMessageByUuid(String msgUuid);

    void updateMessage(UIMessage uiMessage);

    void revokeDelMsg(long uid, long receiver, long msgId, boolean isGroup);

    void updateVideoStatus(String msgUuid, boolean isGroup, int msgStatus, int fileStatus, String content);

    boolean isConnected();

    void onPubMenuClick(String msg);

    ArrayList<UIChatlistInfo> getChatListInfos();

    short getChatFormat();

    short getPeerAppId();

    short getCipherType();

    void notifyMsgCountChange(int receiveTotalCount);

    /**
     * getDraft and setDraft take no chat id.
     */
    String getDraft();

    void setDraft(String draft);

    void updateGroupName(Long gid, String newName, String newContent);

    UnreadInfo getUnPlayedMsg(String vuuid, int category);

    /**
     * Members to add are passed as one String of uids, while removal takes a list of Long ids.
     */
    void addGroupMembers(long gid, String memberUids);

    void removeGroupMembers(long gid, ArrayList<Long> removeList);

    void destoryGroup(long gid);

    void exitGroup(long gid);

    void notifySetCurrentActivity();

    long getcustomerUid();

    long getChatId();

    void notifyChatsRead(ArrayList<UIChatlistInfo> infos);

    void notifyAppOnForeground();
}

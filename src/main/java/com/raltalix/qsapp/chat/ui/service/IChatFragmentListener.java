/*
 * Callbacks for an open chat screen. They report send and receive results, status changes, query,
 * delete and revoke results, user and buddy info, title and public-menu changes, and file transfer
 * progress. getMsgLists is the only member that returns data, and it hands the screen's current
 * message list to the caller.
 */
package com.raltalix.qsapp.chat.ui.service;

import com.raltalix.qsapp.chat.ui.adapter.UIMessage;
import com.raltalix.qsapp.chat.ui.entity.UIInfo;

import java.util.ArrayList;

/**
 * Chat screens, registered by chat id: messages sent, received, queried and their files.
 */
public interface IChatFragmentListener {

    void onSendMessageUIRes(UIMessage msg);

    /**
     * Status updates are matched by msgUuid; they carry the msgId plus separate message and file
     * statuses.
     */
    void onSendMessageUIStatusRes(String msgUuid, long msgId, int status, int fileStatus);

    void onRecvMessageUIRes(ArrayList<UIMessage> msgs);

    void onRecvMessageStatusUIRes(String msgUuid, long msgId, int status, int fileStatus);

    void onQueryMessageUIRes(int res, ArrayList<UIMessage> msgs);

    ArrayList<UIMessage> getMsgLists();

    void onQueryUInfoRes(long uid, UIInfo uiInfo);

    void onChatTitleChange(CharSequence text);

    void onGetBuddyList(ArrayList<UIInfo> uiInfos);

    void onDeleteMessageRes(int res, String msgUuid);

    void onRevokeMsgRes(int res, String msgUuid);

    void onNotifyPubMenuChanges(boolean hasMenu);

    /**
     * Download progress is an int per url, while upload progress is a double per message uuid.
     */
    void onDownloadProgress(String url, int schedule);

    void onDownloadFinish(int errCode, String url);

    void onUploadProgress(String uuid, double progress);
}

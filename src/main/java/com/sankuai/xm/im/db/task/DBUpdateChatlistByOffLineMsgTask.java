/*
 * Merges one offline message into its chat list entry and adds the given unread count. Run builds
 * a candidate entry from the message, then picks one of three outcomes. With no stored entry, the
 * candidate is added. When the message is newer than the stored one, the candidate is saved with
 * both counts summed. Otherwise the stored entry keeps its content and only its count grows. An
 * open chat forces unread to 0, and every outcome writes flag 2.
 */
package com.sankuai.xm.im.db.task;

import com.sankuai.xm.im.chat.ChatService;
import com.sankuai.xm.im.data.ChatListInfo;
import com.sankuai.xm.im.data.MsgInfo;
import com.sankuai.xm.im.db.DBService;
import com.sankuai.xm.im.util.IMLog;
import com.sankuai.xm.im.util.IMMsgHelper;

public class DBUpdateChatlistByOffLineMsgTask implements Runnable {
    private MsgInfo mMsgInfo = null;
    private int mUnread = 0;

    public DBUpdateChatlistByOffLineMsgTask(MsgInfo info, int unreadCount) {
        // The task keeps the result of info.clone(), so later changes to the caller's object are
        // not read here.
        mMsgInfo = info.clone();
        mUnread = unreadCount;
    }

    @Override
    public void run() {
        DBService.ChatListTable chatListTable = DBService.getInstance().getChatListTable();
        if (chatListTable == null) {
            return;
        }

        boolean isGroup = mMsgInfo.category == 2;
        // The open-chat check always passes peer appid 1.
        boolean isInChat = ChatService.getInstance().isInChat(mMsgInfo.slId, (short) 1, isGroup);

        ChatListInfo chatListInfo = IMMsgHelper.msgInfo2ChatListInfo(mMsgInfo);
        chatListInfo.unread = mUnread;
        ChatListInfo old = DBService.getInstance().getChatListTable().getChatList(chatListInfo.key);
        IMLog.log("DBUpdateChatlistByOffLineMsgTask.run, key=" + chatListInfo.key + ", unread=" + mUnread);
        if (old == null) {
            if (isInChat) {
                chatListInfo.unread = 0;
            }
            chatListInfo.flag = 2;
            DBService.getInstance().getChatListTable().addChatList(chatListInfo);
        } else if (old.sstamp < chatListInfo.sstamp) {
            chatListInfo.unread += old.unread;
            if (isInChat) {
                chatListInfo.unread = 0;
            }
            chatListInfo.flag = 2;
            DBService.getInstance().getChatListTable().addChatList(chatListInfo);
        } else {
            old.unread += chatListInfo.unread;
            if (isInChat) {
                old.unread = 0;
            }
            old.flag = 2;
            DBService.getInstance().getChatListTable().addChatList(old);
        }
    }
}

/*
 * Reconciles read-position updates from other devices with the local database and reports the
 * changed chat list entries. For each item of chat type 1 or 2, run keeps only updates that are
 * not older than the stored one and saves them to the sync-read table. It then brings the chat
 * list entry's unread count and the message tables' read flags in line. All changed entries go to
 * the listener in one call after the loop. When built with the offline flag, run also starts a
 * pull of all offline messages on every return path, even with no items or no sync table.
 */
package com.sankuai.xm.im.db.task;

import com.sankuai.xm.im.IMChatList;
import com.sankuai.xm.im.IMMgr;
import com.sankuai.xm.im.chat.ChatService;
import com.sankuai.xm.im.data.ChatListInfo;
import com.sankuai.xm.im.data.IMSyncReadItem;
import com.sankuai.xm.im.db.DBService;
import com.sankuai.xm.im.util.IMMsgHelper;

import java.util.ArrayList;

public class DBHandleSyncReadTask implements Runnable {
    private IMMgr mIMMgr = null;
    private ArrayList<IMSyncReadItem> mItems = null;
    /**
     * When true, run calls pullOfflineAllMsgs for the current uid on each of its three return
     * paths, so the offline pull still starts after a no-op.
     */
    private boolean mIsOffline = false;

    public DBHandleSyncReadTask(IMMgr ImMgr, ArrayList<IMSyncReadItem> items, boolean isOffline) {
        mIMMgr = ImMgr;
        mItems = items;
        mIsOffline = isOffline;
    }

    @Override
    public void run() {

        if (null == mItems || mItems.isEmpty()) {
            if (mIsOffline) {
                mIMMgr.getOfflineMsgHelper().pullOfflineAllMsgs(mIMMgr.getMyUid());

            }
            return;
        }

        DBService.IMSyncReadTable syncTable = DBService.getInstance().getSyncReadTable();
        if (syncTable == null) {
            if (mIsOffline) {
                mIMMgr.getOfflineMsgHelper().pullOfflineAllMsgs(mIMMgr.getMyUid());

            }
            return;
        }

        ArrayList<IMChatList> chatLists = new ArrayList<IMChatList>();

        boolean isGroup = false;
        // isGroup is reset on each pass, and items whose chatType is neither 1 nor 2 are skipped
        // with no database write.
        for (IMSyncReadItem imSyncReadItem : mItems) {
            isGroup = false;
            // chat type 2 is a group chat, 1 a single chat
            if (imSyncReadItem.chatType == 2) {
                isGroup = true;
            } else if (imSyncReadItem.chatType == 1) {
                isGroup = false;
            } else {
                continue;
            }

            // Read before any write; it decides below whether a chat that is still partly unread
            // gets its counts recomputed.
            boolean isInChat = ChatService.getInstance().isInChat(imSyncReadItem.chatId, imSyncReadItem.peerAppid, isGroup);
            IMSyncReadItem old = syncTable.getSyncItem(imSyncReadItem.chatId, imSyncReadItem.chatType, imSyncReadItem.peerAppid);
            // A stored item wins only if it is newer. With a stored rstamp of 100, an incoming 120
            // is kept and inherits the stored lstamp, while an incoming 90 is dropped. Equal
            // stamps are kept.
            if (old != null) {
                if (old.rstamp <= imSyncReadItem.rstamp) {
                    imSyncReadItem.lstamp = old.lstamp;
                } else {
                    continue;
                }
            }

            syncTable.addSyncItem(imSyncReadItem);
            String key = IMMsgHelper.getChatlistKey(imSyncReadItem.chatId, imSyncReadItem.chatType);
            ChatListInfo c = DBService.getInstance().getChatListTable().getChatList(key);
            if (c != null) {
                // If the read stamp passes the entry's latest message stamp, everything is read.
                // For example, sstamp 110 with rstamp 120 clears unread and marks the whole
                // session read.
                if (c.sstamp < imSyncReadItem.rstamp) {
                    c.unread = 0;
                    DBService.getInstance().getChatListTable().setUnread(key, 0);
                    if (isGroup) {
                        DBService.getInstance().getGrpMsgTable().updateSessionRead(imSyncReadItem.chatId);
                    } else {
                        DBService.getInstance().getMsgTable().updateSessionRead(imSyncReadItem.chatId, imSyncReadItem.peerAppid);
                    }
                    chatLists.add(IMMsgHelper.translate2ChatList(c));
                } else {
                    // The read stamp is behind the newest message. Unread counts are recomputed
                    // only when that chat is not open; an open chat is left unchanged and not
                    // reported.
                    if (!isInChat) {
                        int[] unread;
                        if (isGroup) {
                            DBService.getInstance().getGrpMsgTable().syncRead(imSyncReadItem.chatId, imSyncReadItem.rstamp);
                            unread = DBService.getInstance().getGrpMsgTable().getUnread(imSyncReadItem.chatId);
                        } else {
                            DBService.getInstance().getMsgTable().syncRead(imSyncReadItem.chatId, imSyncReadItem.peerAppid, imSyncReadItem.rstamp);
                            unread = DBService.getInstance().getMsgTable().getUnread(imSyncReadItem.chatId, imSyncReadItem.peerAppid);
                        }

                        // The count array from getUnread fills unread from index 0 and unreadVideo
                        // from index 1, and only index 0 is written back to the chat list table.
                        c.unread = unread[0];
                        c.unreadVideo = unread[1];
                        DBService.getInstance().getChatListTable().setUnread(key, unread[0]);
                        chatLists.add(IMMsgHelper.translate2ChatList(c));
                    }
                }
            }
        }

        if (mIsOffline) {
            mIMMgr.getOfflineMsgHelper().pullOfflineAllMsgs(mIMMgr.getMyUid());
        }

        // One batched callback covers every entry changed in the loop, and none is made when
        // nothing changed.
        if (!chatLists.isEmpty()) {
            mIMMgr.getSDK().getListener().onChatListChange(chatLists);
        }
    }
}

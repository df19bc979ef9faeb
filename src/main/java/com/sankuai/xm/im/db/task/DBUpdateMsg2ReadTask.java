package com.sankuai.xm.im.db.task;

import com.sankuai.xm.im.IMChatList;
import com.sankuai.xm.im.IMMgr;
import com.sankuai.xm.im.data.ChatListInfo;
import com.sankuai.xm.im.db.DBService;
import com.sankuai.xm.im.util.IMMsgHelper;

import java.util.ArrayList;

/**
 * Marks every message of one chat as read and clears its chat list unread count, then reports the
 * entry if it changed. The flag picks the single-chat branch, with the message table and key type
 * 1, or the group branch, with the group message table and key type 2. Each branch can also trim
 * the message cache. The entry is read back after unread is set to 0 and sent to the listener only
 * when it is not equal to the snapshot the caller passed in.
 */
public class DBUpdateMsg2ReadTask implements Runnable {
    private IMMgr mIMMgr = null;
    private long mChatId = 0l;
    /**
     * Used only by the single-chat tables; group calls take the chat id alone.
     */
    private short mPeerAppid = 0;
    private boolean mIsGroup = false;
    private boolean mReduce = false;
    /**
     * Snapshot from before this task. An unchanged entry causes no callback, and a null snapshot
     * lets any found entry through, depending on ChatListInfo.equals.
     */
    private ChatListInfo mOldChatList = null;

    public DBUpdateMsg2ReadTask(IMMgr imMgr, long chatId, short peerAppid, boolean isgroup, boolean reduceCache, ChatListInfo oldChatListInfo) {
        mIMMgr = imMgr;
        mChatId = chatId;
        mIsGroup = isgroup;
        mPeerAppid = peerAppid;
        mReduce = reduceCache;
        mOldChatList = oldChatListInfo;
    }

    @Override
    public void run() {
        if (!mIsGroup) {
            // A missing message table skips the read flags and cache trim, but the chat list
            // update below still runs.
            if (DBService.getInstance().getMsgTable() != null) {
                DBService.getInstance().getMsgTable().updateSessionRead(mChatId, mPeerAppid);
                if (mReduce) {
                    DBService.getInstance().getMsgTable().reduceCache(mChatId, mPeerAppid);
                }
            }
            if (DBService.getInstance().getChatListTable() != null) {
            	
            	String key = IMMsgHelper.getChatlistKey(mChatId, 1);

                DBService.getInstance().getChatListTable().setUnread(key, 0);
                if (mIMMgr != null) {
                    ChatListInfo newChatListInfo = DBService.getInstance().getChatListTable().getChatList(key);
                    if (newChatListInfo != null) {
                        // Prevents a redundant onChatListChange when clearing unread left the
                        // entry as the caller last saw it.
                        if (!newChatListInfo.equals(mOldChatList)) {
                            ArrayList<IMChatList> list = new ArrayList<IMChatList>();
                            list.add(IMMsgHelper.translate2ChatList(newChatListInfo));
                            mIMMgr.getSDK().getListener().onChatListChange(list);
                        }
                    }
                }
            }
        } else {
            if (DBService.getInstance().getGrpMsgTable() != null) {
                DBService.getInstance().getGrpMsgTable().updateSessionRead(mChatId);
                if (mReduce) {
                    // Trims the group cache only when requested at construction, after the session
                    // is marked read.
                    DBService.getInstance().getGrpMsgTable().reduceCache(mChatId);
                }
            }
            if (DBService.getInstance().getChatListTable() != null) {
            	
            	String key = IMMsgHelper.getChatlistKey(mChatId, 2);

                DBService.getInstance().getChatListTable().setUnread(key, 0);
                if (mIMMgr != null) {
                    ChatListInfo newChatListInfo = DBService.getInstance().getChatListTable().getChatList(key);
                    if (newChatListInfo != null) {
                        if (!newChatListInfo.equals(mOldChatList)) {
                            ArrayList<IMChatList> list = new ArrayList<IMChatList>();
                            list.add(IMMsgHelper.translate2ChatList(newChatListInfo));
                            mIMMgr.getSDK().getListener().onChatListChange(list);
                        }
                    }
                }
            }
        }
    }
}

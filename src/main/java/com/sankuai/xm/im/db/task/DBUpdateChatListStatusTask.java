/*
 * Sets the send status on a chat list entry and reports the updated entry to the listener. Run
 * reads the entry first and refuses the update when the entry already shows a newer, different
 * message. After writing, it reads the entry back, so the listener sees the stored row rather than
 * the task's own values.
 */
package com.sankuai.xm.im.db.task;

import android.util.Log;

import com.raltalix.qsapp.HuluConfig;
import com.sankuai.xm.im.IMChatList;
import com.sankuai.xm.im.IMMgr;
import com.sankuai.xm.im.data.ChatListInfo;
import com.sankuai.xm.im.db.DBService;
import com.sankuai.xm.im.util.IMMsgHelper;

import java.util.ArrayList;

public class DBUpdateChatListStatusTask implements Runnable {
    private IMMgr mIMMgr = null;
    private int mStatus = 0;
    private String mKey = null;
    private String mUuid = null;
    private long mMsgStamp = 0l;

    public DBUpdateChatListStatusTask(IMMgr imMgr, String key, String uuid, int status, long msgtStamp) {
        mIMMgr = imMgr;
        mKey = key;
        mStatus = status;
        mMsgStamp = msgtStamp;
        mUuid=uuid;
    }

    @Override
    public void run() {


        DBService.ChatListTable chatListTable = DBService.getInstance().getChatListTable();
        if (chatListTable == null) {
            return;
        }
        HuluConfig.isTrendSetterMode();

        ChatListInfo old = chatListTable.getChatList(mKey);
        // The status belongs to an older message than the one the entry shows. For example, sstamp
        // 200 with a message stamp of 150 and a different uuid is skipped; the same uuid, compared
        // without case, is always updated.
        if (old != null && old.sstamp > mMsgStamp && !old.msgUuid.equalsIgnoreCase(mUuid)) {
            Log.e("UpdateChatlist","old != null && old.sstamp > mMsgStamp,msgUuid="+old.msgUuid+",status="+old.msgStatus);
            return;
        }
        chatListTable.updateStatus(mKey, mStatus);
        // Nothing is reported if the key has no entry after the update.
        ChatListInfo newInfo = chatListTable.getChatList(mKey);
        if (newInfo != null) {
            ArrayList<IMChatList> chatList = new ArrayList<IMChatList>();
            chatList.add(IMMsgHelper.translate2ChatList(newInfo));
            mIMMgr.getSDK().getListener().onChatListChange(chatList);
        }
    }
}

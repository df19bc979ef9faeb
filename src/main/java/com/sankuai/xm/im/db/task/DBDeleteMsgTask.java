/*
 * Deletes one single-chat message by uuid and keeps the chat list in step. The session's latest
 * remaining message decides that session's chat-list entry. The listener gets errorCode 1 when the
 * message table is unavailable, and 0 otherwise.
 */
package com.sankuai.xm.im.db.task;

import com.sankuai.xm.im.IMMgr;
import com.sankuai.xm.im.data.ChatListInfo;
import com.sankuai.xm.im.data.MsgInfo;
import com.sankuai.xm.im.db.DBService;
import com.sankuai.xm.im.util.IMMsgHelper;

/**
 * 删除单聊消息
 * 
 *
 */
public class DBDeleteMsgTask implements Runnable {

	private IMMgr mIMMgr = null;
	private String mUuid = null;
	
	public DBDeleteMsgTask(IMMgr iMMgr, String uuid){
		this.mIMMgr = iMMgr;
		this.mUuid = uuid;
	}
	@Override
	public void run() {
		int errorCode = 0;

		if(DBService.getInstance().getMsgTable() != null){
			// Fetched before removal because its slId and category are needed afterward; an
			// unknown uuid gives null, skips the chat-list update and still reports 0.
			MsgInfo msg = DBService.getInstance().getMsgTable().getMsg(this.mUuid);
			DBService.getInstance().getMsgTable().removeMsgByUuid(this.mUuid);
			if(msg != null){
				MsgInfo lastestMsg = DBService.getInstance().getMsgTable().getLatestMsg(msg.slId);
				ChatListInfo chatList = DBService.getInstance().getChatListTable().getChatList(IMMsgHelper.getChatlistKey(msg.slId, (short)msg.category));
				updateChatListAfterDelete(chatList, lastestMsg);
			}
		}else{
			//无可用存储
			errorCode = 1;
		}
		
		mIMMgr.getSDK().getListener().onDeleteMessageRes(errorCode, mUuid);
		
	}


	/**
	 * 删除消息后更新聊天列表
	 * @param chatList 删除前的会话
	 * @param currentLatestMsg 删除消息后会话的最后一条消息
	 */
	private void updateChatListAfterDelete(ChatListInfo chatList, MsgInfo currentLatestMsg) {
		// If messages remain, the entry is rebuilt from the latest message. Otherwise the emptied
		// session's entry, if it has one, is removed.
		if(null != currentLatestMsg)
		{
			ChatListInfo newChatList = IMMsgHelper.msgInfo2ChatListInfo(currentLatestMsg);
			// Rewritten with unread 0 and flag 4095 only when no entry exists or its msgUuid
			// differs from the latest message's; deleting a message that was not the latest leaves
			// the uuids equal and nothing changes.
			if(null == chatList || !chatList.msgUuid.equals(newChatList.msgUuid)) //更新sender和msgInfo信息
			{
				newChatList.unread = 0;
				newChatList.flag = 4095;
				DBService.getInstance().getChatListTable().addChatList(newChatList);
			}

		}else if(null != chatList){
			//删除chatListTable中该单聊的会话记录
			DBService.getInstance().getChatListTable().removeChatList(chatList.key);
		}
	}

}

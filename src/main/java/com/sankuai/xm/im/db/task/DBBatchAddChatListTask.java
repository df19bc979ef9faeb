/*
 * Merges a batch of messages into the stored chat list, keeping each new entry only if no entry
 * exists under its key or its sstamp is newer than the stored one. Kept entries are written in one
 * addChatLists call. When an IMMgr is present and notify is set, the listener then receives the
 * full chat list.
 */
package com.sankuai.xm.im.db.task;

import com.sankuai.xm.im.IMMgr;
import com.sankuai.xm.im.data.ChatListInfo;
import com.sankuai.xm.im.data.MsgInfo;
import com.sankuai.xm.im.db.DBService;
import com.sankuai.xm.im.util.IMLog;
import com.sankuai.xm.im.util.IMMsgHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 批量更新会话列表
 */
public class DBBatchAddChatListTask implements Runnable {

	private List<MsgInfo> mMsgList = null;
	private IMMgr mImMgr = null;
	private boolean mNotify = false;
	
	public DBBatchAddChatListTask(IMMgr iMMmgr, List<MsgInfo> msgList, boolean notify){
		this.mMsgList = msgList;
		this.mImMgr = iMMmgr;
		this.mNotify = notify;
	}
	@Override
	public void run() {
		if(mMsgList == null || mMsgList.isEmpty()){
			return;
		}
		DBService.ChatListTable chatlistTable = DBService.getInstance().getChatListTable();
		if(chatlistTable == null){
			return;
		}
		IMLog.log("DBBatchAddChatListTask.run");
		List<ChatListInfo> chatList = new ArrayList<ChatListInfo>();
		for(MsgInfo msg : mMsgList){
			ChatListInfo newChatInfo = IMMsgHelper.msgInfo2ChatListInfo(msg);
			// Each message is compared with the stored entry, not with others in the batch, so two
			// newer messages with the same key are both added.
			ChatListInfo curChatInfo = chatlistTable.getChatList(newChatInfo.key);
			if(curChatInfo == null){
				newChatInfo.flag = 4095;
				chatList.add(newChatInfo);
			}else{
				// An equal or older sstamp leaves the stored entry alone; e.g. stored 100 vs new
				// 200 writes the new entry but keeps the stored unread and unreadVideo counts.
				if(curChatInfo.sstamp < newChatInfo.sstamp){
					newChatInfo.flag = 4095;
					newChatInfo.unread = curChatInfo.unread;
					newChatInfo.unreadVideo = curChatInfo.unreadVideo;
					chatList.add(newChatInfo);
				}
			}
		}
		if(chatList.size()>0){
			chatlistTable.addChatLists(chatList);
		}
		if(mImMgr !=null && mNotify){
			mImMgr.getSDK().getListener().onChatListChange(mImMgr.getAllChatLists());
		}
		
	}

}

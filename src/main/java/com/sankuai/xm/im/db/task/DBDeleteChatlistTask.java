/*
 * Removes one chat-list entry and, when asked, that chat's stored messages, then reports the
 * result to the listener. A nonzero gid selects the group key (chat type 2) and group messages;
 * otherwise the uid with chat type 1 is used. errorCode becomes 1 only when the chat-list table is
 * unavailable; a null message table is skipped without changing it.
 */
package com.sankuai.xm.im.db.task;

import com.sankuai.xm.im.IMMgr;
import com.sankuai.xm.im.db.DBService;
import com.sankuai.xm.im.util.IMMsgHelper;

/**
 * 删除会话列表
 */
public class DBDeleteChatlistTask implements Runnable {

	private IMMgr mIMMgr = null;
	private long mGid = 0l;
	private long mUid = 0l;
	private boolean mDelMsgs = false;
	
	public DBDeleteChatlistTask(IMMgr iMMgr, long gid, long uid, boolean delMsgs){
		this.mIMMgr = iMMgr;
		this.mGid = gid;
		this.mUid = uid;
		this.mDelMsgs = delMsgs;
	}
	@Override
	public void run() {
		String key = null;
		int errorCode = 0;
		boolean isGroup = false;
		if(mGid!=0){
			key = IMMsgHelper.getChatlistKey(mGid, (short) 2);
			isGroup =true;
		}else{
			key = IMMsgHelper.getChatlistKey(mUid, (short) 1);
		}
		
		if(DBService.getInstance().getChatListTable() != null){
			DBService.getInstance().getChatListTable().removeChatList(key);
		}else{
			//无可用存储
			errorCode = 1;
		}
		if(mDelMsgs){
			if(isGroup){
				if(DBService.getInstance().getGrpMsgTable() != null){
					DBService.getInstance().getGrpMsgTable().removeGrpMsg(mGid);
				}
			}else{
				if(DBService.getInstance().getMsgTable() != null){
					DBService.getInstance().getMsgTable().removeMsg(mUid);
				}
			}
			
		}
		
		if(isGroup){
			mIMMgr.getSDK().getListener().onDeleteGroupChatlistRes(errorCode, mGid);
		}else{
			mIMMgr.getSDK().getListener().onDeleteChatlistRes(errorCode, mUid);
		}
	}

}

/*
 * Stores a batch of one-to-one messages one session at a time. Messages are bucketed under a
 * MsgKey of chat type 1 and their slId, and each session's cache is loaded with loadMsgs if
 * missing. addMsgs then writes the bucket. With the ack flag set and an IMMgr given, a result of 1
 * sends the bucket's msgIds via ackIMMsgs. All lists are cleared when done.
 */
package com.sankuai.xm.im.db.task;

import com.sankuai.xm.im.IMMgr;
import com.sankuai.xm.im.data.MsgInfo;
import com.sankuai.xm.im.db.DBService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DBBatchAddMsgTask implements Runnable {

	private ArrayList<MsgInfo> mMsgList = null;
	private IMMgr mIMmgr = null;
	private boolean mNeedAck = false;
	
	public DBBatchAddMsgTask(MsgInfo msg){
		if(mMsgList == null){
			mMsgList = new ArrayList<MsgInfo>();
		}
		mMsgList.add(msg);
	}
	public DBBatchAddMsgTask(ArrayList<MsgInfo> msgList, IMMgr iMMmgr, boolean ack){
		// Copying keeps the final clear in run from emptying the caller's list; only this
		// constructor can enable acks.
		this.mMsgList = new ArrayList<MsgInfo>(msgList);
		this.mIMmgr = iMMmgr;
		this.mNeedAck = ack;
	}
	@Override
	public void run() {
		if(mMsgList == null && mMsgList.isEmpty()){
			return;
		}
		DBService.MsgTable msgTable = DBService.getInstance().getMsgTable();
		if(msgTable == null){
			return;
		}
		//按会话来分类
		HashMap<MsgKey, ArrayList<MsgInfo>> msgs = new HashMap<MsgKey, ArrayList<MsgInfo>>();
		for(int i = 0;i < mMsgList.size();i++){
			MsgInfo curMsg = mMsgList.get(i);
			MsgKey key = new MsgKey();
			key.chatType = 1;
			key.slId = curMsg.slId;
			if(!msgs.containsKey(key)){
				ArrayList<MsgInfo> chatMsg = new ArrayList<MsgInfo>();
				chatMsg.add(curMsg);
				msgs.put(key, chatMsg);
			}else{
				msgs.get(key).add(curMsg);
			}
		}
		//按会话存入数据库
		for(Map.Entry<MsgKey, ArrayList<MsgInfo>> item : msgs.entrySet()){
			MsgKey key = item.getKey();
			//如果没有缓存，加载到内存
			if(!DBService.getInstance().getMsgTable().hasCahce(key.slId)){
				DBService.getInstance().getMsgTable().loadMsgs(key.chatType, key.slId, 0);
			}
			int success = DBService.getInstance().getMsgTable().addMsgs(key.slId, item.getValue());
			if(mNeedAck && mIMmgr!=null && success==1){
				//发送消息回执
				ArrayList<Long> msgAck = new ArrayList<Long>();
				for(MsgInfo msg : item.getValue()){
					msgAck.add(msg.msgId);
				}
				mIMmgr.ackIMMsgs(msgAck);
			}
			item.getValue().clear();
		}
		
		msgs.clear();
		mMsgList.clear();

	}
	
	/**
	 * Map key whose equals and hashCode both use chatType and slId, so messages with the same slId
	 * share one bucket. hashCode folds the long slId into an int by XORing its high and low
	 * halves, then mixes in chatType with multiplier 31.
	 */
	private class MsgKey {
		public short chatType;
		public long slId;
		@Override
		public boolean equals(Object o) {
			if (this == o) return true;
			if (o == null || getClass() != o.getClass()) return false;
			MsgKey msgKey = (MsgKey) o;
			if (chatType != msgKey.chatType) return false;
			if (slId != msgKey.slId) return false;
			return true;
		}
		@Override
		public int hashCode() {
			int result = (int) (slId ^ (slId >>> 32));
			result = 31 * result + chatType;
			return result;
		}
	}
	
}

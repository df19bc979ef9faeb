/*
 * Stores a batch of group messages one session at a time. Messages are grouped by slId, each
 * session's cache is loaded first if it is missing, and addGrpMsgs writes the whole group. When
 * acks were requested and an IMMgr was given, a result of 1 sends that session's msgIds through
 * ackGrpMsgs. All lists are cleared at the end.
 */
package com.sankuai.xm.im.db.task;

import com.sankuai.xm.im.IMMgr;
import com.sankuai.xm.im.data.MsgInfo;
import com.sankuai.xm.im.db.DBService;
import com.sankuai.xm.im.util.IMLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DBBatchAddGrpMsgTask implements Runnable {

	private ArrayList<MsgInfo> mMsgList = null;
	private IMMgr mIMmgr = null;
	private boolean mNeedAck = false;
	
	/**
	 * This constructor leaves mIMmgr null and mNeedAck false, so run never sends acks for a task
	 * built with it.
	 */
	public DBBatchAddGrpMsgTask(MsgInfo msg){
		if(mMsgList == null){
			mMsgList = new ArrayList<MsgInfo>();
		}
		mMsgList.add(msg);
	}
	
	public DBBatchAddGrpMsgTask(ArrayList<MsgInfo> msgList, IMMgr iMMmgr, boolean ack){
		// The list is copied, so clearing mMsgList at the end of run does not empty the caller's
		// list.
		this.mMsgList = new ArrayList<MsgInfo>(msgList);
		this.mIMmgr = iMMmgr;
		this.mNeedAck = ack;
	}
	@Override
	public void run() {
		if(mMsgList == null && mMsgList.isEmpty()){
			return;
		}
		DBService.GrpMsgTable msgTable = DBService.getInstance().getGrpMsgTable();
		if(msgTable == null){
			return;
		}
		//按会话来分类
		HashMap<Long, ArrayList<MsgInfo>> msgs = new HashMap<Long, ArrayList<MsgInfo>>();
		IMLog.log("DBBatchAddGrpMsgTask.run");
		for(int i = 0;i < mMsgList.size();i++){
			
			MsgInfo curMsg = mMsgList.get(i);
			if(!msgs.containsKey(curMsg.slId)){
				ArrayList<MsgInfo> chatMsg = new ArrayList<MsgInfo>();
				chatMsg.add(curMsg);
				msgs.put(curMsg.slId, chatMsg);
			}else{
				msgs.get(curMsg.slId).add(curMsg);
			}
		}
		//按会话存入数据库
		for(Map.Entry<Long, ArrayList<MsgInfo>> item : msgs.entrySet()){
			long sessionId = item.getKey();
			//如果没有缓存，加载到内存
			if(!DBService.getInstance().getGrpMsgTable().hasCahce(sessionId)){
				DBService.getInstance().getGrpMsgTable().loadGrpMsgs(sessionId, 0);
			}
			int success = DBService.getInstance().getGrpMsgTable().addGrpMsgs(sessionId, item.getValue());
			if(mNeedAck && mIMmgr!=null && success==1){
				//发送消息回执
				ArrayList<Long> msgAck = new ArrayList<Long>();
				for(MsgInfo msg : item.getValue()){
					msgAck.add(msg.msgId);
				}
				mIMmgr.ackGrpMsgs(msgAck);
			}
			item.getValue().clear();
		}
		msgs.clear();
		mMsgList.clear();
	}

}

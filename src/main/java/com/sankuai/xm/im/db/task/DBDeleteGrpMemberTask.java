/*
 * Removes members from a group and records the change. Each uid that resolves to a member of the
 * group has its display name added to the notice text and is deleted via DbManager2. A system
 * message carrying the text and group details is then written to the chat list with unread 0 and
 * to the group message table. With an IMMgr, it is also shown through onSendMessageRes and passed
 * to updateChatList. A gid of 0 or an empty uid list does nothing.
 */
package com.sankuai.xm.im.db.task;

import android.text.TextUtils;

import com.raltalix.qsapp.account.Account;
import com.raltalix.qsapp.db.DbManager2;
import com.raltalix.qsapp.model.friends.MyGroup;
import com.raltalix.qsapp.model.friends.MyGroupOne;
import com.sankuai.xm.im.IMMgr;
import com.sankuai.xm.im.data.ChatListInfo;
import com.sankuai.xm.im.data.MsgInfo;
import com.sankuai.xm.im.db.DBService;
import com.sankuai.xm.im.util.IMMsgHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 删除群成员
 *
 */
public class DBDeleteGrpMemberTask implements Runnable {

	private long mGid = 0l;
	private List<Long> mUids = null;
	private IMMgr mIMMgr;
	public DBDeleteGrpMemberTask(IMMgr iMMMgr, long gid, ArrayList<Long> uids){
		this.mIMMgr = iMMMgr;
		mGid = gid;
		mUids = uids;
	}
	@Override
	public void run() {
		if(mGid == 0 || mUids == null || mUids.isEmpty()){
			return;
		}
		//根据群id获取群名
		MyGroup group= DbManager2.getInstance().getGroupByID(String.valueOf(mGid));
		StringBuilder sb = new StringBuilder();
		sb.append("你将");
		StringBuilder names = new StringBuilder();
		for(int i=0; i<mUids.size(); i++){
			String uid = String.valueOf(mUids.get(i));
			MyGroupOne gMemberByID = DbManager2.getInstance().getGMemberByID(uid, String.valueOf(mGid));
			// A uid with no matching member is skipped and not deleted; if none match, the text is
			// just 你将移出群聊.
			if(gMemberByID != null){
				// sb gets a separator before every name except the first, while names gets one
				// before every name; e.g. members A and B give sb 你将A、B and names 、A、B.
				if(names.length() > 0){
					sb.append("、");
				}
				names.append("、");
				if(gMemberByID != null && !TextUtils.isEmpty(gMemberByID.getRemark())){
					sb.append(gMemberByID.getRemark());
					names.append(gMemberByID.getRemark());
				}else{
					sb.append(gMemberByID.getUsername());
					names.append(gMemberByID.getUsername());
				}
				//删除群成员
				DbManager2.getInstance().delMember(uid, String.valueOf(mGid));
			}
		}
		sb.append("移出群聊");
		//保存一条群成员变化消息
		MsgInfo msg = new MsgInfo();
		msg.msgtype = 30;
		msg.sstamp = System.currentTimeMillis();
		msg.msgUuid = UUID.randomUUID().toString();
		msg.category = 2;
		msg.sender = Long.parseLong(Account.getUser().uid);
		msg.recver = mGid;
		msg.slId = mGid;
		msg.groupName = group.getName();
		msg.content = sb.toString();
		//content_reserve2为被移出成员的名字，每个名字前带"、"
		msg.content_reserve2 = names.toString();
		msg.reserve_string1 = "0";
		msg.reserve_string2 = group.getAllname();
		msg.reserve_string3 = group.getGheadurl();
		msg.reserve32_4 = group.getGroupmax();
		msg.reserve32_5 = 0;

		ChatListInfo chatListInfo = IMMsgHelper.msgInfo2ChatListInfo(msg);
		chatListInfo.unread = 0;
		DBService.getInstance().getChatListTable().addChatList(chatListInfo);
		DBService.getInstance().getGrpMsgTable().addGrpMsg(msg);

		if(mIMMgr!=null){
			//添加消息到页面
			mIMMgr.getSDK().getListener().onSendMessageRes(IMMsgHelper.msgInfo2IMMessage(msg));
			//更新会话
			mIMMgr.updateChatList(msg);
		}
	}

}

package com.sankuai.xm.im.db.task;

import com.sankuai.xm.im.chat.ChatService;
import com.sankuai.xm.im.data.ChatListInfo;
import com.sankuai.xm.im.data.MsgInfo;
import com.sankuai.xm.im.db.DBService;
import com.sankuai.xm.im.util.IMMsgHelper;

/**
 * Merges one message into its chat_list entry, then runs the UI task.
 */
public class DBAddChatListTask implements Runnable {
	private static final String TAG = "DBAddChatListTask";
	
	private MsgInfo mMsgInfo = null;
	private Runnable mUITask = null;
	
	public DBAddChatListTask(MsgInfo msgInfo, Runnable UITask) {
		// Keeps a clone, so the task works on its own MsgInfo object.
		mMsgInfo = msgInfo.clone();
		mUITask = UITask;
	}

	@Override
	public void run() {
		if (DBService.getInstance().getChatListTable() == null) {

			return;
		}
		
		boolean grp = (mMsgInfo.category == 2);
		boolean inChat = ChatService.getInstance().isInChat(mMsgInfo.slId, (short) 1, grp);

		ChatListInfo info = IMMsgHelper.msgInfo2ChatListInfo(mMsgInfo);
		ChatListInfo oldInfo = DBService.getInstance().getChatListTable().getChatList(info.key);

		if (oldInfo == null) {
			if (mMsgInfo.msgStatus == 7) {
				info.unread = 1;
				if (mMsgInfo.msgtype == 14) {
					info.unreadVideo = 1;
				}
				info.flag = 2;
			}
			// While the chat is open, the new entry starts with unread 0.
			if (inChat) {
				info.unread = 0;
			}
			DBService.getInstance().getChatListTable().addChatList(info);
		} else if (oldInfo.sstamp < info.sstamp) {
			if (mMsgInfo.msgStatus == 7) {
				info.unread = 1;
				if (mMsgInfo.msgtype == 14) {
					info.unreadVideo = 1;
				}
			} else {
				info.unread = 0;
				info.unreadVideo = 0;
			}
			info.unread += oldInfo.unread;
			info.unreadVideo += oldInfo.unreadVideo;
			info.flag = 4095;
			if (inChat) {
				info.unread = 0;
				info.unreadVideo = 0;
			}
			DBService.getInstance().getChatListTable().addChatList(info);
		} else if (oldInfo.sstamp == info.sstamp && (oldInfo.msgUuid.equals(info.msgUuid))) {
			info.flag = 1024;
			if (inChat) {
				info.unread = 0;
				info.unreadVideo = 0;
				info.flag |= 2;
			}
			DBService.getInstance().getChatListTable().addChatList(info);
		} else if (mMsgInfo.msgStatus == 7) {
			oldInfo.unread++;
			if (mMsgInfo.msgtype == 14) {
				oldInfo.unreadVideo++;
			}
			oldInfo.flag = 2;
			if (inChat) {
				oldInfo.unread = 0;
				oldInfo.unreadVideo = 0;
			}
			DBService.getInstance().getChatListTable().addChatList(oldInfo);
		}

		// 需要更新UI的在这里执行
		if (mUITask != null) {
			// Runs after every branch, including when nothing was written.
			mUITask.run();
		}
	}
}

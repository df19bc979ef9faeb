/*
 * Base for fragments that list friend-circle notices read from the system chat through MsgManager,
 * filtered by msgFlag (MSG_TYPE_COMMENT or MSG_TYPE_PRAISE). fetchData loads the first page on the
 * application pool, sorts it into mMsgList newest first, and calls the subclass's refreshData from
 * that background thread. onFetchMore requests entries from the last entry's stamp onward, merges
 * them by msgUuid and calls notifyDataSetChanged. Subclasses decide how those two hooks reach
 * their views.
 */
package com.raltalix.qsapp.fragment;

import com.raltalix.qsapp.BaseFragment;
import com.raltalix.qsapp.HuLuApplication;
import com.raltalix.qsapp.chat.ui.adapter.UIMessage;
import com.raltalix.qsapp.chat.ui.service.MsgManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class FcHistoryMsgFrag extends BaseFragment {

	protected static final int MSG_TYPE_COMMENT = 0;
	protected static final int MSG_TYPE_PRAISE = 1;
	/**
	 * The system account, whose chat holds the circle's comment and praise notices.
	 */
	private static final long SYSTEM_CHAT_ID = 2;
	protected List<UIMessage> mMsgList;

	protected abstract void notifyDataSetChanged();

	protected abstract void refreshData();

	protected void fetchData(final int msgFlag) {
		HuLuApplication.poolExecute(new Runnable() {
			@Override
			public void run() {
				mMsgList = getMessageList(0, 0, msgFlag);
				sortMessages();
				refreshData();
			}
		});

	}


	protected void onFetchMore(int msgFlag) {
		// An empty page leaves mMsgList unchanged and skips notifyDataSetChanged.
		ArrayList<UIMessage> messageList = getMessageList(getLastStamp(), 0, msgFlag);
		if (messageList != null && messageList.size() > 0) {
			addMessage2List(messageList);
			notifyDataSetChanged();
		}
	}

	protected ArrayList<UIMessage> getMessageList(long fromTime, int limit, int msgFlag) {
		ArrayList<UIMessage> messageList = MsgManager.getInstance().getMessageList(
				SYSTEM_CHAT_ID, fromTime, limit, 34, msgFlag);
		// MsgManager may return null; callers always get a list, empty when nothing matched.
		if (messageList == null) {
			messageList = new ArrayList<>();
		}
		return messageList;
	}

	protected void addMessage2List(ArrayList<UIMessage> msgs) {
		if (msgs != null) {
			for (final UIMessage message : msgs) {
				if (addOrUpdateMessage(message)) {
				}
			}
		}
	}


	private long getLastStamp() {
		// After sortMessages the last entry has the smallest stamp, so the next page starts there;
		// an empty list gives 0, the same value fetchData uses.
		return mMsgList.size() < 1 ? 0 : mMsgList.get(mMsgList.size() - 1).stamp;
	}


	private boolean addOrUpdateMessage(UIMessage message) {
		boolean send = false;
		if (message != null) {
			boolean isExists = false;
			// The loop doesn't stop at the first match, so every entry with the same msgUuid takes
			// the new stamp and body.
			for (int i = 0; i < mMsgList.size(); i++) {
				UIMessage msg = mMsgList.get(i);
				if (msg != null && msg.msgUuid.equals(message.msgUuid)) {
					msg.stamp = message.stamp;
					msg.body = message.body;
					isExists = true;
				}
			}
			// A new message is appended only when it is of the chat getMessageList reads; MsgManager's
			// current chat may be any other.
			if (!isExists && message.chatId == SYSTEM_CHAT_ID) {
				mMsgList.add(message);
			}
			// The result is true only for a message sent by someone other than the current user.
			if (message.sender != MsgManager.getInstance().getMyUId()) {
				send = true;
			}
		}
		return send;
	}

	private void sortMessages() {
		if (mMsgList != null && !mMsgList.isEmpty()) {
			Collections.sort(mMsgList, new Comparator() {
				@Override
				public int compare(Object o, Object o1) {
					return compareByStamp((UIMessage) o, (UIMessage) o1);
				}

				public int compareByStamp(UIMessage lhs, UIMessage rhs) {
					// Sorts descending by stamp, so stamps 5, 9, 7 become 9, 7, 5; comparing
					// rather than subtracting keeps the long difference from overflowing an int.
					return lhs.stamp > rhs.stamp ? -1 : (lhs.stamp == rhs.stamp ? 0 : 1);
				}
			});
		}
	}
}

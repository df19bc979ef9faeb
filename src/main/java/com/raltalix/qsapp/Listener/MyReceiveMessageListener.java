/*
 * Turns each incoming IM message into a summary row for the message list. The content class
 * becomes a numeric type, the display name comes from the local friend record or else the user
 * info attached to the message, and the row is tagged with the logged-in account before
 * MsgListDB.EditMsgList stores it. A handler message with what=1 then goes to the records fragment
 * so it can react to the new row.
 */
package com.raltalix.qsapp.Listener;

import android.util.Log;

import com.raltalix.qsapp.Constants;
import com.raltalix.qsapp.Friends.FriendDB;
import com.raltalix.qsapp.Friends.model.Friend;
import com.raltalix.qsapp.RecordsCamera.Bean.MsgListBean;
import com.raltalix.qsapp.RecordsCamera.RecaordsFragment2;
import com.raltalix.qsapp.RecordsCamera.Utils.MsgListDB;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

public class MyReceiveMessageListener implements RongIMClient.OnReceiveMessageListener {
	String TAG="MessageListener";

	@Override
	public boolean onReceived(Message message, int left) {
		FriendDB friendDB = new FriendDB();
		MsgListBean msgb = new MsgListBean();
		Friend friend = friendDB.getByID(message.getSenderUserId());
		MessageContent messageContent = message.getContent();
		UserInfo userinfo = messageContent.getUserInfo();
		// Type codes are 1 text, 2 image, 3 voice, 4 rich content and 5 anything else; every
		// branch assigns one, so 0 never reaches the stored row.
		int type = 0;
		if (messageContent instanceof TextMessage) {//文本消息
			TextMessage textMessage = (TextMessage) messageContent;
			type=1;
			Log.d(TAG, "onSent-TextMessage:" + textMessage.getContent());
		} else if (messageContent instanceof ImageMessage) {//图片消息
			ImageMessage imageMessage = (ImageMessage) messageContent;
			type=2;
			Log.d(TAG, "onSent-ImageMessage:" + imageMessage.getRemoteUri());
		} else if (messageContent instanceof VoiceMessage) {//语音消息
			VoiceMessage voiceMessage = (VoiceMessage) messageContent;
			type=3;
			Log.d(TAG, "onSent-voiceMessage:" + voiceMessage.getUri().toString());
		} else if (messageContent instanceof RichContentMessage) {//图文消息
			RichContentMessage richContentMessage = (RichContentMessage) messageContent;
			type=4;
			Log.d(TAG, "onSent-RichContentMessage:" + richContentMessage.getContent());
		} else {

			type=5;
			Log.d(TAG, "onSent-其他消息，自己来判断处理");
		}
		// A non-empty remark wins over the username, so a friend whose remark is "" shows the
		// username. Relations are set only for known friends, and when there is neither a friend
		// record nor user info the name stays unset.
		if (friend!=null){
			if (friend.getRemark()!=null&&!"".equals(friend.getRemark())){
				msgb.setName(friend.getRemark());
			}else{
				msgb.setName(friend.getUsername());
			}
			msgb.setRelations(friend.getRelation());
		}else if (userinfo!=null){
			msgb.setName(userinfo.getName());
		}

		msgb.setUserid(message.getSenderUserId());
		msgb.setTime(message.getReceivedTime());
		msgb.setType(type);
		// Constants.UID is set by the login screen on success, so rows written before any login
		// carry whatever UID holds at that moment.
		msgb.setAccount(Constants.UID);
		MsgListDB.EditMsgList(msgb);
		android.os.Message msg = new android.os.Message();
		msg.what = 1;
		// Needs the static RecaordsFragment2.recaordsFragment to be set before any message
		// arrives, because its handler is dereferenced with no null check.
		RecaordsFragment2.recaordsFragment.myHandler.sendMessage(msg);
		return false;
	}
}

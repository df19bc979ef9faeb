/*
 * Logs the extra field of each push notification message from RongIMClient and returns false
 * without handling it further.
 */
package com.raltalix.qsapp.Listener;

import android.util.Log;

import io.rong.imlib.RongIMClient;
import io.rong.notification.PushNotificationMessage;

public class MyReceivePushMessageListener implements RongIMClient.OnReceivePushMessageListener {

	@Override
	public boolean onReceivePushMessage(PushNotificationMessage pushNotificationMessage) {
		Log.d("MessageListener", pushNotificationMessage.getExtra() + "    收到 push 消息的处理。");
		return false;
	}
}

/*
 * Receives RongIMClient connection-status changes; the switch branches on five states and each
 * branch only breaks, so no state triggers any action.
 */
package com.raltalix.qsapp.Listener;

import io.rong.imlib.RongIMClient;

public class MyConnectionStatusListener implements RongIMClient.ConnectionStatusListener {

	@Override
	public void onChanged(ConnectionStatus connectionStatus) {

		switch (connectionStatus) {

			case CONNECTED:
				break;
			case DISCONNECTED:
				break;
			case CONNECTING:
				break;
			case NETWORK_UNAVAILABLE:
				break;
			case KICKED_OFFLINE_BY_OTHER_CLIENT:
				break;

		}
	}
}

/*
 * Supports the voice code with Bluetooth audio. It reports whether the adapter is enabled and
 * whether a headset profile is connected, and turns the SCO audio link on or off through
 * AudioManager. All system access uses the context reached through the voice helper's manager and
 * SDK, and construction registers a broadcast receiver for ACL connection events on that context.
 */
package com.sankuai.xm.im.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import com.sankuai.xm.im.voice.VoiceHelper;
import com.sankuai.xm.protobase.ProtoLog;

public class BlueToothHelper {
	private VoiceHelper mHelper = null;

	public BlueToothHelper(VoiceHelper helper) {
		mHelper = helper;
		Context ctx = mHelper.getImMgr().getSDK().getContext();

		IntentFilter intentConnected = new IntentFilter(BluetoothDevice.ACTION_ACL_CONNECTED);
		IntentFilter intentDisconnectRequested = new IntentFilter(BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED);
		IntentFilter intentDisconnected = new IntentFilter(BluetoothDevice.ACTION_ACL_DISCONNECTED);

		// The receiver is registered once per filter so that it gets all three ACL actions. The
		// context keeps a reference to it until it is unregistered.
		ctx.registerReceiver(mReceiver, intentConnected);
		ctx.registerReceiver(mReceiver, intentDisconnectRequested);
		ctx.registerReceiver(mReceiver, intentDisconnected);
	}

	/**
	 * Returns false when the device has no Bluetooth adapter; otherwise returns whether the
	 * adapter is switched on.
	 */
	public boolean isBluetoothOn() {
		BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();;
        if (bluetoothAdapter == null) {
            return false;
        }
        return bluetoothAdapter.isEnabled();
	}

	public void startBluetooth() {
		ProtoLog.log("BlueToothHelper.startBluetooth.");
		AudioManager audioManager = (AudioManager) mHelper.getImMgr().getSDK().getContext().
                getSystemService(Context.AUDIO_SERVICE);;
		if (audioManager != null) {
			try {
                // If startBluetoothSco throws, setBluetoothScoOn is skipped; an exception from
                // either call is logged and otherwise ignored.
                audioManager.startBluetoothSco();
                audioManager.setBluetoothScoOn(true);

			} catch (Exception e) {
				ProtoLog.error("BlueToothHelper.startBluetooth, e=" + e.getMessage());
			}

		}
	}

	public boolean isBlueToothHeadsetConnected() {
		// Starts as false, so an exception, for example from a null adapter, is reported as
		// not connected.
		boolean ret = false;
		try {
			BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			// Any state other than disconnected, including connecting or disconnecting, counts as
			// connected.
			int a2dp = mBluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET);
			ret = a2dp != BluetoothAdapter.STATE_DISCONNECTED;

			ProtoLog.log("BlueToothHelper.isBlueToothHeadsetConnected, state/connected=" + a2dp + "/" + ret);

		} catch (Exception e) {
		}
		return ret;
	}

	public void stopBluetooth() {
		ProtoLog.log("BlueToothHelper.stopBluetooth.");
		AudioManager audioManager = (AudioManager) mHelper.getImMgr().getSDK().getContext().
            getSystemService(Context.AUDIO_SERVICE);
		if (audioManager != null) {
			try {
				// Stops the SCO link before clearing the SCO flag; an exception from either call
				// is logged and ignored.
				audioManager.stopBluetoothSco();
				audioManager.setBluetoothScoOn(false);

			} catch (Exception e) {
				ProtoLog.error("BlueToothHelper.startBluetooth, e=" + e.getMessage());
			}

		}
	}

	/**
	 * Because this is a field initializer, it is assigned before the constructor body runs and
	 * registers it.
	 */
	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			// Of the actions tested here, only ACTION_ACL_CONNECTED is among the registered
			// filters, and no branch has a body.
			if (BluetoothDevice.ACTION_FOUND.equals(action)) {
			} else if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
			} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
			} else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
			}
		}
	};
}

/*
 * Saves and restores Android audio state around voice use. setMode records the system audio mode
 * once before switching it, and resetMode puts that mode back and clears the record. setCallVolume
 * records the voice-call stream volume and then raises it to maximum, and resetCallVolumn restores
 * the recorded value. The Bluetooth calls reach the helper only when Bluetooth is on and a headset
 * is connected. Every method is synchronized, so paired calls read and write the saved fields
 * under one lock.
 */
package com.sankuai.xm.im.voice;

import android.content.Context;
import android.media.AudioManager;

import com.sankuai.xm.im.IMMgr;
import com.sankuai.xm.im.util.BlueToothHelper;
import com.sankuai.xm.protobase.ProtoLog;

public class VoiceHelper {
    private IMMgr mImMgr = null;

    private BlueToothHelper mBlueToothHelper = null;

    /**
     * True from the first setMode until resetMode.
     */
    private boolean mCachedSystemSpeakerMode = false;
    private int mSystemSpeakerMode = 0;
    /**
     * A value of 0 means nothing is saved, so a recorded volume of 0 is never restored.
     */
    private int mVolumn = 0;

    public VoiceHelper(IMMgr imMgr) {
        mImMgr = imMgr;
        mBlueToothHelper = new BlueToothHelper(this);
    }

    public IMMgr getImMgr() {
        return mImMgr;
    }

    public synchronized void setMode(int mode) {
        ProtoLog.log("VoiceHelper.setMode, mode=" + mode);
        Context context = mImMgr.getSDK().getContext();
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Only the first setMode after a reset captures the mode. For example, setMode(A) followed
        // by setMode(B) still lets resetMode restore the mode that was in place before A.
        if (!mCachedSystemSpeakerMode) {
            mSystemSpeakerMode = am.getMode();
            mCachedSystemSpeakerMode = true;
        }
        am.setMode(mode);
    }

    public synchronized void resetMode() {
        ProtoLog.log("VoiceHelper.resetMode, mode=" + mSystemSpeakerMode);
        mCachedSystemSpeakerMode = false;
        Context context = mImMgr.getSDK().getContext();
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        am.setMode(mSystemSpeakerMode);
    }

    public synchronized void setCallVolume() {
        ProtoLog.log("CallHelper.setCallVolume, volumn=" + AudioManager.STREAM_VOICE_CALL);
        Context context = mImMgr.getSDK().getContext();
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        mVolumn = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
        ProtoLog.log("CallHelper.setCallVolume, maxVolume = " + audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL));
        // Flag 0 changes the volume without showing any volume UI.
        audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL), 0);
    }

    public synchronized void resetCallVolumn() {
        if (mVolumn != 0) {
            Context context = mImMgr.getSDK().getContext();
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, mVolumn, 0);
            // Clearing the value makes a second reset call do nothing.
            mVolumn = 0;
        }
    }

    public synchronized void startBluetooth() {
        if (mBlueToothHelper.isBluetoothOn() && mBlueToothHelper.isBlueToothHeadsetConnected()) {
            mBlueToothHelper.startBluetooth();
        }
    }

    public synchronized void stopBluetooth() {
        if (mBlueToothHelper.isBluetoothOn() && mBlueToothHelper.isBlueToothHeadsetConnected()) {
            mBlueToothHelper.stopBluetooth();
        }
    }

}

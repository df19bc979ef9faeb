/*
 * Process-wide holder of the signed-in user's identity and device details, read when login, ping
 * and logout packets are built. One instance is created lazily in getInstance with double-checked
 * locking; its fields are plain values set and read through accessors without synchronization.
 * clearLoginInfo resets uid and the credential strings while nick, device, location and version
 * stay.
 */
package com.sankuai.xm.login;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginMyInfo {
	private static LoginMyInfo sInstance = null;
	private long mUid = 0;
	private String mNick = null;
	private String mPassport = null;
	private int mSid = 0;
	private long mGid = 0;
	private boolean mMicJoined = false;
	private String mPassword = null;
	private String mCookie = null;
	private String mToken = null;
	private String mDevice = null;
	private String mAddr = null;
	private double mLat = 0;
	private double mlot = 0;
	private String mDeviceModel = null;
	private String mAppVersion = null;
	private short mOS = 0;
	/**
	 * Fixed at 1; setAppId ignores its argument, so getAppId always returns 1.
	 */
	private final short mAppId = 1;
	private String pushid = null;
	private String mLastDeviceData;

	public static LoginMyInfo getInstance() {
		if (sInstance == null) {
			synchronized (LoginMyInfo.class) {
				// The second null check inside the lock keeps two racing threads from each
				// creating an instance.
				if (sInstance == null) {
					sInstance = new LoginMyInfo();
				}
			}
		}

		return sInstance;
	}

	private LoginMyInfo() {
	}

	/**
	 * After this, uid is 0, so sendLogin refuses with error 301 and a logout timeout no longer
	 * calls notifyLogoff until a uid is set again.
	 */
	void clearLoginInfo() {
		setUid(0);
		setCookie(null);
		setToken(null);
		setPassport(null);
		setPassword(null);
	}

	public void setUid(long uid) {
		mUid = uid;
	}

	public long getUid() {
		return mUid;
	}

	public void setNick(String nick) {
		mNick = nick;
	}

	public String getNick() {
		return mNick;
	}

	@Deprecated
	public void setPassport(String passport) {
		mPassport = passport;
	}

	@Deprecated
	public String getPassport() {
		return mPassport;
	}

	public void setSid(int sid) {
		mSid = sid;
	}

	public int getSid() {
		return mSid;
	}

	public void setGid(long gid) {
		mGid = gid;
	}

	public long getGid() {
		return mGid;
	}

	public void setMicJoined(boolean join) {
		mMicJoined = join;
	}

	public boolean getMicJoined() {
		return mMicJoined;
	}

	@Deprecated
	public void setPassword(String password) {
		mPassword = password;
	}

	@Deprecated
	public String getPassword() {
		return mPassword;
	}

	public void setCookie(String cookie) {
		mCookie = cookie;
	}

	public String getCookie() {
		return mCookie;
	}

	public String getToken() {
		return mToken;
	}

	public void setToken(String token) {
		mToken = token;
	}

	public void setDevice(String device) {
		mDevice = device;
	}

	public String getDevice() {
		return mDevice;
	}

	public void setAddr(String addr) {
		mAddr = addr;
	}

	public String getAddr() {
		return mAddr;
	}

	public void setLat(double lat) {
		mLat = lat;
	}

	public double getLat() {
		return mLat;
	}

	public void setLot(double lot) {
		mlot = lot;
	}

	public double getLot() {
		return mlot;
	}

	public void setDeviceModel(String model) {
		mDeviceModel = model;
	}

	public String getDeviceModel() {
		return mDeviceModel;
	}

	public void setAppVersion(String version) {
		mAppVersion = version;
	}

	public String getAppVersion() {
		return mAppVersion;
	}

	public void setOS(short os) {
		mOS = os;
	}

	public short getOS() {
		return mOS;
	}

	/**
	 * Deprecated, the AppId is fixed and cannot be changed.
	 * @param appId ignored
     */
	@Deprecated
	public void setAppId(short appId) {
	}

	public short getAppId() {
		return mAppId;
	}

	public String getPushid() {
		return pushid;
	}

	public void setPushid(String pushid) {
		this.pushid = pushid;
	}
	/**
	 * 获取当前设备状态信息
	 * */
	public String getCurrentDeviceData(){
		// Builds JSON holding only deviceId; org.json drops a key put with a null value, so a null
		// device gives "{}", and null is returned only on JSONException.
		JSONObject data = null;
		try {
			data=new JSONObject();
			data.put("deviceId", mDevice);
			return data.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Stored and returned as given; nothing here compares it with getCurrentDeviceData.
	 */
	public String getLastDeviceData() {
		return mLastDeviceData;
	}

	public void setLastDeviceData(String mLastDeviceData) {
		this.mLastDeviceData = mLastDeviceData;
	}
}

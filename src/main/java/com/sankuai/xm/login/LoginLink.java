/*
 * Drives one encrypted protocol link through connect, key exchange, login, ping and logout, and
 * turns the link's callbacks into work for LoginMgr. connect() opens a new ProtoEncryptLink; the
 * link's onConnected posts ExchangeKeyTask, which sends the RSA-encrypted RC4 key and arms timer 2
 * for 10 s, and onExchangeRes cancels it and posts ConnectedTask. startLogin sends the login
 * packet and arms timer 1 for 8 s, which resends it up to three times before the link is dropped.
 * Timer, data and disconnect callbacks mostly become tasks posted on ProtoHPWorker, all sharing
 * the mLink field that close() clears.
 */
package com.sankuai.xm.login;

import android.util.Base64;

import com.raltalix.qsapp.business.HuluKeyManager;
import com.raltalix.qsapp.statis.Statis;
import com.raltalix.qsapp.utils.L;
import com.raltalix.qsapp.utils.NetMonitor;
import com.sankuai.xm.login.env.EnvType;
import com.sankuai.xm.login.logrep.LogReport;
import com.sankuai.xm.login.proto.PLoginByUid;
import com.sankuai.xm.login.proto.PLogout;
import com.sankuai.xm.login.proto.PPing;
import com.sankuai.xm.login.task.BaseTask;
import com.sankuai.xm.login.task.ProtoTask;
import com.sankuai.xm.proto.login.PExchangeReq;
import com.sankuai.xm.protobase.IProtoLinkHandler;
import com.sankuai.xm.protobase.ProtoEncryptLink;
import com.sankuai.xm.protobase.ProtoHPWorker;
import com.sankuai.xm.protobase.ProtoLPWorker;
import com.sankuai.xm.protobase.ProtoLog;
import com.sankuai.xm.protobase.utils.RSAUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.UUID;

/**
 * Registered as ConnectHelper's callback in the constructor and as the link's handler in
 * connect(), so reconnect and error requests and socket events all land on this one object.
 */
public class LoginLink implements ConnectHelper.ConnectCallBack,
		IProtoLinkHandler {
	/**
	 * Milliseconds that timer 5 waits after sendLogOff; if it fires and uid is still above 0,
	 * onTimer calls notifyLogoff(false).
	 */
	private static final int LOG_OUT_INTERVAL = 3000;

	private LoginMgr mLoginMgr = null;
	private ProtoEncryptLink mLink = null;
	private String mIP = null;
	private int mPort = 0;
	/**
	 * True from startLogin until stopLogin; while false, timer 1 firings are ignored.
	 */
	private boolean mLogining = false;
	/**
	 * Counts login resends; only stopLogin resets it to 0.
	 */
	private int mLoginRetry = 0;

	/**
	 * Created once by startReconnect and the same instance is posted on every reconnect.
	 */
	private ReconnectTask mReconTask = null;

	private class ReconnectTask extends BaseTask {
		private LoginMgr mLoginMgr = null;

		ReconnectTask(LoginMgr loginMgr) {
			super("LoginLink.ReconnectTask");
			mLoginMgr = loginMgr;
		}

		@Override
		public void run() {
			ProtoLog.log("LoginLink.ReconnectTask.run");
			try {
				// Cleared while the task runs so onReconnect logs instead of posting it again;
				// every exit, including the exception path, sets it back to true.
				isStartReconnectAble = false;
				if (S.isConnectedOrConnecting()) {
					ProtoLog.log("LoginLink.ReconnectTask.run, do nothing for status= " + S.logicCurrentStatus());
					isStartReconnectAble = true;
					return;
				} else {
					ProtoLog.log("LoginLink.ReconnectTask.run, really connect. ip="
							+ mLoginMgr.getLoginInfo().ip
							+ ", port=" + mLoginMgr.getLoginInfo().port);

					// A develop package environment connects to the env's ip and port instead of
					// the login info's.
					if(LoginConfig.getInstance().getPackageEnvType() == EnvType.ENV_DEVELOP) {
						mLoginMgr.getLoginLink()
								.connect(mLoginMgr.getLoginInfo().env.getIp(),
										(int) mLoginMgr.getLoginInfo().env.getPort());
					} else {
						mLoginMgr.getLoginLink()
								.connect(mLoginMgr.getLoginInfo().ip,
										mLoginMgr.getLoginInfo().port);
					}
					mLoginMgr.onConnecting();
					isStartReconnectAble = true;
				}
			} catch (Exception e) {
				ProtoLog.error("LoginLink.ReconnectTask.run, e=" + e.getMessage());
				isStartReconnectAble = true;
			}
		}
	}

	private class ExchangeKeyTask extends BaseTask {
		private LoginMgr mMgr = null;

		ExchangeKeyTask(LoginMgr mgr) {
			super("ExchangeKeyTask");
			mMgr = mgr;
		}

		@Override
		public void run() {
			super.run();

			try {
				// On a sent exchange request, timer 2 gives the server 10 s to answer before
				// onTimer tears the link down.
				if (exchangeKey()) {
					mLink.addTimer(2, 10 * 1000);
				} else if (!S.isConnected()) {
					DisconnectedTask task = new DisconnectedTask(mLoginMgr);
					ProtoHPWorker.getInstance().post(task);
				} else {
					SError.setError(302);
					S.logicUpdateStatus(6);
				}
			} catch (Exception e) {
				ProtoLog.error("LoginLink.ExchangeKeyTask.run, e="
						+ e.getMessage());
			}
		}
	}

	private class DisconnectedTask extends BaseTask {
		private LoginMgr mMgr = null;

		DisconnectedTask(LoginMgr mgr) {
			super("LoginLink.DisconnectedTask");
			mMgr = mgr;
		}

		@Override
		public void run() {
			ProtoLog.log("LoginLink.DisconnectedTask.run.");
			try {
				// Only a link for which S.isConnected() holds is closed here; otherwise status 0
				// is set directly, and LoginMgr is told in both cases.
				if (mLink != null) {
					if (S.isConnected()) {
						mLink.close();
					} else {
						S.logicUpdateStatus(0);
					}
				} else {
					S.logicUpdateStatus(0);
				}
				mMgr.onDisconnected();
			} catch (Exception e) {
				ProtoLog.error("LoginLink.DisconnectedTask.run, e="
						+ e.getMessage());
				S.logicUpdateStatus(0);
			}
		}
	}

	private class ConnectedTask extends BaseTask {
		private LoginMgr mMgr = null;

		ConnectedTask(LoginMgr mgr) {
			super("LoginLink.ConnectedTask");
			mMgr = mgr;
		}

		@Override
		public void run() {
			ProtoLog.log("LoginLink.ConnectedTask.run.");
			try {
				mMgr.onConnected();
				// Timer 2 is removed again after LoginMgr has been told, in case the task runs
				// before onExchangeRes's removal took effect.
				mLink.removeTimer(2);
			} catch (Exception e) {
				ProtoLog.error("LoginLink.ConnectedTask.run, e="
						+ e.getMessage());
			}
		}
	}

	/**
	 * Registers with the ConnectHelper singleton, so the last LoginLink built receives its
	 * callbacks.
	 */
	LoginLink(LoginMgr mgr) {
		mLoginMgr = mgr;
		ConnectHelper.getInstance().setConnectCallBack(this);
	}

	private boolean isStartReconnectAble = true; // 重连开关

	@Override
	public void onReconnect() {
		// With no network nothing is posted and status is reset to 0.
		if(NetMonitor.hasNetwork(mLoginMgr.getSDK().getContext())) {
			//执行重连
			if(isStartReconnectAble) {
				startReconnect();
			} else {
				ProtoLog.error("LoginLink.onReconnect im retry connecting...");
			}
		} else {
			//不执行重连
			ProtoLog.error("LoginLink.onReconnect net available go to init IM Connection");
			S.logicUpdateStatus(0);
		}
	}

	@Override
	public void refetchLoginIp() {
		if(NetMonitor.hasNetwork(mLoginMgr.getSDK().getContext())) {
			mLoginMgr.refetchLoginIp();
		}
	}

	@Override
	public void reTryLogin() {
		// The error is consumed: 200 sets status 5, 201 first refetches the login IP then sets
		// status 5, 202 reruns the key exchange, and any other value is only logged.
		int err = SError.getAndRemoveError();
		switch (err) {
			case 200:
				S.logicUpdateStatus(5);
				break;
			case 201:
				refetchLoginIp();
				S.logicUpdateStatus(5);
				break;
			case 202:
				ExchangeKeyTask exchangeKeyTask = new ExchangeKeyTask(mLoginMgr);
				ProtoHPWorker.getInstance().post(exchangeKeyTask);
				break;
			default:
				ProtoLog.error("LoginLink.reTryLogin sError status error status=" + err);
				break;
		}
	}

	@Override
	public void onCloseConnect() {
		close();
	}

	@Override
	public void onIMError() {
		int err = SError.getAndRemoveError();
		mLoginMgr.notifyIMError(err);
	}


	/**
	 * Copies the login info's ip and port into mIP/mPort, the pair connect() compares against.
	 */
	private void startReconnect() {
		mIP = mLoginMgr.getLoginInfo().ip;
		mPort = mLoginMgr.getLoginInfo().port;
		if (mReconTask == null) {
			mReconTask = new ReconnectTask(mLoginMgr);
		}
		ProtoHPWorker.getInstance().post(mReconTask);
	}

	private void connect(String ip, int port) {
		ProtoLog.log("LoginLink.connect, ip/port=" + ip + ":" + port);
		// A new link is built when there is none, when S.isConnected() is false, or when ip or
		// port differ; for the same ip:port on a live link only onConnected runs, which sets
		// status 2 and posts a fresh key exchange.
		if (mLink == null || !S.isConnected() || !mIP.equals(ip)
				|| mPort != port) {
			logConnectEvent( ip,(short) port);
			mIP = ip;
			mPort = port;
			// The open link goes quietly, so the server's kick of the older login does not reach us.
			if (mLink != null) {
				mLink.setHandler(null);
				mLink.close();
			}

			// The handler is set before connect so the new link's callbacks reach this object.
			mLink = new ProtoEncryptLink(true);
			mLink.setHandler(this);
			mLink.connect(ip, port);
		} else {
			ProtoLog.log("MSessLink.connect, already connected.");
			onConnected();
		}
	}


	/**
	 * Each connect attempt gets a new log file path and a fresh UUID session id; it is logged as
	 * "sst" and then stored so later "lgst", "sss" and "ser" events carry the same id.
	 */
	private void logConnectEvent(String ip,short port){
		//重置logid，这里就是sessionId,用于取日志定同一次连接请求
		LogReport.getInstance().setNewCurrLogFilePath();
		String sessionId= UUID.randomUUID().toString();
		HashMap<String,Object> map=new HashMap<>();
		map.put("apn",NetMonitor.getAPNName(mLoginMgr.getSDK().getContext()));
		map.put("host",ip);
		map.put("port",port);
		map.put("sessionId",sessionId);
		LogReport.getInstance().logEvent("sst",map);
		// 给tcp层连接传入sessionId
		LogReport.getInstance().setCurrentSessionId(sessionId);
	}

	private boolean exchangeKey() {
		// No exchange without a link and a true S.isConnected(); the caller then decides between
		// disconnecting and error 302.
		if (mLink == null || !S.isConnected()) {
			ProtoLog.error("LoginLink.exchangeKey, mLink==null.");
			return false;
		}

		try {
			PExchangeReq exchange = new PExchangeReq();
			// 交换 rc4 的密钥
			exchange.keyType = 3;
			// The link's RC4 key is encrypted with an RSA public key loaded from HuluKeyManager
			// entry 200.
			exchange.key = RSAUtils.encryptData(mLink.getRc4Key(),
					RSAUtils.loadPublicKey(HuluKeyManager.get(200)));
			// A null encrypted key skips sending and falls through to return false.
			if (exchange.key != null) {
				exchange.extern = null;
				send(exchange.marshall());

				ProtoLog.log("LoginLink.exchangeKey");
				return true;
			}
		} catch (Exception e) {
			ProtoLog.error("LoginLink.exchangeKey, ex=" + e.getMessage());
		}

		return false;
	}

	public void useCipher(boolean useCipher) {
		if (null != mLink) {
			mLink.useCipher(useCipher);
		}
	}

	public boolean startLogin() {
		ProtoLog.log("LoginLink.startLogin");
		if (mLink != null && S.isConnected()) {
			sendLogin();
			// Timer 1 starts the 8 s retry cycle handled in onTimer.
			mLink.addTimer(1, 8 * 1000);
			mLogining = true;
			return true;
		} else {
			ProtoLog.error("LoginLink.startLogin, mLink==null.");
			return false;
		}
	}

	/**
	 * Cancels the retry timer and resets the counter so the next startLogin begins at zero
	 * retries.
	 */
	public void stopLogin() {
		if (mLink != null) {
			mLink.removeTimer(1);
		}
		mLogining = false;
		mLoginRetry = 0;
	}

	private void sendLogin() {
		ProtoLog.log("LoginLink.login. sdk version=1004003");

		if (mLink != null && S.isConnected()) {
			long uid = LoginMyInfo.getInstance().getUid();
			// A uid of 0 sends nothing, records error 301 and sets status 6.
			if (uid == 0) {
				ProtoLog.error("LoginLink.login myUid is 0");
				SError.setError(301);
				S.logicUpdateStatus(6);
				return;
			}

			PLoginByUid login = new PLoginByUid();
			login.setAppId(LoginMyInfo.getInstance().getAppId());
			login.uid = uid;
			login.os = 1;
			login.sdkversion = 1004003;
			login.deviceId = LoginMyInfo.getInstance().getDevice();
			login.cookie = LoginMyInfo.getInstance().getCookie();
			login.version = LoginMyInfo.getInstance().getAppVersion();
			login.deviceType = 1;
			login.push_token = LoginMyInfo.getInstance().getToken();
			login.deviceData = LoginMyInfo.getInstance().getCurrentDeviceData();
			ProtoLog.log("LoginLink.login.PLoginByUid, device = "
					+ login.deviceId+",deviceData = "+login.deviceData);
			L.dObj(login);
			// The passport field is logged as an empty string and the session id comes from the
			// last connect.
			logLoginEvent("",uid);

			send(login.marshall());
			Statis.onIMLogin(1, -200);
		} else {
			// Not connected: status 0, no packet.
			S.logicUpdateStatus(0);
			ProtoLog.error("LoginLink.login, not connected.");
		}
	}


	private void logLoginEvent(String passport,long uid){
		String sessionId=LogReport.getInstance().getmCurrentSessionId();
		HashMap<String,Object> map=new HashMap<>();
		map.put("passpt",passport);
		map.put("uid",uid);
		map.put("sessionId",sessionId);
		LogReport.getInstance().logEvent("lgst",map);
	}

	/**
	 * The handler is cleared after closing so late callbacks of this link are not delivered; with
	 * no link, only status 0 is set.
	 */
	public void close() {
		ProtoLog.log("LoginLink.close.");
		if (mLink != null) {
			mLink.close();
			mLink.removeTimer(1);
			mLink.removeTimer(5);
			mLink.setHandler(null);
			mLink = null;
		} else {
			S.logicUpdateStatus(0);
		}
	}

	public boolean send(byte[] bytes) {
		return send(bytes, 0, bytes.length);
	}

	/**
	 * Returns false and sets status 0 when there is no link or S.isConnected() is false; otherwise
	 * the bytes go out encrypted and true is returned.
	 */
	public boolean send(byte[] bytes, int offset, int size) {
		if (mLink == null) {
			S.logicUpdateStatus(0);
			ProtoLog.error("LoginLink.send, mLink==null, len=" + size);
			return false;
		} else if (!S.isConnected()) {
			S.logicUpdateStatus(0);
			ProtoLog.error("LoginLink.send, mLink disconnected");
			return false;
		} else {
			mLink.sendWithEncrypt(bytes, offset, size);
			return true;
		}
	}

	/**
	 * Timer 2 is cancelled first so a late timeout cannot close a link whose exchange succeeded.
	 */
	public void onExchangeRes() {
		mLink.removeTimer(2);

		ConnectedTask task = new ConnectedTask(mLoginMgr);
		ProtoHPWorker.getInstance().post(task);
	}

	@Override
	public void onConnecting() {
		S.logicUpdateStatus(1);
	}

	@Override
	public void onConnected() {
		// Status 2 is set before the key exchange is posted.
		S.logicUpdateStatus(2);
		ProtoLog.log("LoginLink.onConnected. ");
		//增加连接成功事件
		String sessionId=LogReport.getInstance().getmCurrentSessionId();
		LogReport.getInstance().logEvent("sss","sessionId",sessionId);
		ExchangeKeyTask task=new ExchangeKeyTask(mLoginMgr);
		ProtoHPWorker.getInstance().post(task);
	}

	@Override
	public void onDisconnected() {
		// Status 0 is set at once, the "ser" event logged, then DisconnectedTask finishes teardown
		// on the worker.
		S.logicUpdateStatus(0);
		ProtoLog.log("LoginLink.onDisconnected.");
		//增加连接断开事件
		String sessionId=LogReport.getInstance().getmCurrentSessionId();
		LogReport.getInstance().logEvent("ser","sessionId",sessionId);
		DisconnectedTask task = new DisconnectedTask(mLoginMgr);
		ProtoHPWorker.getInstance().post(task);
	}

	@Override
	public void onTimer(int timerId) {
		switch (timerId) {
		// Logout timeout: notifyLogoff(false) runs only if a uid above 0 is still set.
		case 5: {
			long uid = LoginMyInfo.getInstance().getUid();
			if (uid > 0) {
				L.d("LoginLink.onTimer, onlogout timeout!");
				mLoginMgr.notifyLogoff(false);
			}
			break;
		}

		// Example: each firing while mLogining adds one; counts 1 to 3 resend the login, and count
		// 4 removes timers 1, 2 and 5, closes the link and calls onDisconnected.
		case 1:
			if (mLogining) {
				ProtoLog.log("LoginLink.onTimer. login retry, mRetry="
						+ mLoginRetry);
				mLoginRetry++;
				if (mLoginRetry <= 3) {
					ProtoLog.log("LoginLink.onTimer, login retry, mRetry="
							+ mLoginRetry);
					sendLogin();
				} else {
					if (mLink != null) {
						mLink.removeTimer(1);
						mLink.removeTimer(2);
						mLink.removeTimer(5);
						mLink.close();
					}
					onDisconnected();
				}
			}
			break;

		// Key exchange got no answer in 10 s: same teardown as exhausted login retries.
		case 2:
			if (mLink != null) {
				mLink.removeTimer(1);
				mLink.removeTimer(2);
				mLink.removeTimer(5);
				mLink.close();
			}

			onDisconnected();
			break;
		}
	}

	@Override
	public void onParseError(final byte[] data) {

		// Reporting runs on ProtoLPWorker; the packet is Base64-encoded without line breaks, and a
		// null packet is logged as null.
		ProtoLPWorker.getInstance().post(new Runnable() {
			@Override
			public void run() {

				String dataStr = null;
				if (data != null) {
					dataStr = new String(Base64.encode(data, Base64.NO_WRAP));
				}
				HashMap<String,Object> map=new HashMap<>();
				map.put("uid",LoginMyInfo.getInstance().getUid());
				map.put("packet", dataStr);
				ProtoLog.error("ServerError-->"+dataStr);
				LogReport.getInstance().logEvent("msgerr",map);
			}
		});
	}

	@Override
	public void onPing() {
		sendPing();
	}

	/**
	 * Sends the same ping as the link's onPing callback, on demand.
	 */
	public void sendFastPing() {
		sendPing();
	}

	@Override
	public void onData(int uri, byte[] data) {
		// Incoming data is stamped with the receive time before ProtoTask handles it on the
		// worker.
		ProtoTask task = new ProtoTask(mLoginMgr, Calendar.getInstance()
				.getTimeInMillis(), uri, data);
		ProtoHPWorker.getInstance().post(task);
	}

	public void removeLogoutTimer() {
		if (mLink != null) {
			mLink.removeTimer(5);
		}
	}

	public boolean sendLogOff() {
		ProtoLog.log("LoginLink.sendLogOff()");
		PLogout pLogout = new PLogout();
		pLogout.uid = LoginMyInfo.getInstance().getUid();
		// The server's answer may close the link (mLink = null) before the timer is set.
		ProtoEncryptLink link = mLink;
		if (send(pLogout.marshall())) {
			if (link != null) {
				link.removeTimer(5);
				link.addTimer(5, LOG_OUT_INTERVAL);
			}
			return true;
		} else {
			return false;
		}
	}

	private boolean sendPing() {
		ProtoLog.log("LoginLink.sendPing()");

		PPing ping = new PPing();
		ping.setAppId(LoginMyInfo.getInstance().getAppId());
		ping.uid = LoginMyInfo.getInstance().getUid();
		ping.lstamp = System.currentTimeMillis();

		// The last ping stamp is set only while it is 0, so later pings leave it as it is here.
		if (mLoginMgr.getLastPingStamp() == 0) {
			mLoginMgr.setLastPingStamp(System.currentTimeMillis());
		}
		return send(ping.marshall());
	}
}

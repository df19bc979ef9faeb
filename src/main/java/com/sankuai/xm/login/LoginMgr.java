/*
 * Manages one client's login session: it chooses a server address from a DNS test task, a
 * persisted last-good address or the LoginIPInfos pool, resets LoginLink, and posts login, send
 * and token tasks to worker queues. Link and protocol events come back through the on* methods,
 * which update S and SError and then notify listeners, SDK-internal ones before external ones.
 * onProto hands each packet to every listener registered for its uri and, for a fixed uri set, to
 * LoginProtoHandler. It also keeps a local-to-server clock offset, retries with growing delays,
 * and folds bursts of network changes into one delayed reconnect.
 */
package com.sankuai.xm.login;

import android.text.TextUtils;
import android.util.Base64;

import com.raltalix.qsapp.statis.Statis;
import com.raltalix.qsapp.utils.NetMonitor;
import com.sankuai.xm.login.data.LoginIPInfos;
import com.sankuai.xm.login.env.EnvType;
import com.sankuai.xm.login.env.PackageEnv;
import com.sankuai.xm.login.env.PackageEnvFactory;
import com.sankuai.xm.login.logrep.LogReport;
import com.sankuai.xm.login.proto.PAddr;
import com.sankuai.xm.login.proto.PQrySrvTimestamp;
import com.sankuai.xm.login.proto.PSendReq;
import com.sankuai.xm.login.task.DnsTestTask;
import com.sankuai.xm.login.task.LoginTask;
import com.sankuai.xm.login.task.LoginUpdateTokenTask;
import com.sankuai.xm.login.task.SendPeerTask;
import com.sankuai.xm.login.task.SendTask;
import com.sankuai.xm.login.task.SendTransDestTask;
import com.sankuai.xm.login.task.SendTransTask;
import com.sankuai.xm.login.util.LoginSharedPreference;
import com.sankuai.xm.protobase.ProtoHPWorker;
import com.sankuai.xm.protobase.ProtoLPWorker;
import com.sankuai.xm.protobase.ProtoLog;
import com.sankuai.xm.protobase.ProtoWorker;

import java.util.HashMap;
import java.util.HashSet;

public class LoginMgr {
    /**
     * One hour in milliseconds. It is both the repost period of the cyclic clock-query task and
     * that task's minimum age of the login before it sends a query.
     */
    private static final int CYCLE_QUERY_INTERVAL = 3600 * 1000;
    private LoginSDK mSDK = null;
    private LoginInfo mLoginInfo = null;
    private LoginLink mLoginLink = null;
    private LoginProtoHandler mProtoHandler = null;
    private LoginResender mResender = null;
    private PackageEnv mEnv;
    private int mNetType = 0;
    /**
     * Starts at 1. Nothing in this class increments it; it only changes through setMsgSeq.
     */
    private int mMsgSeq = 1;
    /**
     * Wall-clock time of the last successful login. QueryServerStampTask compares it with its own
     * interval.
     */
    private long mLastLoginStamp = 0;
    /**
     * Reset to 0 on connect, disconnect and login, and set to the server's stamp in onPing.
     */
    private long mLastPingStamp = 0;
    /**
     * Offset added to a local time to estimate server time. It is loaded from preferences at
     * construction and recomputed in onQrySrvTimestampRes.
     */
    private long mSStampDelta = 0;
    /**
     * Half round trip of the sample the current offset was based on. A value of 0 means the next
     * valid sample is accepted unconditionally.
     */
    private long mLastDelay = 0;
    /**
     * Index into the relogin delay table. It is reset to 0 on a successful login and guarded by
     * this object's monitor.
     */
    private int mRetry = 0;
    /**
     * Count of consecutive rejected clock samples; it selects the delay in getQrySrvRetryDelay.
     */
    private int mQrySrvStampRetry = 0;
    // sdk 外部的回调
    private HashMap<LoginSDK.ILoginListener, HashSet<Integer>> mCallbacksMap = new HashMap<>();
    // sdk 内部的回调，优先于 mCallbacksMap 执行
    private HashMap<LoginSDK.ILoginListener, HashSet<Integer>> mSDKCallbacksMap = new HashMap<>();
    // login 内部的处理
    private HashSet<Integer> mUris = new HashSet<>();
    /**
     * Static, so a single lock covers needCreateNetChangeTask and mNetType for every instance.
     */
    private static Object changLock = new Object();

    /**
     * mLoginInfo must exist before setTestMode runs, because that method stores the environment in
     * it and starts a DNS test.
     */
    public LoginMgr(LoginSDK sdk, int nettype, EnvType type) {
        mSDK = sdk;
        mLoginInfo = new LoginInfo();
        mLoginLink = new LoginLink(this);
        mProtoHandler = new LoginProtoHandler(this);
        mResender = new LoginResender(this);
        mNetType = nettype;
        setTestMode(type);
        initUris();
        // Restores the offset written by saveServerStampDelta, so getServerStamp is usable before
        // the first clock query after a restart.
        mSStampDelta = LoginSharedPreference.getInstance().getLong("LAST_DELTA_TIME", 0);
    }

    /**
     * Registering the same listener again replaces its uri set. isSDKSelf chooses the map and
     * therefore whether the listener is notified in the first or the second pass.
     */
    public void register(LoginSDK.ILoginListener cb, HashSet<Integer> uris,
                         boolean isSDKSelf) {
        if (isSDKSelf) {
            if (mSDKCallbacksMap.containsKey(cb)) {
                mSDKCallbacksMap.remove(cb);
            }
            mSDKCallbacksMap.put(cb, uris);
        } else {
            if (mCallbacksMap.containsKey(cb)) {
                mCallbacksMap.remove(cb);
            }
            ProtoLog.log("LoginMgr.register:SDKManager register callback");
            mCallbacksMap.put(cb, uris);
        }
    }

    /**
     * Only one NetChangeNotifyTask is pending at a time. Changes within its 5 second delay are
     * logged but add no task, and the task re-arms the flag when it runs.
     */
    public void notifyNetChange() {
        int newnet = NetMonitor.getCurrentNetworkStatus(getSDK().getContext());
        synchronized (changLock) {
            if (needCreateNetChangeTask) {
                NetChangeNotifyTask netTask = new NetChangeNotifyTask(newnet);
                ProtoHPWorker.getInstance().post(netTask, 5000);
                needCreateNetChangeTask = false;
            }
            ProtoLog.log("LoginMgr.notifyNetChange,oldnet/net=" + mNetType + "/" + newnet);
        }
        HashMap<String, Object> map = new HashMap<>();
        // mNetType still holds the previous type here because only the delayed task updates it.
        // Going from 0 to non-zero, staying non-zero, and dropping to 0 each report a different
        // event.
        if (newnet != 0 && mNetType == 0) {
            map.put("net", newnet);
            LogReport.getInstance().logEvent("ne", map);
        } else if (newnet != 0) {
            map.put("net", newnet);
            LogReport.getInstance().logEvent("ns", map);
        } else {
            LogReport.getInstance().logEvent("nd");
        }
    }

    public void notifySysTimeChange() {
        ProtoLog.log("LoginMgr.notifySysTimeChange,time:" + System.currentTimeMillis());
        sendQrySrvTimestamp();
        // Clearing mLastDelay lets the next valid sample replace the offset outright, since the
        // old delay no longer matches the shifted local clock.
        mLastDelay = 0;
    }

    /**
     * ip and port are written together under this object's lock, so a reader holding the same lock
     * never sees one changed without the other.
     */
    public void setLoginInfo(String ip, short port) {
        synchronized (this) {
            mLoginInfo.ip = ip;
            mLoginInfo.port = port;
        }
    }

    public void testLbs(boolean wait) {
        DnsTestTask task = new DnsTestTask(this, mEnv.getDNS(), mEnv.getDNSPort(), mEnv.getTcpOrUdp());
        ProtoLog.log("LoginMgr.testLbs, wait=" + wait + ", dns=" + mEnv.getDNS() + ",dns_port=" + mEnv.getDNSPort());
        String lastIp = LoginSharedPreference.getInstance().getString("DX_SDK_LOGIN_IP_" + mEnv.getType(), "");
        // When waiting is requested and no address was saved for this environment, the test goes
        // to ProtoHPWorker; otherwise it goes to ProtoWorker.
        if (wait && (lastIp == null || TextUtils.isEmpty(lastIp))) {
            ProtoLog.log("LoginMgr.testLbs, wait=" + wait + ", lastIp=" + (lastIp == null ? 0 : lastIp));
            ProtoHPWorker.getInstance().post(task);
        } else {
            ProtoWorker.getInstance().post(task);
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("apn", NetMonitor.getAPNName(getSDK().getContext()));
        LogReport.getInstance().logEvent("lst", map);
    }

    public void notifyAppForeground() {
        sendFastPing();
    }

    /**
     * Drops the address currently in use from the pool. If the pool is then empty it reruns the
     * DNS test; otherwise it takes the pool's next address.
     */
    public void refetchLoginIp() {
        ProtoWorker.getInstance().post(new Runnable() {
            @Override
            public void run() {
                LoginIPInfos.getInstance().removeAddr(mLoginInfo.ip, mLoginInfo.port);
                if (LoginIPInfos.getInstance().getAddrCount() < 1) {
                    testLbs(false);
                } else {
                    int tmp_ip = 0;
                    short tmp_port = 0;
                    PAddr addr = LoginIPInfos.getInstance().getAddr();
                    if (addr != null) {
                        tmp_ip = addr.ip;
                        tmp_port = addr.port;
                    }
                    String ip = intToIp(tmp_ip);
                    setLoginInfo(ip, tmp_port);
                }
            }
        });
    }

    /**
     * 判断是否需要强制登录
     */
    public boolean forceLogin(long uid, String cookie) {
        // Returns true when either the uid or the cookie differs from the stored identity. A null
        // cookie matches only a null stored cookie.
        return uid != LoginMyInfo.getInstance().getUid()
                || !TextUtils.equals(cookie, LoginMyInfo.getInstance().getCookie());
    }

    /**
     * 登录接口，force 为 true 时忽略当前状态
     */
    public void login(boolean force) {

        ProtoHPWorker.getInstance().post(new Runnable() {

            @Override
            public void run() {

                // Without force, a request is dropped while S reports 3 or 4.
                if (!force && (S.logicEqualsCurSts(3) || S.logicEqualsCurSts(4))) {
                    ProtoLog.error("LoginMgr.login, status==LOGINING, status=" + S.logicCurrentStatus());
                    return;
                }
                // The address must be applied before the link is closed, so that whatever uses
                // mLoginInfo next sees the chosen server.
                applyLastLoginIp();
                mLoginLink.close();
                setLastPingStamp(0);
            }
        });
    }

    /**
     * Same steps as login(false), but with no address refresh; used by relogin.
     */
    private void loginInner() {
        if (S.logicEqualsCurSts(3) || S.logicEqualsCurSts(4)) {
            ProtoLog.error("LoginMgr.loginInner, current status=" + S.logicCurrentStatus());
            return;
        }
        mLoginLink.close();
        setLastPingStamp(0);
    }

    private void applyLastLoginIp() {
        EnvType type = mLoginInfo.env.getType();
        String lastIp = LoginSharedPreference.getInstance().getString("DX_SDK_LOGIN_IP_" + type, "");
        int lastPort = LoginSharedPreference.getInstance().getInt("DX_SDK_LOGIN_PORT_" + type, 0);
        if (mLoginInfo.ip.equals(mLoginInfo.env.getIp()) && mLoginInfo.port == mLoginInfo.env.getPort()) {
            // A missing value saved under either key leaves the current address unchanged.
            if (lastIp != null && !TextUtils.isEmpty(lastIp) && lastPort != 0) {
                setLoginInfo(lastIp, (short) lastPort);
            }
        } else {
            ProtoLog.log("LoginMgr.useLastLoginIP, finish test lvs");
        }
    }

    /**
     * The delay is read from mRetry when the task is posted, and mRetry is incremented only after
     * the attempt runs. The first relogin therefore waits 2000 ms, the second 5000 ms, and so on.
     */
    public void relogin() {

        ProtoWorker.getInstance().post(new Runnable() {
            @Override
            public void run() {
                loginInner();
                synchronized (LoginMgr.this) {
                    ++mRetry;
                }
            }
        }, getReloginDelay());
    }

    public boolean logoff() {
        return logout();
    }

    /**
     * 登出接口
     */
    private boolean logout() {
        boolean ret;

        // When not connected, nothing goes to the server: listeners get onLogoff(false) right away
        // and the call reports success.
        if (!S.isConnected()) {
            ProtoLog.log("LoginSDK.logoff, not connected yet.");
            notifyLogoff(false);
            return true;
        }
        ret = mLoginLink.sendLogOff();
        return ret;
    }

    private void resendPending() {
        mResender.resend();
    }

    public void send(byte[] data) {
        postSendTask(data);
    }

    /**
     * Wraps the content in a PSendReq and sends its marshalled bytes through the ordinary send
     * task.
     */
    public void sendLogin(int fromuid, int touid, int flag, byte[] content) {
        postSendTask(new PSendReq(fromuid, touid, flag, content).marshall());
    }

    public void sendTransUp(short svid, byte[] payLoad) {
        SendTransTask task = new SendTransTask(this, svid, LoginMyInfo
                .getInstance().getUid(), payLoad);
        ProtoHPWorker.getInstance().post(task);
    }

    public void sendTransDest(long sendrid, byte[] payload) {
        SendTransDestTask task = new SendTransDestTask(this, sendrid, payload);
        ProtoHPWorker.getInstance().post(task);
    }

    public void sendPeer(int appId, int dstuid, byte[] payload) {
        SendPeerTask task = new SendPeerTask(this, appId, dstuid, payload);
        ProtoHPWorker.getInstance().post(task);
    }

    private void postSendTask(byte[] data) {
        SendTask task = new SendTask(this, data);
        ProtoHPWorker.getInstance().post(task);
    }

    void setToken2(String token) {
        LoginMyInfo.getInstance().setToken(token);
    }

    /**
     * Example: with an offset of 3900, local time 10000 maps to server time 13900.
     */
    public long getServerStamp(long lstamp) {
        return mSStampDelta + lstamp;
    }

    public void setMyNick(String nick) {
        LoginMyInfo.getInstance().setNick(nick);
    }

    public int getVersion() {
        return 0;
    }

    /**
     * Also records the environment type in preferences and starts a blocking-style DNS test
     * (wait=true), so changing the mode re-resolves servers.
     */
    public void setTestMode(EnvType type) {
        LoginConfig.getInstance().setPackageEnvType(type);
        ProtoLog.log("LoginMgr.setTestMode,type = " + type);
        mEnv = PackageEnvFactory.getInstance();
        mLoginInfo.setPackageEnv(mEnv);
        LoginSharedPreference.apply(LoginSharedPreference.getInstance().edit()
                .putString("env_type", mEnv.getType().toString()));
        if (mEnv != null) {
            testLbs(true);
        }
    }

    public EnvType getTestMode() {
        return LoginConfig.getInstance().getPackageEnvType();
    }

    public int getIspType() {
        return 0;
    }

    public int getNetType() {
        return mNetType;
    }

    public long getLastLoginStamp() {
        return mLastLoginStamp;
    }

    public void setLastPingStamp(long lastPingStamp) {
        synchronized (this) {
            mLastPingStamp = lastPingStamp;
        }
    }

    public long getLastPingStamp() {
        return mLastPingStamp;
    }

    public LoginSDK getSDK() {
        return mSDK;
    }

    public LoginInfo getLoginInfo() {
        return mLoginInfo;
    }

    public LoginLink getLoginLink() {
        return mLoginLink;
    }

    public LoginProtoHandler getProtoHandler() {
        return mProtoHandler;
    }

    public LoginResender getResender() {
        return mResender;
    }

    private void updateToken() {
        LoginUpdateTokenTask task = new LoginUpdateTokenTask(LoginMyInfo.getInstance().getUid(),
                LoginMyInfo.getInstance().getAppId(), LoginMyInfo.getInstance().getPushid(),
                LoginMyInfo.getInstance().getCookie(), LoginMyInfo.getInstance().getToken());
        ProtoHPWorker.getInstance().post(task);
    }

    /**
     * Skipped when S reports 4 or 3. Otherwise the ping stamp is cleared and a LoginTask for the
     * stored uid is posted before listeners hear of the connection.
     */
    public void onConnected() {
        ProtoLog.log("LoginMgr.onConnected, status=" + S.logicCurrentStatus());

        if (S.logicEqualsCurSts(4) || S.logicEqualsCurSts(3)) {
            ProtoLog.error("LoginMgr.onConnected, invalid status=" + S.logicCurrentStatus());
            return;
        }
        setLastPingStamp(0);
        long uid = LoginMyInfo.getInstance().getUid();
        LoginTask task = new LoginTask(this, uid);
        ProtoHPWorker.getInstance().post(task);

        for (LoginSDK.ILoginListener cbs : mSDKCallbacksMap.keySet()) {
            if (cbs != null) {
                // 回调给SDK内部的listener
                cbs.onConnected();
            }
        }
        for (LoginSDK.ILoginListener cbs : mCallbacksMap.keySet()) {
            if (cbs != null) {
                // 回调给SDK外部的listener
                cbs.onConnected();
            }
        }
    }

    public void onConnecting() {
        ProtoLog.log("LoginMgr.onConnecting, status=" + S.logicCurrentStatus());
        for (LoginSDK.ILoginListener cbs : mSDKCallbacksMap.keySet()) {
            if (cbs != null) {
                cbs.onConnecting();
            }
        }
        for (LoginSDK.ILoginListener cbs : mCallbacksMap.keySet()) {
            if (cbs != null) {
                cbs.onConnecting();
            }
        }
    }

    public void onDisconnected() {
        ProtoLog.log("LoginMgr.onDisconnected, status=" + S.logicCurrentStatus());
        setLastPingStamp(0);

        // 告知监听者连接已断开
        for (LoginSDK.ILoginListener cbs : mSDKCallbacksMap.keySet()) {
            if (cbs != null) {
                cbs.onDisconnected();
            }
        }
        for (LoginSDK.ILoginListener cbs : mCallbacksMap.keySet()) {
            if (cbs != null) {
                cbs.onDisconnected();
            }
        }
    }

    public void onLoginRes(int res, long uid, String passport, String cookie, String logintime, int loginType) {
        ProtoLog.log("LoginMgr.onLoginRes, res=" + res + ", uid=" + uid + ", ip="
                + mLoginInfo.ip + ", port=" + mLoginInfo.port);
        Statis.onIMLogin(loginType, res);
        // A result of 0 means success: identity is stored, S moves to 4 and clock queries are
        // scheduled at once, after 60 s and after 180 s.
        if (res == 0) {
            LoginMyInfo.getInstance().setUid(uid);
            LoginMyInfo.getInstance().setCookie(cookie);
            LoginMyInfo.getInstance().setPassport(passport);
            LoginMyInfo.getInstance().setLastDeviceData(logintime);
            mLoginLink.stopLogin();
            S.logicUpdateStatus(4);

            sendQrySrvTimestamp();
            ProtoLPWorker.getInstance().post(new QueryServerStampTask(60000, false), 60000);
            ProtoLPWorker.getInstance().post(new QueryServerStampTask(180000, false), 180000);
            // The hourly cyclic query is created only once, so later logins do not stack extra
            // cycles.
            if (mQrySStampTask == null) {
                mQrySStampTask = new QueryServerStampTask(CYCLE_QUERY_INTERVAL, true);
                ProtoLPWorker.getInstance().post(mQrySStampTask, CYCLE_QUERY_INTERVAL);
            }
            mLastLoginStamp = System.currentTimeMillis();
            updateToken();
            synchronized (this) {
                // A successful login restarts the relogin back-off from its shortest delay.
                mRetry = 0;
            }
            // The saved address is keyed by environment type; applyLastLoginIp and testLbs read it
            // back.
            LoginSharedPreference.apply(LoginSharedPreference.getInstance().edit()
                    .putString("DX_SDK_LOGIN_IP_" + mEnv.getType(), mLoginInfo.ip));
            LoginSharedPreference.apply(LoginSharedPreference.getInstance().edit()
                    .putInt("DX_SDK_LOGIN_PORT_" + mEnv.getType(), mLoginInfo.port));

            String sessionId = LogReport.getInstance().getmCurrentSessionId();
            LogReport.getInstance().logEvent("lgss", "sessionId", sessionId);
        } else {
            // On failure SError is set from the result code before S moves to 6, so listeners
            // notified below can read both.
            analyzeLoginError(res);
            S.logicUpdateStatus(6);
            mLoginLink.stopLogin();
        }

        if (mSDKCallbacksMap != null && !mSDKCallbacksMap.isEmpty()) {
            for (LoginSDK.ILoginListener cbs : mSDKCallbacksMap.keySet()) {
                if (cbs != null) {
                    cbs.onLoginRes(res, uid, cookie, logintime);
                }
            }
        }
        if (mCallbacksMap != null && !mCallbacksMap.isEmpty()) {
            for (LoginSDK.ILoginListener cbs : mCallbacksMap.keySet()) {
                if (cbs != null) {
                    cbs.onLoginRes(res, uid, cookie, logintime);
                }
            }
        } else {
            ProtoLog.log("LoginMgr.onLoginRes, mCallbacksMap = null, res=" + res + ", uid=" + uid + ", ip="
                    + mLoginInfo.ip + ", port=" + mLoginInfo.port);
        }
    }

    /**
     * Maps a server result code to an SError code. Codes 2, 14, 25 and 26 give 201, code 27 gives
     * 202, codes 1000, 24, 19–22, 17, 7 and 15 give 300, and any other code gives 200.
     */
    private void analyzeLoginError(int res) {
        ProtoLog.error("LoginMgr.analyzeError login error-->" + res);
        switch (res) {
            case 2:
            case 14:
            case 25:
            case 26:
                SError.setError(201);
                break;
            case 27:
                SError.setError(202);
                break;
            case 1000:
            case 24:
            case 19:
            case 20:
            case 22:
            case 21:
            case 17:
                SError.setError(300);
                break;
            case 7:
                SError.setError(300);
                break;
            case 15:
                SError.setError(300);
                break;
            default:
                SError.setError(200);
                break;
        }
    }

    void notifyIMError(int errorCode) {
        for (LoginSDK.ILoginListener cbs : mSDKCallbacksMap.keySet()) {
            if (cbs != null) {
                cbs.onIMError(errorCode);
            }
        }
        for (LoginSDK.ILoginListener cbs : mCallbacksMap.keySet()) {
            if (cbs != null) {
                cbs.onIMError(errorCode);
            }
        }
    }

    /**
     * Listeners are notified before the logout timer is removed and SError and S are set to 304
     * and 6.
     */
    void notifyLogoff(boolean isLogoffSend) {
        ProtoLog.log("LoginMgr.onLogoff, send=" + isLogoffSend);

        for (LoginSDK.ILoginListener cbs : mSDKCallbacksMap.keySet()) {
            if (cbs != null) {
                cbs.onLogoff(isLogoffSend);
            }
        }
        for (LoginSDK.ILoginListener cbs : mCallbacksMap.keySet()) {
            if (cbs != null) {
                cbs.onLogoff(isLogoffSend);
            }
        }

        mLoginLink.removeLogoutTimer();
        SError.setError(304);
        S.logicUpdateStatus(6);
    }

    private void sendQrySrvTimestamp() {
        // Sends the local send time. The reply echoes it back as lstamp, so no per-request state
        // needs to be kept.
        PQrySrvTimestamp timestamp = new PQrySrvTimestamp();
        timestamp.lstamp = System.currentTimeMillis();
        postSendTask(timestamp.marshall());
    }

    void onKick(long uid, int reason) {
        ProtoLog.log("LoginMgr.onKick, uid=" + uid + ", reason=" + reason);
        // Pending resends are dropped before the state change and the notifications, so nothing is
        // re-sent after a kick.
        mResender.clear();
        SError.setError(303);
        S.logicUpdateStatus(6);

        for (LoginSDK.ILoginListener cbs : mSDKCallbacksMap.keySet()) {
            if (cbs != null) {
                cbs.onKickoff(uid, reason);
            }
        }
        for (LoginSDK.ILoginListener cbs : mCallbacksMap.keySet()) {
            if (cbs != null) {
                cbs.onKickoff(uid, reason);
            }
        }
    }

    void onPing(long uid, long stamp) {
        ProtoLog.log("LoginMgr.onPing-->uid/stamp=" + uid + "," + stamp);
        setLastPingStamp(stamp);
    }

    void onQrySrvTimestampRes(long lstamp, long sstamp) {
        // The one-way delay is estimated as half the round trip. A sample is rejected when it is
        // zero or negative (clock moved) or 5 s or more, and the query is then retried after a
        // growing delay.
        long nowDelay = (System.currentTimeMillis() - lstamp) / 2;
        if (nowDelay <= 0 || nowDelay >= 5000) {
            mQrySrvStampRetry++;
            ProtoHPWorker.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    sendQrySrvTimestamp();
                }
            }, getQrySrvRetryDelay(mQrySrvStampRetry));
            ProtoLog.error("LoginMgr.onQrySrvTimestampRes, delay is invalid, dalay="
                    + nowDelay);
        } else {
            mQrySrvStampRetry = 0;
            ProtoLog.log("LoginMgr.onQrySrvTimestampRes, delay=" + nowDelay
                    + ", lastDeltaT=" + mSStampDelta + ", last=" + mLastDelay + ", lstamp=" + lstamp + ", sstamp=" + sstamp);
            // Example: lstamp=1000, reply at 1200 gives a delay of 100; with sstamp=5000 the
            // offset is 5000-1000-100=3900.
            if (mLastDelay != 0) {
                // A delay more than 100 ms below the previous best replaces it. For example, a
                // previous best of 300 and a new delay of 150 adopt 150.
                if (nowDelay + 100 < mLastDelay) {
                    mSStampDelta = sstamp - lstamp - nowDelay;
                    mLastDelay = nowDelay;
                } else if (nowDelay >= mLastDelay - 100
                        && nowDelay <= mLastDelay + 100) {
                    long avgDelay = (nowDelay + mLastDelay) / 2;
                    mSStampDelta = sstamp - lstamp - avgDelay;
                    mLastDelay = avgDelay;
                }
            } else {
                mSStampDelta = sstamp - lstamp - nowDelay;
                mLastDelay = nowDelay;
            }
            // Samples more than 100 ms slower leave the offset unchanged, but it is still
            // persisted.
            saveServerStampDelta(mSStampDelta, mLastDelay);
        }
    }

    /**
     * Only the offset is stored, under the key the constructor reads. The delay argument is not
     * written.
     */
    private void saveServerStampDelta(long mSStampDelta, long mLastDelay) {
        LoginSharedPreference.apply(LoginSharedPreference.getInstance().edit()
                .putLong("LAST_DELTA_TIME", mSStampDelta));
    }

    void onExchangeRes(int rescode, byte isencrypt) {
        ProtoLog.log("LoginMgr.onExchangeRes, rescode=" + rescode + ", isencrypt=" + isencrypt);
        // Encryption is turned on only when the exchange succeeded and the server asked for it.
        // The link is told of the response either way.
        if (rescode == 0 && isencrypt != 0) {
            mLoginLink.useCipher(true);
        }
        mLoginLink.onExchangeRes();
    }

    public int getMsgSeq() {
        return mMsgSeq;
    }

    public void setMsgSeq(int val) {
        mMsgSeq = val;
    }

    private String intToIp(final int val) {
        return ((val) & 0xff) + "." + ((val >> 8) & 0xff) + "."
                + ((val >> 16) & 0xff) + "." + ((val >> 24) & 0xff);
    }

    /**
     * The uris LoginProtoHandler processes. describeUri names them as login-by-passport and
     * login-by-uid responses, kick, ping, detect, timestamp response, exchange request and
     * response, and logout response.
     */
    private void initUris() {
        mUris.add(196613);
        mUris.add(196610);
        mUris.add(196708);
        mUris.add(196611);
        mUris.add(196621);
        mUris.add(196620);
        mUris.add(196710);
        mUris.add(196711);
        mUris.add(196623);
    }

    /**
     * Used only to build log text. Unknown values print as "unknown" followed by the number.
     */
    private String describeUri(int uri) {
        String name;
        switch (uri) {
            case 196609:
                name = "登录:URI_LOGIN_BY_UID";
                break;
            case 196612:
                name = "密码登录:URI_LOGIN_BY_PASSPORT";
                break;
            case 196613:
                name = "密码登录返回:URI_LOGIN_BY_PASSPORT_RES";
                break;
            case 196618:
                name = "登出:URI_LOGOUT";
                break;
            case 196619:
                name = "对时:URI_LOGIN_QRYSRVTIMESTAMP";
                break;
            case 196620:
                name = "对时返回:URI_LOGIN_QRYSRVTIMESTAMPRES";
                break;
            case 196621:
                name = "询问是否断开[如果不响应,则被服务器断开]:URI_DETECT";
                break;
            case 196622:
                name = "响应断线询问[客户端发送]:URI_DETECTRES";
                break;
            case 196623:
                name = "登出:URI_LOGOUTRES";
                break;
            case 131073:
                name = "获取LVS请求:URI_LVS_REQ";
                break;
            case 196610:
                name = "返回Login地址:URI_LOGIN_BY_UID_RES";
                break;
            case 196708:
                name = "被踢:URI_KICK";
                break;
            case 196611:
                name = "Ping";
                break;
            case 196710:
                name = "交换数据请求:URI_PEXCHANGREQ";
                break;
            case 196711:
                name = "交换数据响应:URI_PEXCHANGRES";
                break;
            case 26279937:
                name = "URI_IM_SEND_MSG";
                break;
            case 26279939:
                name = "URI_IM_SEND_GROUP_MSG";
                break;
            case 26279941:
                name = "URI_IM_ACK_MSG";
                break;
            case 26279943:
                name = "URI_IM_DELETE_MSG";
                break;
            case 1966080004:
                name = "上行im消息:URI_UNI_TRANSUP";
                break;
            case 1966080006:
                name = "上行文字消息:URI_UNI_TRANSP2P";
                break;
            case 26279938:
                name = "URI_IM_SEND_MSG_RES";
                break;
            case 1966080007:
                name = "URI_UNI_TRANSUPGRP";
                break;
            case 1966080009:
                name = "URI_UNI_TRANSPLATDEST";
                break;
            case 26279940:
                name = "URI_IM_SEND_GROUP_MSG_RES";
                break;
            case 26279944:
                name = "URI_IM_DELETE_MSG_RES";
                break;
            default:
                name = "unknown" + uri;
                break;
        }
        return name;
    }

    /**
     * Every listener whose set contains the uri receives the packet, so several may handle one
     * uri. Listener delivery happens even for uris that LoginProtoHandler also processes.
     */
    public void onProto(long stamp, int uri, byte[] payload) {
        ProtoLog.error("LoginMgr.onProto, uri=" + describeUri(uri)
                + "###stamp-->" + stamp);
        boolean handle = false;
        for (LoginSDK.ILoginListener cbs : mSDKCallbacksMap.keySet()) {
            if (cbs != null) {
                HashSet<Integer> uris = mSDKCallbacksMap.get(cbs);
                if (uris != null && uris.contains(uri)) {
                    cbs.onProto(uri, payload);
                    handle = true;
                }
            }
        }
        for (LoginSDK.ILoginListener cbs : mCallbacksMap.keySet()) {
            if (cbs != null) {
                HashSet<Integer> uris = mCallbacksMap.get(cbs);
                if (uris != null && uris.contains(uri)) {
                    cbs.onProto(uri, payload);
                    handle = true;
                }
            }
        }
        if (mUris.contains(uri)) {
            getProtoHandler().onProto(stamp, uri, payload);
        } else {
            // A packet with no listener and outside mUris is reported with the uid and a Base64
            // copy of its payload.
            if (!handle) {
                String value = payload == null ? null : new String(Base64.encode(payload.clone(), Base64.NO_WRAP));
                HashMap<String, Object> params = new HashMap<>();
                params.put("uid", LoginMyInfo.getInstance().getUid());
                params.put("packet", value);
                LogReport.getInstance().logEvent("msgerr", params);
            }
        }
    }

    /**
     * Example: mRetry 0 gives 2000 ms and 3 gives 15000 ms. Any value of 7 or more gives 300000
     * ms, the table's last entry.
     */
    private int getReloginDelay() {
        final int[] intervalParam = {2000,5000,10000,15000,30000,60000,2*60000,5*60000 };
        int delay = intervalParam[intervalParam.length-1];
        if(mRetry < intervalParam.length){
            delay = intervalParam[mRetry];
        }
        return delay;
    }

    /**
     * Retries 1–2 wait 500 ms, 3–4 wait 5000 ms, 5–9 wait 10000 ms, and 10 or more wait 60000 ms.
     */
    private int getQrySrvRetryDelay(int retry) {
        int delay = 500;
        if (retry > 2 && retry < 5) {
            delay = 5000;
        } else if (retry >= 5 && retry < 10) {
            delay = 10000;
        } else if (retry >= 10) {
            delay = 60000;
        }
        return delay;
    }

    /**
     * Runs the delayed part of a network change. It is created only by notifyNetChange.
     */
    private class NetChangeNotifyTask implements Runnable {

        private int mNewNet;

        public NetChangeNotifyTask(int newnet) {
            mNewNet = newnet;
        }

        @Override
        public void run() {
            handleNetChange();
        }

        private void handleNetChange() {
            synchronized (changLock) {
                // Re-arms notifyNetChange before the reconnect, so a change during the reconnect
                // schedules a new task.
                needCreateNetChangeTask = true;
                ProtoLog.log("LoginMgr.NetChangeNotifyTask.notifyNetChange, old_net/new_net="
                        + mNetType
                        + ","
                        + mNewNet
                        + "#logicCurrentStatus-->"
                        + S.logicCurrentStatus());
                mNetType = mNewNet;
            }
            // S is reset to 0 before fireReconnect(true), so the reconnect starts from that state.
            S.logicUpdateStatus(0);
            ConnectHelper.getInstance().fireReconnect(true);
        }
    }

    /**
     * With cycle false it runs once. With cycle true it reposts itself every interval until stop()
     * is called. The interval is both the repost delay and the minimum time since login before a
     * query is sent.
     */
    public class QueryServerStampTask implements Runnable {

        private int mInterval = 0;
        private boolean mCycle = false;

        public QueryServerStampTask(int interval, boolean cycle) {
            mInterval = interval;
            mCycle = cycle;
        }

        public void stop() {
            mCycle = false;
        }

        public void start() {
            mCycle = true;
        }

        @Override
        public void run() {
            ProtoLog.log("QueryServerStampTask.run, interval=" + mInterval + ", cycle=" + mCycle);
            // Sends only while S reports 4 and the login is at least mInterval old. This way a
            // fresh login does not trigger duplicate queries from these tasks.
            if (S.logicEqualsCurSts(4)
                    && (System.currentTimeMillis() - getLastLoginStamp() >= mInterval)) {
                sendQrySrvTimestamp();
            }
            if (mCycle) {
                ProtoLPWorker.getInstance().post(this, mInterval);
            }
        }
    }

    /**
     * Holds the single cyclic clock-query task created by the first successful login.
     */
    private QueryServerStampTask mQrySStampTask = null;

    public void sendFastPing() {
        mLoginLink.sendFastPing();
    }

    /**
     * True while no NetChangeNotifyTask is pending. It is read and written only under changLock.
     */
    private boolean needCreateNetChangeTask = true;


}

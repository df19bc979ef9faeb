/*
 * Public entry point of the login layer. Each constructor sets up logging, shared preferences and
 * log reporting from the Context, stores the device id, model and app version in LoginMyInfo, and
 * only then builds the LoginMgr that most other methods forward to. Since mLoginMgr is assigned
 * last, the setup calls run before the manager exists. Most public methods are synchronized on
 * this instance. login stores the credentials and nick in LoginMyInfo between its forceLogin and
 * login calls on the manager.
 */
package com.sankuai.xm.login;

import android.content.Context;

import com.raltalix.qsapp.utils.FileUtils;
import com.raltalix.qsapp.utils.MLog;
import com.raltalix.qsapp.utils.SystemUtils;
import com.sankuai.xm.login.env.EnvType;
import com.sankuai.xm.login.logrep.LogReport;
import com.sankuai.xm.login.util.LoginSharedPreference;
import com.sankuai.xm.login.util.PhoneHelper;

import java.util.HashSet;

public class LoginSDK {

    // login listener
    public interface ILoginListener {
        void onConnecting();

        void onConnected();

        void onDisconnected();

        /**
         * Result of a login attempt; the other callbacks report link state changes, logoff,
         * errors, kickoff and packets for the URIs passed at registration.
         */
        void onLoginRes(int rescode, long uid, String cookie, String lastDeviceData);

        void onLogoff(boolean bKicked);

        void onIMError(int error);

        void onKickoff(long uid, int reason);

        public void onProto(int uri, byte[] data);
    }

    private Context mContext = null;
    private LoginMgr mLoginMgr = null;

    public LoginSDK(int nettype, Context context) {
        mContext = context;
        MLog.init(FileUtils.getLogPath(context));
        LoginSharedPreference.getInstance().init(context);
        LogReport.init(mContext);
        // The environment name is read from the "env_type" preference, with ENV_RELEASE as the
        // default. EnvType.valueOf throws IllegalArgumentException if the stored text matches no
        // constant.
        EnvType envType = EnvType.valueOf(LoginSharedPreference.getInstance().getString("env_type", EnvType.ENV_RELEASE.toString()));
        LoginMyInfo.getInstance().setDevice(SystemUtils.getDeviceId());
        LoginMyInfo.getInstance().setDeviceModel(PhoneHelper.getDeviceModel());
        LoginMyInfo.getInstance().setAppVersion(PhoneHelper.getAppVersionName(mContext));
        mLoginMgr = new LoginMgr(this, nettype, envType);
    }

    public LoginSDK(int nettype, EnvType envType, Context context) {
        mContext = context;
        MLog.init(FileUtils.getLogPath(context));
        LoginSharedPreference.getInstance().init(context);
        LogReport.init(mContext);
        // This constructor uses the given environment and falls back to the stored preference only
        // when it is null.
        if(envType == null){
            envType = EnvType.valueOf(LoginSharedPreference.getInstance().getString("env_type", EnvType.ENV_RELEASE.toString()));
        }
        LoginMyInfo.getInstance().setDevice(SystemUtils.getDeviceId());
        LoginMyInfo.getInstance().setDeviceModel(PhoneHelper.getDeviceModel());
        LoginMyInfo.getInstance().setAppVersion(PhoneHelper.getAppVersionName(mContext));
        mLoginMgr = new LoginMgr(this, nettype, envType);
    }

    public synchronized void setUseRunEnv(EnvType envType) {
        mLoginMgr.setTestMode(envType);
    }

    public synchronized EnvType getUseTestEnv() {
        return mLoginMgr.getTestMode();
    }

    public synchronized void setCallback(ILoginListener listener, HashSet<Integer> uris) {
        if (mLoginMgr != null) {
            // Registers with the flag false; setCallbackForSDK is the same call with the flag
            // true.
            mLoginMgr.register(listener, uris, false);
        }
    }


    public synchronized void setCallbackForSDK(ILoginListener listener, HashSet<Integer> uris){
        if(mLoginMgr != null){
            mLoginMgr.register(listener, uris, true);
        }
    }

    public synchronized void login(long uid, String cookie, String nick) {
        // forceLogin receives uid and cookie directly and runs before LoginMyInfo is updated; its
        // boolean result is passed to mLoginMgr.login below.
        boolean calllbackFlag = mLoginMgr.forceLogin(uid, cookie);
        LoginMyInfo.getInstance().setUid(uid);
        LoginMyInfo.getInstance().setCookie(cookie);
        // The cookie is stored both as the cookie and as the token.
        LoginMyInfo.getInstance().setToken(cookie);
        LoginMyInfo.getInstance().setNick(nick);
        S.logicUpdateStatus(-1);
        mLoginMgr.login(calllbackFlag);
    }

    public synchronized boolean logoff() {
        mLoginMgr.logoff();
        // Always returns true; any failure in LoginMgr.logoff is not reported here.
        return true;
    }

    public synchronized void send(byte[] data) {
        mLoginMgr.send(data);
    }

    public void setAppToken(String token) {
        mLoginMgr.setToken2(token);
    }

    public synchronized long adjustByServerStamp(long lstamp) {
        // Delegates to LoginMgr.getServerStamp to convert a local time into server time.
        return mLoginMgr.getServerStamp(lstamp);
    }

    public synchronized short getAppid() {
        // The app id, cookie and device data getters read the LoginMyInfo singleton, not the
        // manager.
        return LoginMyInfo.getInstance().getAppId();
    }

    public synchronized String getCookie() {
        return LoginMyInfo.getInstance().getCookie();
    }

    public synchronized String getCurrentDeviceData() {
        return LoginMyInfo.getInstance().getCurrentDeviceData();
    }

    public synchronized void setMyNick(String nick) {
        mLoginMgr.setMyNick(nick);
    }

    public synchronized void notifyNetworkChange(int nettype) {
        mLoginMgr.notifyNetChange();
    }

    public synchronized void notifySystemTimeChange() {
        mLoginMgr.notifySysTimeChange();
    }

    public synchronized Context getContext() {
        return mContext;
    }

    public void sendFastPing() {
        if (S.logicEqualsCurSts(4)) {
            mLoginMgr.sendFastPing();
        }
    }

    public synchronized int getNetType() {
        return mLoginMgr.getNetType();
    }

    public void notifyAppForeground() {
        mLoginMgr.notifyAppForeground();
    }
}

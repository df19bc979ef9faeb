/*
 * Keeps an IM connection alive with one process-wide helper that runs its own HandlerThread and
 * turns every request into a message code on that thread. handleMessage forwards each code to the
 * weakly held ConnectCallBack. onStatusChanged, registered with S under TAG, decides whether to
 * reconnect, re-login or tear down, and the isLive flag gates the recovery steps. onSentMsgPackage
 * and onReceivedMsgPackage feed counters that a check every three minutes uses to close a channel
 * whose replies fall behind. Reconnect attempts back off as mReTryCount grows, and every third
 * attempt also asks for a fresh login IP.
 */
package com.sankuai.xm.login;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.raltalix.qsapp.utils.L;
import com.sankuai.xm.protobase.ProtoLog;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

public class ConnectHelper implements Handler.Callback, S.LogicStatusChangeListener {

    private static final String TAG = "IMConnectHelper";

    /**
     * Interval between channel checks; the first check is armed by the first sent package, not by
     * the constructor.
     */
    private static final long CHECK_DURATION = 3 * 60 * 1000;//3分钟
    private static final long CHANNEL_MAX_MSG_DURATION = 5 * 60 * 1000;//5分钟
    private static final int CHANNEL_MAX_MSG_COUNT = 3;

    private static final int MSG_RECONNECT = 0x110;
    private static final int MSG_CLOSE_CONNECT = 0x112;
    private static final int MSG_RELOGIN = 0x113;

    private static final int MSG_REFETCH_LOGIN_IP = 0x114;
    private static final int MSG_CHECK_CHANNEL = 0x115;

    /**
     * Held weakly so the helper does not keep the callback alive; every dispatch re-checks get()
     * and silently skips the notification once it has been collected.
     */
    private WeakReference<ConnectCallBack> mCallBacks;
    private static volatile ConnectHelper mInstance = null;
    /**
     * Counts scheduled reconnects; it sets the backoff delay and is reset only by
     * fireReconnect(true) or status 2.
     */
    private int mReTryCount = 0;

    /**
     * Set true by status -1 and false by status 6 without heal ability; reconnect, relogin and IP
     * refetch callbacks are skipped while it is false.
     */
    private AtomicBoolean isLive = new AtomicBoolean(false);

    private long sentTime = 0;
    private long receivedTime = 0;

    private int sentMsgCount = 0;
    private int receivedMsgCount = 0;

    private Handler mHandler;
    private HandlerThread mThread;
    private Looper mLooper;

    public void onReceivedMsgPackage() {
        receivedMsgCount++;
        receivedTime = System.currentTimeMillis();
    }

    public void onSentMsgPackage() {
        sentMsgCount++;
        sentTime = System.currentTimeMillis();
        // Keeps at most one pending check, so frequent sends cannot keep pushing it later; the
        // null test covers calls after release().
        if(mHandler == null || mHandler.hasMessages(MSG_CHECK_CHANNEL))return;
        sendMessageDelayed(MSG_CHECK_CHANNEL, CHECK_DURATION);
    }

    private void resetCounters() {
        sentTime = 0;
        receivedTime = 0;
        sentMsgCount = 0;
        receivedMsgCount = 0;
    }

    /**
     * Both rules are evaluated so both get logged. For example, sent 10 and received 6 fails (4 >
     * 3), while 9 and 6 passes. If nothing was received since the last reset, receivedTime is 0,
     * so the time difference is a whole epoch timestamp and the channel is judged invalid.
     */
    private boolean checkChannelAvailable() {
        boolean chanelVaild = true;
        if (sentMsgCount - receivedMsgCount > CHANNEL_MAX_MSG_COUNT) {
            ProtoLog.error("ConnectHelper.checkChannelAvailable sent/received=" + sentMsgCount + "," + receivedMsgCount);
            chanelVaild = false;
        }

        if (sentTime - receivedTime > CHANNEL_MAX_MSG_DURATION) {
            ProtoLog.error("ConnectHelper.checkChannelAvailable sentTime-receivedTime=" + (sentTime - receivedTime) / (1000) + "s");
            chanelVaild = false;
        }
        return chanelVaild;
    }

    private ConnectHelper() {
        // getLooper() blocks until the thread's looper exists, so the thread must be started
        // before the Handler is built on it.
        mThread = new HandlerThread(TAG);
        mThread.start();
        mLooper = mThread.getLooper();
        mHandler = new Handler(mLooper, this);
        S.addLogicStatusChangeListener(TAG, this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_REFETCH_LOGIN_IP:
                //通知重新获取登录IP
                if (isLive.get() && mCallBacks != null && mCallBacks.get() != null) {
                    ProtoLog.debug("ConnectHelper.startReConnect");
                    mCallBacks.get().refetchLoginIp();
                }
                break;
            // A failed check closes the connection, stops checking and zeroes the counters, so the
            // next sent package starts a fresh cycle; a passing check re-arms itself.
            case MSG_CHECK_CHANNEL:
                if(!checkChannelAvailable()){
                    if (mCallBacks != null && mCallBacks.get() != null) {
                        ProtoLog.debug("ConnectHelper check channel is Invalid new close");
                        mCallBacks.get().onCloseConnect();
                    }
                    removeMessages(MSG_CHECK_CHANNEL);
                    resetCounters();
                } else {
                    sendMessageDelayed(MSG_CHECK_CHANNEL, CHECK_DURATION);
                }
                break;
            case MSG_RECONNECT:
                //通知连接请求连上
                if (isLive.get() && mCallBacks != null && mCallBacks.get() != null) {
                    ProtoLog.debug("ConnectHelper.startReConnect");
                    mCallBacks.get().onReconnect();
                }
                // Runs even when isLive is false, so the delayed reconnect loop keeps repeating
                // until S reports a connection or status 2 clears it.
                if (!S.isConnected()) {
                    scheduleReconnect();
                }
                break;

            case MSG_CLOSE_CONNECT:
                //通知连接关闭连接与通道
                if (mCallBacks != null && mCallBacks.get() != null) {
                    ProtoLog.debug("ConnectHelper.onCloseConnect");
                    mCallBacks.get().onCloseConnect();
                }
                break;
            case MSG_RELOGIN:
                //通知重新登录
                if (isLive.get() && mCallBacks != null && mCallBacks.get() != null) {
                    ProtoLog.debug("ConnectHelper.reTryLogin");
                    mCallBacks.get().reTryLogin();
                }
                break;
        }
        return true;
    }

    @Override
    public void onStatusChanged(int oldStatus, int newStatus) {
        switch (newStatus) {
            case -1:
                isLive.set(true);
                L.e(TAG, "激活状态机");
                break;
            case 6:
                // With heal ability a relogin is queued; without it everything is torn down and
                // isLive cleared, so a later status 0 reports error 305 instead of reconnecting.
                if (!SError.isHealAbility()) {
                    isLive.set(false);//状态机需要重走
                    resetAndCloseConnect();
                    if (mCallBacks != null && mCallBacks.get() != null) {
                        mCallBacks.get().onIMError();
                    }
                    LoginMyInfo.getInstance().clearLoginInfo();
                } else {
                    scheduleReLogin();
                }
                break;
            case 0:
                if (isLive.get()) {
                    scheduleReconnect();
                    L.e(TAG, "IM 重连");
                } else {
                    L.e(TAG, "状态未激活");
                    SError.setError(305);
                    if (mCallBacks != null && mCallBacks.get() != null) {
                        mCallBacks.get().onIMError();
                    }
                }
                break;
            case 2:
                resetReconnect();
                break;
            case 5:
                resetAndCloseConnect();
                break;
        }
    }

    /**
     * Posts an immediate attempt that bypasses the backoff and leaves the count unchanged; returns
     * true only when a reconnect was posted.
     */
    public boolean fireReconnect(boolean isInit) {
        boolean needConnect = false;
        if (isInit) {
            mReTryCount = 0;
        }
        if (!S.isConnected()) {
            needConnect = true;
            postMessage(MSG_RECONNECT);
        }
        return needConnect;
    }

    public void requestReConnect() {
        if (!S.isConnected()) {
            scheduleReconnect();
        }
    }

    public void setConnectCallBack(ConnectCallBack mConnectCallBack) {
        this.mCallBacks = new WeakReference<>(mConnectCallBack);
    }

    private void scheduleReLogin() {
        // Removing first leaves exactly one relogin queued however often status 6 repeats.
        removeMessages(MSG_RELOGIN);
        postMessage(MSG_RELOGIN);
    }

    /**
     * Drops every pending code before posting close, so no queued reconnect, relogin or check can
     * fire after the teardown.
     */
    private void resetAndCloseConnect() {
        removeMessages(MSG_CHECK_CHANNEL);
        removeMessages(MSG_RECONNECT);
        removeMessages(MSG_RELOGIN);
        removeMessages(MSG_REFETCH_LOGIN_IP);
        removeMessages(MSG_CLOSE_CONNECT);
        postMessage(MSG_CLOSE_CONNECT);
    }

    private void resetReconnect() {
        mReTryCount = 0;
        removeMessages(MSG_RECONNECT);
    }

    /**
     * An already pending reconnect returns early, so repeated requests do not inflate the count.
     * Trace: calls 1 and 2 wait 2 s; call 3 also refetches the IP and waits 3 s; call 6 refetches
     * again.
     */
    private void scheduleReconnect() {
        if (mHandler.hasMessages(MSG_RECONNECT)) return;
        mReTryCount += 1;
        if (mReTryCount > 0 && mReTryCount % 3 == 0) {
            postMessage(MSG_REFETCH_LOGIN_IP);
        }
        sendMessageDelayed(MSG_RECONNECT, getReconnectDelay());
    }

    public static ConnectHelper getInstance() {
        // Double-checked locking; mInstance is volatile so other threads see a fully constructed
        // helper.
        if (mInstance == null) {
            synchronized (ConnectHelper.class) {
                if (mInstance == null) {
                    mInstance = new ConnectHelper();
                }
            }
        }
        return mInstance;
    }

    private void removeMessages(int what) {
        mHandler.removeMessages(what);
    }

    private void postMessage(int what) {
        sendMessageDelayed(what, 0);
    }

    private void sendMessageDelayed(int what, long delay) {
        mHandler.sendEmptyMessageDelayed(what, delay);
    }

    /**
     * Counts 1–2 give 2 s, 3–6 give 3 s, 7–12 give 6 s, 13–19 give 30 s, 20–29 give 60 s, and 30
     * or more give 300 s.
     */
    private long getReconnectDelay() {
        // 重试次数越多，重连间隔越长
        long delay;
        if (mReTryCount >= 30) {
            delay = 300 * 1000;
        } else if (mReTryCount >= 20) {
            delay = 60 * 1000;
        } else if (mReTryCount >= 13) {
            delay = 30 * 1000;
        } else if (mReTryCount >= 7) {
            delay = 6 * 1000;
        } else if (mReTryCount >= 3) {
            delay = 3 * 1000;
        } else {
            delay = 2 * 1000;
        }
        return delay;
    }

    /**
     * Unregisters the listener, drains the queue, quits the looper, then waits up to 100 × 20 ms =
     * 2 s for the thread to exit. Clearing mInstance makes the next getInstance() build a fresh
     * helper; a second call on the same object returns at the null check.
     */
    public void release() {
        if (mLooper == null || mThread == null || mHandler == null) {
            return;
        }
        try {
            S.removeLogicStatusChangeListener(TAG);
            mHandler.removeCallbacksAndMessages(null);
            mLooper.quit();
            mThread.interrupt();
            for (int i = 0; i < 100; i++) {
                if (mThread.isAlive()) {
                    sleepQuietly(20);
                } else {
                    break;
                }
            }
            mInstance = null;
            mThread = null;
            mLooper = null;
            mHandler = null;
        } catch (Exception e) {
        }
    }

    private void sleepQuietly(int mills) {
        try {
            Thread.sleep(mills);
        } catch (Exception e) {

        }
    }

    /**
     * All methods are called on the helper's HandlerThread, not on the caller's thread.
     */
    public interface ConnectCallBack {
        void onReconnect();

        void onCloseConnect();

        void reTryLogin();

        void refetchLoginIp();

        void onIMError();
    }
}

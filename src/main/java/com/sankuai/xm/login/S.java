package com.sankuai.xm.login;

import com.sankuai.xm.protobase.ProtoLog;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * The login status machine: -1 login requested, 0 disconnected, 1 connecting, 2 TCP up (key
 * exchange), 3 logging in, 4 logged in, 5 relogin (close and connect again), 6 error, kicked or
 * logged off. Listeners hear each change, on the thread that made it.
 */
public class S {

    public interface LogicStatusChangeListener {
        void onStatusChanged(int oldStatus, int newStatus);
    }

    private static int sStatus = 0;
    /**
     * 6 reached with an error that cannot heal (SError 300 and up): only a new login (-1) leaves it,
     * so closing the link after a logoff, kick or refused login does not start a reconnect.
     */
    private static boolean sStopped = false;
    private static final LinkedHashMap<String, LogicStatusChangeListener> sListeners = new LinkedHashMap<>();

    /**
     * Setting the current status again changes nothing and tells no one.
     */
    public static void logicUpdateStatus(int status) {
        int old;
        ArrayList<LogicStatusChangeListener> listeners;
        synchronized (S.class) {
            old = sStatus;
            if (old == status || (sStopped && status != -1)) {
                return;
            }
            sStatus = status;
            sStopped = status == 6 && !SError.isHealAbility();
            listeners = new ArrayList<>(sListeners.values());
        }
        ProtoLog.log("S.logicUpdateStatus, " + old + " -> " + status);
        for (LogicStatusChangeListener l : listeners) {
            l.onStatusChanged(old, status);
        }
    }

    public static synchronized boolean logicEqualsCurSts(int status) {
        return sStatus == status;
    }

    public static synchronized int logicCurrentStatus() {
        return sStatus;
    }

    public static synchronized boolean isConnected() {
        return sStatus >= 2 && sStatus <= 4;
    }

    public static synchronized boolean isConnectedOrConnecting() {
        return sStatus >= 1 && sStatus <= 4;
    }

    public static synchronized void addLogicStatusChangeListener(String tag, LogicStatusChangeListener l) {
        sListeners.put(tag, l);
    }

    public static synchronized void removeLogicStatusChangeListener(String tag) {
        sListeners.remove(tag);
    }
}

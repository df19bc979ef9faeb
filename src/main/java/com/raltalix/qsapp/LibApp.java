package com.raltalix.qsapp;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Base Application: holds the app context and the executors the code posts its work to.
 */
public class LibApp extends Application {

    private static Context appContext;
    private static Handler uiHandler;
    /**
     * General background work: database, files, network waits.
     */
    private static final ExecutorService pool = Executors.newFixedThreadPool(4);
    /**
     * One thread, so chat work keeps its order.
     */
    private static final ExecutorService chatPool = Executors.newSingleThreadExecutor();

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        uiHandler = new Handler(Looper.getMainLooper());
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static Handler getUIHandler() {
        return uiHandler;
    }

    public static void poolExecute(Runnable runnable) {
        pool.execute(runnable);
    }

    public static void chatExecute(Runnable runnable) {
        chatPool.execute(runnable);
    }

    /**
     * Runs at once on the main thread, otherwise posts to it.
     */
    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            uiHandler.post(runnable);
        }
    }

    /**
     * -1 unknown, 0 no network, 1 wifi, 2/3/4 for 2G/3G/4G.
     */
    public static int getNetType() {
        ConnectivityManager cm = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return 1;
        }
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return -1;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return 2;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return 4;
            default:
                return 3;
        }
    }
}

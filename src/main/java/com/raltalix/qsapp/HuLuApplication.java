package com.raltalix.qsapp;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.squareup.leakcanary.RefWatcher;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's Application: sets up what the start needs (see LibApp for the context and executors).
 */
public class HuLuApplication extends LibApp {

    private static HuLuApplication instance;
    /**
     * Face tracking runs here, one frame at a time.
     */
    private static final ExecutorService effectPool = Executors.newSingleThreadExecutor();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static HuLuApplication getInstance() {
        return instance;
    }

    public static void effectExecute(Runnable runnable) {
        effectPool.execute(runnable);
    }

    public static RefWatcher getRefWatcher(Context context) {
        return RefWatcher.DISABLED;
    }

    public boolean isDebugBuild() {
        return (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}

package com.raltalix.qsapp;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.raltalix.qsapp.account.Account;
import com.raltalix.qsapp.chat.service.IMSDKManager;
import com.raltalix.qsapp.db.DbManager2;
import com.raltalix.qsapp.network.UploadZone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;
import com.squareup.leakcanary.RefWatcher;

import org.xutils.x;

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
    private static UploadManager uploadManager;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // A returning user's own prefs and database are opened before any screen reads them.
        if (Account.isOnLine()) {
            HuluConfig.initUserRelatedSharePreference(this, Account.getUser().uid);
            DbManager2.getInstance();
        }
        IMSDKManager.getInstance().init(this);
        // The older screens keep their lists in xUtils databases.
        x.Ext.init(this);
    }

    public static HuLuApplication getInstance() {
        return instance;
    }

    /**
     * The Qiniu uploader, posting to UploadZone's host. The SDK's own upload logs are turned off.
     */
    public static synchronized UploadManager getUploadManager() {
        if (uploadManager == null) {
            com.qiniu.android.collect.Config.isRecord = false;
            com.qiniu.android.collect.Config.isUpload = false;
            uploadManager = new UploadManager(new Configuration.Builder().zone(new UploadZone()).build());
        }
        return uploadManager;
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

    /**
     * Switches between the development and the release environment; the user logs in again.
     */
    public void switchDevelopMode(boolean develop) {
        HuluConfig.setDebugMode(develop);
    }
}

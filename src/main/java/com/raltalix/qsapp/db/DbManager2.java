package com.raltalix.qsapp.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raltalix.qsapp.LibApp;
import com.raltalix.qsapp.account.Account;

/**
 * The logged-in user's own database (friends, groups, contacts, effects), one file per user.
 */
public class DbManager2 extends SQLiteOpenHelper {

    private static final int VERSION = 1;
    private static DbManager2 instance;

    private DbManager2(Context context, String uid) {
        super(context, "hulu_" + uid + ".db", null, VERSION);
    }

    public static synchronized DbManager2 getInstance() {
        if (instance == null) {
            instance = new DbManager2(LibApp.getAppContext(), Account.getUser().uid);
        }
        return instance;
    }

    /**
     * Closes the current user's database; the next getInstance opens it anew.
     */
    public static synchronized void releaseInstance() {
        if (instance != null) {
            instance.close();
            instance = null;
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}

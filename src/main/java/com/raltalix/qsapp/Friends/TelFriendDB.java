/*
 * Stores and reads TelFriend records in a local xUtils database named "test", at version 1, with
 * an upgrade listener that does nothing. The directory is the parent of the app's default database
 * path for that name. Each call gets the DbManager for the shared daoConfig. insert logs and
 * swallows any failure, and getAll returns null if the query throws.
 */
package com.raltalix.qsapp.Friends;

import android.util.Log;

import com.raltalix.qsapp.model.friends.TelFriend;

import java.io.File;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

public class TelFriendDB {
    private final String DBNAME="test";
    private final String DBDIR="/sdcard";
    DbManager.DaoConfig daoConfig = new DbManager.DaoConfig()
            // 设置数据库名
            .setDbName(DBNAME)
            .setDbDir(new File(x.app().getDatabasePath(DBNAME).getParent()))
            .setDbVersion(1)
            .setDbUpgradeListener(new DbManager.DbUpgradeListener() {
                @Override
                public void onUpgrade(DbManager db, int oldVersion, int newVersion) {

                }
            });
    /**
     * Accepts any entity object; xUtils maps it to a table by its class.
     */
    public void insert(Object object){
        try {
            DbManager db = x.getDb(daoConfig);
            db.save(object);
        }catch (Throwable throwable){
            Log.e("aaa",throwable.getMessage());
        }
    }

    public List<TelFriend> getAll() {
        DbManager db = x.getDb(daoConfig);
        List<TelFriend> list = null;
        try {
             list = db.selector(TelFriend.class).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
       return list;
    }
}

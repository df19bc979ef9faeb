/*
 * Keeps friends in a local xUtils database and reads them back in full or by uid. Each method
 * opens it with the same DaoConfig and catches DbException, logging it and returning null or doing
 * nothing.
 */
package com.raltalix.qsapp.Friends;

import android.util.Log;

import com.raltalix.qsapp.Friends.model.Friend;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

import java.util.List;

/**
 * The friends list kept on the device (xUtils database "friend"), so the list opens without a
 * request once it has been fetched.
 */
public class FriendDB {

    DbManager.DaoConfig daoConfig = new DbManager.DaoConfig()
            .setDbName("friend")
            .setDbVersion(1);

    public void insert(Friend friend) {
        try {
            // saveOrUpdate updates the row when the friend's id is already stored and inserts it
            // otherwise.
            x.getDb(daoConfig).saveOrUpdate(friend);
        } catch (DbException e) {
            Log.e("FriendDB", "insert", e);
        }
    }

    /**
     * Null when nothing is stored or the query fails.
     */
    public List<Friend> getAll() {
        try {
            List<Friend> list = x.getDb(daoConfig).selector(Friend.class).findAll();
            // An empty table becomes null, like a failed query, so callers test for null only.
            return list == null || list.isEmpty() ? null : list;
        } catch (DbException e) {
            Log.e("FriendDB", "getAll", e);
            return null;
        }
    }

    public Friend getByID(String uid) {
        try {
            // Null both when no row has this uid and when the query fails.
            return x.getDb(daoConfig).selector(Friend.class).where("uid", "=", uid).findFirst();
        } catch (DbException e) {
            Log.e("FriendDB", "getByID", e);
            return null;
        }
    }

    public void delFriend(String uid) {
        try {
            // Removes every row with this uid; no match is not an error.
            x.getDb(daoConfig).delete(Friend.class, WhereBuilder.b("uid", "=", uid));
        } catch (DbException e) {
            Log.e("FriendDB", "delFriend", e);
        }
    }

    public void updateFriend(String remark, String uid) {
        try {
            // Changes only the remark column of the rows with this uid.
            x.getDb(daoConfig).update(Friend.class, WhereBuilder.b("uid", "=", uid), "remark", remark);
        } catch (DbException e) {
            Log.e("FriendDB", "updateFriend", e);
        }
    }
}

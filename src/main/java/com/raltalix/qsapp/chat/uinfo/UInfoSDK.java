/*
 * Serves chat-partner user info from the app's friend data. getUInfo reads the local friend store
 * without network, while queryUInfo, addToBlackList and removeFromBlackList go to the server
 * through FriendDataSource and report back to every registered IUInfoListener. setConfig also
 * reports to the listeners. getsInstance hands out one shared instance. init must run with the
 * account's uid before getConfig or setConfig can store anything; until then they return null or
 * report code 1. mQuerying holds the uids whose server fetch is in flight, so repeated queries for
 * the same uid collapse into one.
 */
package com.raltalix.qsapp.chat.uinfo;

import android.content.Context;
import android.content.SharedPreferences;

import com.raltalix.qsapp.LibApp;
import com.raltalix.qsapp.datasource.FriendDataSource;
import com.raltalix.qsapp.datasource.base.DataSourceError;
import com.raltalix.qsapp.datasource.base.HuluDataSourceCallback;
import com.raltalix.qsapp.db.DbManager2;
import com.raltalix.qsapp.model.friends.Friend;
import com.sankuai.xm.login.LoginSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * User info of chat partners, taken from the app's friend store: the local friend table first,
 * the app server (getFriendInfo) on a miss. Per-user config values live in the user's own
 * preferences. Results are reported to the registered listeners.
 */
public class UInfoSDK {

    /**
     * Created lazily by getsInstance and shared by all callers.
     */
    private static UInfoSDK sInstance;

    /**
     * Listeners in registration order; every notification loops over a copy, so a listener can
     * register from inside a callback without breaking the loop.
     */
    private final ArrayList<IUInfoListener> mListeners = new ArrayList<>();
    /**
     * Uids whose getFriendInfoForNet call has not answered yet; each add and remove is done under
     * this object's monitor.
     */
    private final HashSet<Long> mQuerying = new HashSet<>();
    /**
     * Null until init; getConfig and setConfig check it before use.
     */
    private SharedPreferences mConfig;

    /**
     * Synchronized so that two first calls made at the same time still create a single instance.
     */
    public static synchronized UInfoSDK getsInstance(LoginSDK loginSDK) {
        if (sInstance == null) {
            sInstance = new UInfoSDK();
        }
        return sInstance;
    }

    public void register(IUInfoListener listener) {
        // Registering the same listener twice (by equals) keeps one entry, so it gets each result
        // once.
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    /**
     * Starts the SDK for an account: opens its config file.
     */
    public void init(long uid) {
        // One preferences file per account, e.g. uid 42 opens "uinfo_42"; calling init again with
        // another uid switches files.
        mConfig = LibApp.getAppContext().getSharedPreferences("uinfo_" + uid, Context.MODE_PRIVATE);
    }

    public ArrayList<RosterItem> getBuddyList() {
        ArrayList<RosterItem> list = new ArrayList<>();
        // Only friends stored with status 4 (getMyFriends), not blocked users or strangers.
        for (Friend f : DbManager2.getInstance().getMyFriends()) {
            RosterItem item = new RosterItem();
            // Friend uids are stored as strings; a non-numeric uid makes Long.parseLong throw
            // NumberFormatException.
            item.uid = Long.parseLong(f.getUid());
            item.nick = f.getUsername();
            list.add(item);
        }
        return list;
    }

    /**
     * Null when the user is not stored yet; queryUInfo then fetches (and stores) it.
     */
    public UInfoItem getUInfo(long uid) {
        Friend f = FriendDataSource.getInstance().getFriendInfoForDB(String.valueOf(uid));
        return f == null ? null : toUInfo(uid, f);
    }

    /**
     * Fetches the user from the server; listeners get onQueryUInfoRes. A query already running
     * for the uid is not started again.
     */
    public void queryUInfo(final long uid) {
        synchronized (this) {
            // HashSet.add returns false when the uid is already present, so a second call made
            // while the first is running returns at once; only the first query's result is
            // reported.
            if (!mQuerying.add(uid)) {
                return;
            }
        }
        FriendDataSource.getInstance().getFriendInfoForNet(String.valueOf(uid), new HuluDataSourceCallback<Friend>() {
            @Override
            protected void onSafeSuccess(Friend data) {
                // A success without data is reported as code 1 with a null item; real data is
                // reported as code 0.
                UInfoItem item = data == null ? null : toUInfo(uid, data);
                // The uid is freed before the listeners run, so a listener can call queryUInfo
                // again for it from its callback.
                synchronized (UInfoSDK.this) {
                    mQuerying.remove(uid);
                }
                for (IUInfoListener l : new ArrayList<>(mListeners)) {
                    l.onQueryUInfoRes(item == null ? 1 : 0, uid, item);
                }
            }

            @Override
            protected void onSafeFaile(DataSourceError error) {
                // On failure the uid is freed the same way and the listeners get the error's own
                // code with a null item.
                synchronized (UInfoSDK.this) {
                    mQuerying.remove(uid);
                }
                for (IUInfoListener l : new ArrayList<>(mListeners)) {
                    l.onQueryUInfoRes(error.getCode(), uid, null);
                }
            }
        });
    }

    /**
     * key2 may be null. Null when nothing is stored or no account is started.
     */
    public String getConfig(String key1, String key2) {
        // The stored key is key1 + "_" + key2, e.g. ("font", "size") gives "font_size"; a null
        // key2 gives "font_null".
        return mConfig == null ? null : mConfig.getString(key1 + "_" + key2, null);
    }

    public void setConfig(String key1, String key2, String value) {
        // Code 1 means no account has been started, so nothing was stored; the listeners are told
        // in both cases.
        int res = 1;
        if (mConfig != null) {
            // apply updates the in-memory preferences at once and writes to disk in the
            // background.
            mConfig.edit().putString(key1 + "_" + key2, value).apply();
            res = 0;
        }
        for (IUInfoListener l : new ArrayList<>(mListeners)) {
            l.onSetConfigRes(res, key1, key2, value);
        }
    }

    public void addToBlackList(final long uid) {
        FriendDataSource.getInstance().blockfriend(String.valueOf(uid), new BlackListCallback(uid, true));
    }

    public void removeFromBlackList(final long uid) {
        FriendDataSource.getInstance().unBlockfriend(String.valueOf(uid), new BlackListCallback(uid, false));
    }

    /**
     * passport and status keep their defaults (null and 0).
     */
    private UInfoItem toUInfo(long uid, Friend f) {
        UInfoItem item = new UInfoItem();
        item.uid = uid;
        item.nick = f.getUsername();
        item.avatar = f.getHeadurl();
        item.remark = f.getRemark();
        return item;
    }

    /**
     * Shared by block and unblock; add picks which listener method gets the result: 0 on success,
     * the error's code on failure.
     */
    private class BlackListCallback extends HuluDataSourceCallback<Object> {
        private final long uid;
        private final boolean add;

        BlackListCallback(long uid, boolean add) {
            this.uid = uid;
            this.add = add;
        }

        @Override
        protected void onSafeSuccess(Object data) {
            notifyRes(0);
        }

        @Override
        protected void onSafeFaile(DataSourceError error) {
            notifyRes(error.getCode());
        }

        private void notifyRes(int res) {
            for (IUInfoListener l : new ArrayList<>(mListeners)) {
                if (add) {
                    l.onAddToBlackListRes(res, uid);
                } else {
                    l.onRemoveFromBlackListRes(res, uid);
                }
            }
        }
    }

    public static class UInfoItem {
        public long uid;
        public String nick;
        public String avatar;
        public String passport;
        public String remark;
        public int status;
    }

    /**
     * This class calls only onQueryUInfoRes, onSetConfigRes, onAddToBlackListRes and
     * onRemoveFromBlackListRes.
     */
    public interface IUInfoListener {
        void onGetBuddyList(int res, ArrayList<RosterItem> buddylist);

        void onAddBuddyRes(int res, long peer);

        void onDeleteBuddyRes(int res, long peer);

        void onQueryUInfoRes(int rescode, long uid, UInfoItem uinfo);

        void onBatchQueryUInfoRes(int rescode, HashMap<Long, UInfoItem> uinfoItemList);

        void onSearchUInfoRes(int resCode, UInfoItem[] uinfo);

        void onUpdateUInfoRes(int resCode, UInfoItem[] uinfo);

        void onUpdateMyInfoRes(int resCode, UInfoItem uinfo);

        void onUpdateMyPortraitRes(int resCode);

        void onUpdateRosterInfoRes(int resCode, RosterItem rosterItem);

        void onSetConfigRes(int res, String key1, String key2, String value);

        void onDeleteConfigRes(int res, String key1, String key2);

        void onSetConfigsRes(int res, ArrayList<UConfigItem> ucfgs);

        void onQueryConfigRes(int res, ArrayList<UConfigItem> ucfgs);

        void onUpdateMyExtendInfo(int resCode, Map<String, Object> extendAttri);

        void onRemoveMyExtendInfo(int resCode, String attrKey);

        void onAddToBlackListRes(int resCode, long uid);

        void onRemoveFromBlackListRes(int resCode, long uid);

        void onLocalSearchUInfo(String searchKey, List<UInfoItem> uidList);
    }
}

/*
 * Keeps the logged-in user in static fields for the whole process, kept in step with the JSON copy
 * that HuluConfig stores. getUser restores that copy with Gson on demand, and getUid caches the
 * numeric id parsed from it. onLoginServerSuccess records a new login, decides whether the local
 * database must be reset, then notifies weakly held listeners registered through
 * addAccountListener. logout and its non-manual callers clear the login flag and open the login
 * screen through HuluNavigator; only a manual logout also notifies listeners and tells the server.
 */
package com.raltalix.qsapp.account;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.raltalix.qsapp.HuluConfig;
import com.raltalix.qsapp.HuluNavigator;
import com.raltalix.qsapp.LibApp;
import com.raltalix.qsapp.db.DbManager2;
import com.raltalix.qsapp.model.Data;
import com.raltalix.qsapp.model.User;
import com.raltalix.qsapp.network.HuluCallback;
import com.raltalix.qsapp.network.ServiceManager;
import com.raltalix.qsapp.utils.L;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Response;

public class Account {
    /**
     * In-memory user. It stays null until getUser loads it or a login sets it.
     */
    private static User user;
    private static final String TAG = Account.class.getSimpleName();
    public static Gson gson = new Gson();
    /**
     * -1 means "not parsed yet"; getUid tests for a negative value.
     */
    private static long uid = -1;

    /**
     * Weak references keep a registered listener from being held alive by this set. Cleared
     * references are pruned during login notification. All access synchronizes on the set.
     */
    private final static Set<WeakReference<AccountListener>> accountListeners = new HashSet<>();

    public interface AccountListener {
        void onLoginBusinessServerSuccess(User user, boolean clearAll);

        void onLogout();
    }

    /**
     * An empty or missing stored string returns null without caching anything, so the next call
     * reads HuluConfig again. Malformed JSON is printed and user stays null.
     */
    public static User getUser() {
        if (user != null) {
            return user;
        }
        String userContent = HuluConfig.getUser(LibApp.getAppContext());
        if (TextUtils.isEmpty(userContent)) {
            return null;
        }
        try {
            user = gson.fromJson(userContent,User.class);
        } catch (JsonSyntaxException e) {
            // IGNORE...
            e.printStackTrace();
        }
        return user;
    }

    /**
     * The id is parsed from getUser().uid on the first call and then reused. A stored user with a
     * numeric uid string must exist by then. updateUser does not reset this cache; only a login
     * does.
     */
    public static long getUid() {
        if (uid < 0) {
            User user = getUser();
            uid = Long.parseLong(user.uid);
        }
        return uid;
    }

    public static void onLoginServerSuccess(User userFromIMServer) {
        user = userFromIMServer;
        uid = Long.parseLong(user.uid);

        HuluConfig.setLoginStatus(LibApp.getAppContext(),true);
        HuluConfig.setUser(LibApp.getAppContext(), gson.toJson(user));

        // User-specific preferences are set up only after the new user is persisted, and they are
        // keyed by its uid.
        HuluConfig.initUserRelatedSharePreference(LibApp.getAppContext(), user.uid);

        boolean clearAll = false;
        String curDevLastUid = HuluConfig.getLastLoginedUid();
        // Example: the last uid is "" (first login on this device), or it is the same uid with the
        // same debug mode, so the data is kept. The same uid with a flipped debug mode clears it.
        // A last uid of "1001" with a new uid of "1002" also clears it.
        if (curDevLastUid.isEmpty() || TextUtils.equals(curDevLastUid, user.uid)) {
            if (HuluConfig.getLastDevMode() == HuluConfig.isDebugMode()) {
                // same user and same mode, keep the existing data
            } else {
                // dev env has been changed, need to reset
                clearAll = true;
            }
        } else {
            clearAll = true;
        }

        // When clearAll is set, the current DbManager2 instance is released before getInstance is
        // called again.
        if (clearAll) {
            DbManager2.releaseInstance();
        }

        DbManager2.getInstance();

        // The last uid and mode are stored only after the comparison above, so the next login
        // compares against this one.
        HuluConfig.setLastLoginUid(user.uid);
        HuluConfig.setLastDevMode(HuluConfig.isDebugMode());

        HuluConfig.setLastLoginPhone(LibApp.getAppContext(),user.phone);


        // Listeners run last, after the database instance is obtained, and they receive the
        // clearAll decision. iterator.remove lets dead references be dropped during the loop
        // without a ConcurrentModificationException.
        synchronized (accountListeners) {
            Iterator<WeakReference<AccountListener>> iterator = accountListeners.iterator();
            while (iterator.hasNext()) {
                WeakReference<AccountListener> listener = iterator.next();
                AccountListener accountListener = listener.get();
                if (accountListener == null) {
                    iterator.remove();
                    continue;
                }
                accountListener.onLoginBusinessServerSuccess(user, clearAll);
            }
        }

    }

    /**
     * Replaces and persists the whole user. The cached uid is left unchanged.
     */
    public static void updateUser(User user) {
        Account.user = user;
        HuluConfig.setUser(LibApp.getAppContext(), gson.toJson(user));
    }

    /**
     * Nothing happens when no user is loaded in memory, even if one is stored in HuluConfig, or
     * when avatarUrl is empty. date becomes modifytime.
     */
    public static void updateAvatar(String avatarUrl, String date) {
        if (user != null && !TextUtils.isEmpty(avatarUrl)) {
            user.headurl = avatarUrl;
            user.modifytime = date;
            HuluConfig.setUser(LibApp.getAppContext(), gson.toJson(user));
        }
    }

    public static void updateBackground(String url, String date) {
        if (user != null && !TextUtils.isEmpty(url)) {
            user.pagebgurl = url;
            user.modifytime = date;
            HuluConfig.setUser(LibApp.getAppContext(), gson.toJson(user));
        }
    }

    /**
     * 注销登录，返回到登录界面
     */
    public static void logout(boolean manual) {
        // Only a manual logout notifies listeners and calls the server. Both kinds clear the fc
        // list cache, set the login flag to false and open the login screen. The stored user is
        // left in place.
        L.d(TAG,"logout,is manual??"+manual);
        if (manual){
            synchronized (accountListeners) {
                for (WeakReference<AccountListener> reference : accountListeners) {
                    AccountListener accountListener = reference.get();
                    if (accountListener != null) {
                        accountListener.onLogout();
                    }
                }
            }
            // The request is enqueued, so the navigation below does not wait for it. Every outcome
            // is ignored.
            ServiceManager.userService.logout().enqueue(new HuluCallback<Data<Object, Object>>() {
                @Override
                protected void onOk(Call<Data<Object, Object>> call, @NonNull Response<Data<Object, Object>> response) {

                }

                @Override
                protected void onNotOk(Call<Data<Object, Object>> call, Response<Data<Object, Object>> response) {

                }

                @Override
                public void onSafeFailure(Call<Data<Object, Object>> call, Throwable t) {

                }
            });
        }
        HuluConfig.clearFcListCache();
        HuluConfig.setLoginStatus(LibApp.getAppContext(),false);
        Map<String,Object> map = new ArrayMap<>();
        map.put("is_manual",manual);
        HuluNavigator.navToLogin(LibApp.getAppContext());
    }

    /**
     * A non-manual logout: no listener callbacks and no server call.
     */
    public static void onClickedOff() {
        logout(false);
    }

    /**
     * Both the stored login flag and a readable stored user are needed. After a logout this is
     * false, because the flag is cleared.
     */
    public static boolean isOnLine() {
        return HuluConfig.getLoginStatus(LibApp.getAppContext()) && getUser() != null;
    }


    /**
     * code does not change the outcome; every IM error triggers the same non-manual logout.
     */
    public static void onIMError(int code){
        logout(false);
    }

    /**
     * This stays true after a logout, because logout does not remove the stored user.
     */
    public static boolean everLogined() {
        return getUser() != null;
    }

    /**
     * A listener already registered, compared with equals, is not added again. Cleared references
     * return null from get and never match.
     */
    public static void addAccountListener(AccountListener accountListener) {
        synchronized (accountListeners) {
            for (WeakReference<AccountListener> listener : accountListeners) {
                if (accountListener.equals(listener.get())) {
                    return;
                }
            }
            accountListeners.add(new WeakReference<>(accountListener));
        }
    }
}

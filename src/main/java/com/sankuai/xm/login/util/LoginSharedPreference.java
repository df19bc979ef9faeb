/*
 * Lazy singleton around one private SharedPreferences file named login_sdk. init must run with a
 * Context before any getter or edit, since mPref stays null until then. Writes go through edit,
 * then the static apply, which commits the editor asynchronously.
 */
package com.sankuai.xm.login.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The login SDK's own preferences (env type, last login address, server time delta).
 */
public class LoginSharedPreference {
    private static LoginSharedPreference sInstance = null;
    private SharedPreferences mPref = null;

    public static synchronized LoginSharedPreference getInstance() {
        if (sInstance == null) {
            sInstance = new LoginSharedPreference();
        }
        return sInstance;
    }

    /**
     * Calling init again just reopens the same file.
     */
    public void init(Context context) {
        mPref = context.getSharedPreferences("login_sdk", Context.MODE_PRIVATE);
    }

    public String getString(String key, String def) {
        return mPref.getString(key, def);
    }

    public int getInt(String key, int def) {
        return mPref.getInt(key, def);
    }

    public long getLong(String key, long def) {
        return mPref.getLong(key, def);
    }

    public SharedPreferences.Editor edit() {
        return mPref.edit();
    }

    public static void apply(SharedPreferences.Editor editor) {
        editor.apply();
    }
}

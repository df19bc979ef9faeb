/*
 * Wraps one private SharedPreferences file, named by NAME, behind a lazily created singleton.
 * Callers get the instance and call init with a Context before anything else. They read with
 * getLong and getInt, and write by taking edit() and handing the editor to apply.
 */
package com.sankuai.xm.im;

import android.content.Context;
import android.content.SharedPreferences;

// IM SDK 的 SharedPreferences, 使用前先 init
public class IMSharedPreference {
    private static final String NAME = "im_sdk";
    private static volatile IMSharedPreference sInstance = null;
    private SharedPreferences mPrefs = null;

    public static IMSharedPreference getInstance() {
        if (sInstance == null) {
            synchronized (IMSharedPreference.class) {
                if (sInstance == null) {
                    sInstance = new IMSharedPreference();
                }
            }
        }
        return sInstance;
    }

    public void init(Context context) {
        // Each call replaces the preferences object. Until the first call mPrefs is null, so every
        // accessor throws NullPointerException.
        mPrefs = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public long getLong(String key, long def) {
        return mPrefs.getLong(key, def);
    }

    public int getInt(String key, int def) {
        return mPrefs.getInt(key, def);
    }

    public SharedPreferences.Editor edit() {
        return mPrefs.edit();
    }

    public static void apply(SharedPreferences.Editor editor) {
        editor.apply();
    }
}

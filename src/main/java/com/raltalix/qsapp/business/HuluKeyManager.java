package com.raltalix.qsapp.business;

import android.content.Context;

import com.raltalix.qsapp.LibApp;
import com.raltalix.qsapp.R;

/**
 * The app's keys by id. 200: the IM server's RSA public key (base64 X.509), from the device setting
 * im_rsa_public_key in "config", by default the string resource of that name.
 */
public class HuluKeyManager {
    private static final int KEY_IM_RSA_PUBLIC = 200;
    private static final String KEY_IM_RSA_PUBLIC_SETTING = "im_rsa_public_key";

    /**
     * null for an unknown id.
     */
    public static String get(int id) {
        if (id != KEY_IM_RSA_PUBLIC) {
            return null;
        }
        Context context = LibApp.getAppContext();
        return context.getSharedPreferences("config", Context.MODE_PRIVATE)
                .getString(KEY_IM_RSA_PUBLIC_SETTING, context.getString(R.string.im_rsa_public_key));
    }
}

package com.raltalix.qsapp.network;

import android.content.Context;

import com.qiniu.android.common.Zone;
import com.raltalix.qsapp.LibApp;
import com.raltalix.qsapp.R;

/**
 * The Qiniu upload host: the device setting upload_host, by default the string resource of that
 * name, read at each upload.
 */
public class UploadZone extends Zone {

    public static final String KEY_UPLOAD_HOST = "upload_host";

    @Override
    public String upHost(String token, boolean useHttps, String frozenDomain) {
        Context context = LibApp.getAppContext();
        return context.getSharedPreferences("config", Context.MODE_PRIVATE)
                .getString(KEY_UPLOAD_HOST, context.getString(R.string.upload_host));
    }

    @Override
    public void frozenDomain(String upHostUrl) {
    }

    @Override
    public void preQuery(String token, QueryHandler complete) {
        complete.onSuccess();
    }

    @Override
    public boolean preQuery(String token) {
        return true;
    }
}

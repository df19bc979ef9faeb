/*
 * OkHttp interceptor that appends the shared params to the URL query of each request that passes
 * through it. getCommonParams builds the map fresh on every call from the current account, the
 * device id and the package version, so a login or logout shows up on the next request. intercept
 * copies that map into a rebuilt URL and passes the rewritten request on down the chain.
 */
package com.raltalix.qsapp.network.interceptor;

import android.content.Context;
import android.content.pm.PackageManager;

import com.raltalix.qsapp.LibApp;
import com.raltalix.qsapp.account.Account;
import com.raltalix.qsapp.model.User;
import com.raltalix.qsapp.utils.SystemUtils;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the common params (token and uid of the logged-in user, device id, app version; unknown
 * ones left out) to the query of every API request.
 */
public class HuluInterceptor implements Interceptor {

    public static Map<String, String> getCommonParams() {
        Map<String, String> params = new HashMap<>();
        User user = Account.getUser();
        if (user != null) {
            params.put("uid", user.uid);
            params.put("token", user.token);
        }
        params.put("deviceid", SystemUtils.getDeviceId());
        Context context = LibApp.getAppContext();
        try {
            params.put("version", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // If the package can't be found, the version is sent as an empty string rather than
            // left out.
            params.put("version", "");
        }
        // Drops entries whose value is null, for example a logged-in user whose token is null, so
        // that key isn't sent at all.
        params.values().removeAll(Collections.singleton(null));
        return params;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl.Builder url = request.url().newBuilder();
        for (Map.Entry<String, String> param : getCommonParams().entrySet()) {
            url.addQueryParameter(param.getKey(), param.getValue());
        }
        return chain.proceed(request.newBuilder().url(url.build()).build());
    }
}

package com.raltalix.qsapp.network;

import android.content.Context;

import com.raltalix.qsapp.LibApp;
import com.raltalix.qsapp.R;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The Retrofit services of the app's API. The base URL is the device setting api_base_url, by
 * default the string resource of that name.
 */
public class ServiceManager {

    public static final String KEY_API_BASE_URL = "api_base_url";

    public static UserService userService;

    static {
        Context context = LibApp.getAppContext();
        init(context.getSharedPreferences("config", Context.MODE_PRIVATE)
                .getString(KEY_API_BASE_URL, context.getString(R.string.api_base_url)));
    }

    /**
     * Builds every service against the given base URL.
     */
    public static void init(String baseUrl) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        userService = retrofit.create(UserService.class);
    }
}

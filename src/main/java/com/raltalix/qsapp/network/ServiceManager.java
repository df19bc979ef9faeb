/*
 * Creates every API service from one shared Retrofit instance. That instance is built when the
 * class is first loaded, from the stored base URL or else the resource default. All requests pass
 * through one OkHttpClient with HuluInterceptor and are parsed by Gson. Calling init again
 * rebuilds all seven services against a new URL, and any service object taken earlier keeps the
 * old one.
 */
package com.raltalix.qsapp.network;

import android.content.Context;

import com.raltalix.qsapp.LibApp;
import com.raltalix.qsapp.R;
import com.raltalix.qsapp.network.interceptor.HuluInterceptor;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The Retrofit services of the app's API. The base URL is the device setting api_base_url, by
 * default the string resource of that name.
 */
public class ServiceManager {

    /**
     * Key in the config SharedPreferences whose stored value overrides the resource URL.
     */
    public static final String KEY_API_BASE_URL = "api_base_url";

    public static UserService userService;
    public static FileService fileService;
    public static FriendCircleService fcService;
    public static GroupService groupService;
    public static RedPacketService redPacketService;
    public static GameService gameService;
    public static TaskService taskService;

    static {
        // The static block runs the first time any field here is touched, so the application
        // context must already be available by then.
        Context context = LibApp.getAppContext();
        init(context.getSharedPreferences("config", Context.MODE_PRIVATE)
                .getString(KEY_API_BASE_URL, context.getString(R.string.api_base_url)));
    }

    /**
     * Builds every service against the given base URL.
     */
    public static void init(String baseUrl) {
        // Retrofit's baseUrl throws for a URL that does not end in "/", so a bad stored value
        // fails here at class load.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(new OkHttpClient.Builder().addInterceptor(new HuluInterceptor()).build())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        userService = retrofit.create(UserService.class);
        fileService = retrofit.create(FileService.class);
        fcService = retrofit.create(FriendCircleService.class);
        groupService = retrofit.create(GroupService.class);
        redPacketService = retrofit.create(RedPacketService.class);
        gameService = retrofit.create(GameService.class);
        taskService = retrofit.create(TaskService.class);
    }
}

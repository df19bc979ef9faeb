/*
 * Gives data-source subclasses shared access to the singleton database manager, the static network
 * services, and UI-thread and pool scheduling, plus a generic way to run a Retrofit call. execute
 * enqueues the call and hands the callback's SafeCaller to the Retrofit callback. It then turns
 * the reply into an unwrapped payload or a DataSourceError, delivered through the
 * HuluDataSourceCallback, whose own cancellation check decides whether the subclass hears
 * anything.
 */
package com.raltalix.qsapp.datasource.base;

import android.support.annotation.NonNull;

import com.raltalix.qsapp.LibApp;
import com.raltalix.qsapp.db.DbManager2;
import com.raltalix.qsapp.network.FileService;
import com.raltalix.qsapp.network.FriendCircleService;
import com.raltalix.qsapp.network.GroupService;
import com.raltalix.qsapp.network.HuluCallback;
import com.raltalix.qsapp.network.RedPacketService;
import com.raltalix.qsapp.network.ServiceManager;
import com.raltalix.qsapp.network.UserService;
import com.raltalix.qsapp.network.response.CommonData;
import com.raltalix.qsapp.network.response.HuluResponse;
import com.raltalix.qsapp.network.response.ItemData;

import retrofit2.Call;
import retrofit2.Response;

public abstract class BaseDataSource {

    protected DbManager2 dbManager() {
        return DbManager2.getInstance();
    }

    protected UserService userService() {
        return ServiceManager.userService;
    }

    protected RedPacketService redService() {
        return ServiceManager.redPacketService;
    }

    protected FriendCircleService fcService() {
        return ServiceManager.fcService;
    }

    protected GroupService groupService() {
        return ServiceManager.groupService;
    }

    protected FileService fileService() {
        return ServiceManager.fileService;
    }

    public boolean isNull(Object obj) {
        return obj == null;
    }


    protected void postUIThread(Runnable runnable) {
        LibApp.runOnUiThread(runnable);
    }

    protected void enqueue(Runnable runnable) {
        LibApp.poolExecute(runnable);
    }

    /**
     * When onlyData is true, the body's data field is passed on as-is. When it is false, the items
     * of an ItemData or the inner data of a CommonData are unwrapped, and any other payload type
     * is reported as a failure instead of a success.
     */
    protected <T extends HuluResponse> void execute(Call call, final boolean onlyData, final HuluDataSourceCallback callback) {
        // Passing the callback's caller lets the network layer share the same cancellation source;
        // a callback built with the deprecated no-arg constructor passes null here.
        call.enqueue(new HuluCallback<T>(callback.getCaller()) {
            @Override
            public void onSafeFailure(Call<T> call, Throwable t) {
                callback.onFaile(buildError(t));
            }

            @Override
            protected void onOk(Call<T> call, @NonNull Response<T> response) {
                if (onlyData) {
                    callback.onSuccess(response.body().data);
                } else {
                    if (response.body().data instanceof ItemData) {
                        callback.onSuccess(((ItemData) response.body().data).items);
                    } else if (response.body().data instanceof CommonData) {
                        callback.onSuccess(((CommonData) response.body().data).data);
                    } else {
                        callback.onFaile(new DataSourceError<>("返回类型异常，请查看execute方法中callback参数是否正确"));
                    }
                }
            }

            @Override
            protected void onNotOk(Call<T> call, Response<T> response) {
                // A non-OK reply tags the error with the response body, so getErrorMsg falls back
                // to the body's errmsg and getCode stays -1.
                callback.onFaile(buildError(response.body()));
            }
        });
    }


    /**
     * Shorthand that always hands back the raw data field, with no ItemData or CommonData
     * unwrapping.
     */
    protected <T extends HuluResponse> void execute(Call call, final HuluDataSourceCallback callback) {
        execute(call, true, callback);
    }


    /**
     * Wraps a transport failure as the tag, so the error's message comes from the Throwable.
     */
    protected DataSourceError buildError(Throwable t) {
        return new DataSourceError<>(t);
    }

    protected DataSourceError buildError(HuluResponse huluResponse) {
        return new DataSourceError<>(huluResponse);
    }

}

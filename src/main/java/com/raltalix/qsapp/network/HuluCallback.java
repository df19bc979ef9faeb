package com.raltalix.qsapp.network;

import android.support.annotation.NonNull;

import com.raltalix.qsapp.network.response.HuluResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.SafeCaller;

/**
 * Sorts a reply into ok (errno 0), not ok (any other errno) and failure (no reply, an HTTP error or
 * an empty body). Nothing is delivered once the caller is cancelled.
 */
public abstract class HuluCallback<T extends HuluResponse> implements Callback<T> {

    private SafeCaller mCaller;

    public HuluCallback() {
    }

    public HuluCallback(SafeCaller caller) {
        this.mCaller = caller;
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (isCancel()) {
            return;
        }
        if (!response.isSuccessful() || response.body() == null) {
            onSafeFailure(call, new IllegalStateException("http " + response.code()));
        } else if (response.body().isOk()) {
            onOk(call, response);
        } else {
            onNotOk(call, response);
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        if (!isCancel()) {
            onSafeFailure(call, t);
        }
    }

    private boolean isCancel() {
        return mCaller != null && mCaller.isCancel();
    }

    protected abstract void onOk(Call<T> call, @NonNull Response<T> response);

    protected abstract void onNotOk(Call<T> call, Response<T> response);

    public abstract void onSafeFailure(Call<T> call, Throwable t);
}

package com.raltalix.qsapp.network;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.SafeCaller;

/**
 * Hands a reply with a body to onSafeResponse; no reply, an HTTP error or an empty body go to
 * onSafeFailure. Nothing is delivered once the caller is cancelled.
 */
public abstract class AbstractSafeCallback<T> implements Callback<T> {

    private SafeCaller mCaller;

    public AbstractSafeCallback() {
    }

    public AbstractSafeCallback(SafeCaller caller) {
        this.mCaller = caller;
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (isCancel()) {
            return;
        }
        if (!response.isSuccessful() || response.body() == null) {
            onSafeFailure(call, new IllegalStateException("http " + response.code()));
        } else {
            onSafeResponse(call, response);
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

    public abstract void onSafeResponse(Call<T> call, Response<T> response);

    public abstract void onSafeFailure(Call<T> call, Throwable t);
}

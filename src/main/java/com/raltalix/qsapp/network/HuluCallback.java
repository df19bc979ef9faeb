package com.raltalix.qsapp.network;

import android.support.annotation.NonNull;

import com.raltalix.qsapp.network.response.HuluResponse;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.SafeCaller;

/**
 * Sorts a reply into ok (errno 0), not ok (any other errno) and failure (no reply, an HTTP error or
 * an empty body). Nothing is delivered once the caller is cancelled.
 */
public abstract class HuluCallback<T extends HuluResponse> extends AbstractSafeCallback<T> {

    public HuluCallback() {
    }

    public HuluCallback(SafeCaller caller) {
        super(caller);
    }

    @Override
    public final void onSafeResponse(Call<T> call, Response<T> response) {
        if (response.body().isOk()) {
            onOk(call, response);
        } else {
            onNotOk(call, response);
        }
    }

    protected abstract void onOk(Call<T> call, @NonNull Response<T> response);

    protected abstract void onNotOk(Call<T> call, Response<T> response);
}

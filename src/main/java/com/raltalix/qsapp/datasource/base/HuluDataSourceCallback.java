/*
 * Filters data-source results through a SafeCaller: success and failure reach the subclass's
 * onSafe methods only while the caller is not cancelled.
 */
package com.raltalix.qsapp.datasource.base;

import retrofit2.SafeCaller;

/**
 *
 * 安全的数据请求回调
 */
public abstract class HuluDataSourceCallback<T> implements DataSourceCallback<T> {

    private SafeCaller mCaller;

    public HuluDataSourceCallback(SafeCaller caller) {
        this.mCaller = caller;
    }

    /**
     * Leaves the caller null, so isCancel returns false and every result is delivered.
     */
    @Deprecated
    public HuluDataSourceCallback() {
    }

    @Override
    public void onSuccess(T t) {
        if (!isCancel()) {
            onSafeSuccess(t);
        }
    }

    @Override
    public void onFaile(DataSourceError error) {
        if (!isCancel()) {
            onSafeFaile(error);
        }
    }

    public boolean isCancel() {
        if (mCaller != null) {
            return mCaller.isCancel();
        }
        return false;
    }

    protected abstract void onSafeSuccess(T data);

    protected abstract void onSafeFaile(DataSourceError error);

    public SafeCaller getCaller() {
        return mCaller;
    }
}

/*
 * Receives a data-source result: the payload, or a DataSourceError.
 */
package com.raltalix.qsapp.datasource.base;

/**
 * 所有针对DataSource的回调
 * T   返回的数据
 *
 */
public interface DataSourceCallback<T> {

    void onSuccess(T t);

    void onFaile(DataSourceError error);

}

package com.raltalix.qsapp.handler;

import com.raltalix.qsapp.datasource.FcDataSource;
import com.raltalix.qsapp.datasource.base.DataSourceError;
import com.raltalix.qsapp.datasource.base.HuluDataSourceCallback;

/**
 * Sends one praise of a circle message. The callers count it on screen first; a null callback
 * leaves the answer unheard.
 */
public class LikeHandler {

    public static void like(long themeid, long msgid, HuluDataSourceCallback callback) {
        if (callback == null) {
            callback = new HuluDataSourceCallback() {
                @Override
                protected void onSafeSuccess(Object data) {
                }

                @Override
                protected void onSafeFaile(DataSourceError error) {
                }
            };
        }
        FcDataSource.getInstance().praise(themeid, msgid, callback);
    }
}

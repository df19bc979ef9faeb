package com.raltalix.qsapp.utils;

import com.raltalix.qsapp.model.Data;

/**
 * Callbacks of the older request tasks (api.task).
 */
public class ServerUtils {

    public interface ServerCallback {
        void onOk(Data res);

        void onNotOk(int status, String msg);

        void onError(String error);
    }
}

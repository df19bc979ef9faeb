package com.raltalix.qsapp.utils;

import com.raltalix.qsapp.model.Data;

public class ServerUtils {

    /**
     * The result of a task's request: an ok body, a refused one (errno, errmsg), or a transport
     * error.
     */
    public interface ServerCallback {

        void onOk(Data res);

        void onNotOk(int status, String msg);

        void onError(String error);
    }
}

/*
 * Posts the toast to the main thread through LibApp and uses the application context, so callers
 * need no activity.
 */
package com.raltalix.qsapp.utils;

import android.widget.Toast;

import com.raltalix.qsapp.LibApp;

/**
 * A short toast from any thread.
 */
public class ToastUtils {

    public static void showToast(final String text) {
        LibApp.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(LibApp.getAppContext(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}

package com.raltalix.qsapp.utils;

import android.widget.Toast;

import com.raltalix.qsapp.LibApp;

/**
 * Short toasts from anywhere, on the app context.
 */
public class ToastUtils {

    public static void showToast(String msg) {
        Toast.makeText(LibApp.getAppContext(), msg, Toast.LENGTH_SHORT).show();
    }
}

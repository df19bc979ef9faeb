package com.raltalix.qsapp.utils;

import android.widget.Toast;

import com.raltalix.qsapp.LibApp;

public class ToastUtils {

    public static void showToast(String msg) {
        Toast.makeText(LibApp.getAppContext(), msg, Toast.LENGTH_SHORT).show();
    }
}

/*
 * Thin wrappers over android.util.Log. Each level has one form that uses the shared default tag
 * and one that takes the caller's tag, and error also accepts a throwable. dObj serializes any
 * object with a new Gson instance and writes it at debug level under the default tag.
 */
package com.raltalix.qsapp.utils;

import android.util.Log;

import com.google.gson.Gson;

/**
 * The app's log, under one tag unless a tag is given.
 */
public class L {
    private static final String TAG = "hulu";

    public static void v(String msg) {
        // String.valueOf turns a null message into the text "null", so Log always receives a
        // non-null string; every level here does the same.
        Log.v(TAG, String.valueOf(msg));
    }

    public static void v(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }

    /**
     * Logs an object's fields as JSON.
     */
    public static void dObj(Object obj) {
        Log.d(TAG, new Gson().toJson(obj));
    }
}

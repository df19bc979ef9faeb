package com.sensetime.stmobileapi;

/**
 * Stand-in for SenseTime's licence check callback (the face tracker is a native device SDK).
 */
public interface AuthCallback {
    void onAuthResult(boolean success, String message);
}

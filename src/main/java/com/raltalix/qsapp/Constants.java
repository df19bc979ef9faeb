package com.raltalix.qsapp;

import android.os.Environment;

/**
 * The older screens' shared state: the signed-in user's token and id, and the names of their
 * preference keys and files.
 */
public class Constants {

    public static String TOKEN = "";
    public static String UID = "";
    public static String USERNAME = "";
    public static String VERIFYCODE = "";
    public static int OSVER;
    /**
     * The user has set a name.
     */
    public static boolean isSet;
    /**
     * Set by NetworkTimer from the device's connection.
     */
    public static boolean ISNETWORK = true;

    /**
     * Preference keys: fast login is on; the phone of the last login.
     */
    public static final String FASTLOGIN = "fastlogin";
    public static final String LASTPHONENUB = "lastphonenub";

    /**
     * The avatar file in external storage, and the copy of the one last uploaded.
     */
    public static final String USERIMG_FILENAME = "userimg.jpg";
    public static final String USERIMG_FILENAME_LAST = "userimg_last.jpg";

    /**
     * The folder, with its trailing slash, where recorded videos are written.
     */
    public static final String SMALL_VIDEO = Environment.getExternalStorageDirectory() + "/qsapp/video/";
}

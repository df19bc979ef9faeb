/*
 * Shared constants for the login code: the SDK version as a number and as a log string, token set
 * and delete URL paths, a fallback IP, and three string keys.
 */
package com.sankuai.xm.login;

public class LoginConst {
    public static final int SDK_VERSION = 1004003;

    public static final String SDK_VERSION_LOG = "1.4.3";

    public static final String URL_TOKEN_SET = "/uinfo/api/v1/token/set";

    public static final String URL_TOKEN_DEL = "/uinfo/api/v1/token/del";

    //LVS兜底IP地址
    public static final String LVS_IP_FALLBACK = "203.0.113.20";

    public static final String LOGIN_IP_KEY = "DX_SDK_LOGIN_IP";
    public static final String LOGIN_PORT_KEY = "DX_SDK_LOGIN_PORT";
    public static final String LOGIN_DEVICE_ID = "DX_SDK_DEVICE_ID";
}

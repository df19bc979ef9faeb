/*
 * Declares only static constants with no state or methods: integer result codes grouped in blocks
 * by leading digits (10001–11002 around the captcha comment, 12001–12003 for user names,
 * 35001–35003, 49001–49003), plus one fixed user-facing Chinese message.
 */
package com.raltalix.qsapp.api;

public class HuluApi {
    public static final int STATUS_SUCCESS = 0;
    public static final int STATUS_AUTH_FAIL = 1001;
    //验证码
    public static final int STATUS_CAPTCHA_GET_FAIL = 10001;
    public static final int STATUS_CAPTCHA_REQUEST_FREQUENCY = 10002;
    /**
     * Listed with the captcha codes, although its value falls in the 11xxx block that
     * STATUS_LOGIN_FAIL also uses.
     */
    public static final int STATUS_CAPTCHA_INCONSISTENT = 11002;//验证码与手机号不符
    //登录
    public static final int STATUS_LOGIN_FAIL = 11001;

    /**
     * This is the only non-int constant here: a display string rather than a code to compare
     * against.
     */
    public static final String HTTP_RES_ERROR_NULL = "登录失败!请稍后重试";

    //用户名
    public static final int STATUS_USERNAME_SET_FAIL = 12001;
    public static final int STATUS_USERNAME_ALREADY_USED = 12002;
    public static final int STATUS_USERNAME_VERIFY_FAIL = 12003;

    public static final int STATUS_FAST_LOGIN_FAIL = 13001;
    public static final int STATUS_LOGOUT_FAIL = 14001;
    public static final int STATUS_MATCH_PAHONE_SET_FAIL = 27001;

    public static final int STATUS_VALID_SECRET_FAIL = 49001;
    public static final int STATUS_VALID_SECRET_TOO_FREQUENCY = 49002;
    public static final int STATUS_VALID_SECRET_BY_PHONE = 49003;

    public static final int STATUS_INVITE_TO_GROUP_FAIL_ = 35001;
    public static final int STATUS_CALL_RONGCLOUD_FAIL = 35002;
    public static final int STATUS_GROUP_FULL = 35003;
}

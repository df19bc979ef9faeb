/*
 * Integer codes for login-protocol packet types. LoginProtoHandler.onProto switches on the
 * response codes. Requests and responses come in pairs: uid login 0x00030001/0x00030002, passport
 * login 0x00030004/0x00030005, logout 0x0003000a/0x0003000f, server time 0x0003000b/0x0003000c,
 * detect 0x0003000d/0x0003000e and key exchange 0x00030066/0x00030067.
 */
package com.sankuai.xm.login;

public class LoginUris {
    public static final int URI_LOGIN_BY_UID = 0x00030001;
    public static final int URI_LOGIN_BY_UID_RES = 0x00030002;
    public static final int URI_PING = 0x00030003;
    public static final int URI_LOGIN_BY_PASSPORT = 0x00030004;
    public static final int URI_LOGIN_BY_PASSPORT_RES = 0x00030005;
    //退出
    public static final int URI_LOGOUT                 = 0x0003000a;
    public static final int URI_LOGOUTRES              = 0x0003000f;
    public static final int URI_LOGIN_QRYSRVTIMESTAMP = 0x0003000b;
    public static final int URI_LOGIN_QRYSRVTIMESTAMPRES = 0x0003000c;
    public static final int URI_DETECT = 0x0003000d;
    public static final int URI_DETECTRES = 0x0003000e;
    public static final int URI_KICK = 0x00030064;          // Kickoff
    public static final int URI_PEXCHANGREQ = 0x00030066;   // key exchange
    public static final int URI_PEXCHANGRES = 0x00030067;   
    /**
     * Unlike the codes above, the URI_UNI values are written in decimal.
     */
    public static final int URI_UNI_TRANSUP = 1966080004;
    public static final int URI_UNI_TRANSUPGRP = 1966080007;
    public static final int URI_UNI_TRANSP2P = 1966080006;
    public static final int URI_UNI_TRANSPLATDEST = 1966080009;
    public static final int URI_LVS_REQ =   0x20001;//获取LONGLINK
}

package com.raltalix.qsapp.model;

import java.io.Serializable;

/**
 * The logged-in user as the server returns it; stored as JSON by Account.
 */
public class User implements Serializable {
    public String uid;
    public String username;
    public String headurl;
    public String pagebgurl;
    public String modifytime;
    public String phone;
    /**
     * "1" man, "2" woman, empty until chosen.
     */
    public String sex;
    /**
     * The IM login token.
     */
    public String token;
    public String myincode;
    public String fincode;
    public String effect_v;
    public String alipayaccount;
    /**
     * 0 until the user has set a valid name.
     */
    public int isunamevalid;
    public int isbindalipay;
    public int issetpaypwd;
    public int matchphone;
    public int dealreqway;
    public int is_recommend;
    /**
     * The user's page; my QR code holds it.
     */
    public String mypage;
    /**
     * 1 when the game is open to this user.
     */
    public int isnyed;

    public boolean isNyed() {
        return isnyed == 1;
    }
}

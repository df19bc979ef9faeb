/*
 * Only string constants, each a path with no leading slash, so resolving one against the base
 * keeps the base's path up to its last slash: a base path of /api/ turns LOGIN into /api/v1/login.
 */
package com.raltalix.qsapp;

/**
 * The older screens' API paths, relative to the device setting api_base_url
 * (Utils.ServerUtils resolves them).
 */
public class Url {

    /**
     * None of these paths carries a token; a call that needs one appends it to the path itself.
     */
    public static final String SEND_MS = "v1/sendMs";
    public static final String LOGIN = "v1/login";
    public static final String FAST_LOGIN = "v1/fastLogin";
    public static final String LOGOUT = "v1/logout";
    public static final String CHECK_USERNAME = "v1/checkUserName";
    public static final String SET_USERNAME = "v1/setUserName";
    public static final String GET_QINIU_UPOLOADTOKEN = "v1/getQiniuUploadToken";
    public static final String MATCHPHONE = "v1/matchPhone";
    public static final String ISDIRECTAGREEDD = "v1/isDirectAgreeAdd";
    public static final String MYWALLET = "v1/myWallet";
    public static final String FRIENDS_LIST = "v1/friendsList";
    public static final String NEW_FRIENDS_LIST = "v1/newFriendsList";
    public static final String SEARCH_USER = "v1/searchUser";
    public static final String ADD_FRIENDS = "v1/addFriends";
    public static final String DEL_FRIEND = "v1/delFriend";
    public static final String SET_PREMARK = "v1/setPremark";
    public static final String UPLOAD_TEL = "v1/uploadTel";
    public static final String GET_INFO = "v1/getInfo";
}

/*
 * Holds the account details carried in the data object of a login reply; Gson fills it by field
 * name, and callers read it through plain getters and setters.
 */
package com.raltalix.qsapp.Login.Bean;

public class LoginRequestBean {

    /**
     * String fields start as empty strings, so keys missing from the reply read as "" rather than
     * null, because Gson runs this class's default constructor.
     */
    private String username = "";
    private String uid = "";
    private String imtoken = "";
    private String filetoken = "";
    private String token = "";
    private String headurl = "";
    private String phone = "";

    /**
     * The numeric flags are boxed and start as null, so a reply that omits one leaves its getter
     * returning null, and comparing that with an int such as 0 throws NullPointerException.
     */
    private Integer isunamevalid;
    private Integer matchphone;
    private Integer dealreqway;
    private Integer isbindalipay;
    private Integer issetpaypwd;

    /**
     * Like the other strings, this stays an empty string when the reply has no such key.
     */
    private  String alipayaccount = "";

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getImtoken() {
        return imtoken;
    }

    public void setImtoken(String imtoken) {
        this.imtoken = imtoken;
    }

    public String getFiletoken() {
        return filetoken;
    }

    public void setFiletoken(String filetoken) {
        this.filetoken = filetoken;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getHeadurl() {
        return headurl;
    }

    public void setHeadurl(String headurl) {
        this.headurl = headurl;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public Integer getIsunamevalid() {
        return isunamevalid;
    }

    /**
     * Setters take an int and box it, so they can never put a flag back to null.
     */
    public void setIsunamevalid(int isunamevalid) {
        this.isunamevalid = isunamevalid;
    }

    public Integer getMatchphone() {
        return matchphone;
    }

    public void setMatchphone(int matchphone) {
        this.matchphone = matchphone;
    }

    public Integer getDealreqway() {
        return dealreqway;
    }

    public void setDealreqway(int dealreqway) {
        this.dealreqway = dealreqway;
    }

    public Integer getIsbindalipay() {
        return isbindalipay;
    }

    public void setIsbindalipay(int isbindalipay) {
        this.isbindalipay = isbindalipay;
    }

    public String getAlipayaccount() {
        return alipayaccount;
    }

    public void setAlipayaccount(String alipayaccount) {
        this.alipayaccount = alipayaccount;
    }

    public Integer getIssetpaypwd() {
        return issetpaypwd;
    }

    public void setIssetpaypwd(int issetpaypwd) {
        this.issetpaypwd = issetpaypwd;
    }
}

/*
 * Wraps a server reply: Gson fills data, errno and errmsg by field name, and the getters expose
 * them as lr and error.
 */
package com.raltalix.qsapp.Login.Bean;

public class LoginBean {

    public LoginRequestBean data;
    private Integer errno;
    private String errmsg = "";

    public LoginRequestBean getLr() {
        return data;
    }

    public void setLr(LoginRequestBean lr) {
        this.data = lr;
    }

    /**
     * Unboxes errno, so a reply without an errno key throws NullPointerException here.
     */
    public int getError() {
        return errno;
    }

    public void setError(int error) {
        this.errno = error;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }
}

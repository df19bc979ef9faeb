package com.raltalix.qsapp.Setting.Bean;

/**
 * A reply of the older API without data: errno (0 is success) and errmsg.
 */
public class CheckUserNameBean {

    private int errno = -1;
    private String errmsg = "";

    public int getErrno() {
        return errno;
    }

    public String getErrmsg() {
        return errmsg;
    }
}

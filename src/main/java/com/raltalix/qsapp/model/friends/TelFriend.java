/*
 * A phone contact joined with its user, read through getters only. Apart from ex there are no
 * setters, so its data is written directly into the public fields.
 */
package com.raltalix.qsapp.model.friends;

import java.io.Serializable;

/**
 * A phone contact and, when registered, its user.
 */
public class TelFriend implements Serializable {
    public String uid;
    public String username;
    public String remark;
    public String headurl;
    public String phone;
    public String pyuname;
    public String pyremark;
    public int status;
    /**
     * Private view flag kept outside the contact data and toggled by setEx.
     */
    private boolean ex;

    public String getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public String getRemark() {
        return remark;
    }

    public String getHeadurl() {
        return headurl;
    }

    public String getPhone() {
        return phone;
    }

    public String getPyuname() {
        return pyuname;
    }

    public String getPyremark() {
        return pyremark;
    }

    public int getStatus() {
        return status;
    }

    public boolean isEx() {
        return ex;
    }

    public void setEx(boolean ex) {
        this.ex = ex;
    }
}

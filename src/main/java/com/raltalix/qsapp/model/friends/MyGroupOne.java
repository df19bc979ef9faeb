/*
 * One member of a group chat, as MyGroup's items hold them; gid ties the member back to its group
 * and the other fields describe the user within it. ismanager and usertype are text here, while
 * Friend keeps usertype as an int, so values from the two types cannot be compared directly.
 */
package com.raltalix.qsapp.model.friends;

import java.io.Serializable;

/**
 * A member of a group.
 */
public class MyGroupOne implements Serializable {
    public String gid;
    public String uid;
    public String username;
    public String remark;
    public String headurl;
    public String pyuname;
    /**
     * Only set through setIsmanager, with no getter, so readers use the public field.
     */
    public String ismanager;
    public String usertype;
    public int qmd;
    /**
     * Private flag, read only through isEx; setEx is its only writer.
     */
    private boolean ex;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getHeadurl() {
        return headurl;
    }

    public void setHeadurl(String headurl) {
        this.headurl = headurl;
    }

    public String getPyuname() {
        return pyuname;
    }

    public void setPyuname(String pyuname) {
        this.pyuname = pyuname;
    }

    public void setIsmanager(String ismanager) {
        this.ismanager = ismanager;
    }

    public void setUsertype(String usertype) {
        this.usertype = usertype;
    }

    public void setQmd(int qmd) {
        this.qmd = qmd;
    }

    public boolean isEx() {
        return ex;
    }

    public void setEx(boolean ex) {
        this.ex = ex;
    }
}

package com.raltalix.qsapp.model.friends;

import java.io.Serializable;
import java.util.List;

/**
 * A group chat; items are its members, a page at a time.
 */
public class MyGroup implements Serializable {
    public String gid;
    public String name;
    /**
     * All member names, comma separated.
     */
    public String allname;
    public String gheadurl;
    public String mheadurl;
    public int groupsize;
    public int groupmax;
    public List<MyGroupOne> items;
    public boolean ismore;
    public int page;
    public boolean isselected;
    /**
     * Saved to the user's group list.
     */
    public boolean issave;
    private boolean ex;

    public String getGid() {
        return gid;
    }

    public String getName() {
        return name;
    }

    public String getAllname() {
        return allname;
    }

    public String getGheadurl() {
        return gheadurl;
    }

    public String getMheadurl() {
        return mheadurl;
    }

    public int getGroupmax() {
        return groupmax;
    }

    public void setIssave(boolean issave) {
        this.issave = issave;
    }

    public boolean isEx() {
        return ex;
    }

    public void setEx(boolean ex) {
        this.ex = ex;
    }
}

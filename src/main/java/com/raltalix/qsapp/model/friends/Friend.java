/*
 * Holds one user as the logged-in user sees them, with public fields beside getters and setters,
 * so either path reads or writes the same value. getDisplayName prefers the remark over the user
 * name, and compareTo orders entries by relation alone, so two entries with equal relation compare
 * as 0 whatever their other fields hold.
 */
package com.raltalix.qsapp.model.friends;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * A user as seen by the logged-in user: friend, stranger, request.
 */
public class Friend implements Serializable, Comparable<Friend> {
    public String uid;
    public String username;
    public String remark;
    public String headurl;
    public String pagebgurl;
    public String phone;
    public String pyuname;
    public String pyremark;
    /**
     * "1" man, "2" woman.
     */
    public String sex;
    /**
     * 4 friend, 7 stranger (one-way).
     */
    public int status;
    /**
     * Sole key of compareTo, so sorting a list of Friend orders it by this value, smallest first.
     */
    public int relation;
    /**
     * 1 the assistant account.
     */
    public int usertype;
    public int isnewfriend;
    /**
     * Friends in common with the logged-in user.
     */
    public int sameFriendNum;
    /**
     * Section of the friend list this entry is shown in.
     */
    public int gid;
    /**
     * Kept apart from status: setIsfriend changes only this flag and leaves status as it was.
     */
    public boolean isfriend;
    public boolean isselected;
    /**
     * Private flag reached only through isEx and setEx; nothing else in this class reads it.
     */
    private boolean ex;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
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

    public String getPagebgurl() {
        return pagebgurl;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPyuname() {
        return pyuname;
    }

    public void setPyuname(String pyuname) {
        this.pyuname = pyuname;
    }

    public String getPyremark() {
        return pyremark;
    }

    public void setPyremark(String pyremark) {
        this.pyremark = pyremark;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getRelation() {
        return relation;
    }

    public void setRelation(int relation) {
        this.relation = relation;
    }

    public int getIsnewfriend() {
        return isnewfriend;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public void setIsfriend(boolean isfriend) {
        this.isfriend = isfriend;
    }

    /**
     * Named like the public field it returns, so both the field and this method read the same
     * flag.
     */
    public boolean isselected() {
        return isselected;
    }

    public boolean isEx() {
        return ex;
    }

    public void setEx(boolean ex) {
        this.ex = ex;
    }

    /**
     * The remark when one is set, else the user name.
     */
    public String getDisplayName() {
        // TextUtils.isEmpty treats null and "" alike, so an unset or empty remark falls back to
        // username, which may itself be null.
        return TextUtils.isEmpty(remark) ? username : remark;
    }

    /**
     * By closeness (relation), less close first.
     */
    @Override
    public int compareTo(Friend other) {
        // Integer.compare avoids the overflow a subtraction could hit at extreme values; relation
        // 1 against 3 gives a negative result, so 1 sorts first.
        return Integer.compare(relation, other.relation);
    }
}

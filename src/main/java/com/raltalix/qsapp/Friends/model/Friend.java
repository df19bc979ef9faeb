/*
 * Maps one row of the xUtils table "friend" onto a plain bean, with uid as the primary key column.
 * FriendsTask fills these beans from server JSON or reads them back from FriendDB. It then filters
 * them by name prefix and sorts them into list sections. gid is overwritten by
 * FriendsTask.initGroup for every friend it groups.
 */
package com.raltalix.qsapp.Friends.model;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "friend")
public class Friend {
    /**
     * Primary key of the table. DelFriendTask sends this value as fuid to the server and also uses
     * it as the FriendDB key.
     */
    @Column(name = "uid", isId = true)
    private String uid;
    @Column(name = "username")
    private String username;
    /**
     * FriendsTask.getFriend splits this on a single space and prefix-matches the first token and,
     * when there is one, the second token against the search key.
     */
    @Column(name = "pyuname")
    private String pyuname;
    @Column(name = "remark")
    private String remark;
    @Column(name = "pyremark")
    private String pyremark;
    @Column(name = "headurl")
    private String headurl;
    /**
     * Read by FriendsTask.initGroup: 16 or more gives section 1, 1 to 15 gives section 2, and
     * anything below 1 gives section 4.
     */
    @Column(name = "relation")
    private int relation;
    @Column(name = "blocked")
    private boolean blocked;
    @Column(name = "phone")
    private String phone;
    @Column(name = "ex")
    private boolean ex;

    public int getGid() {
        return gid;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    private int gid;



    public boolean isEx() {
        return ex;
    }

    public void setEx(boolean ex) {
        this.ex = ex;
    }

    /**
     * When this equals 1, initGroup puts the friend in section 3 whatever its relation is.
     */
    @Column(name = "isnewfriend")
    private int isnewfriend;

    public int getIsnewfriend() {
        return isnewfriend;
    }

    public void setIsnewfriend(int isnewfriend) {
        this.isnewfriend = isnewfriend;
    }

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

    public String getPyuname() {
        return pyuname;
    }

    public void setPyuname(String pyuname) {
        this.pyuname = pyuname;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getPyremark() {
        return pyremark;
    }

    public void setPyremark(String pyremark) {
        this.pyremark = pyremark;
    }

    public String getHeadurl() {
        return headurl;
    }

    public void setHeadurl(String headurl) {
        this.headurl = headurl;
    }

    public int getRelation() {
        return relation;
    }

    public void setRelation(int relation) {
        this.relation = relation;
    }

    public boolean isBlocked() {
        return blocked;
    }

    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    @Override
    public String toString() {
        // Leaves out gid, ex and isnewfriend.
        return "Friend{" +
                "uid='" + uid + '\'' +
                ", username='" + username + '\'' +
                ", pyuname='" + pyuname + '\'' +
                ", remark='" + remark + '\'' +
                ", pyremark='" + pyremark + '\'' +
                ", headurl='" + headurl + '\'' +
                ", relation=" + relation +
                ", blocked=" + blocked +
                ", phone='" + phone + '\'' +
                '}';
    }
}

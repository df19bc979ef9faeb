package com.raltalix.qsapp.RecordsCamera.Bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * One row of the message list: the last message from a user to the account that received it.
 * type: 1 text, 2 image, 3 voice, 4 rich content, 5 other.
 */
@Table(name = "msglist")
public class MsgListBean {

    @Column(name = "id", isId = true)
    private int id;
    @Column(name = "userid")
    private String userid;
    @Column(name = "name")
    private String name;
    @Column(name = "time")
    private long time;
    @Column(name = "type")
    private int type;
    @Column(name = "account")
    private String account;
    @Column(name = "relations")
    private int relations;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public int getRelations() {
        return relations;
    }

    public void setRelations(int relations) {
        this.relations = relations;
    }
}

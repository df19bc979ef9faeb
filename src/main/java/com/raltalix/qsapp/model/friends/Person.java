/*
 * A phone contact with private fields behind accessors. uid, status and registered stay at their
 * defaults (null, 0 and 0) until the number is matched to a user and they are set.
 */
package com.raltalix.qsapp.model.friends;

import java.io.Serializable;

/**
 * A phone contact; uid, status and registered are filled when the number belongs to a user.
 */
public class Person implements Serializable {
    private String name;
    private String number;
    private String avatar;
    private String uid;
    /**
     * Has a setter but no getter, so this class itself never hands the value back out.
     */
    private int status;
    /**
     * An int rather than a boolean, so an unset contact reads 0.
     */
    private int registered;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getRegistered() {
        return registered;
    }

    public void setRegistered(int registered) {
        this.registered = registered;
    }
}

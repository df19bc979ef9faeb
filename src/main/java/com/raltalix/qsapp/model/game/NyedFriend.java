package com.raltalix.qsapp.model.game;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * A friend's game video and what was taken from it.
 */
public class NyedFriend implements Serializable {
    public String uid;
    public String username;
    public String remark;
    public String headurl;
    public String fkey;
    public String thumburl;
    public String videourl;
    public String rp_amount;
    /**
     * Taken from the official account's money.
     */
    public boolean iseatoffi;

    public String getUid() {
        return uid;
    }

    public String getHeadurl() {
        return headurl;
    }

    public String getRp_amount() {
        return rp_amount;
    }

    public boolean getIsEatoffi() {
        return iseatoffi;
    }

    public String getDisplayName() {
        return TextUtils.isEmpty(remark) ? username : remark;
    }
}

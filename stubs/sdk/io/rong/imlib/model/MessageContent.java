package io.rong.imlib.model;

/**
 * Stand-in for RongCloud IMLib 2.x's MessageContent: the body of a message, with the sender's
 * info when it carries it.
 */
public abstract class MessageContent {

    private UserInfo userInfo;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}

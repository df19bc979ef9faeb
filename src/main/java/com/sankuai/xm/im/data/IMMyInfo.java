/*
 * Process-wide holder of the current user's UID and cookie. getInstance creates the single
 * instance on first use, and callers then read and write the two values through plain getters and
 * setters. The UID is 0 and the cookie is null until they are set.
 */
package com.sankuai.xm.im.data;

// 个人信息类
public class IMMyInfo {
    public static IMMyInfo sInstance = null; // 单例类
    private String mCookie = null; // 用户Cookie
    private long mUid = 0; // 用户UID

    private IMMyInfo() {
    }

    /**
     * 获取个人信息
     */
    public static IMMyInfo getInstance() {
        // The second null check inside the lock stops two racing first callers from each creating
        // an instance.
        if (sInstance == null) {
            synchronized (IMMyInfo.class) {
                if (sInstance == null) {
                    sInstance = new IMMyInfo();
                }
            }
        }
        return sInstance;
    }

    public void setUid(long mUid) {
        this.mUid = mUid;
    }

    public long getUid() {
        return mUid;
    }

    public void setCookie(String cookie) {
        mCookie = cookie;
    }

    public String getCookie() {
        return mCookie;
    }
}

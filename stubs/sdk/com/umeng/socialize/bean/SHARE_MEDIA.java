package com.umeng.socialize.bean;

/**
 * Stand-in for Umeng share's platform enum (Umeng share SDK, not served by a registry).
 */
public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SINA
}

/*
 * Plain data holder for a group's profile: gid, name, avatar URL and status.
 */
package com.sankuai.xm.im;

// 群资料
public class GInfoItem {
    public long gid;
    public String name;
    public String avatarUrl;
    public long queryTs;
    public int status;
}

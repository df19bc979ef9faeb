/*
 * Plain data holder for one group member: user, group, role and JSON extension.
 */
package com.sankuai.xm.im;

// 群成员
public class GMemberInfo {
    public long uid;
    public long gid;
    public int role;
    public String jsonExt;
    public long jts;
}

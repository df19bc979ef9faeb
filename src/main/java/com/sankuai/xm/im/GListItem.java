/*
 * Plain data holder for one group-list entry: its gid and name.
 */
package com.sankuai.xm.im;

// 群列表项
public class GListItem {
    public long gid;
    public String name;
}

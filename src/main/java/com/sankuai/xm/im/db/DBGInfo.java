package com.sankuai.xm.im.db;

// ginfo 表的一行
public class DBGInfo {
    public long gid;
    public int type;
    public long cts;
    public long uts;
    public String name;
    public String avatar_url;
    public String avatar_local;
    public String info;
    public int flag; // addGInfo 更新哪些字段, 见 GrpInfoTable
}

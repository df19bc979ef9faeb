/*
 * Builds a GInfoItem from a MyGroup by copying its name and avatar URL, parsing its gid as a long
 * (a non-numeric gid throws NumberFormatException), and stamping queryTs with the current time in
 * milliseconds.
 */
package com.sankuai.xm.im.util;

import com.raltalix.qsapp.model.friends.MyGroup;
import com.sankuai.xm.im.GInfoItem;

public class MsgTransformer {
    public static GInfoItem groupInfo2GInfo(MyGroup group) {
        GInfoItem pushItem = new GInfoItem();
        pushItem.name = group.getName();
        pushItem.avatarUrl = group.getGheadurl();
        pushItem.gid = Long.parseLong(group.getGid());
        pushItem.queryTs = System.currentTimeMillis();
        return pushItem;


    }
}

/*
 * Builds a new group member from a friend by copying uid, username, remark, headurl and pyuname.
 * usertype is turned into text by String.valueOf. The friend must not be null.
 */
package com.raltalix.qsapp.model.convertor;

import com.raltalix.qsapp.model.friends.Friend;
import com.raltalix.qsapp.model.friends.MyGroupOne;

/**
 * A friend as a group member.
 */
public class GMemberConvertor {

    public MyGroupOne convert(Friend friend) {
        MyGroupOne member = new MyGroupOne();
        member.setUid(friend.getUid());
        member.setUsername(friend.getUsername());
        member.setRemark(friend.getRemark());
        member.setHeadurl(friend.getHeadurl());
        member.setPyuname(friend.getPyuname());
        member.setUsertype(String.valueOf(friend.usertype));
        return member;
    }
}

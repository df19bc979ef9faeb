/*
 * Callbacks for a group member screen, covering user and group info, a group's member list, and
 * member add or remove results. Add and remove results come with a res code and a list of ids.
 */
package com.raltalix.qsapp.chat.ui.service;

import com.raltalix.qsapp.chat.ui.entity.UIGMemberInfo;
import com.raltalix.qsapp.chat.ui.entity.UIInfo;

import java.util.ArrayList;

public interface IGMemberFragmentListener {

    void onQueryUInfoRes(long uid, UIInfo uiInfo);

    void onQueryGInfoRes(long gid, UIInfo uiInfo);

    void onQueryGrpMembersRes(long gid, ArrayList<UIGMemberInfo> members);

    void onGroupMembersAddRes(int res, long gid, ArrayList<Long> successIds);

    void onGroupMembersRemoveRes(int res, long gid, ArrayList<Long> successIds);
}

/*
 * Callbacks for the group list: info for one group and the full list.
 */
package com.raltalix.qsapp.chat.ui.service;

import com.raltalix.qsapp.chat.ui.entity.UIInfo;

import java.util.ArrayList;

public interface IGroupListFragmentListener {

    void onQueryGInfoRes(long gid, UIInfo uiInfo);

    void onGrpListGetRes(ArrayList<UIInfo> uiInfos);
}

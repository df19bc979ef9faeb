/*
 * Callbacks for the roster screen: one user's info and the buddy list.
 */
package com.raltalix.qsapp.chat.ui.service;

import com.raltalix.qsapp.chat.ui.entity.UIInfo;

import java.util.ArrayList;

public interface IRosterListFragmentListener {

    void onQueryUInfoRes(long uid, UIInfo uiInfo);

    void onGetBuddyList(ArrayList<UIInfo> uiInfos);
}

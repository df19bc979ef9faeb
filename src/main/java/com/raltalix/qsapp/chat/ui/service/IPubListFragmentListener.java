/*
 * Callback delivering display info for a public account list entry.
 */
package com.raltalix.qsapp.chat.ui.service;

import com.raltalix.qsapp.chat.ui.entity.UIInfo;

public interface IPubListFragmentListener {

    void onQueryUIInfoRes(long id, UIInfo uiInfo);
}

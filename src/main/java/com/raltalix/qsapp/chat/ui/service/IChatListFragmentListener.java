/*
 * Callbacks for the chat list screen: row changes and deletions, red hints, a forced guide, user
 * and group info results, and connection state changes.
 */
package com.raltalix.qsapp.chat.ui.service;

import com.raltalix.qsapp.chat.ui.entity.UIChatlistInfo;
import com.raltalix.qsapp.chat.ui.entity.UIInfo;

import java.util.ArrayList;

/**
 * Chat list screens: list changes, user/group info results and connection state.
 */
public interface IChatListFragmentListener {

    void onNeedRedHint(int msgType);

    /**
     * Asks for a single row to be refreshed by its id.
     */
    void onNeedRefreshItem(long slId);

    void onForceGuide();

    void onChatListChange(ArrayList<UIChatlistInfo> chats);

    void onDeleteChatList(long chatId);

    void onQueryUIInfoRes(long id, UIInfo uiInfo);

    void onConnected();

    void onConnecting();

    void onDisconnected();
}

/*
 * Filters the chat list held by MsgManager by a name looked up in DbManager2 for each chat. Groups
 * use their stored name and fall back to the name carried on the chat entry; single chats use the
 * friend's display name. The search text is matched exactly as given against a lowercased name, so
 * callers must pass it in lowercase.
 */
package com.raltalix.qsapp.utils;

import android.text.TextUtils;

import com.raltalix.qsapp.account.Account;
import com.raltalix.qsapp.chat.ui.entity.UIChatlistInfo;
import com.raltalix.qsapp.chat.ui.service.MsgManager;
import com.raltalix.qsapp.db.DbManager2;
import com.raltalix.qsapp.model.friends.Friend;
import com.raltalix.qsapp.model.friends.MyGroup;
import com.sankuai.xm.im.IMMsgHandler;

import java.util.ArrayList;
import java.util.List;

public class SearchDBUtils {

    /**
     * The chats of the chat list whose friend or group name contains the (lowercase) search.
     */
    public static List<UIChatlistInfo> searchChat(String search) {
        List<UIChatlistInfo> result = new ArrayList<>();
        List<UIChatlistInfo> chats = MsgManager.getInstance().getChatListInfos();
        if (chats == null) {
            return result;
        }
        for (UIChatlistInfo info : chats) {
            // Skips the user's own chat and any chat that IMMsgHandler.filterChatList rejects.
            if (info.chatId == Account.getUid() || !IMMsgHandler.filterChatList(info.msgType, info.chatId)) {
                continue;
            }
            String name = null;
            if (info.chatListType == 2) {
                MyGroup group = DbManager2.getInstance().getGroupByID(String.valueOf(info.chatId));
                name = group == null ? info.groupName : group.getName();
            } else {
                Friend friend = DbManager2.getInstance().getFriendByID(String.valueOf(info.chatId));
                // A chat with no stored friend gets no name, so it is never matched.
                name = friend == null ? null : friend.getDisplayName();
            }
            if (!TextUtils.isEmpty(name) && name.toLowerCase().contains(search)) {
                result.add(info);
            }
        }
        return result;
    }
}

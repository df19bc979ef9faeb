package com.raltalix.qsapp.message;

import com.sankuai.xm.im.IMChatList;

/**
 * Told of changes to the chat list and its unread count.
 */
public interface UnreadListener {
    void onUnreadChaned(int count);

    void onLoginReload();

    void onQueryAndNotify();

    void onRemoveAndNotify(String sessionKey);

    void onIntentToAndUpdata(IMChatList chatListItem);

    void onChangedChatList(String fromUid);

    void onUpdataVideoStutasAndUnread(String messageUuid);

    void onSendV2();

    void onSendV3();

    void onClearList();
}

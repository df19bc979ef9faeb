package com.sankuai.xm.im.chat;

/**
 * Which chat the user has open; IMSDK sets it on join and clears it on leave.
 */
public class ChatService {
    private static final ChatService sInstance = new ChatService();

    private long mChatId = 0;
    private boolean mIsGroup = false;

    public static ChatService getInstance() {
        return sInstance;
    }

    public synchronized void setChat(long chatId, boolean isGroup) {
        mChatId = chatId;
        mIsGroup = isGroup;
    }

    public synchronized boolean isInChat(long chatId, short peerAppid, boolean isGroup) {
        return chatId != 0 && chatId == mChatId && isGroup == mIsGroup;
    }
}

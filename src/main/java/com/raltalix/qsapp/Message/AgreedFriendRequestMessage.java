package com.raltalix.qsapp.Message;

import io.rong.imlib.model.MessageContent;

/**
 * The message that tells a user their friend request was agreed to: who agreed and the text.
 */
public class AgreedFriendRequestMessage extends MessageContent {

    private final String friendId;
    private final String message;

    public AgreedFriendRequestMessage(String friendId, String message) {
        this.friendId = friendId;
        this.message = message;
    }

    public String getFriendId() {
        return friendId;
    }

    public String getMessage() {
        return message;
    }
}

package io.rong.message;

import io.rong.imlib.model.MessageContent;

/**
 * Stand-in for RongCloud IMLib 2.x's RichContentMessage.
 */
public class RichContentMessage extends MessageContent {

    private String content;

    public String getContent() {
        return content;
    }
}

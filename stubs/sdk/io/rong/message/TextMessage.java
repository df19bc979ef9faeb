package io.rong.message;

import io.rong.imlib.model.MessageContent;

/**
 * Stand-in for RongCloud IMLib 2.x's TextMessage.
 */
public class TextMessage extends MessageContent {

    private final String content;

    /**
     * No setContent here, unlike the library's TextMessage.
     */
    private TextMessage(String content) {
        this.content = content;
    }

    public static TextMessage obtain(String text) {
        return new TextMessage(text);
    }

    public String getContent() {
        return content;
    }
}

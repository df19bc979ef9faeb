package io.rong.imlib.model;

/**
 * Stand-in for RongCloud IMLib 2.x's Conversation: its types.
 */
public class Conversation {

    public enum ConversationType {
        PRIVATE
    }
}

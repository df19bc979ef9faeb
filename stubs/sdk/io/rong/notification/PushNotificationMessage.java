package io.rong.notification;

/**
 * Stand-in for RongCloud IMLib 2.x's PushNotificationMessage.
 */
public class PushNotificationMessage {

    private String extra;

    public String getExtra() {
        return extra;
    }
}

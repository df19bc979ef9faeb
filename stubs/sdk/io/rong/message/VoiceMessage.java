package io.rong.message;

import android.net.Uri;

import io.rong.imlib.model.MessageContent;

/**
 * Stand-in for RongCloud IMLib 2.x's VoiceMessage.
 */
public class VoiceMessage extends MessageContent {

    private Uri uri;

    public Uri getUri() {
        return uri;
    }
}

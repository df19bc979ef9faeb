package io.rong.message;

import android.net.Uri;

import io.rong.imlib.model.MessageContent;

/**
 * Stand-in for RongCloud IMLib 2.x's ImageMessage.
 */
public class ImageMessage extends MessageContent {

    private Uri remoteUri;

    public Uri getRemoteUri() {
        return remoteUri;
    }
}

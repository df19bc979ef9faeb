/*
 * Callback for a long press on a picture message.
 */
package com.raltalix.qsapp.chat.ui.action.actionInterface;

import android.content.Context;

import com.raltalix.qsapp.chat.ui.adapter.UIMessage;

public interface PictureLongClickListener {
    /**
     * Receives the context and the message and returns a boolean.
     */
    boolean onLongClick(Context context, UIMessage message);
}

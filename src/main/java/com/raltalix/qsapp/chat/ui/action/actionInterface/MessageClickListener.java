/*
 * Callback for a tap on a chat message; it gets the context and the message and returns a boolean.
 */
package com.raltalix.qsapp.chat.ui.action.actionInterface;

import android.content.Context;

import com.raltalix.qsapp.chat.ui.adapter.UIMessage;

public interface MessageClickListener {
    boolean onClick(Context context, UIMessage message);
}

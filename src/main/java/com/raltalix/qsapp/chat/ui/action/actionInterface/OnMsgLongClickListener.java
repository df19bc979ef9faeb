/*
 * Callback for a long press on a message, given the message and its position.
 */
package com.raltalix.qsapp.chat.ui.action.actionInterface;

import android.content.Context;

import com.raltalix.qsapp.chat.ui.adapter.UIMessage;

public interface OnMsgLongClickListener {
    /**
     * Returns a boolean.
     */
    boolean onMsgLongClick(Context cxt, UIMessage message, int position);
}

/*
 * Callback for a long-press menu choice on a message.
 */
package com.raltalix.qsapp.chat.ui.action.actionInterface;

import android.content.Context;

import com.raltalix.qsapp.chat.ui.adapter.UIMessage;

public interface OnMsgLongClickItemListener {
    /**
     * Receives the chosen item id and the message's list position, and returns an int.
     */
    int onLongClickItemChoosed(Context context, UIMessage message, int itemId, int position);
}

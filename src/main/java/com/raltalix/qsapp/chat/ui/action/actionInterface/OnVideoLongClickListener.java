/*
 * Callback for a long press on a video; it takes no arguments and returns a boolean.
 */
package com.raltalix.qsapp.chat.ui.action.actionInterface;

public interface OnVideoLongClickListener {
    boolean onLongClick();
}

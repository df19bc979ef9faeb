/*
 * Callback for a tap on a plugin message type.
 */
package com.raltalix.qsapp.chat.ui.action.actionInterface;

import android.support.v4.app.Fragment;

public interface PluginMsgTypeClickListener {
    /**
     * Receives the int type, the fragment, the position and an untyped object.
     */
    boolean onClick(int msgType, Fragment fragment, int position, Object object);
}

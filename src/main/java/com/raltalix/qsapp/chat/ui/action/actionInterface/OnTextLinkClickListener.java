/*
 * Callbacks for taps on a link or a phone number inside text.
 */
package com.raltalix.qsapp.chat.ui.action.actionInterface;

import android.content.Context;

public interface OnTextLinkClickListener {
    /**
     * Both methods receive the tapped string and return a boolean.
     */
    boolean onLinkClick(Context context, String link);
    boolean onTelClick(Context context, String tel);
}

/*
 * Callback for a tap on the right image.
 */
package com.raltalix.qsapp.chat.ui.action.actionInterface;

import android.content.Context;

public interface RightImgClickListener {
    /**
     * Receives the context and a url string; returns nothing.
     */
    void onClick(Context context, String url);
}

/*
 * Callback for a head item tap, given the context and the item's int position.
 */
package com.raltalix.qsapp.chat.ui.action.actionInterface;

import android.content.Context;

public interface OnHeadItemClickListener {
    void onItemClick(Context context, int position);
}

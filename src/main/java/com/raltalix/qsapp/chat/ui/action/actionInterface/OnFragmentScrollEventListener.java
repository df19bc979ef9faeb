/*
 * Callback invoked with the fragment when a scroll comes from the left.
 */
package com.raltalix.qsapp.chat.ui.action.actionInterface;

import android.support.v4.app.Fragment;

public interface OnFragmentScrollEventListener {
    void onScrollFromLeft(Fragment fragment);
}

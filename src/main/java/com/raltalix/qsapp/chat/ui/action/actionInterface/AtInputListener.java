/*
 * Callback invoked with a fragment and an int request code.
 */
package com.raltalix.qsapp.chat.ui.action.actionInterface;

import android.support.v4.app.Fragment;

/**
 * Passing the fragment and the request code lets an implementation start work from that fragment
 * and route the result back under that code.
 */
public interface AtInputListener {
     void onAtInput(Fragment fragment, int requestCode);
}

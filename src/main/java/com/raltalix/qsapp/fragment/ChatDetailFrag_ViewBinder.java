/*
 * Binds a ChatDetailFrag's views and listeners by creating a ChatDetailFrag_ViewBinding, returned
 * as the Unbinder that later releases them.
 */
package com.raltalix.qsapp.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ChatDetailFrag_ViewBinder implements ViewBinder<ChatDetailFrag> {
  @Override public Unbinder bind(Finder finder, ChatDetailFrag target, Object source) {
    return new ChatDetailFrag_ViewBinding<>(target, finder, source);
  }
}

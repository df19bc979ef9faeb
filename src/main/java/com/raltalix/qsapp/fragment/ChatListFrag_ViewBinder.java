/*
 * Creates the ChatListFrag view binding for a source and returns it as the Unbinder that later
 * releases it.
 */
package com.raltalix.qsapp.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ChatListFrag_ViewBinder implements ViewBinder<ChatListFrag> {
  @Override
  public Unbinder bind(Finder finder, ChatListFrag target, Object source) {
    return new ChatListFrag_ViewBinding<>(target, finder, source);
  }
}

/*
 * Creates the ChatFrag view binding for a source, returning it as the Unbinder that later releases
 * those views.
 */
package com.raltalix.qsapp.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ChatFrag_ViewBinder implements ViewBinder<ChatFrag> {
  @Override
  public Unbinder bind(Finder finder, ChatFrag target, Object source) {
    return new ChatFrag_ViewBinding<>(target, finder, source);
  }
}

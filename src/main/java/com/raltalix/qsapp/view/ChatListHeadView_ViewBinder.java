/*
 * Butter Knife binder for ChatListHeadView: bind passes target, finder and source to a new
 * ChatListHeadView_ViewBinding and returns it as the Unbinder.
 */
package com.raltalix.qsapp.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ChatListHeadView_ViewBinder implements ViewBinder<ChatListHeadView> {
  @Override public Unbinder bind(Finder finder, ChatListHeadView target, Object source) {
    return new ChatListHeadView_ViewBinding<>(target, finder, source);
  }
}

package com.raltalix.qsapp.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Butter Knife binder for ChatListSearchHeadView: bind passes target, finder and source to a new
 * ChatListSearchHeadView_ViewBinding and returns it as the Unbinder.
 */
public final class ChatListSearchHeadView_ViewBinder implements ViewBinder<ChatListSearchHeadView> {
  @Override public Unbinder bind(Finder finder, ChatListSearchHeadView target, Object source) {
    return new ChatListSearchHeadView_ViewBinding<>(target, finder, source);
  }
}

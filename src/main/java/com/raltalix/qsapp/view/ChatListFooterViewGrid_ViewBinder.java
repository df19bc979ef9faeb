/*
 * Butter Knife binder for ChatListFooterViewGrid: bind passes target, finder and source to a new
 * ChatListFooterViewGrid_ViewBinding and returns it as the Unbinder.
 */
package com.raltalix.qsapp.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ChatListFooterViewGrid_ViewBinder implements ViewBinder<ChatListFooterViewGrid> {
  @Override public Unbinder bind(Finder finder, ChatListFooterViewGrid target, Object source) {
    return new ChatListFooterViewGrid_ViewBinding<>(target, finder, source);
  }
}

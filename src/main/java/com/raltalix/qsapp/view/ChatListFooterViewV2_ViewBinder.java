/*
 * Butter Knife binder for ChatListFooterViewV2: bind passes target, finder and source to a new
 * ChatListFooterViewV2_ViewBinding and returns it as the Unbinder.
 */
package com.raltalix.qsapp.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ChatListFooterViewV2_ViewBinder implements ViewBinder<ChatListFooterViewV2> {
  @Override public Unbinder bind(Finder finder, ChatListFooterViewV2 target, Object source) {
    return new ChatListFooterViewV2_ViewBinding<>(target, finder, source);
  }
}

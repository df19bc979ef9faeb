/*
 * ButterKnife calls bind for a ChatListOpenRedVH and gets back a new
 * ChatListOpenRedVH_ViewBinding, whose unbind later clears those views.
 */
package com.raltalix.qsapp.adapter.holder;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ChatListOpenRedVH_ViewBinder implements ViewBinder<ChatListOpenRedVH> {
  @Override public Unbinder bind(Finder finder, ChatListOpenRedVH target, Object source) {
    return new ChatListOpenRedVH_ViewBinding<>(target, finder, source);
  }
}

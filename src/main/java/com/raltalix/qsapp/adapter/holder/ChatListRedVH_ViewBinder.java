/*
 * ButterKnife calls bind for a ChatListRedVH and gets back a new ChatListRedVH_ViewBinding, whose
 * unbind later clears those views.
 */
package com.raltalix.qsapp.adapter.holder;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ChatListRedVH_ViewBinder implements ViewBinder<ChatListRedVH> {
  @Override public Unbinder bind(Finder finder, ChatListRedVH target, Object source) {
    return new ChatListRedVH_ViewBinding<>(target, finder, source);
  }
}

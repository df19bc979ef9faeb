/*
 * Hands ButterKnife a new ChatListHeaderVH_ViewBinding on each bind; that binding fills the
 * holder's views and serves as its Unbinder.
 */
package com.raltalix.qsapp.adapter.holder;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ChatListHeaderVH_ViewBinder implements ViewBinder<ChatListHeaderVH> {
  @Override public Unbinder bind(Finder finder, ChatListHeaderVH target, Object source) {
    return new ChatListHeaderVH_ViewBinding<>(target, finder, source);
  }
}

/*
 * For each bind of a ChatListVideoVH, ButterKnife gets a fresh ChatListVideoVH_ViewBinding that
 * fills its views and later unbinds them.
 */
package com.raltalix.qsapp.adapter.holder;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ChatListVideoVH_ViewBinder implements ViewBinder<ChatListVideoVH> {
  @Override public Unbinder bind(Finder finder, ChatListVideoVH target, Object source) {
    return new ChatListVideoVH_ViewBinding<>(target, finder, source);
  }
}

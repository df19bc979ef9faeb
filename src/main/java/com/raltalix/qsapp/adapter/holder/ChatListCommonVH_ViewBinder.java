/*
 * For each bind of a ChatListCommonVH, ButterKnife gets a fresh ChatListCommonVH_ViewBinding that
 * fills its views and later unbinds them.
 */
package com.raltalix.qsapp.adapter.holder;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ChatListCommonVH_ViewBinder implements ViewBinder<ChatListCommonVH> {
  @Override public Unbinder bind(Finder finder, ChatListCommonVH target, Object source) {
    return new ChatListCommonVH_ViewBinding<>(target, finder, source);
  }
}

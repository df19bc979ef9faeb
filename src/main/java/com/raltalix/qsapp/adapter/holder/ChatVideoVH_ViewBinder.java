/*
 * Binds a ChatVideoVH by creating its view binding and returning it as the Unbinder that later
 * clears those fields.
 */
package com.raltalix.qsapp.adapter.holder;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ChatVideoVH_ViewBinder implements ViewBinder<ChatVideoVH> {
  @Override
  public Unbinder bind(Finder finder, ChatVideoVH target, Object source) {
    return new ChatVideoVH_ViewBinding<>(target, finder, source);
  }
}

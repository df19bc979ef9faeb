/*
 * ButterKnife calls bind for a ChatListChargeVH and gets back a new ChatListChargeVH_ViewBinding,
 * whose unbind later clears those views.
 */
package com.raltalix.qsapp.adapter.holder;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ChatListChargeVH_ViewBinder implements ViewBinder<ChatListChargeVH> {
  @Override public Unbinder bind(Finder finder, ChatListChargeVH target, Object source) {
    return new ChatListChargeVH_ViewBinding<>(target, finder, source);
  }
}

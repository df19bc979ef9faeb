/*
 * Gives ButterKnife a ChatImageVH_ViewBinding for a ChatImageVH target; the returned Unbinder
 * undoes those bindings.
 */
package com.raltalix.qsapp.adapter.holder;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ChatImageVH_ViewBinder implements ViewBinder<ChatImageVH> {
  @Override public Unbinder bind(Finder finder, ChatImageVH target, Object source) {
    return new ChatImageVH_ViewBinding<>(target, finder, source);
  }
}

/*
 * Factory that ButterKnife calls to bind ChatRedVH; it returns the binding, which also acts as its
 * Unbinder.
 */
package com.raltalix.qsapp.adapter.holder;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ChatRedVH_ViewBinder implements ViewBinder<ChatRedVH> {
  @Override public Unbinder bind(Finder finder, ChatRedVH target, Object source) {
    return new ChatRedVH_ViewBinding<>(target, finder, source);
  }
}

/*
 * ButterKnife's bind calls this for a BaseChatVH and hands back the binding it builds as the
 * Unbinder.
 */
package com.raltalix.qsapp.adapter.holder;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BaseChatVH_ViewBinder implements ViewBinder<BaseChatVH> {
  @Override
  public Unbinder bind(Finder finder, BaseChatVH target, Object source) {
    // Each call builds a new binding; none is cached.
    return new BaseChatVH_ViewBinding<>(target, finder, source);
  }
}

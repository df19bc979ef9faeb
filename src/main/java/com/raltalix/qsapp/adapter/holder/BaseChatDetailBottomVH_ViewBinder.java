/*
 * Creates the view binding for a BaseChatDetailBottomVH target and returns it as the Unbinder that
 * later releases it.
 */
package com.raltalix.qsapp.adapter.holder;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BaseChatDetailBottomVH_ViewBinder implements ViewBinder<BaseChatDetailBottomVH> {
  @Override
  public Unbinder bind(Finder finder, BaseChatDetailBottomVH target, Object source) {
    return new BaseChatDetailBottomVH_ViewBinding<>(target, finder, source);
  }
}

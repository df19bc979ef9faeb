/*
 * Creates the binding that fills a BaseChatDetailVH's views and click listeners from the source.
 */
package com.raltalix.qsapp.adapter.holder;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BaseChatDetailVH_ViewBinder implements ViewBinder<BaseChatDetailVH> {
  @Override
  public Unbinder bind(Finder finder, BaseChatDetailVH target, Object source) {
    return new BaseChatDetailVH_ViewBinding<>(target, finder, source);
  }
}

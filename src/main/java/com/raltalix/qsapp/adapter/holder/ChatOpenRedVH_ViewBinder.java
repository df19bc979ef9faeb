/*
 * Factory that ButterKnife calls to bind ChatOpenRedVH; it returns the binding, which also serves
 * as its Unbinder.
 */
package com.raltalix.qsapp.adapter.holder;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ChatOpenRedVH_ViewBinder implements ViewBinder<ChatOpenRedVH> {
  @Override public Unbinder bind(Finder finder, ChatOpenRedVH target, Object source) {
    return new ChatOpenRedVH_ViewBinding<>(target, finder, source);
  }
}

/*
 * Factory that ButterKnife calls to bind ChatTextVH; it returns the binding, which also acts as
 * its Unbinder.
 */
package com.raltalix.qsapp.adapter.holder;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ChatTextVH_ViewBinder implements ViewBinder<ChatTextVH> {
  @Override public Unbinder bind(Finder finder, ChatTextVH target, Object source) {
    return new ChatTextVH_ViewBinding<>(target, finder, source);
  }
}

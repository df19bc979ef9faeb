/*
 * Butter Knife entry point for TelFriendListAdapterV2.TelFriendViewHolder: bind creates a
 * TelFriendListAdapterV2$TelFriendViewHolder_ViewBinding for the holder and returns it as the
 * Unbinder.
 */
package com.raltalix.qsapp.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TelFriendListAdapterV2$TelFriendViewHolder_ViewBinder implements ViewBinder<TelFriendListAdapterV2.TelFriendViewHolder> {
  @Override public Unbinder bind(Finder finder, TelFriendListAdapterV2.TelFriendViewHolder target, Object source) {
    return new TelFriendListAdapterV2$TelFriendViewHolder_ViewBinding<>(target, finder, source);
  }
}

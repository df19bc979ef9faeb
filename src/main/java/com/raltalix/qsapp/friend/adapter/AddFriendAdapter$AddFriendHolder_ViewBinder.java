/*
 * Gives ButterKnife the binder for AddFriendHolder: bind builds an
 * AddFriendAdapter$AddFriendHolder_ViewBinding, which fills the holder's views from source and is
 * returned for unbinding.
 */
package com.raltalix.qsapp.friend.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AddFriendAdapter$AddFriendHolder_ViewBinder implements ViewBinder<AddFriendAdapter.AddFriendHolder> {
  @Override
  public Unbinder bind(Finder finder, AddFriendAdapter.AddFriendHolder target, Object source) {
    return new AddFriendAdapter$AddFriendHolder_ViewBinding<>(target, finder, source);
  }
}

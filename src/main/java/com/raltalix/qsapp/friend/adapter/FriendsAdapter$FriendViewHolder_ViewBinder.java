/*
 * Lets ButterKnife bind a FriendsAdapter.FriendViewHolder: bind builds the binding object, which
 * looks up the holder's views in source, and returns it as the Unbinder.
 */
package com.raltalix.qsapp.friend.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FriendsAdapter$FriendViewHolder_ViewBinder
    implements ViewBinder<FriendsAdapter.FriendViewHolder> {
  @Override
  public Unbinder bind(Finder finder, FriendsAdapter.FriendViewHolder target, Object source) {
    return new FriendsAdapter$FriendViewHolder_ViewBinding<>(target, finder, source);
  }
}

/*
 * ButterKnife calls this to bind AddFriendForChannelActivity; it returns an
 * AddFriendForChannelActivity_ViewBinding as the Unbinder.
 */
package com.raltalix.qsapp.friend;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AddFriendForChannelActivity_ViewBinder
    implements ViewBinder<AddFriendForChannelActivity> {
  @Override
  public Unbinder bind(Finder finder, AddFriendForChannelActivity target, Object source) {
    return new AddFriendForChannelActivity_ViewBinding<>(target, finder, source);
  }
}

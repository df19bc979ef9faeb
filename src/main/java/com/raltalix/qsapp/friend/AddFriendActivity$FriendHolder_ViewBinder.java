/*
 * Creates the binding that fills a FriendHolder's view fields and click listeners from its source
 * view; the returned Unbinder undoes it.
 */
package com.raltalix.qsapp.friend;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AddFriendActivity$FriendHolder_ViewBinder implements ViewBinder<AddFriendActivity.FriendHolder> {
  @Override
  public Unbinder bind(Finder finder, AddFriendActivity.FriendHolder target, Object source) {
    return new AddFriendActivity$FriendHolder_ViewBinding<>(target, finder, source);
  }
}

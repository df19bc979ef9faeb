/*
 * ButterKnife calls this to bind AddFriendActivity; it returns an AddFriendActivity_ViewBinding as
 * the Unbinder.
 */
package com.raltalix.qsapp.friend;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AddFriendActivity_ViewBinder implements ViewBinder<AddFriendActivity> {
  @Override
  public Unbinder bind(Finder finder, AddFriendActivity target, Object source) {
    return new AddFriendActivity_ViewBinding<>(target, finder, source);
  }
}

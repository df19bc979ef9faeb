/*
 * ButterKnife calls this when binding AddFriendActivityV2; it returns an
 * AddFriendActivityV2_ViewBinding, which also serves as the Unbinder.
 */
package com.raltalix.qsapp.friend;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AddFriendActivityV2_ViewBinder implements ViewBinder<AddFriendActivityV2> {
  @Override
  public Unbinder bind(Finder finder, AddFriendActivityV2 target, Object source) {
    return new AddFriendActivityV2_ViewBinding<>(target, finder, source);
  }
}

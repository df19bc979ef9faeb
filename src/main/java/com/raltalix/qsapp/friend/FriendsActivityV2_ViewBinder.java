/*
 * Butter Knife entry point that binds a FriendsActivityV2 by building a
 * FriendsActivityV2_ViewBinding for the given source.
 */
package com.raltalix.qsapp.friend;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FriendsActivityV2_ViewBinder implements ViewBinder<FriendsActivityV2> {
  @Override
  public Unbinder bind(Finder finder, FriendsActivityV2 target, Object source) {
    return new FriendsActivityV2_ViewBinding<>(target, finder, source);
  }
}

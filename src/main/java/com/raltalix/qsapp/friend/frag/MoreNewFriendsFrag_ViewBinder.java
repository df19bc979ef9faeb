/*
 * Lets Butter Knife bind MoreNewFriendsFrag by creating a MoreNewFriendsFrag_ViewBinding for each
 * bind call.
 */
package com.raltalix.qsapp.friend.frag;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MoreNewFriendsFrag_ViewBinder implements ViewBinder<MoreNewFriendsFrag> {
  @Override public Unbinder bind(Finder finder, MoreNewFriendsFrag target, Object source) {
    return new MoreNewFriendsFrag_ViewBinding<>(target, finder, source);
  }
}

/*
 * Hands ButterKnife a DialogForDelFriendFrag_ViewBinding for the given fragment and view source;
 * the returned Unbinder is what the caller later uses to detach it.
 */
package com.raltalix.qsapp.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DialogForDelFriendFrag_ViewBinder implements ViewBinder<DialogForDelFriendFrag> {
  @Override
  public Unbinder bind(Finder finder, DialogForDelFriendFrag target, Object source) {
    return new DialogForDelFriendFrag_ViewBinding<>(target, finder, source);
  }
}

/*
 * Lets Butter Knife bind TelPersonsFrag by creating a TelPersonsFrag_ViewBinding for each bind
 * call.
 */
package com.raltalix.qsapp.friend.frag;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TelPersonsFrag_ViewBinder implements ViewBinder<TelPersonsFrag> {
  @Override public Unbinder bind(Finder finder, TelPersonsFrag target, Object source) {
    return new TelPersonsFrag_ViewBinding<>(target, finder, source);
  }
}

/*
 * Returns a new BlacklistFrag_ViewBinding for each bind; that binding is the Unbinder that
 * releases its views.
 */
package com.raltalix.qsapp.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BlacklistFrag_ViewBinder implements ViewBinder<BlacklistFrag> {
  @Override public Unbinder bind(Finder finder, BlacklistFrag target, Object source) {
    return new BlacklistFrag_ViewBinding<>(target, finder, source);
  }
}

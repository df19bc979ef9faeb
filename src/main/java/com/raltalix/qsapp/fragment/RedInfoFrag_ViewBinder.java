package com.raltalix.qsapp.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Builds a RedInfoFrag_ViewBinding for each bind; the returned Unbinder releases it.
 */
public final class RedInfoFrag_ViewBinder implements ViewBinder<RedInfoFrag> {
  @Override
  public Unbinder bind(Finder finder, RedInfoFrag target, Object source) {
    return new RedInfoFrag_ViewBinding<>(target, finder, source);
  }
}

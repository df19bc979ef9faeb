package com.raltalix.qsapp.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Builds a FindPwdWarnFrag_ViewBinding for each bind; the returned Unbinder releases it.
 */
public final class FindPwdWarnFrag_ViewBinder implements ViewBinder<FindPwdWarnFrag> {
  @Override
  public Unbinder bind(Finder finder, FindPwdWarnFrag target, Object source) {
    return new FindPwdWarnFrag_ViewBinding<>(target, finder, source);
  }
}

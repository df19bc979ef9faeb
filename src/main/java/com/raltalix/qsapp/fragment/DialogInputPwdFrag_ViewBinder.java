package com.raltalix.qsapp.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Builds a DialogInputPwdFrag_ViewBinding for each bind; the returned Unbinder releases it.
 */
public final class DialogInputPwdFrag_ViewBinder implements ViewBinder<DialogInputPwdFrag> {
  @Override
  public Unbinder bind(Finder finder, DialogInputPwdFrag target, Object source) {
    return new DialogInputPwdFrag_ViewBinding<>(target, finder, source);
  }
}

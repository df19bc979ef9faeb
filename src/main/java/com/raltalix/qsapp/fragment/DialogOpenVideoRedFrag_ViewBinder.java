package com.raltalix.qsapp.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Builds a DialogOpenVideoRedFrag_ViewBinding for each bind; the returned Unbinder releases it.
 */
public final class DialogOpenVideoRedFrag_ViewBinder implements ViewBinder<DialogOpenVideoRedFrag> {
  @Override
  public Unbinder bind(Finder finder, DialogOpenVideoRedFrag target, Object source) {
    return new DialogOpenVideoRedFrag_ViewBinding<>(target, finder, source);
  }
}

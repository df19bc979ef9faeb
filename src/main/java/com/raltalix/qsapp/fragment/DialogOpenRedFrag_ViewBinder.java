package com.raltalix.qsapp.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Builds a DialogOpenRedFrag_ViewBinding for each bind; the returned Unbinder releases it.
 */
public final class DialogOpenRedFrag_ViewBinder implements ViewBinder<DialogOpenRedFrag> {
  @Override
  public Unbinder bind(Finder finder, DialogOpenRedFrag target, Object source) {
    return new DialogOpenRedFrag_ViewBinding<>(target, finder, source);
  }
}

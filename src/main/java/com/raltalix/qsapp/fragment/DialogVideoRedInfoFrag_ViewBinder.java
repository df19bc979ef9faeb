package com.raltalix.qsapp.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Builds a DialogVideoRedInfoFrag_ViewBinding for each bind; the returned Unbinder releases it.
 */
public final class DialogVideoRedInfoFrag_ViewBinder implements ViewBinder<DialogVideoRedInfoFrag> {
  @Override
  public Unbinder bind(Finder finder, DialogVideoRedInfoFrag target, Object source) {
    return new DialogVideoRedInfoFrag_ViewBinding<>(target, finder, source);
  }
}

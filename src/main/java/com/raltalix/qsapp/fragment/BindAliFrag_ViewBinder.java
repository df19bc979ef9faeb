package com.raltalix.qsapp.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Builds a BindAliFrag_ViewBinding for each bind; the returned Unbinder releases it.
 */
public final class BindAliFrag_ViewBinder implements ViewBinder<BindAliFrag> {
  @Override
  public Unbinder bind(Finder finder, BindAliFrag target, Object source) {
    return new BindAliFrag_ViewBinding<>(target, finder, source);
  }
}

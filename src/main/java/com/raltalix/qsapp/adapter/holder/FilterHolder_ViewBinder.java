package com.raltalix.qsapp.adapter.holder;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * ButterKnife.bind uses this for FilterHolder; the returned binding is the Unbinder.
 */
public final class FilterHolder_ViewBinder implements ViewBinder<FilterHolder> {
  @Override
  public Unbinder bind(Finder finder, FilterHolder target, Object source) {
    return new FilterHolder_ViewBinding<>(target, finder, source);
  }
}

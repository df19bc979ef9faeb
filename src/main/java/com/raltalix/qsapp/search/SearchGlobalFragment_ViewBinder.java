/*
 * Creates the SearchGlobalFragment_ViewBinding for a target and source, and returns it as the
 * Unbinder that later releases those views.
 */
package com.raltalix.qsapp.search;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SearchGlobalFragment_ViewBinder implements ViewBinder<SearchGlobalFragment> {
  @Override
  public Unbinder bind(Finder finder, SearchGlobalFragment target, Object source) {
    return new SearchGlobalFragment_ViewBinding<>(target, finder, source);
  }
}

/*
 * Creates the binding for a SearchFragment by passing the fragment, finder and view source to
 * SearchFragment_ViewBinding's constructor.
 */
package com.raltalix.qsapp.search;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SearchFragment_ViewBinder implements ViewBinder<SearchFragment> {
  @Override public Unbinder bind(Finder finder, SearchFragment target, Object source) {
    return new SearchFragment_ViewBinding<>(target, finder, source);
  }
}

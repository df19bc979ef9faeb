/*
 * ButterKnife entry point for SearchDetailFrag: bind returns a new SearchDetailFrag_ViewBinding,
 * which performs all lookups and click wiring.
 */
package com.raltalix.qsapp.search;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SearchDetailFrag_ViewBinder implements ViewBinder<SearchDetailFrag> {
  @Override public Unbinder bind(Finder finder, SearchDetailFrag target, Object source) {
    return new SearchDetailFrag_ViewBinding<>(target, finder, source);
  }
}

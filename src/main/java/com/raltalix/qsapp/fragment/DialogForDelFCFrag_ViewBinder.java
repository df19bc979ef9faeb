/*
 * Returns a new DialogForDelFCFrag_ViewBinding for each bind; that binding is the Unbinder that
 * releases its views.
 */
package com.raltalix.qsapp.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DialogForDelFCFrag_ViewBinder implements ViewBinder<DialogForDelFCFrag> {
  @Override
  public Unbinder bind(Finder finder, DialogForDelFCFrag target, Object source) {
    return new DialogForDelFCFrag_ViewBinding<>(target, finder, source);
  }
}

/*
 * Creates a WithDrawFrag_ViewBinding for the target; its constructor does the binding, and the
 * returned Unbinder undoes it.
 */
package com.raltalix.qsapp.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class WithDrawFrag_ViewBinder implements ViewBinder<WithDrawFrag> {
  @Override
  public Unbinder bind(Finder finder, WithDrawFrag target, Object source) {
    return new WithDrawFrag_ViewBinding<>(target, finder, source);
  }
}

/*
 * Hands ButterKnife a MainActivity_ViewBinding for each bind; that binding is the Unbinder that
 * undoes it.
 */
package com.raltalix.qsapp.main;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MainActivity_ViewBinder implements ViewBinder<MainActivity> {
  @Override public Unbinder bind(Finder finder, MainActivity target, Object source) {
    return new MainActivity_ViewBinding<>(target, finder, source);
  }
}

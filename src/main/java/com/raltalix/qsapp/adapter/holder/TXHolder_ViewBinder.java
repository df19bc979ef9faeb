/*
 * Binds a TXHolder by creating its view binding and returning it as the Unbinder that later clears
 * those fields.
 */
package com.raltalix.qsapp.adapter.holder;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TXHolder_ViewBinder implements ViewBinder<TXHolder> {
  @Override
  public Unbinder bind(Finder finder, TXHolder target, Object source) {
    return new TXHolder_ViewBinding<>(target, finder, source);
  }
}

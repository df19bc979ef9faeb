/*
 * Binds a TXcgHolder by creating its TXcgHolder_ViewBinding and returning it as the Unbinder for
 * later cleanup.
 */
package com.raltalix.qsapp.adapter.holder;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TXcgHolder_ViewBinder implements ViewBinder<TXcgHolder> {
  @Override
  public Unbinder bind(Finder finder, TXcgHolder target, Object source) {
    return new TXcgHolder_ViewBinding<>(target, finder, source);
  }
}

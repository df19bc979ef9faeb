/*
 * Butter Knife entry point that creates a NyedResultActivity_ViewBinding for the given target and
 * source through the finder.
 */
package com.raltalix.qsapp.game;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class NyedResultActivity_ViewBinder implements ViewBinder<NyedResultActivity> {
  @Override
  public Unbinder bind(Finder finder, NyedResultActivity target, Object source) {
    return new NyedResultActivity_ViewBinding<>(target, finder, source);
  }
}

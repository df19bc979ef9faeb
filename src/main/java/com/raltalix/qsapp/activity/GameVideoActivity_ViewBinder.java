/*
 * Wraps the target in a new GameVideoActivity_ViewBinding and returns it as the Unbinder that
 * clears its bindings.
 */
package com.raltalix.qsapp.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class GameVideoActivity_ViewBinder implements ViewBinder<GameVideoActivity> {
  @Override
  public Unbinder bind(Finder finder, GameVideoActivity target, Object source) {
    return new GameVideoActivity_ViewBinding<>(target, finder, source);
  }
}

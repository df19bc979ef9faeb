/*
 * Creates the NyedRecordActivity_ViewBinding that performs the binding, and returns it as the
 * Unbinder.
 */
package com.raltalix.qsapp.game;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class NyedRecordActivity_ViewBinder implements ViewBinder<NyedRecordActivity> {
  @Override
  public Unbinder bind(Finder finder, NyedRecordActivity target, Object source) {
    return new NyedRecordActivity_ViewBinding<>(target, finder, source);
  }
}

package com.raltalix.qsapp.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Simple ViewBinder which applies the view annotations from the specified target and source object.
 *
 * {@hide}
 */
@SuppressWarnings("unused") // Used by generated code.
public final class FcListFragV2_ViewBinder implements ViewBinder<FcListFragV2> {
  /**
   * Creates the binding that finds views in source and assigns them to target. The returned
   * Unbinder clears them again.
   */
  @Override public Unbinder bind(Finder finder, FcListFragV2 target, Object source) {
    return new FcListFragV2_ViewBinding<>(target, finder, source);
  }
}

/*
 * ButterKnife binds a DialogMustVisionFrag through this class. Each bind builds a new
 * DialogMustVisionFrag_ViewBinding and returns it as the Unbinder.
 */
package com.raltalix.qsapp.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DialogMustVisionFrag_ViewBinder implements ViewBinder<DialogMustVisionFrag> {
  @Override public Unbinder bind(Finder finder, DialogMustVisionFrag target, Object source) {
    return new DialogMustVisionFrag_ViewBinding<>(target, finder, source);
  }
}

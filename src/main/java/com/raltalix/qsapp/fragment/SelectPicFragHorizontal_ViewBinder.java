/*
 * ButterKnife's bind calls this for a SelectPicFragHorizontal; the binding it builds is returned
 * as the Unbinder that later releases the views.
 */
package com.raltalix.qsapp.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SelectPicFragHorizontal_ViewBinder implements ViewBinder<SelectPicFragHorizontal> {
  @Override
  public Unbinder bind(Finder finder, SelectPicFragHorizontal target, Object source) {
    // Each call builds a new binding.
    return new SelectPicFragHorizontal_ViewBinding<>(target, finder, source);
  }
}

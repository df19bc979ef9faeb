package com.raltalix.qsapp.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Butter Knife binder for FcListHeadView: bind passes target, finder and source to a new
 * FcListHeadView_ViewBinding and returns it as the Unbinder.
 */
public final class FcListHeadView_ViewBinder implements ViewBinder<FcListHeadView> {
  @Override
  public Unbinder bind(Finder finder, FcListHeadView target, Object source) {
    return new FcListHeadView_ViewBinding<>(target, finder, source);
  }
}

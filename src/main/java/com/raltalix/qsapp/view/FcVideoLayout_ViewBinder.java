package com.raltalix.qsapp.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Butter Knife binder for FcVideoLayout: bind passes target, finder and source to a new
 * FcVideoLayout_ViewBinding and returns it as the Unbinder.
 */
public final class FcVideoLayout_ViewBinder implements ViewBinder<FcVideoLayout> {
  @Override
  public Unbinder bind(Finder finder, FcVideoLayout target, Object source) {
    return new FcVideoLayout_ViewBinding<>(target, finder, source);
  }
}

/*
 * Creates the binding that fills in, and later clears, the views of the video detail activity.
 */
package com.raltalix.qsapp.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FcVideoDetailActivity_ViewBinder implements ViewBinder<FcVideoDetailActivity> {
  @Override
  public Unbinder bind(Finder finder, FcVideoDetailActivity target, Object source) {
    return new FcVideoDetailActivity_ViewBinding<>(target, finder, source);
  }
}

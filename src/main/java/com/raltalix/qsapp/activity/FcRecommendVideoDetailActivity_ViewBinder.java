/*
 * Creates the binding object for the activity, which fills in its views and later clears them
 * through unbind.
 */
package com.raltalix.qsapp.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FcRecommendVideoDetailActivity_ViewBinder implements ViewBinder<FcRecommendVideoDetailActivity> {
  @Override
  public Unbinder bind(Finder finder, FcRecommendVideoDetailActivity target, Object source) {
    return new FcRecommendVideoDetailActivity_ViewBinding<>(target, finder, source);
  }
}

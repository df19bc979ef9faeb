package com.raltalix.qsapp.adapter.holder;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * ButterKnife.bind uses this for CVFullScreenBaseVH; the returned binding is the Unbinder.
 */
public final class CVFullScreenBaseVH_ViewBinder implements ViewBinder<CVFullScreenBaseVH> {
  @Override
  public Unbinder bind(Finder finder, CVFullScreenBaseVH target, Object source) {
    return new CVFullScreenBaseVH_ViewBinding<>(target, finder, source);
  }
}

package com.raltalix.qsapp.adapter.holder;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * ButterKnife.bind uses this for CVTaskVH; the returned binding is the Unbinder.
 */
public final class CVTaskVH_ViewBinder implements ViewBinder<CVTaskVH> {
  @Override
  public Unbinder bind(Finder finder, CVTaskVH target, Object source) {
    return new CVTaskVH_ViewBinding<>(target, finder, source);
  }
}

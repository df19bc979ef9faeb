package com.raltalix.qsapp.adapter.holder;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * ButterKnife.bind uses this for CVBottomTaskVH; the returned binding is the Unbinder.
 */
public final class CVBottomTaskVH_ViewBinder implements ViewBinder<CVBottomTaskVH> {
  @Override
  public Unbinder bind(Finder finder, CVBottomTaskVH target, Object source) {
    return new CVBottomTaskVH_ViewBinding<>(target, finder, source);
  }
}

package com.raltalix.qsapp.adapter.holder;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * ButterKnife.bind uses this for CVVideoGameVH; the returned binding is the Unbinder.
 */
public final class CVVideoGameVH_ViewBinder implements ViewBinder<CVVideoGameVH> {
  @Override
  public Unbinder bind(Finder finder, CVVideoGameVH target, Object source) {
    return new CVVideoGameVH_ViewBinding<>(target, finder, source);
  }
}

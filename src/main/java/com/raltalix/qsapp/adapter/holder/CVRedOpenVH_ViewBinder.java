package com.raltalix.qsapp.adapter.holder;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * ButterKnife.bind uses this for CVRedOpenVH; the returned binding is the Unbinder.
 */
public final class CVRedOpenVH_ViewBinder implements ViewBinder<CVRedOpenVH> {
  @Override
  public Unbinder bind(Finder finder, CVRedOpenVH target, Object source) {
    return new CVRedOpenVH_ViewBinding<>(target, finder, source);
  }
}

package com.raltalix.qsapp.adapter.holder;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * ButterKnife.bind uses this for CVRedVH; the returned binding is the Unbinder.
 */
public final class CVRedVH_ViewBinder implements ViewBinder<CVRedVH> {
  @Override
  public Unbinder bind(Finder finder, CVRedVH target, Object source) {
    return new CVRedVH_ViewBinding<>(target, finder, source);
  }
}

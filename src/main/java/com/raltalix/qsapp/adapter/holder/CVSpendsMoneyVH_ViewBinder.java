package com.raltalix.qsapp.adapter.holder;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * ButterKnife.bind uses this for CVSpendsMoneyVH; the returned binding is the Unbinder.
 */
public final class CVSpendsMoneyVH_ViewBinder implements ViewBinder<CVSpendsMoneyVH> {
  @Override
  public Unbinder bind(Finder finder, CVSpendsMoneyVH target, Object source) {
    return new CVSpendsMoneyVH_ViewBinding<>(target, finder, source);
  }
}

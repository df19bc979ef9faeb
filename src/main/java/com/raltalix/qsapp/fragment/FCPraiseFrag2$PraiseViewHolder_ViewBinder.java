/*
 * ButterKnife binder for FCPraiseFrag2.PraiseViewHolder: each bind creates a new
 * FCPraiseFrag2$PraiseViewHolder_ViewBinding and returns it as the Unbinder.
 */
package com.raltalix.qsapp.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FCPraiseFrag2$PraiseViewHolder_ViewBinder implements ViewBinder<FCPraiseFrag2.PraiseViewHolder> {
  @Override
  public Unbinder bind(Finder finder, FCPraiseFrag2.PraiseViewHolder target, Object source) {
    return new FCPraiseFrag2$PraiseViewHolder_ViewBinding<>(target, finder, source);
  }
}

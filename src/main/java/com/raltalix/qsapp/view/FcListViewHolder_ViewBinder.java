/*
 * Creates the binding for a view holder so Butter Knife attaches its views and listeners; the
 * Unbinder releases them.
 */
package com.raltalix.qsapp.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FcListViewHolder_ViewBinder implements ViewBinder<FcListViewHolder> {
  @Override
  public Unbinder bind(Finder finder, FcListViewHolder target, Object source) {
    return new FcListViewHolder_ViewBinding<>(target, finder, source);
  }
}

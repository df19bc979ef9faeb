/*
 * ButterKnife's binder for DialogVisionFrag: every bind creates a DialogVisionFrag_ViewBinding and
 * returns it as the Unbinder.
 */
package com.raltalix.qsapp.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DialogVisionFrag_ViewBinder implements ViewBinder<DialogVisionFrag> {
  @Override public Unbinder bind(Finder finder, DialogVisionFrag target, Object source) {
    return new DialogVisionFrag_ViewBinding<>(target, finder, source);
  }
}

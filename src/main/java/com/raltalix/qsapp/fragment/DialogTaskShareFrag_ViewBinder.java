package com.raltalix.qsapp.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * ButterKnife.bind uses this for DialogTaskShareFrag; the returned binding is the Unbinder.
 */
public final class DialogTaskShareFrag_ViewBinder implements ViewBinder<DialogTaskShareFrag> {
  @Override
  public Unbinder bind(Finder finder, DialogTaskShareFrag target, Object source) {
    return new DialogTaskShareFrag_ViewBinding<>(target, finder, source);
  }
}

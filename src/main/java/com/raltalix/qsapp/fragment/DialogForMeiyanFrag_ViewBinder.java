package com.raltalix.qsapp.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * ButterKnife.bind uses this for DialogForMeiyanFrag; the returned binding is the Unbinder.
 */
public final class DialogForMeiyanFrag_ViewBinder implements ViewBinder<DialogForMeiyanFrag> {
  @Override
  public Unbinder bind(Finder finder, DialogForMeiyanFrag target, Object source) {
    return new DialogForMeiyanFrag_ViewBinding<>(target, finder, source);
  }
}

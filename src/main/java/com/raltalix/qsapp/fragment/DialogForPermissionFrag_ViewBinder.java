package com.raltalix.qsapp.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * ButterKnife.bind uses this for DialogForPermissionFrag; the returned binding is the Unbinder.
 */
public final class DialogForPermissionFrag_ViewBinder implements ViewBinder<DialogForPermissionFrag> {
  @Override
  public Unbinder bind(Finder finder, DialogForPermissionFrag target, Object source) {
    return new DialogForPermissionFrag_ViewBinding<>(target, finder, source);
  }
}

/*
 * Returns a new FcVideoDetailFrag_ViewBinding, which binds the fragment's views from the given
 * source and later undoes that on unbind.
 */
package com.raltalix.qsapp.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FcVideoDetailFrag_ViewBinder implements ViewBinder<FcVideoDetailFrag> {
  @Override
  public Unbinder bind(Finder finder, FcVideoDetailFrag target, Object source) {
    return new FcVideoDetailFrag_ViewBinding<FcVideoDetailFrag>(target, finder, source);
  }
}

/*
 * Returns a new FcVideoPlayerFrag_ViewBinding, which binds the fragment's views from the given
 * source and later undoes that on unbind.
 */
package com.raltalix.qsapp.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FcVideoPlayerFrag_ViewBinder implements ViewBinder<FcVideoPlayerFrag> {
  @Override
  public Unbinder bind(Finder finder, FcVideoPlayerFrag target, Object source) {
    return new FcVideoPlayerFrag_ViewBinding<FcVideoPlayerFrag>(target, finder, source);
  }
}

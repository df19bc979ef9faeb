package com.raltalix.qsapp.main.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * ButterKnife.bind uses this for CameraFragment; the returned binding is the Unbinder.
 */
public final class CameraFragment_ViewBinder implements ViewBinder<CameraFragment> {
  @Override
  public Unbinder bind(Finder finder, CameraFragment target, Object source) {
    return new CameraFragment_ViewBinding<>(target, finder, source);
  }
}

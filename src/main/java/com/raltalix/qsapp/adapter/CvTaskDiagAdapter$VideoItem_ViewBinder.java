package com.raltalix.qsapp.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * ButterKnife.bind uses this for a page of CvTaskDiagAdapter; the returned binding is the Unbinder.
 */
public final class CvTaskDiagAdapter$VideoItem_ViewBinder implements ViewBinder<CvTaskDiagAdapter.VideoItem> {
  @Override
  public Unbinder bind(Finder finder, CvTaskDiagAdapter.VideoItem target, Object source) {
    return new CvTaskDiagAdapter$VideoItem_ViewBinding<>(target, finder, source);
  }
}

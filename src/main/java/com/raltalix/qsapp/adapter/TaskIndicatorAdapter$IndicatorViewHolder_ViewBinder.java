package com.raltalix.qsapp.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * ButterKnife.bind uses this for a row of TaskIndicatorAdapter; the returned binding is the
 * Unbinder.
 */
public final class TaskIndicatorAdapter$IndicatorViewHolder_ViewBinder implements ViewBinder<TaskIndicatorAdapter.IndicatorViewHolder> {
  @Override
  public Unbinder bind(Finder finder, TaskIndicatorAdapter.IndicatorViewHolder target, Object source) {
    return new TaskIndicatorAdapter$IndicatorViewHolder_ViewBinding<>(target, finder, source);
  }
}

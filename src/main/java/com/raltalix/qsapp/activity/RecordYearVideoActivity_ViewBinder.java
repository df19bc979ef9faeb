/*
 * Butter Knife entry point for RecordYearVideoActivity: bind creates a
 * RecordYearVideoActivity_ViewBinding for the target, which does the view lookups and is returned
 * as the Unbinder.
 */
package com.raltalix.qsapp.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class RecordYearVideoActivity_ViewBinder implements ViewBinder<RecordYearVideoActivity> {
  @Override public Unbinder bind(Finder finder, RecordYearVideoActivity target, Object source) {
    return new RecordYearVideoActivity_ViewBinding<>(target, finder, source);
  }
}

/*
 * Creates the PlayVideoActivity_ViewBinding that fills the activity's view fields from source, and
 * returns it as the Unbinder.
 */
package com.raltalix.qsapp.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PlayVideoActivity_ViewBinder implements ViewBinder<PlayVideoActivity> {
  @Override public Unbinder bind(Finder finder, PlayVideoActivity target, Object source) {
    return new PlayVideoActivity_ViewBinding<>(target, finder, source);
  }
}

package com.raltalix.qsapp.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Butter Knife entry point. It creates the binding that fills the activity's view fields.
 */
public final class SetUserSexActivity_ViewBinder implements ViewBinder<SetUserSexActivity> {
  @Override public Unbinder bind(Finder finder, SetUserSexActivity target, Object source) {
    return new SetUserSexActivity_ViewBinding<>(target, finder, source);
  }
}

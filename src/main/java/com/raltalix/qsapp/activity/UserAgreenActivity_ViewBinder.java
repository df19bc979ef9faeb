package com.raltalix.qsapp.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Butter Knife entry point. It creates the binding that fills the activity's view fields.
 */
public final class UserAgreenActivity_ViewBinder implements ViewBinder<UserAgreenActivity> {
  @Override public Unbinder bind(Finder finder, UserAgreenActivity target, Object source) {
    return new UserAgreenActivity_ViewBinding<>(target, finder, source);
  }
}

package com.raltalix.qsapp.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Butter Knife entry point. It creates the binding that fills the activity's view fields.
 */
public final class UserSessionActivity_ViewBinder implements ViewBinder<UserSessionActivity> {
  @Override public Unbinder bind(Finder finder, UserSessionActivity target, Object source) {
    return new UserSessionActivity_ViewBinding<>(target, finder, source);
  }
}

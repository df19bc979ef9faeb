/*
 * Butter Knife entry point that binds a SetUserNameActivity by creating its
 * SetUserNameActivity_ViewBinding, which is also the Unbinder.
 */
package com.raltalix.qsapp.settings;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SetUserNameActivity_ViewBinder implements ViewBinder<SetUserNameActivity> {
  @Override public Unbinder bind(Finder finder, SetUserNameActivity target, Object source) {
    return new SetUserNameActivity_ViewBinding<>(target, finder, source);
  }
}

/*
 * Binds SettingsFrag's views by wrapping the target, finder and source in a new
 * SettingsFrag_ViewBinding, which is returned as the Unbinder.
 */
package com.raltalix.qsapp.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SettingsFrag_ViewBinder implements ViewBinder<SettingsFrag> {
  @Override
  public Unbinder bind(Finder finder, SettingsFrag target, Object source) {
    return new SettingsFrag_ViewBinding<>(target, finder, source);
  }
}

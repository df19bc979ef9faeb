/*
 * Butter Knife entry point that binds a GroupInfoActivity by building a
 * GroupInfoActivity_ViewBinding for the given source.
 */
package com.raltalix.qsapp.friend;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class GroupInfoActivity_ViewBinder implements ViewBinder<GroupInfoActivity> {
  @Override
  public Unbinder bind(Finder finder, GroupInfoActivity target, Object source) {
    return new GroupInfoActivity_ViewBinding<>(target, finder, source);
  }
}

/*
 * Hands the target to a new FcMsgActivity_ViewBinding, which binds its views; the returned
 * Unbinder undoes that.
 */
package com.raltalix.qsapp.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FcMsgActivity_ViewBinder implements ViewBinder<FcMsgActivity> {
  @Override
  public Unbinder bind(Finder finder, FcMsgActivity target, Object source) {
    return new FcMsgActivity_ViewBinding<>(target, finder, source);
  }
}

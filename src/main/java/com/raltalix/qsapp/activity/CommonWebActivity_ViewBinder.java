/*
 * Builds a CommonWebActivity_ViewBinding for the target; the returned Unbinder is what later
 * releases those bindings.
 */
package com.raltalix.qsapp.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CommonWebActivity_ViewBinder implements ViewBinder<CommonWebActivity> {
  @Override public Unbinder bind(Finder finder, CommonWebActivity target, Object source) {
    return new CommonWebActivity_ViewBinding<>(target, finder, source);
  }
}

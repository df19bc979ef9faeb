/*
 * Returns a new DialogFcAuthFrag_ViewBinding for each bind; that binding is the Unbinder that
 * releases its views.
 */
package com.raltalix.qsapp.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DialogFcAuthFrag_ViewBinder implements ViewBinder<DialogFcAuthFrag> {
  @Override
  public Unbinder bind(Finder finder, DialogFcAuthFrag target, Object source) {
    return new DialogFcAuthFrag_ViewBinding<>(target, finder, source);
  }
}

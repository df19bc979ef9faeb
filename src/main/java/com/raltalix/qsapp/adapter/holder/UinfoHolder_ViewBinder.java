/*
 * Hooks UinfoHolder into ButterKnife: bind returns a UinfoHolder_ViewBinding that finds and
 * assigns the holder's views.
 */
package com.raltalix.qsapp.adapter.holder;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class UinfoHolder_ViewBinder implements ViewBinder<UinfoHolder> {
  @Override public Unbinder bind(Finder finder, UinfoHolder target, Object source) {
    return new UinfoHolder_ViewBinding<>(target, finder, source);
  }
}

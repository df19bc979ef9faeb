/*
 * Creates a WithDrawResultFrag_ViewBinding, whose constructor binds the target's views and
 * listeners and whose unbind reverses that binding.
 */
package com.raltalix.qsapp.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class WithDrawResultFrag_ViewBinder implements ViewBinder<WithDrawResultFrag> {
  @Override
  public Unbinder bind(Finder finder, WithDrawResultFrag target, Object source) {
    return new WithDrawResultFrag_ViewBinding<>(target, finder, source);
  }
}

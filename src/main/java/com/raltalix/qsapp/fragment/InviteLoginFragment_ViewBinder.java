/*
 * ButterKnife's binder for InviteLoginFragment: each bind creates a new
 * InviteLoginFragment_ViewBinding and returns it as the Unbinder.
 */
package com.raltalix.qsapp.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class InviteLoginFragment_ViewBinder implements ViewBinder<InviteLoginFragment> {
  @Override public Unbinder bind(Finder finder, InviteLoginFragment target, Object source) {
    return new InviteLoginFragment_ViewBinding<>(target, finder, source);
  }
}

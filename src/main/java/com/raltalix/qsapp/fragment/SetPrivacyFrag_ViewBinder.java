/*
 * ButterKnife's binder for SetPrivacyFrag: every bind creates a SetPrivacyFrag_ViewBinding and
 * returns it as the Unbinder.
 */
package com.raltalix.qsapp.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SetPrivacyFrag_ViewBinder implements ViewBinder<SetPrivacyFrag> {
  @Override public Unbinder bind(Finder finder, SetPrivacyFrag target, Object source) {
    return new SetPrivacyFrag_ViewBinding<>(target, finder, source);
  }
}

/*
 * Returns a new DialogForAvatarFrag_ViewBinding for each bind; that binding is the Unbinder that
 * releases its views.
 */
package com.raltalix.qsapp.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DialogForAvatarFrag_ViewBinder implements ViewBinder<DialogForAvatarFrag> {
  @Override public Unbinder bind(Finder finder, DialogForAvatarFrag target, Object source) {
    return new DialogForAvatarFrag_ViewBinding<>(target, finder, source);
  }
}

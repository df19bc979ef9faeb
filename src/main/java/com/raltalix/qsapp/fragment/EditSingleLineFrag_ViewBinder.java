/*
 * ButterKnife's binder for EditSingleLineFrag: every bind creates an
 * EditSingleLineFrag_ViewBinding and returns it as the Unbinder.
 */
package com.raltalix.qsapp.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class EditSingleLineFrag_ViewBinder implements ViewBinder<EditSingleLineFrag> {
  @Override public Unbinder bind(Finder finder, EditSingleLineFrag target, Object source) {
    return new EditSingleLineFrag_ViewBinding<>(target, finder, source);
  }
}

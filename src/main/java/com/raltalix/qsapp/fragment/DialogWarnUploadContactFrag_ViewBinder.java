/*
 * ButterKnife binder for DialogWarnUploadContactFrag. Each bind creates a new
 * DialogWarnUploadContactFrag_ViewBinding that doubles as the returned Unbinder.
 */
package com.raltalix.qsapp.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DialogWarnUploadContactFrag_ViewBinder implements ViewBinder<DialogWarnUploadContactFrag> {
  @Override public Unbinder bind(Finder finder, DialogWarnUploadContactFrag target, Object source) {
    return new DialogWarnUploadContactFrag_ViewBinding<>(target, finder, source);
  }
}

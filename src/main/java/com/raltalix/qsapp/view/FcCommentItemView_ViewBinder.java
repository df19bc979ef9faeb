/*
 * Butter Knife binder whose bind hands the target, finder and source to a new
 * FcCommentItemView_ViewBinding.
 */
package com.raltalix.qsapp.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FcCommentItemView_ViewBinder implements ViewBinder<FcCommentItemView> {
  @Override public Unbinder bind(Finder finder, FcCommentItemView target, Object source) {
    return new FcCommentItemView_ViewBinding<>(target, finder, source);
  }
}

package com.raltalix.qsapp.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Butter Knife binder for CommentLayout: bind passes target, finder and source to a new
 * CommentLayout_ViewBinding and returns it as the Unbinder.
 */
public final class CommentLayout_ViewBinder implements ViewBinder<CommentLayout> {
  @Override
  public Unbinder bind(Finder finder, CommentLayout target, Object source) {
    return new CommentLayout_ViewBinding<>(target, finder, source);
  }
}

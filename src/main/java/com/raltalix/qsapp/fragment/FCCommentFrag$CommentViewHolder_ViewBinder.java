/*
 * Creates the binding object for a comment row holder by passing the target, finder and source
 * directly to its binding constructor.
 */
package com.raltalix.qsapp.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FCCommentFrag$CommentViewHolder_ViewBinder implements ViewBinder<FCCommentFrag.CommentViewHolder> {
  @Override
  public Unbinder bind(Finder finder, FCCommentFrag.CommentViewHolder target, Object source) {
    return new FCCommentFrag$CommentViewHolder_ViewBinding<>(target, finder, source);
  }
}

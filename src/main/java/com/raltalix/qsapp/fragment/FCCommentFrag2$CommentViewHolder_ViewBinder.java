/*
 * Gives ButterKnife a factory for comment row holders. Each bind call creates a binding object
 * that wires that holder's views and click handlers.
 */
package com.raltalix.qsapp.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FCCommentFrag2$CommentViewHolder_ViewBinder implements ViewBinder<FCCommentFrag2.CommentViewHolder> {
  @Override public Unbinder bind(Finder finder, FCCommentFrag2.CommentViewHolder target, Object source) {
    return new FCCommentFrag2$CommentViewHolder_ViewBinding<>(target, finder, source);
  }
}

/*
 * Lets ButterKnife bind FCCommentFrag by creating its binding object for a given fragment and view
 * source.
 */
package com.raltalix.qsapp.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FCCommentFrag_ViewBinder implements ViewBinder<FCCommentFrag> {
  @Override public Unbinder bind(Finder finder, FCCommentFrag target, Object source) {
    return new FCCommentFrag_ViewBinding<>(target, finder, source);
  }
}

/*
 * Binds the root comment layout, the recycler view and the empty-hint container of FCCommentFrag,
 * all as required views, after the base fragment bindings. unbind clears all three after the base
 * unbind.
 */
package com.raltalix.qsapp.fragment;

import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;

import butterknife.internal.Finder;

import com.raltalix.qsapp.BaseFragment_ViewBinding;
import com.raltalix.qsapp.R;
import com.raltalix.qsapp.view.CommentLayout;

public class FCCommentFrag_ViewBinding<T extends FCCommentFrag> extends BaseFragment_ViewBinding<T> {
  public FCCommentFrag_ViewBinding(T target, Finder finder, Object source) {
    super(target, finder, source);

    target.commentLayout = finder.findRequiredViewAsType(source, R.id.root_view, "field 'commentLayout'", CommentLayout.class);
    target.interactionRecyclerView = finder.findRequiredViewAsType(source, R.id.interactionRecyclerView, "field 'interactionRecyclerView'", RecyclerView.class);
    target.llEmptyHint = finder.findRequiredViewAsType(source, R.id.ll_empty_hint, "field 'llEmptyHint'", LinearLayout.class);
  }

  @Override public void unbind() {
    // target is read before super.unbind() so the three fields can still be cleared on the same
    // object afterwards.
    T target = this.target;

    super.unbind();

    target.commentLayout = null;
    target.interactionRecyclerView = null;
    target.llEmptyHint = null;
  }
}

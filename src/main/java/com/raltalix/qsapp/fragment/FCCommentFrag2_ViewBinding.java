/*
 * Binds the comment fragment's recycler view on top of the base fragment bindings, and clears it
 * after the base unbind.
 */
package com.raltalix.qsapp.fragment;

import android.support.v7.widget.RecyclerView;

import butterknife.internal.Finder;

import com.raltalix.qsapp.BaseFragment_ViewBinding;
import com.raltalix.qsapp.R;

public class FCCommentFrag2_ViewBinding<T extends FCCommentFrag2> extends BaseFragment_ViewBinding<T> {
  public FCCommentFrag2_ViewBinding(T target, Finder finder, Object source) {
    super(target, finder, source);

    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.interactionRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override public void unbind() {
    // target is read before super.unbind(), which may clear this.target, so the recycler view
    // field can still be nulled afterwards.
    T target = this.target;

    super.unbind();

    target.mRecyclerView = null;
  }
}

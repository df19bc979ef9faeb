/*
 * Butter Knife binding for FCPraiseFrag2: after the base binding runs, it sets mRecyclerView from
 * the layout, and unbind clears it again.
 */
package com.raltalix.qsapp.fragment;

import android.support.v7.widget.RecyclerView;

import butterknife.internal.Finder;

import com.raltalix.qsapp.BaseFragment_ViewBinding;
import com.raltalix.qsapp.R;

public class FCPraiseFrag2_ViewBinding<T extends FCPraiseFrag2> extends BaseFragment_ViewBinding<T> {
  public FCPraiseFrag2_ViewBinding(T target, Finder finder, Object source) {
    super(target, finder, source);

    // A required lookup: binding fails if the layout lacks this id or the view isn't a
    // RecyclerView.
    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.interactionRecyclerView,
        "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;

    super.unbind();

    target.mRecyclerView = null;
  }
}

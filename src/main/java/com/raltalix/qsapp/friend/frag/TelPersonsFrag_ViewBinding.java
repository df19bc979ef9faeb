/*
 * Looks up the fragment's RecyclerView and empty-data TextView by id in the inflated source and
 * writes them into mLvShow and mNoData, after the base binding runs.
 */
package com.raltalix.qsapp.friend.frag;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.internal.Finder;

import com.raltalix.qsapp.BaseFragment_ViewBinding;
import com.raltalix.qsapp.R;

public class TelPersonsFrag_ViewBinding<T extends TelPersonsFrag> extends BaseFragment_ViewBinding<T> {
  public TelPersonsFrag_ViewBinding(T target, Finder finder, Object source) {
    super(target, finder, source);

    target.mLvShow = finder.findRequiredViewAsType(source, R.id.lvShow, "field 'mLvShow'", RecyclerView.class);
    target.mNoData = finder.findRequiredViewAsType(source, R.id.no_data, "field 'mNoData'", TextView.class);
  }

  @Override public void unbind() {
    T target = this.target;

    super.unbind();

    // The fields are cleared after the base unbind, so the fragment keeps no views from the
    // discarded layout.
    target.mLvShow = null;
    target.mNoData = null;
  }
}

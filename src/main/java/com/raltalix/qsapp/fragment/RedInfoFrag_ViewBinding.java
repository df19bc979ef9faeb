/*
 * Binds RedInfoFrag's RecyclerView into its mRecyclerView field and sends taps on the close button
 * to the fragment's onClick. The taps go through a DebouncingOnClickListener, which drops rapid
 * repeat taps. unbind clears the field and detaches the listener; the button is kept in
 * viewBtnClose only for that.
 */
package com.raltalix.qsapp.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.raltalix.qsapp.BaseFragment_ViewBinding;
import com.raltalix.qsapp.R;

public class RedInfoFrag_ViewBinding<T extends RedInfoFrag> extends BaseFragment_ViewBinding<T> {
  private View viewBtnClose;

  public RedInfoFrag_ViewBinding(final T target, Finder finder, Object source) {
    super(target, finder, source);

    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    viewBtnClose = finder.findRequiredView(source, R.id.btn_close, "method 'onClick'");
    viewBtnClose.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    RedInfoFrag target = this.target;
    super.unbind();
    target.mRecyclerView = null;

    viewBtnClose.setOnClickListener(null);
    viewBtnClose = null;
  }
}

/*
 * Binds a BlacklistFrag to its layout: a recycler view, two empty-state views and a toolbar left
 * button whose click calls the fragment's no-argument onClick. unbind nulls these and removes the
 * listener.
 */
package com.raltalix.qsapp.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.raltalix.qsapp.BaseFragment_ViewBinding;
import com.raltalix.qsapp.R;

public class BlacklistFrag_ViewBinding<T extends BlacklistFrag> extends BaseFragment_ViewBinding<T> {
  private View view2131624027;

  public BlacklistFrag_ViewBinding(final T target, Finder finder, Object source) {
    super(target, finder, source);

    View view;
    target.recyclerView = finder.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.emptyView = finder.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    target.empty_view1 = finder.findRequiredViewAsType(source, R.id.empty_view1, "field 'empty_view1'", TextView.class);
    view = finder.findRequiredView(source, R.id.toolbar_left_view, "method 'onClick'");
    view2131624027 = view;
    // The clicked view is not passed on, so the fragment's onClick cannot tell which view fired.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    super.unbind();

    target.recyclerView = null;
    target.emptyView = null;
    target.empty_view1 = null;

    // The listener is removed through the kept reference, since the target holds no field for this
    // view.
    view2131624027.setOnClickListener(null);
    view2131624027 = null;
  }
}

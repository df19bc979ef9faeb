/*
 * Binds WithDrawResultFrag's four view fields by id and routes clicks on the action and toolbar
 * back views to its onClick through debouncing listeners. The action view is both a field and a
 * click target, so one lookup fills target.actionView and also the local reference used later to
 * remove its listener.
 */
package com.raltalix.qsapp.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.raltalix.qsapp.BaseFragment_ViewBinding;
import com.raltalix.qsapp.R;

public class WithDrawResultFrag_ViewBinding<T extends WithDrawResultFrag> extends BaseFragment_ViewBinding<T> {
  private View actionView;
  private View toolbarLeftView;

  public WithDrawResultFrag_ViewBinding(final T target, Finder finder, Object source) {
    super(target, finder, source);

    target.aliAccountView = finder.findRequiredViewAsType(source, R.id.ali_account, "field 'aliAccountView'", TextView.class);
    View view;
    view = finder.findRequiredView(source, R.id.action_view, "field 'actionView' and method 'onClick'");
    target.actionView = view;
    actionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.aliAmount = finder.findRequiredViewAsType(source, R.id.ali_amount, "field 'aliAmount'", TextView.class);
    target.aliName = finder.findRequiredViewAsType(source, R.id.ali_name, "field 'aliName'", TextView.class);
    view = finder.findRequiredView(source, R.id.toolbar_left_view, "method 'onClick'");
    toolbarLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override
  public void unbind() {
    // Nulls the fragment's four fields and detaches both listeners; a second call would
    // dereference views that were already cleared.
    T target = this.target;

    super.unbind();

    target.aliAccountView = null;
    target.actionView = null;
    target.aliAmount = null;
    target.aliName = null;

    actionView.setOnClickListener(null);
    actionView = null;

    toolbarLeftView.setOnClickListener(null);
    toolbarLeftView = null;

  }
}

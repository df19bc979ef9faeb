/*
 * Wires the three clickable views of FindPwdWarnFrag (close button, done button and the dialog
 * layout) to the fragment's onClick, each through a debouncing listener, after the base binding
 * has run. Each view is remembered so unbind can remove its listener. A missing view makes
 * findRequiredView throw while binding.
 */
package com.raltalix.qsapp.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.raltalix.qsapp.BaseDialogFragment_ViewBinding;
import com.raltalix.qsapp.R;

public class FindPwdWarnFrag_ViewBinding<T extends FindPwdWarnFrag> extends BaseDialogFragment_ViewBinding<T> {
  private View closeClickView;
  private View doneClickView;
  private View dialogClickView;

  public FindPwdWarnFrag_ViewBinding(final T target, Finder finder, Object source) {
    super(target, finder, source);

    View view;
    // No target field is filled; the view is only needed for its listener, so the private field is
    // the sole reference kept.
    view = finder.findRequiredView(source, R.id.btn_close, "method 'onClick'");
    closeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.action_done, "method 'onClick'");
    doneClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.dialogLayout, "method 'onClick'");
    dialogClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The base binding is undone first, then each listener is removed and its view reference
    // dropped.
    super.unbind();

    closeClickView.setOnClickListener(null);
    closeClickView = null;
    doneClickView.setOnClickListener(null);
    doneClickView = null;
    dialogClickView.setOnClickListener(null);
    dialogClickView = null;
  }
}

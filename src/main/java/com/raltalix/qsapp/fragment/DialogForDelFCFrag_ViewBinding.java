/*
 * Connects three views of a DialogForDelFCFrag's layout (del, cancel and layout_dismiss) to its
 * onClickActionButton handler, on top of the base dialog binding. It keeps each view so unbind can
 * detach it later. The constructor needs an inflated layout as its source, and unbind undoes the
 * wiring on the same three views.
 */
package com.raltalix.qsapp.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.raltalix.qsapp.BaseDialogFragment_ViewBinding;
import com.raltalix.qsapp.R;

public class DialogForDelFCFrag_ViewBinding<T extends DialogForDelFCFrag> extends BaseDialogFragment_ViewBinding<T> {
  /**
   * Held only so unbind can remove their click listeners; the three fields are del, cancel and
   * layout_dismiss, in that order.
   */
  private View view2131624443;

  private View view2131625109;

  private View view2131625111;

  public DialogForDelFCFrag_ViewBinding(final T target, Finder finder, Object source) {
    super(target, finder, source);

    View view;
    // findRequiredView fails with the quoted description if the layout lacks the id; all three
    // clicks go to one handler, which has to tell them apart by view id.
    view = finder.findRequiredView(source, R.id.del, "method 'onClickActionButton'");
    view2131624443 = view;
    // The debounced listener drops a repeat tap that lands before the previous click has been
    // dispatched.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickActionButton(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.cancel, "method 'onClickActionButton'");
    view2131625109 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickActionButton(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_dismiss, "method 'onClickActionButton'");
    view2131625111 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickActionButton(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The base binding is released first; then each listener is removed and its reference dropped,
    // so the binding no longer holds the dialog's views.
    super.unbind();
    view2131624443.setOnClickListener(null);
    view2131624443 = null;
    view2131625109.setOnClickListener(null);
    view2131625109 = null;
    view2131625111.setOnClickListener(null);
    view2131625111 = null;
  }
}

/*
 * Attaches a debounced click listener to dialog_per_cancel that calls
 * DialogForPermissionFrag.clickEvents, and removes it again in unbind.
 */
package com.raltalix.qsapp.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.raltalix.qsapp.BaseDialogFragment_ViewBinding;
import com.raltalix.qsapp.R;

public class DialogForPermissionFrag_ViewBinding<T extends DialogForPermissionFrag> extends BaseDialogFragment_ViewBinding<T> {
  /**
   * Held so unbind can clear the listener; it is the only view this binding touches.
   */
  private View view2131624578;

  public DialogForPermissionFrag_ViewBinding(final T target, Finder finder, Object source) {
    super(target, finder, source);

    View view;
    view = finder.findRequiredView(source, R.id.dialog_per_cancel, "method 'clickEvents'");
    view2131624578 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvents(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The listener is cleared and the reference dropped after the base binding is released, so the
    // binding keeps no view alive.
    super.unbind();
    view2131624578.setOnClickListener(null);
    view2131624578 = null;
  }
}

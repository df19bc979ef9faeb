/*
 * Wires the dialog_meiyan_open button and the dialogLayout container of a DialogForMeiyanFrag to
 * its clickEvents method, holding both views so unbind can detach their listeners.
 */
package com.raltalix.qsapp.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.raltalix.qsapp.BaseDialogFragment_ViewBinding;
import com.raltalix.qsapp.R;

public class DialogForMeiyanFrag_ViewBinding<T extends DialogForMeiyanFrag> extends BaseDialogFragment_ViewBinding<T> {
  private View view2131624591;

  private View view2131623967;

  public DialogForMeiyanFrag_ViewBinding(final T target, Finder finder, Object source) {
    super(target, finder, source);

    View view;
    // Fails with the quoted text if the layout lacks the id; both listeners pass the clicked view
    // on so clickEvents can switch on its id.
    view = finder.findRequiredView(source, R.id.dialog_meiyan_open, "method 'clickEvents'");
    view2131624591 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvents(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.dialogLayout, "method 'clickEvents'");
    view2131623967 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvents(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The base binding is released first; then each listener is removed and its reference dropped.
    super.unbind();
    view2131624591.setOnClickListener(null);
    view2131624591 = null;
    view2131623967.setOnClickListener(null);
    view2131623967 = null;
  }
}

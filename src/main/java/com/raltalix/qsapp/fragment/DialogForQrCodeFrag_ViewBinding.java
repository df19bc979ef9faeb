/*
 * Connects tv_save and tv_cancle in a DialogForQrCodeFrag's layout to its onClickActionButton,
 * keeping both views so unbind can detach them.
 */
package com.raltalix.qsapp.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.raltalix.qsapp.BaseDialogFragment_ViewBinding;
import com.raltalix.qsapp.R;

public class DialogForQrCodeFrag_ViewBinding<T extends DialogForQrCodeFrag> extends BaseDialogFragment_ViewBinding<T> {
  private View view2131624614;

  private View view2131624615;

  public DialogForQrCodeFrag_ViewBinding(final T target, Finder finder, Object source) {
    super(target, finder, source);

    View view;
    // Missing ids fail at bind time with the quoted description; both listeners share one handler
    // that switches on the clicked view's id.
    view = finder.findRequiredView(source, R.id.tv_save, "method 'onClickActionButton'");
    view2131624614 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickActionButton(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_cancle, "method 'onClickActionButton'");
    view2131624615 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickActionButton(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // After the base binding is released, each listener is removed and its view reference dropped.
    super.unbind();
    view2131624614.setOnClickListener(null);
    view2131624614 = null;
    view2131624615.setOnClickListener(null);
    view2131624615 = null;
  }
}

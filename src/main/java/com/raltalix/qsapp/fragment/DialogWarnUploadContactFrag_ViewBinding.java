/*
 * Connects DialogWarnUploadContactFrag's two buttons, btnAgree and btnCancel, to its
 * onClickActionButton through debounced listeners found via the Finder. The views are held in
 * fields only so that unbind can remove the listeners and release them. Unlike the vision dialog's
 * binding, this class injects no view field into the target.
 */
package com.raltalix.qsapp.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.raltalix.qsapp.BaseDialogFragment_ViewBinding;
import com.raltalix.qsapp.R;

public class DialogWarnUploadContactFrag_ViewBinding<T extends DialogWarnUploadContactFrag> extends BaseDialogFragment_ViewBinding<T> {
  private View view2131624580;

  private View view2131624646;

  public DialogWarnUploadContactFrag_ViewBinding(final T target, Finder finder, Object source) {
    super(target, finder, source);

    View view;
    view = finder.findRequiredView(source, R.id.btnAgree, "method 'onClickActionButton'");
    view2131624646 = view;
    // Debounced, so a quick double tap triggers only one dismiss.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickActionButton(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btnCancel, "method 'onClickActionButton'");
    view2131624580 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickActionButton(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // There are no target fields to clear here, so the target is not captured before this call.
    super.unbind();

    view2131624646.setOnClickListener(null);
    view2131624646 = null;
    view2131624580.setOnClickListener(null);
    view2131624580 = null;
  }
}

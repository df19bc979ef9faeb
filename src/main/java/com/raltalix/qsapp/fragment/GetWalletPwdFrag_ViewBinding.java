/*
 * Connects GetWalletPwdFrag's annotated fields and close buttons to views found in the inflated
 * layout. The constructor looks up each required view by id, assigns it to the target's fields,
 * and routes clicks on btn_close and btnDismiss to the target's single onClick. unbind then
 * reverses all of it.
 */
package com.raltalix.qsapp.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.raltalix.qsapp.BaseDialogFragment_ViewBinding;
import com.raltalix.qsapp.R;
import com.raltalix.qsapp.view.passwdview.GridPasswordView;

public class GetWalletPwdFrag_ViewBinding<T extends GetWalletPwdFrag> extends BaseDialogFragment_ViewBinding<T> {
  /**
   * The two clickable views are kept only so that unbind can detach their listeners.
   */
  private View view2131624587;

  private View view2131623952;

  public GetWalletPwdFrag_ViewBinding(final T target, Finder finder, Object source) {
    super(target, finder, source);

    View view;
    target.edittext = finder.findRequiredViewAsType(source, R.id.editPwd, "field 'edittext'", GridPasswordView.class);
    target.dialogView = finder.findRequiredView(source, R.id.dialog, "field 'dialogView'");
    target.rootView = finder.findRequiredView(source, R.id.dialogLayout, "field 'rootView'");
    target.needMoney = finder.findRequiredViewAsType(source, R.id.needMoney, "field 'needMoney'", TextView.class);
    view = finder.findRequiredView(source, R.id.btn_close, "method 'onClick'");
    view2131623952 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btnDismiss, "method 'onClick'");
    view2131624587 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Read into a local before super.unbind(), so the clearing below still has the fragment in
    // hand.
    T target = this.target;
    super.unbind();

    target.edittext = null;
    target.dialogView = null;
    target.rootView = null;
    target.needMoney = null;

    // The listeners are removed so these views no longer reach the target through the anonymous
    // listener classes that captured it.
    view2131623952.setOnClickListener(null);
    view2131623952 = null;
    view2131624587.setOnClickListener(null);
    view2131624587 = null;
  }
}

/*
 * Binds DialogInputPwdFrag's title, password grid, error text, outer layout and find-password view
 * into its fields, and sends clicks on the outer layout and the find-password view to its onClick.
 * Views that only become fields are looked up with findRequiredViewAsType. The two clickable ones
 * are also stored here so unbind can remove their listeners.
 */
package com.raltalix.qsapp.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.raltalix.qsapp.BaseDialogFragment_ViewBinding;
import com.raltalix.qsapp.R;
import com.raltalix.qsapp.view.passwdview.GridPasswordView;

public class DialogInputPwdFrag_ViewBinding<T extends DialogInputPwdFrag> extends BaseDialogFragment_ViewBinding<T> {
  /**
   * Held only for unbind: dialogLayout and wallet_getback, in that order.
   */
  private View view2131623967;

  private View view2131624590;

  public DialogInputPwdFrag_ViewBinding(final T target, Finder finder, Object source) {
    super(target, finder, source);

    View view;
    // Each lookup fails with the quoted field description if the id is missing or the view has the
    // wrong type.
    target.title = finder.findRequiredViewAsType(source, R.id.title_view, "field 'title'", TextView.class);
    target.pwdView = finder.findRequiredViewAsType(source, R.id.editPwd, "field 'pwdView'", GridPasswordView.class);
    view = finder.findRequiredView(source, R.id.dialogLayout, "field 'dialogLayout' and method 'onClick'");
    target.dialogLayout = view;
    view2131623967 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.errorTv = finder.findRequiredViewAsType(source, R.id.tv_error, "field 'errorTv'", TextView.class);
    view = finder.findRequiredView(source, R.id.wallet_getback, "field 'findPwd' and method 'onClick'");
    target.findPwd = view;
    view2131624590 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is read before super.unbind() so all five fields below are cleared on the
    // fragment as it was bound, leaving it with no reference to these views.
    DialogInputPwdFrag target = this.target;

    super.unbind();

    target.title = null;
    target.pwdView = null;
    target.dialogLayout = null;
    target.errorTv = null;
    target.findPwd = null;

    view2131623967.setOnClickListener(null);
    view2131623967 = null;
    view2131624590.setOnClickListener(null);
    view2131624590 = null;
  }
}

/*
 * Connects a NyedRechargeActivity to its layout. The constructor finds the money input, the pay
 * button, the root layout and the close text in the source through the Finder, and stores them in
 * the target's fields. It also sends debounced clicks on the pay button to onPay. unbind undoes
 * this and may run only once per binding.
 */
package com.raltalix.qsapp.game;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.raltalix.qsapp.R;

public class NyedRechargeActivity_ViewBinding<T extends NyedRechargeActivity> implements Unbinder {
  protected T target;

  private View view2131624404;

  public NyedRechargeActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mEvMoney = finder.findRequiredViewAsType(source, R.id.et_money_limit, "field 'mEvMoney'", EditText.class);
    view = finder.findRequiredView(source, R.id.tv_go_pay, "field 'goPay' and method 'onPay'");
    target.goPay = finder.castView(view, R.id.tv_go_pay, "field 'goPay'", TextView.class);
    // Kept so unbind can remove the click listener from the same view it was set on.
    view2131624404 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPay(p0);
      }
    });
    target.rootView = finder.findRequiredViewAsType(source, R.id.rl_root, "field 'rootView'", RelativeLayout.class);
    target.cancle = finder.findRequiredViewAsType(source, R.id.tv_close, "field 'cancle'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so each binding is cleared at most
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEvMoney = null;
    target.goPay = null;
    target.rootView = null;
    target.cancle = null;

    view2131624404.setOnClickListener(null);
    view2131624404 = null;

    this.target = null;
  }
}

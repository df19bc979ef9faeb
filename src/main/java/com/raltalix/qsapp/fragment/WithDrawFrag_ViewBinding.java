/*
 * Wires WithDrawFrag's views and clicks. The constructor looks up each required view by id and
 * stores it in the fragment's fields. It also sets debouncing click listeners on the toolbar back,
 * action and take-all views, and each of them calls the fragment's onClick. The binding keeps its
 * own references to those three clickable views so that unbind can remove their listeners after
 * nulling the fragment's view fields. unbind must run only once, because it dereferences the
 * stored views and then clears them.
 */
package com.raltalix.qsapp.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.raltalix.qsapp.BaseFragment_ViewBinding;
import com.raltalix.qsapp.R;

public class WithDrawFrag_ViewBinding<T extends WithDrawFrag> extends BaseFragment_ViewBinding<T> {
  private View toolbarLeftView;
  /**
   * Holds the view with id action_view, not the sc_go_withdraw view that goes into
   * target.actionView.
   */
  private View actionView;
  private View takeAllView;

  /**
   * Each string passed to a findRequired lookup names the field or method it serves, for the
   * message raised when the view is absent.
   */
  public WithDrawFrag_ViewBinding(final T target, Finder finder, Object source) {
    super(target, finder, source);

    target.aliAccountView = finder.findRequiredViewAsType(source, R.id.ali_account, "field 'aliAccountView'", TextView.class);
    target.ediWithDrawMoney = finder.findRequiredViewAsType(source, R.id.input_amount_of_withdraw, "field 'ediWithDrawMoney'", EditText.class);
    target.actionView = finder.findRequiredView(source, R.id.sc_go_withdraw, "field 'actionView'");
    target.balanceView = finder.findRequiredViewAsType(source, R.id.tv_balance, "field 'balanceView'", TextView.class);
    target.layoutExceed = finder.findRequiredView(source, R.id.layout_exceed, "field 'layoutExceed'");
    target.layoutMoney = finder.findRequiredView(source, R.id.layout_money, "field 'layoutMoney'");
    target.alipayName = finder.findRequiredViewAsType(source, R.id.et_alipay_name, "field 'alipayName'", EditText.class);
    View view;
    view = finder.findRequiredView(source, R.id.toolbar_left_view, "method 'onClick'");
    toolbarLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.action_view, "method 'onClick'");
    actionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_take_all, "method 'onClick'");
    takeAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is taken into a local before super.unbind, and each listener is cleared before
    // its reference is dropped.
    T target = this.target;

    super.unbind();

    target.aliAccountView = null;
    target.ediWithDrawMoney = null;
    target.actionView = null;
    target.balanceView = null;
    target.layoutExceed = null;
    target.layoutMoney = null;
    target.alipayName = null;

    toolbarLeftView.setOnClickListener(null);
    toolbarLeftView = null;

    actionView.setOnClickListener(null);
    actionView = null;

    takeAllView.setOnClickListener(null);
    takeAllView = null;

  }
}

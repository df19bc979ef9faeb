/*
 * Wires a BindAliFrag's layout to the fragment: it looks up five required views into the
 * fragment's fields and routes clicks on three of them to its onClick. unbind reverses this,
 * nulling the fields and removing the listeners, so it depends on the constructor having run
 * first.
 */
package com.raltalix.qsapp.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.raltalix.qsapp.BaseDialogFragment_ViewBinding;
import com.raltalix.qsapp.R;

public class BindAliFrag_ViewBinding<T extends BindAliFrag> extends BaseDialogFragment_ViewBinding<T> {
  private View view2131624581;

  private View view2131623941;

  private View view2131624005;

  /**
   * Each findRequired call fails with the quoted description if the id is missing from the source,
   * so the layout must contain all six ids.
   */
  public BindAliFrag_ViewBinding(final T target, Finder finder, Object source) {
    super(target, finder, source);

    View view;
    target.titleView = finder.findRequiredViewAsType(source, R.id.tv_verify_title, "field 'titleView'", TextView.class);
    target.hintView = finder.findRequiredViewAsType(source, R.id.tv_verify_hint, "field 'hintView'", TextView.class);
    view = finder.findRequiredView(source, R.id.action_done, "field 'doneView' and method 'onClick'");
    target.doneView = view;
    view2131624581 = view;
    // The debouncing listener drops a click that follows another in quick succession before it
    // reaches onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.action_view, "field 'actionView' and method 'onClick'");
    target.actionView = view;
    view2131623941 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.bottomView = finder.findRequiredView(source, R.id.tv_verify_bottom_hint, "field 'bottomView'");
    view = finder.findRequiredView(source, R.id.root_view, "method 'onClick'");
    view2131624005 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is read before super.unbind() so its fields can still be cleared afterwards.
    T target = this.target;
    super.unbind();

    target.titleView = null;
    target.hintView = null;
    target.doneView = null;
    target.actionView = null;
    target.bottomView = null;

    view2131624581.setOnClickListener(null);
    view2131624581 = null;
    view2131623941.setOnClickListener(null);
    view2131623941 = null;
    view2131624005.setOnClickListener(null);
    view2131624005 = null;
  }
}

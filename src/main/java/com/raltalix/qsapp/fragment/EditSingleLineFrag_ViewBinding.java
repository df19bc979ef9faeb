/*
 * Binds EditSingleLineFrag's views. It injects etUsername, btnCancel, layout and line, and sends
 * debounced clicks from the clear button and both toolbar views to the single onClick method,
 * which branches on the view id. unbind nulls the injected fields and detaches each listener, and
 * each listener's view is held in a field for that purpose.
 */
package com.raltalix.qsapp.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.raltalix.qsapp.BaseFragment_ViewBinding;
import com.raltalix.qsapp.R;

public class EditSingleLineFrag_ViewBinding<T extends EditSingleLineFrag> extends BaseFragment_ViewBinding<T> {
  private View view2131624029;

  private View view2131624027;

  private View view2131624836;

  public EditSingleLineFrag_ViewBinding(final T target, Finder finder, Object source) {
    super(target, finder, source);

    View view;
    target.etUsername = finder.findRequiredViewAsType(source, R.id.edit_view, "field 'etUsername'", EditText.class);
    // btnCancel is both an injected field and a click source, so one lookup serves both, and
    // castView checks that it is an ImageView.
    view = finder.findRequiredView(source, R.id.btn_cancel_modefiy, "field 'btnCancel' and method 'onClick'");
    target.btnCancel = finder.castView(view, R.id.btn_cancel_modefiy, "field 'btnCancel'", ImageView.class);
    view2131624836 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.layout = finder.findRequiredViewAsType(source, R.id.layout, "field 'layout'", LinearLayout.class);
    // line is kept as a plain View because onResume only changes its layout height.
    target.line = finder.findRequiredView(source, R.id.line, "field 'line'");
    // The toolbar ids must be present in the bound view, or this required lookup throws.
    view = finder.findRequiredView(source, R.id.toolbar_left_view, "method 'onClick'");
    view2131624027 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar_right_view, "method 'onClick'");
    view2131624029 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is captured before super.unbind() so its fields can still be cleared through it.
    T target = this.target;

    super.unbind();

    target.etUsername = null;
    target.btnCancel = null;
    target.layout = null;
    target.line = null;

    // Each listener is removed and its view released, so no clickable view keeps the fragment
    // reachable.
    view2131624836.setOnClickListener(null);
    view2131624836 = null;
    view2131624027.setOnClickListener(null);
    view2131624027 = null;
    view2131624029.setOnClickListener(null);
    view2131624029 = null;
  }
}

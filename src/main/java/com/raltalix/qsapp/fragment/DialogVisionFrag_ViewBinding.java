/*
 * Wires DialogVisionFrag's views. The constructor looks up vision_text and both buttons through
 * the Finder and routes each button's debounced clicks to onClickActionButton, which branches on
 * the view id. Each button view is kept in a field only so that unbind can detach its listener and
 * drop the reference.
 */
package com.raltalix.qsapp.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.raltalix.qsapp.BaseDialogFragment_ViewBinding;
import com.raltalix.qsapp.R;

public class DialogVisionFrag_ViewBinding<T extends DialogVisionFrag> extends BaseDialogFragment_ViewBinding<T> {
  private View view2131624580;

  private View view2131624643;

  public DialogVisionFrag_ViewBinding(final T target, Finder finder, Object source) {
    super(target, finder, source);

    View view;
    // A required lookup throws when the bound view lacks this id or the view is not a TextView.
    target.vision_text = finder.findRequiredViewAsType(source, R.id.vision_text, "field 'vision_text'", TextView.class);
    view = finder.findRequiredView(source, R.id.btnChange, "method 'onClickActionButton'");
    view2131624643 = view;
    // DebouncingOnClickListener ignores rapid repeat taps, so one quick double tap reaches
    // onClickActionButton once.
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
    // The target is captured before super.unbind() so the field below can still be cleared through
    // it.
    T target = this.target;

    super.unbind();

    target.vision_text = null;

    // Removing the listeners stops the buttons from keeping the fragment reachable after
    // unbinding.
    view2131624643.setOnClickListener(null);
    view2131624643 = null;
    view2131624580.setOnClickListener(null);
    view2131624580 = null;
  }
}

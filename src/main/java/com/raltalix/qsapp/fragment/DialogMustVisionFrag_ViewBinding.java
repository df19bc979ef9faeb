/*
 * Wires the layout to DialogMustVisionFrag: the constructor looks up the required message TextView
 * and the change button, and routes button clicks to onClickActionButton through a debouncing
 * listener; unbind clears the field and detaches that listener.
 */
package com.raltalix.qsapp.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.raltalix.qsapp.BaseDialogFragment_ViewBinding;
import com.raltalix.qsapp.R;

public class DialogMustVisionFrag_ViewBinding<T extends DialogMustVisionFrag> extends BaseDialogFragment_ViewBinding<T> {
  /**
   * Kept so unbind can remove the click listener, which holds the fragment, once the view is
   * released.
   */
  private View viewBtnChange;

  public DialogMustVisionFrag_ViewBinding(final T target, Finder finder, Object source) {
    super(target, finder, source);

    View view;
    target.vision_text = finder.findRequiredViewAsType(source, R.id.vision_text, "field 'vision_text'", TextView.class);
    view = finder.findRequiredView(source, R.id.btnChange, "method 'onClickActionButton'");
    viewBtnChange = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickActionButton(p0);
      }
    });
  }

  @Override public void unbind() {
    T target = this.target;
    super.unbind();

    target.vision_text = null;
    viewBtnChange.setOnClickListener(null);
    viewBtnChange = null;
  }
}

/*
 * Binds the delfriend text view into DialogForDelFriendFrag.delFriend and routes clicks on it and
 * on cancel to onClickActionButton; unbind reverses both the field assignment and the listeners.
 */
package com.raltalix.qsapp.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.raltalix.qsapp.BaseDialogFragment_ViewBinding;
import com.raltalix.qsapp.R;

public class DialogForDelFriendFrag_ViewBinding<T extends DialogForDelFriendFrag> extends BaseDialogFragment_ViewBinding<T> {
  /**
   * Kept only so unbind can clear the listeners on delfriend and cancel.
   */
  private View view2131625125;

  private View view2131625109;

  public DialogForDelFriendFrag_ViewBinding(final T target, Finder finder, Object source) {
    super(target, finder, source);

    View view;
    view = finder.findRequiredView(source, R.id.delfriend, "field 'delFriend' and method 'onClickActionButton'");
    // castView checks that the found view is a TextView and names the field in the error if not;
    // the same view also receives the listener below.
    target.delFriend = finder.castView(view, R.id.delfriend, "field 'delFriend'", TextView.class);
    view2131625125 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickActionButton(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.cancel, "method 'onClickActionButton'");
    view2131625109 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickActionButton(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is read before super.unbind() so the field clear below uses the fragment as
    // bound, whatever the base unbind does to its own reference.
    DialogForDelFriendFrag target = this.target;

    super.unbind();

    target.delFriend = null;

    view2131625125.setOnClickListener(null);
    view2131625125 = null;
    view2131625109.setOnClickListener(null);
    view2131625109 = null;
  }
}

/*
 * Links a ChatListFooterView to its layout_find_friend view. The constructor requires that view in
 * the source and forwards its debounced clicks to the target's onClick. unbind removes the
 * listener and clears both references; calling it again throws IllegalStateException.
 */
package com.raltalix.qsapp.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.raltalix.qsapp.R;

public class ChatListFooterView_ViewBinding<T extends ChatListFooterView> implements Unbinder {
  protected T target;

  private View view2131624917;

  public ChatListFooterView_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    view = finder.findRequiredView(source, R.id.layout_find_friend, "method 'onClick'");
    view2131624917 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    view2131624917.setOnClickListener(null);
    view2131624917 = null;

    this.target = null;
  }
}

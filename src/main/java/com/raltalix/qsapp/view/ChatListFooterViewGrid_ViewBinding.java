/*
 * Connects a ChatListFooterViewGrid to its click handler. The constructor finds the required
 * layout_find_friend view in the given source and sends its debounced clicks to the target's
 * onClick. unbind detaches that listener and drops both references, so a second unbind finds
 * target null and throws IllegalStateException.
 */
package com.raltalix.qsapp.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.raltalix.qsapp.R;

public class ChatListFooterViewGrid_ViewBinding<T extends ChatListFooterViewGrid> implements Unbinder {
  protected T target;

  private View view2131624917;

  public ChatListFooterViewGrid_ViewBinding(final T target, Finder finder, Object source) {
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

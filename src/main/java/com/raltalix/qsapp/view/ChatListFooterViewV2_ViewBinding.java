/*
 * Wires a ChatListFooterViewV2 after inflation. The constructor requires the layout_find_friend
 * view, and the lookup fails if it is absent; its debounced clicks go to the target's onClick.
 * unbind clears the listener and both references, and a second call throws because target is
 * already null.
 */
package com.raltalix.qsapp.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.raltalix.qsapp.R;

public class ChatListFooterViewV2_ViewBinding<T extends ChatListFooterViewV2> implements Unbinder {
  protected T target;

  private View view2131624917;

  public ChatListFooterViewV2_ViewBinding(final T target, Finder finder, Object source) {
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

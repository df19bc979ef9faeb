/*
 * Binds a ChatListSearchHeadView. The constructor requires layout_search in the source and
 * forwards its debounced clicks to the target's onClick. unbind removes that listener and clears
 * both references, and calling it twice throws IllegalStateException.
 */
package com.raltalix.qsapp.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.raltalix.qsapp.R;

public class ChatListSearchHeadView_ViewBinding<T extends ChatListSearchHeadView> implements Unbinder {
  protected T target;

  private View view2131624207;

  public ChatListSearchHeadView_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    view = finder.findRequiredView(source, R.id.layout_search, "method 'onClick'");
    view2131624207 = view;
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
    view2131624207.setOnClickListener(null);
    view2131624207 = null;

    this.target = null;
  }
}

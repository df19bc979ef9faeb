/*
 * Binds AddFriendForChannelActivity's title and routes both the back and search views to the
 * activity's single onClick. The clicked view is passed along, so onClick tells them apart by id.
 * The bound views are kept in fields so unbind can detach their listeners and drop every
 * reference.
 */
package com.raltalix.qsapp.friend;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.raltalix.qsapp.R;

/**
 * Finds AddFriendForChannelActivity's title and connects the back and search clicks to onClick.
 */
public class AddFriendForChannelActivity_ViewBinding<T extends AddFriendForChannelActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the back view's listener; the search view is held the same way
   * below.
   */
  private View view2131624087;

  private View view2131624219;

  public AddFriendForChannelActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mTvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    view = finder.findRequiredView(source, R.id.back, "method 'onClick'");
    view2131624087 = view;
    // DebouncingOnClickListener drops a click that comes right after another, so a fast double tap
    // calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.fsearch, "method 'onClick'");
    view2131624219 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The target is nulled at the end of unbind, so a repeated call fails here before touching
    // fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvTitle = null;

    view2131624087.setOnClickListener(null);
    view2131624087 = null;
    view2131624219.setOnClickListener(null);
    view2131624219 = null;

    this.target = null;
  }
}
